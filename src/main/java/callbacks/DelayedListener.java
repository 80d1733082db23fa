/*
 * Buffers items under its own lock, which ForwardTask also takes while draining them.
 */
package callbacks;

import java.util.ArrayList;
import java.util.List;

/** Holds what it accepts until a ForwardTask hands it on. */
public final class DelayedListener implements util.Sink {
    public final List<Object> held = new ArrayList<>();

    @Override
    public synchronized void accept(Object item) {
        held.add(item);
    }
}
