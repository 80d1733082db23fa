/*
 * The listener queue is concurrent, but the executor map is a plain HashMap with no locking of its
 * own.
 */
package registry;

import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/** The listeners of one owner, with the executor of each. */
public class ListenerList {
    public final ConcurrentLinkedQueue listeners = new ConcurrentLinkedQueue<>();
    public final HashMap executors = new HashMap<>();
    public final ListenerOwner owner;

    public ListenerList(ListenerOwner owner) {
        this.owner = owner;
    }
}
