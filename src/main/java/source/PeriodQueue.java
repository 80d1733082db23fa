/*
 * Holds the period currently being read; the tests expect analytics event stamps to record it.
 */
package source;

public final class PeriodQueue {
    public PeriodId readingPeriod;
}
