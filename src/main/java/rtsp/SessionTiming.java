/*
 * Turns the start of an npt Range value into milliseconds; DEFAULT stands for a start at zero.
 */
package rtsp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.ParseFailure;

public final class SessionTiming {
    public static final SessionTiming DEFAULT = new SessionTiming(0);
    private static final Pattern NPT = Pattern.compile("npt=(now|[\\d.]+)-[\\d.]*");
    public final long startMs;

    public SessionTiming(long startMs) {
        this.startMs = startMs;
    }

    /**
     * The whole string must match: "npt=12.5-" gives 12500, "npt=now-" gives 0, the cast truncates
     * "npt=0.0005-" to 0, and a clock or smpte range throws ParseFailure.
     */
    public static SessionTiming parse(String range) throws ParseFailure {
        Matcher matcher = NPT.matcher(range);
        if (!matcher.matches()) {
            throw ParseFailure.malformed(range, null);
        }
        String start = matcher.group(1);
        return new SessionTiming(start.equals("now") ? 0 : (long) (Double.parseDouble(start) * 1000));
    }
}
