/*
 * On any broadcast, rereads the active network and reports reachability to the monitor's listener,
 * ignoring the intent's contents.
 */
package remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

public final class ConnectivityReceiver extends BroadcastReceiver {
    private final NetworkMonitor monitor;

    public ConnectivityReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = monitor.connectivityManager.getActiveNetworkInfo();
        // Having no active network counts as unreachable, as does a network that exists but is not
        // connected.
        boolean connected = info != null && info.isConnected();
        monitor.listener.accept(connected ? Reachability.REACHABLE : Reachability.UNREACHABLE);
    }
}
