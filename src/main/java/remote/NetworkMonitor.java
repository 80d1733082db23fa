/*
 * Watches the default network for one listener. The constructor registers the callback right away,
 * so reports can arrive before the caller uses the monitor.
 */
package remote;

import android.content.Context;
import android.net.ConnectivityManager;

import util.Sink;

public final class NetworkMonitor {
    public final Context context;
    public final ConnectivityManager connectivityManager;
    public final NetworkWatcher watcher;
    /**
     * Package-private so that ConnectivityReceiver can report to the same listener.
     */
    final Sink listener;

    public NetworkMonitor(Context context, Sink listener) {
        this.context = context;
        this.listener = listener;
        connectivityManager = context.getSystemService(ConnectivityManager.class);
        watcher = new NetworkWatcher(listener);
        connectivityManager.registerDefaultNetworkCallback(watcher);
    }
}
