/*
 * Immutable token with its source type; the private constructor means only the two factories
 * create it, and each factory fixes the type.
 */
package appcheck;

public final class StoredToken {
    public final String token;
    /** 1 default, 2 unknown. */
    public final int type;

    private StoredToken(String token, int type) {
        this.token = token;
        this.type = type;
    }

    public static StoredToken fromDefault(String token) {
        return new StoredToken(token, 1);
    }

    public static StoredToken fromUnknown(String token) {
        return new StoredToken(token, 2);
    }
}
