package analytics;

import source.PeriodId;

public final class EventStamp {
    public final long realtimeMs;
    public final PeriodId period;

    public EventStamp(long realtimeMs, PeriodId period) {
        this.realtimeMs = realtimeMs;
        this.period = period;
    }
}
