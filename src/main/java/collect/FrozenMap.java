/*
 * Read-only map over a flat array of alternating keys and values, searched linearly.
 */
package collect;

public final class FrozenMap<K, V> {
    private final int count;
    /**
     * Entry i holds its key at index 2i and its value at 2i+1; only count pairs are read.
     */
    private final Object[] keysAndValues;

    private FrozenMap(int count, Object[] keysAndValues) {
        this.count = count;
        this.keysAndValues = keysAndValues;
    }

    public static <K, V> FrozenMap<K, V> fromEntries(int count, Object[] keysAndValues, Object unused) {
        return new FrozenMap<>(count, keysAndValues);
    }

    public V get(Object key) {
        for (int i = 0; i < count; i++) {
            // Stored keys must be non-null; with duplicate keys the first match wins, and a
            // missing key gives null.
            if (keysAndValues[2 * i].equals(key)) {
                return (V) keysAndValues[2 * i + 1];
            }
        }
        return null;
    }

    public FrozenList<K> keySet() {
        // Builds a new key list on every call, in entry order.
        FrozenListBuilder keys = new FrozenListBuilder(count);
        for (int i = 0; i < count; i++) {
            keys.add(keysAndValues[2 * i]);
        }
        return keys.build();
    }
}
