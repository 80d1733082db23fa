/*
 * Logs a failed task's exception as an error, with its stack trace.
 */
package crash;

import android.util.Log;

public final class ErrorHandler {
    public static void report(Exception error) {
        Log.e("ErrorHandler", "Task failed", error);
    }
}
