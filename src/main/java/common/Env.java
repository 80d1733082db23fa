/*
 * Holds a process-wide debug flag and audio manager in static fields, plus a logging helper.
 */
package common;

import android.media.AudioManager;
import android.util.Log;

public final class Env {
    public static boolean debug;
    public static AudioManager audioManager;

    public static boolean debugEnabled() {
        return debug;
    }

    /** Level 1 is debug, written only while debug is on; level 2 is a warning. */
    public static void log(int level, String tag, String format, Object... args) {
        // Formatting happens before the level check, so it runs even when a debug message is
        // dropped; any level other than 1 logs a warning.
        String message = String.format(format, args);
        if (level == 1) {
            if (debug) {
                Log.d(tag, message);
            }
        } else {
            Log.w(tag, message);
        }
    }
}
