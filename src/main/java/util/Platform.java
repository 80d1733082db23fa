/*
 * Converts milliseconds to microseconds, so 5 gives 5000, while the unset sentinel passes through
 * unchanged.
 */
package util;

public final class Platform {
    /** The unset time, -9223372036854775807L, stays unset. */
    public static long msToUs(long ms) {
        return ms == -9223372036854775807L ? ms : ms * 1000;
    }
}
