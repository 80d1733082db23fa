/*
 * Current state value plus the handler and sink used to announce changes; the tests expect job 20
 * to replace the state and post the update.
 */
package util;

public final class StateHolder {
    public Object state;
    public final LooperHandler handler;
    public final Sink listener;

    public StateHolder(Object state, LooperHandler handler, Sink listener) {
        this.state = state;
        this.handler = handler;
        this.listener = listener;
    }
}
