/*
 * Holds the time in milliseconds of the last run, zero until set.
 */
package worker;

public final class TimedRunner {
    public long lastRunMs;
}
