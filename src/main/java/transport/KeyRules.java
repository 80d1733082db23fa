/*
 * Allowed header-name characters: a to z, digits, hyphen, underscore and dot. The upper bound of
 * BitSet.set is exclusive, hence the +1, and upper case is left out, so names are checked after
 * lower-casing.
 */
package transport;

import java.util.BitSet;

public final class KeyRules {
    public static final BitSet ALLOWED_CHARS = new BitSet();

    static {
        ALLOWED_CHARS.set('a', 'z' + 1);
        ALLOWED_CHARS.set('0', '9' + 1);
        ALLOWED_CHARS.set('-');
        ALLOWED_CHARS.set('_');
        ALLOWED_CHARS.set('.');
    }
}
