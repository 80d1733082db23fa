/*
 * Wraps a ValueHolder for the WakeLock; the tests lock on that holder to hold back the release
 * thread.
 */
package util;

import shared.ValueHolder;

public final class WakeLockControl {
    /** Holds the WakeLock, null until one is held. */
    public final ValueHolder holder = new ValueHolder();
}
