/*
 * Wraps a reference to one player core.
 */
package engine;

public final class PlayerHooks {
    public final PlayerCore player;

    public PlayerHooks(PlayerCore player) {
        this.player = player;
    }
}
