/*
 * Lowercase header names; a lookup must lowercase its name first to match.
 */
package remote;

import java.util.Set;

public final class HeaderFilter {
    public static final Set<String> ALLOWED = Set.of("date", "content-type", "server");
}
