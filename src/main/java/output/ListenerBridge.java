/*
 * Forwards frame-size changes toward player hooks; onSizeChanged runs a new DispatchTask at once
 * on the caller's thread rather than posting it.
 */
package output;

import app.dispatch.DispatchTask;
import engine.PlayerHooks;
import media.FrameSize;

public final class ListenerBridge {
    public final PlayerHooks target;

    public ListenerBridge(PlayerHooks target) {
        this.target = target;
    }

    public void onSizeChanged(FrameSize size) {
        new DispatchTask(27, this, size).run();
    }
}
