/*
 * Runnable that hands one captured state to the holder's listener when it runs, after being posted
 * to the holder's looper in the tests.
 */
package util;

public final class StateUpdate implements Runnable {
    private final StateHolder holder;
    private final Object state;

    public StateUpdate(StateHolder holder, Object state, int kind) {
        this.holder = holder;
        this.state = state;
    }

    @Override
    public void run() {
        holder.listener.accept(state);
    }
}
