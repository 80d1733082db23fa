/*
 * Receives player events as an integer id with an untyped payload.
 */
package engine;

public interface PlayerCallback {
    void onEvent(int eventId, Object event);
}
