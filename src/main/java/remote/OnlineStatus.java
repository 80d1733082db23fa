/*
 * Mutable online state; update stores any value without checking it.
 */
package remote;

public final class OnlineStatus {
    /** 1 unknown, 2 online, 3 offline. */
    public int state = 1;

    public void update(int state) {
        this.state = state;
    }
}
