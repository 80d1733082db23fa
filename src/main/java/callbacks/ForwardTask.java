/*
 * Drains a DelayedListener and delivers each held item, in order, to the forwarding listener's
 * target sink.
 */
package callbacks;

import java.util.ArrayList;
import java.util.List;

public final class ForwardTask implements Runnable {
    public final DelayedListener source;
    public final relay.ForwardingListener destination;

    public ForwardTask(DelayedListener source, relay.ForwardingListener destination) {
        this.source = source;
        this.destination = destination;
    }

    @Override
    public void run() {
        List<Object> items;
        // Copying and clearing under the lock, then delivering outside it, keeps accept from
        // waiting on delivery; items accepted after the copy wait for the next run.
        synchronized (source) {
            items = new ArrayList<>(source.held);
            source.held.clear();
        }
        for (Object item : items) {
            destination.target.accept(item);
        }
    }
}
