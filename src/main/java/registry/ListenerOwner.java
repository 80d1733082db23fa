/*
 * Base type whose only state is a lock object.
 */
package registry;

public class ListenerOwner {
    /** The lock that guards this owner's listener lists. */
    public final Object lock = new Object();
}
