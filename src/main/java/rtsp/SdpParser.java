/*
 * Extracts the a=control value of every media section in an SDP body, in order, so each track can
 * be addressed. The body must start with v= and contain at least one m= line that follows a line
 * break. A media section without a control attribute fails the whole parse.
 */
package rtsp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import collect.FrozenList;
import collect.FrozenListBuilder;
import media.ParseFailure;

public final class SdpParser {
    private static final Pattern CONTROL = Pattern.compile("^a=control:(.+)$", Pattern.MULTILINE);

    /** The a=control value of each media section, in order. */
    public static FrozenList parse(String body) throws ParseFailure {
        if (!body.startsWith("v=")) {
            throw ParseFailure.malformed("No SDP version", null);
        }
        // The split removes the leading "m=" and the line break before it, and section 0 is the
        // session part that gets skipped, so "v=0\nm=video 0 RTP/AVP 96\na=control:track1" yields
        // [track1].
        String[] sections = body.split("\r?\nm=");
        if (sections.length < 2) {
            throw ParseFailure.malformed("No SDP media", null);
        }
        FrozenListBuilder controls = new FrozenListBuilder(sections.length - 1);
        for (int i = 1; i < sections.length; i++) {
            Matcher matcher = CONTROL.matcher(sections[i]);
            if (!matcher.find()) {
                throw ParseFailure.malformed("No control: m=" + sections[i], null);
            }
            controls.add(matcher.group(1));
        }
        return controls.build();
    }
}
