/*
 * Event that carries a new video frame size.
 */
package engine;

import media.FrameSize;

public final class VideoSizeEvent {
    public final FrameSize size;

    public VideoSizeEvent(FrameSize size) {
        this.size = size;
    }
}
