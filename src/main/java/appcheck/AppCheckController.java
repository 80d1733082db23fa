/*
 * Owns the token storage for one key, plus a cached token that starts out null.
 */
package appcheck;

import android.content.Context;

public final class AppCheckController {
    public final TokenStorage storage;
    public StoredToken cachedToken;

    public AppCheckController(Context context, String key) {
        this.storage = new TokenStorage(context, key);
    }
}
