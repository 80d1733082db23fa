/*
 * Starts and closes the write and watch streams together, always handling the write stream first.
 * Disabling closes both streams back to Initial with a status of code 0.
 */
package remote;

import transport.CallStatus;

public final class RemoteCoordinator {
    public final OnlineStatus onlineState = new OnlineStatus();
    public final WriteChannel writeChannel = new WriteChannel();
    public final WatchChannel watchChannel = new WatchChannel();
    public boolean networkEnabled;

    public void enableNetwork() {
        networkEnabled = true;
        writeChannel.start();
        watchChannel.start();
    }

    public void disableNetwork() {
        CallStatus ok = new CallStatus(0, null);
        writeChannel.close(StreamState.Initial, ok);
        watchChannel.close(StreamState.Initial, ok);
    }
}
