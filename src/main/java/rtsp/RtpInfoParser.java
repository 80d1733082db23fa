/*
 * Parses an RTP-Info header value into a frozen list of TrackTiming, with one element for each
 * comma-separated entry. Each entry's url is resolved against the base URI through
 * MessageSyntax.resolve. The seq and rtptime fields are optional plain digits and stay -1 when
 * absent. For example, "url=track1;seq=45;rtptime=9000" gives the resolved track1 URI with
 * sequence 45 and rtpTime 9000.
 */
package rtsp;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import collect.ArrayFrozenList;
import collect.FrozenListBuilder;
import media.ParseFailure;

public final class RtpInfoParser {
    /**
     * Captures one of the three known keys and its value up to the next semicolon; find simply
     * skips over any other key.
     */
    private static final Pattern FIELD = Pattern.compile("(url|seq|rtptime)=([^;]+)");

    public static ArrayFrozenList parse(Uri base, String value) throws ParseFailure {
        FrozenListBuilder timings = new FrozenListBuilder(2);
        for (String entry : value.split(",")) {
            Matcher field = FIELD.matcher(entry);
            String url = null;
            long sequence = -1;
            long rtpTime = -1;
            while (field.find()) {
                String text = field.group(2).trim();
                if (field.group(1).equals("url")) {
                    url = text;
                } else if (!text.matches("\\d+")) {
                    throw ParseFailure.malformed(value, null);
                } else if (field.group(1).equals("seq")) {
                    sequence = Long.parseLong(text);
                } else {
                    rtpTime = Long.parseLong(text);
                }
            }
            // An entry without a url fails, so "seq=5;rtptime=9" on its own throws ParseFailure.
            if (url == null) {
                throw ParseFailure.malformed(value, null);
            }
            timings.add(new TrackTiming(MessageSyntax.resolve(base, url), sequence, rtpTime));
        }
        return timings.build();
    }
}
