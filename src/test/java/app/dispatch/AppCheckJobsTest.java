/*
 * Robolectric tests for the dispatch jobs that restore a stored token and that hand providers to
 * deferred and lazy component holders. The token tests write to the controller's
 * SharedPreferences, run a DispatchTask built from the controller and a TaskCompletionSource, and
 * then inspect the cached token. The provider tests check that a DeferredProvider accepts exactly
 * one provider, calling its handler outside its own lock. They also check that a LazySet only
 * queues providers until its first read and evaluates later ones directly.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import org.robolectric.RuntimeEnvironment;
import appcheck.AppCheckController;
import appcheck.StoredToken;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppCheckJobsTest {
    /**
     * Preference keys for the stored token type and token text, the two entries the restore job
     * reads.
     */
    private static final String TYPE = "com.google.firebase.appcheck.TOKEN_TYPE";
    private static final String TOKEN = "com.google.firebase.appcheck.APP_CHECK_TOKEN";

    private final AppCheckController controller =
            new AppCheckController(RuntimeEnvironment.getApplication(), "key");
    /**
     * The controller's own preferences, so anything written here is what the restore job sees.
     */
    private final SharedPreferences preferences = (SharedPreferences) controller.storage.preferences.get();

    /**
     * Runs the restore job once and requires its task to succeed even when nothing is stored or
     * the type is bad; callers then check the side effects.
     */
    private TaskCompletionSource<Void> restore() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new DispatchTask(controller, source).run();
        assertTrue(source.getTask().isSuccessful());
        return source;
    }

    @Test
    public void restoresDefaultAndUnknownTokens() {
        // commit() writes synchronously, so the restore right after it sees both values.
        preferences.edit().putString(TYPE, "DEFAULT_APP_CHECK_TOKEN").putString(TOKEN, "t1").commit();
        restore();
        assertEquals("t1", controller.cachedToken.token);
        // A DEFAULT type restores as type 1, and below an UNKNOWN type restores as type 2.
        assertEquals(1, controller.cachedToken.type);

        preferences.edit().putString(TYPE, "UNKNOWN_APP_CHECK_TOKEN").putString(TOKEN, "t2").commit();
        restore();
        assertEquals("t2", controller.cachedToken.token);
        assertEquals(2, controller.cachedToken.type);
    }

    @Test
    public void badTypeClearsBothKeysAndNothingStoredKeepsCache() {
        StoredToken cached = StoredToken.fromDefault("cached");
        controller.cachedToken = cached;
        // With no stored keys, restoring leaves the existing cached token object in place.
        restore();
        assertSame(cached, controller.cachedToken);

        // An unrecognised type keeps the cache unchanged, removes both keys and logs the bad value
        // inside brackets.
        preferences.edit().putString(TYPE, "OTHER").putString(TOKEN, "t").commit();
        restore();
        assertSame(cached, controller.cachedToken);
        assertNull(preferences.getString(TYPE, null));
        assertNull(preferences.getString(TOKEN, null));
        assertTrue(ShadowLog.getLogsForTag(appcheck.TokenStorage.LOGGER.tag).get(0).msg.contains("[OTHER]"));
    }

    @Test
    public void deferredProviderIsProvidedOnce() {
        List<Object> handled = new ArrayList<>();
        components.DeferredProvider[] holder = new components.DeferredProvider[1];
        // The holder array lets the handler refer to the provider being built; it records "locked"
        // instead of the provider if it runs while holding that object's monitor.
        components.DeferredProvider deferred = holder[0] =
                new components.DeferredProvider(p -> handled.add(Thread.holdsLock(holder[0]) ? "locked" : p));
        inject.ComponentProvider provider = () -> "value";
        // Nothing has been provided yet, so get returns null.
        assertNull(deferred.get());

        new DispatchTask(18, deferred, provider).run();
        assertEquals(List.of(provider), handled);
        assertEquals("value", deferred.get());
        // A second provide throws IllegalStateException instead of replacing the value.
        assertThrows(IllegalStateException.class, () -> new DispatchTask(18, deferred, provider).run());
    }

    @Test
    public void lazySetKeepsProviderPendingUntilRead() {
        components.LazySet set = new components.LazySet();
        // Before any read, job 19 only queues the provider: pending holds one entry and values
        // stays null.
        new DispatchTask(19, set, (inject.ComponentProvider) () -> "first").run();
        assertEquals(1, set.pending.size());
        assertNull(set.values);

        assertEquals(Set.of("first"), set.get());
        // After the first get fills the set, a new provider is evaluated at once into values and
        // nothing is left pending.
        new DispatchTask(19, set, (inject.ComponentProvider) () -> "second").run();
        assertEquals(Set.of("first", "second"), set.values);
        assertTrue(set.pending.isEmpty());
    }
}
