/*
 * Backs tokens with a private SharedPreferences file named from the key, opened lazily so the
 * constructor does no disk work.
 */
package appcheck;

import android.content.Context;

public final class TokenStorage {
    public static final Logger LOGGER = new Logger("TokenStorage");

    /** The SharedPreferences file of this storage's key, opened on first get(). */
    public final components.LazyValue preferences;

    public TokenStorage(Context context, String key) {
        // Key "abc" gives the file token_storage_abc, so different keys never share a file.
        this.preferences = new components.LazyValue(
                () -> context.getSharedPreferences("token_storage_" + key, Context.MODE_PRIVATE));
    }

    public static final class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }
    }
}
