/*
 * Single shared set backed by a concurrent map, so add and remove may come from any thread; adding
 * an equal listener twice keeps one copy.
 */
package registry;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The listeners to drop when their activity ends. */
public final class ActivityCleanup {
    public static final ActivityCleanup INSTANCE = new ActivityCleanup();

    public final Set<Object> listeners = ConcurrentHashMap.newKeySet();

    public void add(Object listener) {
        listeners.add(listener);
    }

    public void remove(Object listener) {
        listeners.remove(listener);
    }
}
