/*
 * Each method always throws; the void return lets callers use them as plain statements after a
 * failed check.
 */
package errors;

public final class Failures {
    public static void fail() {
        throw new IllegalArgumentException();
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void nullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
