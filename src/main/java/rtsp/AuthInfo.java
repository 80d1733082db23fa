/*
 * Builds an Authorization header value from a parsed challenge. Scheme 1 sends the credentials
 * Base64-encoded as Basic; any other scheme takes the Digest path, using realm, nonce and opaque.
 */
package rtsp;

import android.net.Uri;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public final class AuthInfo {
    public final int scheme;
    public final String realm;
    public final String nonce;
    public final String opaque;

    public AuthInfo(int scheme, String realm, String nonce, String opaque) {
        this.scheme = scheme;
        this.realm = realm;
        this.nonce = nonce;
        this.opaque = opaque;
    }

    public String authorization(Credentials credentials, int method, Uri uri) {
        if (scheme == 1) {
            return "Basic " + Base64.getEncoder().encodeToString(
                    (credentials.username + ":" + credentials.password).getBytes(StandardCharsets.UTF_8));
        }
        // Digest response without qop: the MD5 of HA1 (user:realm:password), the nonce and HA2
        // (method name:uri), each hex-encoded and joined with colons.
        String response = md5(md5(credentials.username + ":" + realm + ":" + credentials.password) + ":" + nonce
                + ":" + md5(MessageSyntax.methodName(method) + ":" + uri));
        return "Digest username=\"" + credentials.username + "\", realm=\"" + realm + "\", nonce=\"" + nonce
                + "\", uri=\"" + uri + "\", response=\"" + response + "\""
                + (opaque == null ? "" : ", opaque=\"" + opaque + "\"");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the result back to 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
