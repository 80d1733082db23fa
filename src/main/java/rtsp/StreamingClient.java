/*
 * Holds the state of one RTSP client session: the target URI and the credentials taken from it,
 * the auth flags, the session id, the keep-alive task and the queue of track URIs still to set up.
 * Requests leave through requestSender, a Carrier bound to this client, and the MessageWriter
 * carries them to the wire. setupNextTrack moves through the queued tracks one per call, and
 * reportError sends failures to the session listener.
 */
package rtsp;

import android.net.Uri;
import android.util.SparseArray;

import java.util.ArrayDeque;

import collect.FrozenMap;

/** States: -1 closed, 0 init, 1 ready, 2 playing. */
public final class StreamingClient {
    public final Carrier requestSender = new Carrier(0, null, this);
    public final SparseArray pendingRequests = new SparseArray<>();
    public final ArrayDeque<Uri> tracks = new ArrayDeque<>();
    public final SessionListener sessionListener;
    public final PlaybackListener playbackListener;
    public final MessageWriter writer;
    public final String userAgent;
    public final String transport;
    public Uri uri;
    public Credentials credentials;
    public boolean authAttempted;
    public AuthInfo authInfo;
    public int state;
    public String sessionId;
    public KeepAliveTask keepAlive;
    /**
     * Defaults to 60000 ms, one minute.
     */
    public long timeoutMs = 60000;
    /**
     * Starts at the unset time, the same sentinel that Platform.msToUs leaves unchanged.
     */
    public long pendingSeekUs = -9223372036854775807L;

    public StreamingClient(Uri uri, String userAgent, String transport, SessionListener sessionListener,
            PlaybackListener playbackListener, MessageWriter writer) {
        this.uri = uri;
        this.userAgent = userAgent;
        this.transport = transport;
        this.sessionListener = sessionListener;
        this.playbackListener = playbackListener;
        this.writer = writer;
        // User info in the URI, if there is any, seeds the credentials.
        credentials = MessageSyntax.credentialsOf(uri);
    }

    /**
     * Each call takes the next queued track and sends method 10 to it with the configured
     * Transport header. Once the queue is empty, poll returns null and the call sends method 6 to
     * the session URI with Range npt=0.000- instead. With tracks [a, b], three calls send method
     * 10 to a, method 10 to b, then method 6.
     */
    public void setupNextTrack() {
        Uri track = tracks.poll();
        requestSender.sendRequest(track == null
                ? requestSender.newRequest(6, sessionId, FrozenMap.fromEntries(1, new Object[] {"Range", "npt=0.000-"}, null), uri)
                : requestSender.newRequest(10, sessionId, FrozenMap.fromEntries(1, new Object[] {"Transport", transport}, null), track));
    }

    /**
     * Passes both the exception's message and the exception itself to the session listener.
     */
    public static void reportError(StreamingClient client, SessionException error) {
        client.sessionListener.onError(error.getMessage(), error);
    }
}
