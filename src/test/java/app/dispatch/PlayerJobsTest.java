/*
 * Robolectric tests for player-side dispatch jobs, each a DispatchTask built from a job number, a
 * target and an argument and run synchronously. They cover the audio manager being set before a
 * gate opens, state replacement posted to a looper, and network types read from connectivity
 * broadcasts. They also cover wake-lock release guarded by a flag, size and format events reaching
 * registered callbacks, and callback unregistration. The shared fixtures wire a PlayerCore through
 * PlayerHooks and ListenerBridge, hold a partial wake lock, and set a reading period on the
 * analytics queue so event stamps can be checked against it.
 */
package app.dispatch;

import static android.net.ConnectivityManager.*;
import static android.telephony.TelephonyDisplayInfo.*;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_NR;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import analytics.EventStamp;
import callbacks.BoundCall;
import common.Env;
import engine.*;
import media.*;
import output.*;
import shared.ValueHolder;
import source.PeriodId;
import util.*;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> seen = new ArrayList<>();
    /**
     * Records each event as its id followed by the event object, so seen alternates ids and
     * payloads.
     */
    private final PlayerCallback record = (id, event) -> seen.addAll(List.of(id, event));
    private final PlayerCore core = new PlayerCore();
    private final ListenerBridge bridge = new ListenerBridge(new PlayerHooks(core));
    private final PowerManager.WakeLock lock = context.getSystemService(PowerManager.class)
            .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "test");
    /**
     * Set once, so analytics stamps can be compared against this exact period by identity.
     */
    private final PeriodId reading = core.analytics.queue.readingPeriod = new PeriodId();

    @After
    public void resetEnv() {
        // Env.audioManager is static, so it is cleared to keep one test's value out of the next.
        Env.audioManager = null;
    }

    @Test
    public void audioManagerIsSetBeforeGateOpens() {
        // The override records Env.audioManager at the moment the gate opens, which proves job 17
        // sets it before calling complete.
        AudioSetup gate = new AudioSetup() {
            @Override
            public void complete() {
                seen.add(Env.audioManager);
                super.complete();
            }
        };
        new DispatchTask(17, context, gate).run();
        assertEquals(List.of(context.getSystemService(AudioManager.class)), seen);
        // block(1) returns true only because complete already opened the condition.
        assertTrue(gate.block(1));
    }

    @Test
    public void stateIsReplacedAndPostedOnlyToLiveLooper() throws Exception {
        // Job 20 applies this mutation to the held state, turning "a" into "ab".
        StateMutation append = state -> state + "b";
        StateHolder holder = new StateHolder("a", new LooperHandler(Looper.getMainLooper()), seen::add);
        new DispatchTask(20, holder, append).run();
        // The listener is not called inline; the update is posted to the main looper and arrives
        // only after idle.
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ab"), seen);

        HandlerThread ended = new HandlerThread("ended");
        ended.start();
        // This post override records the runnable, so any attempt to post would show up in seen.
        holder = new StateHolder("x", new LooperHandler(ended.getLooper()) {
            @Override
            public void post(Runnable update) {
                seen.add(update);
            }
        }, seen::add);
        ended.quit();
        ended.join();
        // With the looper's thread ended, job 20 still replaces the state but posts nothing, so
        // seen keeps only the earlier "ab".
        new DispatchTask(20, holder, append).run();
        assertEquals("xb", holder.state);
        assertEquals(List.of("ab"), seen);
    }

    @Test
    public void connectivityBroadcastReportsNetworkType() {
        new DispatchTask(21, new NetworkTypeWatcher(Runnable::run, seen::add), context).run();
        ShadowConnectivityManager connectivity = shadowOf(context.getSystemService(ConnectivityManager.class));
        ShadowTelephonyManager telephony = shadowOf(context.getSystemService(TelephonyManager.class));
        // Each row gives the active network type and subtype plus an optional display override; -1
        // means there is no active network.
        int[][] networks = {{-1, 0}, {TYPE_WIFI, 0}, {TYPE_MOBILE, NETWORK_TYPE_NR}, {TYPE_ETHERNET, 0},
                {TYPE_MOBILE, NETWORK_TYPE_LTE, OVERRIDE_NETWORK_TYPE_NONE},
                {TYPE_MOBILE, NETWORK_TYPE_LTE, OVERRIDE_NETWORK_TYPE_NR_NSA}};
        for (int[] network : networks) {
            connectivity.setActiveNetworkInfo(network[0] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, network[0], network[1], true, true));
            // Only the LTE rows set display info, which decides between 5 and 10.
            if (network.length > 2) {
                telephony.setTelephonyDisplayInfo(
                        ShadowTelephonyManager.createTelephonyDisplayInfo(NETWORK_TYPE_LTE, network[2]));
            }
            context.sendBroadcast(new Intent(CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The types arrive in this order: no network 1, Wi-Fi 2, NR mobile 9, Ethernet 7, plain
        // LTE 5, and LTE with NR_NSA 10. Each differs from the one before, so the watcher drops
        // none.
        assertEquals(List.of(1, 2, 9, 7, 5, 10), seen);
    }

    @Test
    public void releaseThreadStartsOnlyWhileFlagSet() throws Exception {
        WakeLockControl control = new WakeLockControl();
        lock.acquire();
        control.holder.value = lock;
        Set<Thread> started;
        // Holding the holder's monitor keeps a started release thread alive until it is counted.
        synchronized (control.holder) {
            Set<Thread> before = Thread.getAllStackTraces().keySet();
            // Job 23 with a false flag starts nothing, while with a true flag it starts one thread
            // that releases the lock.
            new DispatchTask(23, control, new AtomicBoolean(false)).run();
            new DispatchTask(23, control, new AtomicBoolean(true)).run();
            started = new HashSet<>(Thread.getAllStackTraces().keySet());
            started.removeAll(before);
        }
        // Exactly one new thread shows that the false flag started none.
        assertEquals(1, started.size());
        // Joining lets the release finish before the lock is checked.
        started.iterator().next().join();
        assertFalse(lock.isHeld());
    }

    @Test
    public void wakeLockIsReleasedOnlyWhileFlagSet() {
        ValueHolder holder = new ValueHolder();
        // An empty holder with the flag set is accepted and changes nothing.
        new DispatchTask(24, holder, new AtomicBoolean(true)).run();
        lock.acquire();
        holder.value = lock;
        // A false flag leaves the held lock alone; only a true flag releases it.
        new DispatchTask(24, holder, new AtomicBoolean(false)).run();
        assertTrue(lock.isHeld());
        new DispatchTask(24, holder, new AtomicBoolean(true)).run();
        assertFalse(lock.isHeld());
    }

    @Test
    public void sizeReachesListenersAsEvent25() {
        core.listeners.register(record);
        ValueHolder holder = new ValueHolder();
        // With a FrameOutput in the holder, job 25 pushes the size through the bridge into the
        // core.
        holder.value = new FrameOutput(bridge);
        FrameSize size = new FrameSize(640, 480);
        new DispatchTask(25, holder, size).run();
        // The core stores the same FrameSize object, and listeners receive event 25 wrapping it.
        assertSame(size, core.videoSize);
        assertEquals(25, seen.get(0));
        assertSame(size, ((VideoSizeEvent) seen.get(1)).size);
    }

    @Test
    public void unregisteredCallbackGetsNoEvents() {
        core.eventHub.register(record);
        // Job 26 unregisters the callback through the bridge, so a later send on the event hub
        // reaches nobody.
        new DispatchTask(26, bridge, record).run();
        core.eventHub.send(1, "event");
        assertTrue(seen.isEmpty());
    }

    @Test
    public void trackChangeSendsEvent1017AfterStoringFormat() {
        // This listener records core.videoFormat at send time, so seeing the new format proves it
        // was stored before the event fired.
        core.analytics.listeners.register((id, event) -> seen.add(core.videoFormat));
        TrackFormat format = new TrackFormat();
        // This constructor takes no job number, only the bridge, the new format and a
        // DecoderReuse.
        new DispatchTask(bridge, format, new DecoderReuse()).run();
        assertEquals(List.of(format), seen);
        // Event 1017 is stamped with the reading period and the elapsed realtime; the equality
        // holds only while the test clock stays still between the job and this check.
        EventStamp stamp = core.analytics.eventTimes.get(1017);
        assertSame(reading, stamp.period);
        assertEquals(SystemClock.elapsedRealtime(), stamp.realtimeMs);
    }

    @Test
    public void otherTypesSendDecoderStatsAndClearFormat() {
        core.analytics.listeners.register(record);
        core.videoFormat = new TrackFormat();
        DecoderStats stats = new DecoderStats();
        // Job 29 sends event 1020 carrying the stats inside a BoundCall and clears the stored
        // video format.
        new DispatchTask(29, bridge, stats).run();
        assertEquals(1020, seen.get(0));
        assertSame(stats, ((BoundCall) seen.get(1)).stats);
        // The 1020 stamp also records the reading period.
        assertSame(reading, core.analytics.eventTimes.get(1020).period);
        assertNull(core.videoFormat);
    }
}
