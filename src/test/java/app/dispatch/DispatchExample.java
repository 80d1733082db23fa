/*
 * Runnable demonstration that prints results instead of asserting anything. It sends a
 * StreamingClient's first request, method 4, to the stream URI. It then feeds two canned server
 * responses through a Dispatcher with job 2 and prints the bytes the client wrote. Next it fakes a
 * connected Wi-Fi network, starts watching network types with job 21 and fires a connectivity
 * broadcast, so the watcher prints the reported type.
 */
package app.dispatch;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Runs with `mvn -B test -Dtest=DispatchExample`: one RTSP exchange and one network type detection. */
@RunWith(RobolectricTestRunner.class)
public class DispatchExample {
    @Test
    public void run() {
        // Captures every byte the client's MessageWriter sends, so it can be printed at the end.
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        // Both listeners only print, so any error or playback start shows up in the output.
        rtsp.StreamingClient client = new rtsp.StreamingClient(Uri.parse("rtsp://localhost:8554/stream"), "example",
                "RTP/AVP/TCP;unicast;interleaved=0-1", (message, error) -> System.out.println("error: " + message),
                (startUs, timings) -> System.out.println("playing from " + startUs + " us"), new rtsp.MessageWriter(wire));
        rtsp.Carrier sender = client.requestSender;
        // The first request carries no session id and an empty extra-header map.
        sender.sendRequest(sender.newRequest(4, null, collect.FrozenMap.fromEntries(0, new Object[0], null), client.uri));
        handlers.Dispatcher dispatcher = new handlers.Dispatcher(3, client, null);
        // The first line is the status line, each following line is one header, and the empty
        // string ends the headers; lines after it form the body, here an SDP whose single media
        // section has control track1.
        receive(dispatcher, "RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, DESCRIBE, SETUP, PLAY", "");
        receive(dispatcher, "RTSP/1.0 200 OK", "CSeq: 1", "Content-Type: application/sdp", "",
                "v=0", "m=video 0 RTP/AVP 96", "a=control:track1");
        System.out.println("The client wrote:\n" + wire.toString(StandardCharsets.UTF_8));

        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Runnable::run makes the executor run tasks on the calling thread.
        util.NetworkTypeWatcher watcher = new util.NetworkTypeWatcher(Runnable::run,
                type -> System.out.println("network type: " + type));
        // Job 21 starts listening for connectivity changes on this watcher's behalf; the broadcast
        // and the looper idle below then deliver the type.
        new DispatchTask(21, watcher, context).run();
        context.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Broadcast receivers run on the main looper, so it must be idled before the watcher hears
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void receive(handlers.Dispatcher dispatcher, String... lines) {
        // Job 2 gives the dispatcher one frozen copy of the message lines.
        new DispatchTask(2, dispatcher, collect.FrozenList.copyOf(Arrays.asList(lines))).run();
    }
}
