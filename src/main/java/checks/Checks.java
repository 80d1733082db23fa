/*
 * Throwing guards: one requires the caller to be on the main looper's thread, and the other throws
 * IllegalStateException with a message when a condition is false.
 */
package checks;

import android.os.Looper;

public final class Checks {
    public static void checkThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }

    public static void expect(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
