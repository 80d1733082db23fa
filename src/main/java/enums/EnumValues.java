/*
 * ordinal maps a 1-based enum value to a 0-based index, so 3 becomes 2.
 */
package enums;

/** Enum values count from 1. */
public final class EnumValues {
    public static int ordinal(int value) {
        return value - 1;
    }

    public static boolean same(int a, int b) {
        return a == b;
    }
}
