package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collect.FrozenList;
import collect.FrozenMap;
import handlers.Dispatcher;
import rtsp.Carrier;
import rtsp.MessageWriter;
import rtsp.StreamingClient;
import rtsp.TrackTiming;
import rtsp.UnsupportedTransportException;

@RunWith(RobolectricTestRunner.class)
public class RtspJobTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StreamingClient client;
    private String errorMessage;
    private Throwable error;
    private long startUs;
    private List timings;

    private void open(String uri) {
        client = new StreamingClient(Uri.parse(uri), "agent", "RTP/AVP;unicast",
                (message, e) -> { errorMessage = message; error = e; },
                (start, list) -> { startUs = start; timings = list; }, new MessageWriter(out));
    }

    private void request(int method, Object... extra) {
        Carrier sender = client.requestSender;
        sender.sendRequest(sender.newRequest(method, client.sessionId,
                FrozenMap.fromEntries(extra.length / 2, extra, null), client.uri));
    }

    /** Runs job 2 on the lines and returns what the client wrote meanwhile. */
    private String feed(String... lines) {
        out.reset();
        new DispatchTask(2, new Dispatcher(3, client, null), FrozenList.copyOf(Arrays.asList(lines))).run();
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void sessionGoesFromOptionsToPlayingAndPause() {
        open("rtsp://host/s");
        request(4);
        assertEquals("DESCRIBE rtsp://host/s RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: agent\r\nAccept: application/sdp\r\n\r\n",
                feed("RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, DESCRIBE, SETUP, PLAY", ""));
        assertEquals("SETUP rtsp://host/s/trackID=1 RTSP/1.0\r\nCSeq: 2\r\nUser-Agent: agent\r\nTransport: RTP/AVP;unicast\r\n\r\n",
                feed("RTSP/1.0 200 OK", "CSeq: 1", "Content-Base: rtsp://host/s/", "", "v=0", "s=x",
                        "m=video 0 RTP/AVP 96", "a=control:trackID=1", "m=audio 0 RTP/AVP 97", "a=control:rtsp://host/a"));
        String transport = "Transport: RTP/AVP;unicast";
        assertTrue(feed("RTSP/1.0 200 OK", "CSeq: 2", "Session: abc;timeout=20", transport, "")
                .startsWith("SETUP rtsp://host/a RTSP/1.0\r\nCSeq: 3\r\nUser-Agent: agent\r\nSession: abc\r\n"));
        assertEquals(1, client.state);
        assertEquals(20000, client.timeoutMs);
        assertEquals("PLAY rtsp://host/s RTSP/1.0\r\nCSeq: 4\r\nUser-Agent: agent\r\nSession: abc\r\nRange: npt=0.000-\r\n\r\n",
                feed("RTSP/1.0 200 OK", "CSeq: 3", "Session: abc;timeout=20", transport, ""));

        feed("RTSP/1.0 200 OK", "CSeq: 4", "Range: npt=1.5-", "RTP-Info: url=trackID=1;seq=5;rtptime=100,url=rtsp://host/a;seq=6", "");
        assertEquals(2, client.state);
        assertEquals(1500000, startUs);
        TrackTiming first = (TrackTiming) timings.get(0);
        assertEquals("rtsp://host/s/trackID=1", first.uri.toString());
        assertEquals(5, first.sequence);
        assertEquals(100, first.rtpTime);
        assertEquals(6, ((TrackTiming) timings.get(1)).sequence);

        out.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertEquals(0, out.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("OPTIONS rtsp://host/s RTSP/1.0\r\nCSeq: 5\r\nUser-Agent: agent\r\nSession: abc\r\n\r\n",
                out.toString(StandardCharsets.UTF_8));
        assertEquals("", feed("RTSP/1.0 200 OK", "CSeq: 5", ""));

        request(5);
        feed("RTSP/1.0 200 OK", "CSeq: 6", "");
        assertEquals(1, client.state);
        assertNull(error);
    }

    @Test
    public void digestChallengeIsAnsweredOnce() throws Exception {
        open("rtsp://user:pass@host/s");
        request(2, "Accept", "application/sdp");
        String written = feed("RTSP/1.0 401 Unauthorized", "CSeq: 0",
                "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\", opaque=\"o\"", "");
        String response = md5(md5("user:r:pass") + ":n:" + md5("DESCRIBE:rtsp://host/s"));
        assertTrue(written.startsWith("DESCRIBE rtsp://host/s RTSP/1.0\r\nCSeq: 1\r\n"));
        assertTrue(written.contains("\r\nAuthorization: Digest username=\"user\", realm=\"r\", nonce=\"n\", "
                + "uri=\"rtsp://host/s\", response=\"" + response + "\", opaque=\"o\"\r\n"));
        feed("RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"", "");
        assertEquals("DESCRIBE 401", errorMessage);
        assertSame(rtsp.SessionException.class, error.getClass());
    }

    @Test
    public void redirectAndUnsupportedTransport() {
        open("rtsp://host/s");
        request(2, "Accept", "application/sdp");
        assertTrue(feed("RTSP/1.0 302 Found", "CSeq: 0", "Location: rtsp://other/x", "")
                .startsWith("DESCRIBE rtsp://other/x RTSP/1.0\r\nCSeq: 1\r\n"));

        request(10, "Transport", "RTP/AVP;unicast");
        feed("RTSP/1.0 461 Unsupported Transport", "CSeq: 2", "");
        assertTrue(error instanceof UnsupportedTransportException);
        assertEquals("SETUP 461", errorMessage);
        request(10, "Transport", "RTP/AVP/TCP;interleaved=0-1");
        feed("RTSP/1.0 461 Unsupported Transport", "CSeq: 3", "");
        assertSame(rtsp.SessionException.class, error.getClass());
    }

    @Test
    public void serverRequestGets405AndMovesTheCounter() {
        open("rtsp://host/s");
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 7\r\nUser-Agent: agent\r\n\r\n",
                feed("GET_PARAMETER rtsp://host/s RTSP/1.0", "CSeq: 7", ""));
        assertEquals(8, client.requestSender.value);
    }

    @Test
    public void badResponsesAreReportedAndStrayOnesDropped() {
        open("rtsp://host/s");
        request(4);
        assertEquals("", feed("RTSP/1.0 200 OK", "CSeq: 9", "Public: OPTIONS, DESCRIBE", ""));
        assertNull(errorMessage);
        assertEquals(1, client.pendingRequests.size());
        feed("RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, SETUP", "");
        assertEquals("DESCRIBE not supported.", errorMessage);

        request(10, "Transport", "RTP/AVP;unicast");
        feed("RTSP/1.0 200 OK", "CSeq: 1", "Transport: RTP/AVP;unicast", "");
        assertTrue(error.getCause() instanceof media.ParseFailure);
        assertEquals(0, client.state);
    }
}
