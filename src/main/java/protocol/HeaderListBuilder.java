/*
 * Builds an ordered header list that keeps duplicate names. The second constructor puts CSeq first
 * and adds User-Agent and Session only when they are non-null.
 */
package protocol;

import java.util.ArrayList;
import java.util.List;

public final class HeaderListBuilder {
    /** Name and value pairs in the order added. */
    public final List<String[]> headers = new ArrayList<>();

    public HeaderListBuilder(int unused) {
    }

    public HeaderListBuilder(int cseq, String userAgent, String sessionId) {
        add("CSeq", String.valueOf(cseq));
        if (userAgent != null) {
            add("User-Agent", userAgent);
        }
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    public void add(String name, String value) {
        headers.add(new String[] {name, value});
    }

    public void addLines(List lines) {
        for (Object line : lines) {
            String text = (String) line;
            // Splits at the first colon, so "Session: abc; timeout=60" gives the name Session and
            // the value "abc; timeout=60"; the name is not trimmed.
            int colon = text.indexOf(':');
            verify.Require.argument(colon >= 0);
            add(text.substring(0, colon), text.substring(colon + 1).trim());
        }
    }
}
