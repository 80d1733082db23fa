/*
 * Ordered multimap from lower-case header names to encoded byte values. put encodes a value
 * through its key's codec, and get decodes the most recently added value for that name, so later
 * entries win. ASCII_CODEC converts strings to US-ASCII bytes and back.
 */
package transport;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class HeaderBlock {
    public static final HeaderCodec ASCII_CODEC = new HeaderCodec() {
        @Override
        public byte[] toBytes(Object value) {
            return ((String) value).getBytes(StandardCharsets.US_ASCII);
        }

        @Override
        public Object fromBytes(byte[] bytes) {
            return new String(bytes, StandardCharsets.US_ASCII);
        }
    };

    private final List<String> names = new ArrayList<>();
    private final List<byte[]> values = new ArrayList<>();
    /**
     * Counts put calls, so it always equals the size of both lists.
     */
    public int count;

    public byte[] nameAt(int i) {
        return names.get(i).getBytes(StandardCharsets.US_ASCII);
    }

    public void put(HeaderKey key, Object value) {
        names.add(key.name);
        values.add(key.codec.toBytes(value));
        count++;
    }

    public Object get(HeaderKey key) {
        // lastIndexOf picks the newest duplicate: after put(server, "old") and then put(server,
        // "edge"), get returns "edge". A name that was never put returns null.
        int i = names.lastIndexOf(key.name);
        return i < 0 ? null : key.codec.fromBytes(values.get(i));
    }
}
