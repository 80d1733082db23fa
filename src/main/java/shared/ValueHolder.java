/*
 * Mutable single-slot box; the tests keep a WakeLock or a FrameOutput in value.
 */
package shared;

public final class ValueHolder {
    public Object value;
}
