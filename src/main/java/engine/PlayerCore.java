/*
 * Player state holder: two listener registries, an analytics hub, and the current video format and
 * frame size, both null until set.
 */
package engine;

import analytics.AnalyticsHub;
import media.FrameSize;
import media.TrackFormat;
import support.Registry;

public final class PlayerCore {
    public final Registry listeners = new Registry();
    public final Registry eventHub = new Registry();
    public final AnalyticsHub analytics = new AnalyticsHub();
    public TrackFormat videoFormat;
    public FrameSize videoSize;
}
