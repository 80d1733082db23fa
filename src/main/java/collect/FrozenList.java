/*
 * Read-only list base; copyOf returns a FrozenList argument as it is and snapshots any other
 * collection through toArray.
 */
package collect;

import java.util.AbstractList;
import java.util.Collection;

public abstract class FrozenList<E> extends AbstractList<E> {
    public static <E> FrozenList<E> copyOf(Collection<? extends E> items) {
        return items instanceof FrozenList ? (FrozenList<E>) items : new ArrayFrozenList<>(items.toArray());
    }

    public ListCursor<E> unmodifiableIterator() {
        return new ListCursor<>(this);
    }
}
