/*
 * Holds the bridge that receives this output's frame events.
 */
package output;

public final class FrameOutput {
    public final ListenerBridge sink;

    public FrameOutput(ListenerBridge sink) {
        this.sink = sink;
    }
}
