/*
 * Stamps analytics events with elapsed realtime and a playback period. It then records the latest
 * stamp for each event id before passing the event on to the listener registry.
 */
package analytics;

import android.os.SystemClock;
import android.util.SparseArray;

import source.PeriodId;
import source.PeriodQueue;
import support.Registry;

public final class AnalyticsHub {
    public final PeriodQueue queue = new PeriodQueue();
    public final Registry listeners = new Registry();
    public final SparseArray<EventStamp> eventTimes = new SparseArray<>();

    public EventStamp eventTimeFor(PeriodId period) {
        return new EventStamp(SystemClock.elapsedRealtime(), period);
    }

    public EventStamp readingEventTime() {
        return eventTimeFor(queue.readingPeriod);
    }

    public void send(EventStamp stamp, int eventId, Object event) {
        // A later send with the same id replaces the stored stamp.
        eventTimes.put(eventId, stamp);
        listeners.send(eventId, event);
    }
}
