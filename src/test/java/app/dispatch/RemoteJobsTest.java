/*
 * Robolectric tests for remote-store jobs. Jobs 3 and 4 log headers and close the stream on a
 * WriteChannel wrapped in a Carrier, jobs 5 and 6 unregister a NetworkMonitor's callback and
 * receiver, and job 7 restarts the streams on a reachability change. The log checks read ShadowLog
 * by tag and expect every WriteChannel line to start with the channel's identity hash in hex.
 * Env.debug is static and controls logging, so it is reset after each test.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import common.Env;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import remote.ConnectivityReceiver;
import remote.NetworkMonitor;
import remote.Reachability;
import remote.RemoteCoordinator;
import remote.StreamState;
import remote.WriteChannel;
import rtsp.Carrier;
import transport.CallStatus;
import transport.HeaderBlock;
import transport.HeaderKey;

@RunWith(RobolectricTestRunner.class)
public class RemoteJobsTest {
    private final WriteChannel stream = new WriteChannel();
    /**
     * Matches the prefix WriteChannel puts on its log lines: the hex identity hash in parentheses
     * followed by a space.
     */
    private final String prefix = String.format("(%x) ", System.identityHashCode(stream));
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetDebug() {
        Env.debug = false;
    }

    private void run(int job, Object argument) {
        // Wraps the channel in a Carrier so that jobs 3 and 4 act on it.
        new DispatchTask(job, new Carrier(0, null, stream), argument).run();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    private static HeaderBlock headers(String... namesAndValues) {
        HeaderBlock block = new HeaderBlock();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // HeaderKey lower-cases names, so "Server" and "server" share one name in the block.
            block.put(new HeaderKey(namesAndValues[i], HeaderBlock.ASCII_CODEC), namesAndValues[i + 1]);
        }
        return block;
    }

    @Test
    public void job3LogsOnlyAllowedHeadersAndOnlyInDebug() {
        HeaderBlock block = headers("Server", "old", "x-token", "secret", "server", "edge");
        // Debug is off here, so nothing is logged.
        run(3, block);
        Env.debug = true;
        // A block holding only disallowed headers logs nothing at all, not even an empty map.
        run(3, headers("x-token", "secret"));
        run(3, block);
        // Only the allowed server header appears, with its latest value "edge"; x-token is
        // dropped.
        assertEquals(List.of(prefix + "Stream received headers: {server=edge}"), logs("WriteChannel"));
    }

    @Test
    public void job4ClosesStartedStreamInError() {
        Env.debug = true;
        // Job 4 needs a started stream and otherwise throws IllegalStateException, as the last
        // assertion shows, so the stream is started before each call.
        stream.start();
        // An OK status closes the stream in Error state and logs a plain closed message.
        run(4, new CallStatus(0, null));
        assertEquals(StreamState.Error, stream.state);
        stream.start();
        // A non-OK status also ends in Error, leaves the backoff at 1000 ms and logs the status
        // through its toString.
        run(4, new CallStatus(14, "unavailable"));
        assertEquals(StreamState.Error, stream.state);
        assertEquals(1000, stream.backoffMs);
        assertEquals(List.of(prefix + "Stream closed.", prefix + "Stream closed with status: 14 unavailable."),
                logs("WriteChannel"));
        assertThrows(IllegalStateException.class, () -> run(4, new CallStatus(0, null)));
    }

    @Test
    public void job5UnregistersNetworkCallback() {
        NetworkMonitor monitor = new NetworkMonitor(app, item -> { });
        // The monitor registers its network callback on construction; job 5 removes it.
        assertTrue(shadowOf(monitor.connectivityManager).getNetworkCallbacks().contains(monitor.watcher));
        new DispatchTask(5, monitor, monitor.watcher).run();
        assertTrue(shadowOf(monitor.connectivityManager).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void job6UnregistersReceiver() {
        NetworkMonitor monitor = new NetworkMonitor(app, item -> { });
        ConnectivityReceiver receiver = new ConnectivityReceiver(monitor);
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(receiver, shadowOf(app).getRegisteredReceivers().get(0).broadcastReceiver);
        // Job 6 unregisters the given receiver from the application context.
        new DispatchTask(6, monitor, receiver).run();
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    private static int reach(RemoteCoordinator coordinator, int state, Reachability reachability) {
        // Sets the online state, runs job 7 with the new reachability and returns the state
        // afterwards.
        coordinator.onlineState.state = state;
        new DispatchTask(7, coordinator, reachability).run();
        return coordinator.onlineState.state;
    }

    @Test
    public void job7RestartsStreamsOnlyOnAReachabilityChangeWhileEnabled() {
        Env.debug = true;
        RemoteCoordinator coordinator = new RemoteCoordinator();
        coordinator.writeChannel.backoffMs = 1000;
        coordinator.watchChannel.backoffMs = 2000;
        // While the network is disabled, a reachable report leaves state 3 untouched.
        assertEquals(3, reach(coordinator, 3, Reachability.REACHABLE));
        coordinator.networkEnabled = true;
        // Once enabled, a reachable report at state 2 or an unreachable report at state 3 changes
        // nothing, keeps the backoffs and logs nothing.
        assertEquals(2, reach(coordinator, 2, Reachability.REACHABLE));
        assertEquals(3, reach(coordinator, 3, Reachability.UNREACHABLE));
        assertEquals(1000, coordinator.writeChannel.backoffMs);
        assertTrue(logs("RemoteStore").isEmpty());

        // State 3 with a reachable report is the one case that restarts: the state becomes 1, both
        // backoffs reset to 0, the restart is logged and both channels are started.
        assertEquals(1, reach(coordinator, 3, Reachability.REACHABLE));
        assertEquals(List.of("Restarting streams for network reachability change."), logs("RemoteStore"));
        assertEquals(0, coordinator.writeChannel.backoffMs + coordinator.watchChannel.backoffMs);
        assertTrue(coordinator.networkEnabled && coordinator.writeChannel.isStarted()
                && coordinator.watchChannel.isStarted());
    }
}
