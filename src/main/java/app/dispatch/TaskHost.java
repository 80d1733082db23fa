/*
 * Defers work until resume is called, then runs it inline on the caller's thread.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.List;

/** Holds posted work until it is resumed, then runs it in order. */
public final class TaskHost {
    private final List<Runnable> queue = new ArrayList<>();
    private boolean paused = true;

    public void post(Runnable work) {
        if (paused) {
            queue.add(work);
        } else {
            work.run();
        }
    }

    public void resume() {
        // Cleared before the loop so that work posted by a running task runs at once, instead of
        // changing the list while it is being iterated.
        paused = false;
        for (Runnable work : queue) {
            work.run();
        }
        queue.clear();
    }
}
