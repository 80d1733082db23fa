/*
 * Header name lower-cased with Locale.ROOT and paired with its codec. The constructor throws
 * IllegalArgumentException if any character falls outside KeyRules, as for "x token".
 */
package transport;

import java.util.Locale;

public final class HeaderKey {
    final String name;
    final HeaderCodec codec;

    public HeaderKey(String name, HeaderCodec codec) {
        this.name = name.toLowerCase(Locale.ROOT);
        this.codec = codec;
        for (int i = 0; i < this.name.length(); i++) {
            verify.Require.argument(KeyRules.ALLOWED_CHARS.get(this.name.charAt(i)));
        }
    }
}
