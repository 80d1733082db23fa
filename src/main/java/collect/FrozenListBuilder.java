/*
 * Collects items in order; each build copies them into a new ArrayFrozenList, so later adds don't
 * change lists already built.
 */
package collect;

import java.util.ArrayList;

public final class FrozenListBuilder {
    private final ArrayList<Object> items;

    public FrozenListBuilder(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public void add(Object item) {
        items.add(item);
    }

    public ArrayFrozenList build() {
        return new ArrayFrozenList<>(items.toArray());
    }
}
