/*
 * Holds the decoder statistics it was built with.
 */
package callbacks;

import analytics.EventStamp;
import engine.DecoderStats;

public final class BoundCall {
    public final DecoderStats stats;

    public BoundCall(EventStamp stamp, DecoderStats stats, int kind) {
        this.stats = stats;
    }
}
