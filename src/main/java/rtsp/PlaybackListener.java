/*
 * Callback told when playback begins, given a start time in microseconds and the per-track
 * timings.
 */
package rtsp;

import java.util.List;

public interface PlaybackListener {
    void onPlaybackStarted(long startUs, List timings);
}
