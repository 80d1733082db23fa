/*
 * Turns default-network callbacks into reachability reports: an available network means reachable
 * and a lost one means unreachable. Other callbacks are not overridden, so they report nothing.
 */
package remote;

import android.net.ConnectivityManager;
import android.net.Network;

import util.Sink;

public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    private final Sink listener;

    public NetworkWatcher(Sink listener) {
        this.listener = listener;
    }

    @Override
    public void onAvailable(Network network) {
        listener.accept(Reachability.REACHABLE);
    }

    @Override
    public void onLost(Network network) {
        listener.accept(Reachability.UNREACHABLE);
    }
}
