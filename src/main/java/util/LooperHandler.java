/*
 * Thin wrapper around an android Handler on a given Looper; post can be overridden, so tests can
 * capture queued runnables.
 */
package util;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler {
    public final Handler handler;

    public LooperHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
