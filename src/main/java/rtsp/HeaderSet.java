/*
 * Immutable RTSP header table: names are canonicalized and values for one name are grouped in
 * arrival order. Groups keep the order in which each name first appeared.
 */
package rtsp;

import java.util.LinkedHashMap;
import java.util.Locale;

import collect.FrozenList;
import collect.FrozenListBuilder;
import collect.FrozenMap;
import collect.FrozenMultimap;
import protocol.HeaderListBuilder;

public final class HeaderSet {
    public final FrozenMultimap entries;

    public HeaderSet(HeaderListBuilder builder) {
        LinkedHashMap<String, FrozenListBuilder> groups = new LinkedHashMap<>();
        for (String[] header : builder.headers) {
            // LinkedHashMap keeps first-seen name order, which is the order sendRequest writes the
            // headers in.
            groups.computeIfAbsent(canonical(header[0]), name -> new FrozenListBuilder(1)).add(header[1]);
        }
        Object[] keysAndValues = new Object[groups.size() * 2];
        int i = 0;
        for (String name : groups.keySet()) {
            keysAndValues[i++] = name;
            keysAndValues[i++] = groups.get(name).build();
        }
        entries = new FrozenMultimap(FrozenMap.fromEntries(groups.size(), keysAndValues, null));
    }

    public String value(String name) {
        FrozenList values = entries.get(canonical(name));
        // A repeated header yields its last value, and an absent header yields null.
        return values.isEmpty() ? null : (String) values.get(values.size() - 1);
    }

    public static String canonical(String name) {
        for (String special : new String[] {"CSeq", "WWW-Authenticate", "RTP-Info"}) {
            if (special.equalsIgnoreCase(name)) {
                return special;
            }
        }
        // Locale.US keeps case mapping independent of the device locale; "content-base" becomes
        // "Content-Base", while "cseq" is already caught above as "CSeq".
        char[] chars = name.toLowerCase(Locale.US).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i == 0 || chars[i - 1] == '-') {
                chars[i] = Character.toUpperCase(chars[i]);
            }
        }
        return new String(chars);
    }
}
