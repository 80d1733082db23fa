/*
 * Precondition checks: argument throws IllegalArgumentException and state throws
 * IllegalStateException when the condition is false, both without a message.
 */
package verify;

public final class Require {
    public static void argument(boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException();
        }
    }

    public static void state(boolean ok) {
        if (!ok) {
            throw new IllegalStateException();
        }
    }
}
