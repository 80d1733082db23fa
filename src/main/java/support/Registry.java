/*
 * Keeps an ordered list of PlayerCallback and gives every event id and event to each of them in
 * registration order. The same callback may be registered twice, and unregister then removes only
 * its first occurrence.
 */
package support;

import java.util.ArrayList;

import engine.PlayerCallback;

public final class Registry {
    private final ArrayList<PlayerCallback> callbacks = new ArrayList<>();

    public void register(PlayerCallback callback) {
        callbacks.add(callback);
    }

    public static void unregister(Registry registry, PlayerCallback callback) {
        registry.callbacks.remove(callback);
    }

    public void send(int eventId, Object event) {
        for (PlayerCallback callback : callbacks) {
            callback.onEvent(eventId, event);
        }
    }
}
