/*
 * Remembers the last network type and tells its Sink only when a new value differs from it.
 * Because networkType starts at 0, a first update of 0 is never reported, and repeats are always
 * dropped.
 */
package util;

import java.util.concurrent.Executor;

public final class NetworkTypeWatcher {
    public final Executor executor;
    private final Sink listener;
    public int networkType;

    public NetworkTypeWatcher(Executor executor, Sink listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void update(int type) {
        if (type != networkType) {
            networkType = type;
            listener.accept(type);
        }
    }
}
