/*
 * Keeps a session alive by sending an OPTIONS request (method 4) with the current session and no
 * extra headers. It then reschedules itself every intervalMs on the looper of the thread that
 * built it, and removing it from the handler stops the cycle.
 */
package rtsp;

import android.os.Handler;
import android.os.Looper;

import collect.FrozenMap;

public final class KeepAliveTask implements Runnable {
    public final Handler handler = new Handler(Looper.myLooper());
    public boolean scheduled;
    private final StreamingClient client;
    private final long intervalMs;

    public KeepAliveTask(StreamingClient client, long intervalMs) {
        this.client = client;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        Carrier sender = client.requestSender;
        sender.sendRequest(sender.newRequest(4, client.sessionId, FrozenMap.fromEntries(0, new Object[0], null), client.uri));
        handler.postDelayed(this, intervalMs);
    }
}
