/*
 * Empty marker type; the tests compare its instances by identity with assertSame.
 */
package source;

public final class PeriodId {
}
