package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;
import org.robolectric.RuntimeEnvironment;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    @Test
    public void completesTaskAndResumesHostOnMainThreadOnly() throws Exception {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        TaskHost host = new TaskHost();
        List<String> ran = new ArrayList<>();
        host.post(() -> ran.add("queued"));
        assertTrue(ran.isEmpty());

        new DispatchTask(0, source, host).run();
        assertTrue(source.getTask().isSuccessful());
        assertNull(source.getTask().getResult());
        assertEquals(List.of("queued"), ran);

        AtomicReference<Throwable> error = new AtomicReference<>();
        Thread other = new Thread(() -> {
            try {
                new DispatchTask(0, new TaskCompletionSource<>(), host).run();
            } catch (Throwable e) {
                error.set(e);
            }
        });
        other.start();
        other.join();
        assertTrue(error.get() instanceof IllegalStateException);
    }

    @Test
    public void forwardsHeldItemsInOrder() {
        List<Object> received = new ArrayList<>();
        callbacks.DelayedListener delayed = new callbacks.DelayedListener();
        delayed.accept("a");
        delayed.accept("b");

        new DispatchTask(1, new relay.ForwardingListener(Runnable::run, received::add), delayed).run();
        assertEquals(List.of("a", "b"), received);
        assertTrue(delayed.held.isEmpty());
    }

    @Test
    public void endsViewTransitionThenThrows() {
        assertThrows(NullPointerException.class,
                () -> new DispatchTask(8, new FrameLayout(RuntimeEnvironment.getApplication()), null).run());
    }

    @Test
    public void setsCallableResultOrException() throws Exception {
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        new DispatchTask(9, source, (java.util.concurrent.Callable<Object>) () -> "done").run();
        assertEquals("done", source.getTask().getResult());

        TaskCompletionSource<Object> failing = new TaskCompletionSource<>();
        Exception error = new Exception("boom");
        new DispatchTask(9, failing, (java.util.concurrent.Callable<Object>) () -> {
            throw error;
        }).run();
        assertSame(error, failing.getTask().getException());
        assertSame(error, ShadowLog.getLogsForTag("ErrorHandler").get(0).throwable);
    }

    @Test
    public void workersReleaseAndTime() {
        Semaphore permits = new Semaphore(0);
        Runnable failing = () -> {
            throw new IllegalStateException();
        };
        assertThrows(IllegalStateException.class,
                () -> new DispatchTask(10, failing, new worker.SemaphorePermit(permits)).run());
        assertEquals(1, permits.availablePermits());

        worker.TimedRunner runner = new worker.TimedRunner();
        long before = System.currentTimeMillis();
        List<Long> seen = new ArrayList<>();
        new DispatchTask(11, runner, (Runnable) () -> seen.add(runner.lastRunMs)).run();
        assertTrue(seen.get(0) >= before);

        Semaphore gateSemaphore = new Semaphore(0);
        List<Integer> during = new ArrayList<>();
        new DispatchTask(12, new worker.Gate(gateSemaphore), (Runnable) () -> during.add(gateSemaphore.availablePermits())).run();
        assertEquals(List.of(0), during);
        assertEquals(1, gateSemaphore.availablePermits());
        assertThrows(IllegalStateException.class,
                () -> new DispatchTask(12, new worker.Gate(gateSemaphore), failing).run());
        assertEquals(2, gateSemaphore.availablePermits());
    }

    @Test
    public void removesListenerEverywhere() {
        registry.ListenerList listenerList = new registry.ListenerList(new registry.ListenerOwner());
        Object listener = new Object();
        listenerList.listeners.add(listener);
        listenerList.executors.put(listener, (java.util.concurrent.Executor) Runnable::run);
        registry.ActivityCleanup.INSTANCE.add(listener);

        new DispatchTask(13, listenerList, listener).run();
        assertFalse(listenerList.listeners.contains(listener));
        assertFalse(listenerList.executors.containsKey(listener));
        assertFalse(registry.ActivityCleanup.INSTANCE.listeners.contains(listener));
        assertThrows(NullPointerException.class, () -> new DispatchTask(13, listenerList, null).run());
    }

    @Test
    public void handsArgumentToSinkAndFeed() {
        List<Object> received = new ArrayList<>();
        new DispatchTask(14, (util.Sink) received::add, "item").run();
        support.Payload payload = new support.Payload() {
        };
        new DispatchTask(15, (source.Feed) received::add, payload).run();
        assertEquals(List.of("item", payload), received);
    }
}
