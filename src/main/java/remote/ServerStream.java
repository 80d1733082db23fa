/*
 * Server stream state with backoff: start opens the stream at once, or after the backoff delay on
 * the main looper.
 */
package remote;

import android.os.Handler;
import android.os.Looper;

import transport.CallStatus;

public abstract class ServerStream {
    public StreamState state = StreamState.Initial;
    public long backoffMs;

    public void start() {
        if (backoffMs == 0) {
            state = StreamState.Open;
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> state = StreamState.Open, backoffMs);
        }
    }

    public boolean isStarted() {
        return state == StreamState.Open;
    }

    public void close(StreamState finalState, CallStatus status) {
        state = finalState;
        if (!status.isOk()) {
            // Each failure doubles the delay within 1 to 60 seconds: 0 becomes 1000, then 2000,
            // and 32000 doubles to 64000, which is capped at 60000.
            backoffMs = Math.min(Math.max(backoffMs * 2, 1000), 60000);
        }
    }

    public void resetBackoff() {
        backoffMs = 0;
    }
}
