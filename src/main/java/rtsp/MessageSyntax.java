/*
 * Text rules for RTSP messages: method numbering, status and request line patterns, Session and
 * WWW-Authenticate parsing, credentials from URI user info, and joining control URLs onto a base.
 * Methods are numbered from 1 in the listed order, so 2 is DESCRIBE and 4 is OPTIONS.
 */
package rtsp;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.ParseFailure;

public final class MessageSyntax {
    /**
     * Group 1 is the status code and group 2 the reason phrase.
     */
    public static final Pattern STATUS_LINE = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");
    /**
     * Group 1 is the method name and group 2 the request URI.
     */
    public static final Pattern REQUEST_LINE = Pattern.compile("([A-Z_]+) (\\S+) RTSP/1\\.0");
    public static final String LINE_BREAK = "\r\n";
    /**
     * Session id up to the first semicolon, with an optional timeout in seconds.
     */
    private static final Pattern SESSION = Pattern.compile("([^;]+)(?:;\\s*timeout=(\\d+))?");
    private static final List<String> METHODS = Arrays.asList("ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS",
            "PAUSE", "PLAY", "PLAY_NOTIFY", "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN");

    public static String methodName(int method) {
        // Values outside 1 to 12 throw IndexOutOfBoundsException.
        return METHODS.get(method - 1);
    }

    public static int parseMethod(String name) {
        // The match is exact and case-sensitive, so "describe" is not found.
        int index = METHODS.indexOf(name);
        verify.Require.argument(index >= 0);
        return index + 1;
    }

    public static List<Integer> parseMethods(String value) {
        List<Integer> methods = new ArrayList<>();
        if (value != null) {
            // "OPTIONS, DESCRIBE" gives [4, 2], and a null value gives an empty list.
            for (String name : value.split(",")) {
                methods.add(parseMethod(name.trim()));
            }
        }
        return methods;
    }

    public static Credentials credentialsOf(Uri uri) {
        String info = uri.getUserInfo();
        if (info == null) {
            return null;
        }
        // A limit of 2 splits at the first colon only, so "user:pa:ss" gives the password "pa:ss".
        String[] parts = info.split(":", 2);
        verify.Require.argument(parts.length == 2);
        return new Credentials(parts[0], parts[1]);
    }

    public static SessionHeader parseSession(String value) throws ParseFailure {
        Matcher matcher = SESSION.matcher(value);
        if (!matcher.matches()) {
            throw ParseFailure.malformed(value, null);
        }
        String timeout = matcher.group(2);
        // "abc;timeout=30" gives the id abc and 30000 ms; without a timeout the default is 60000
        // ms.
        return new SessionHeader(matcher.group(1), timeout == null ? 60000 : Long.parseLong(timeout) * 1000);
    }

    public static AuthInfo parseAuthHeader(String value) throws ParseFailure {
        int scheme = value.startsWith("Basic ") ? 1 : value.startsWith("Digest ") ? 2 : 0;
        String realm = parameter(value, "realm");
        String nonce = parameter(value, "nonce");
        // Basic needs a realm, Digest needs both a realm and a nonce, and any other scheme is
        // rejected.
        if (scheme == 0 || realm == null || scheme == 2 && nonce == null) {
            throw ParseFailure.malformed("Invalid WWW-Authenticate header " + value, null);
        }
        return new AuthInfo(scheme, realm, nonce, parameter(value, "opaque"));
    }

    private static String parameter(String value, String name) {
        // Captures up to the next quote or comma, so realm="cam", nonce=... gives cam; \b stops
        // "nonce" from matching inside "cnonce".
        Matcher matcher = Pattern.compile("\\b" + name + "=\"?([^\",]*)").matcher(value);
        return matcher.find() ? matcher.group(1) : null;
    }

    public static Uri resolve(Uri base, String reference) {
        if (reference.equals("*")) {
            return base;
        }
        Uri uri = Uri.parse(reference);
        // Relative references are joined with exactly one slash: a base ending in /s/ and the
        // reference /track1 give .../s/track1.
        return uri.isAbsolute() ? uri
                : Uri.parse(base.toString().replaceAll("/+$", "") + "/" + reference.replaceAll("^/+", ""));
    }
}
