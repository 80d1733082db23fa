package collect;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;

public abstract class FrozenList<E> extends AbstractList<E> {
    // Not over ArrayFrozenList.EMPTY: that is still null while this class initialises for it.
    public static final ListCursor EMPTY_CURSOR = new ListCursor<>(Collections.emptyList());

    public static <E> FrozenList<E> copyOf(Collection<? extends E> items) {
        return items instanceof FrozenList ? (FrozenList<E>) items : new ArrayFrozenList<>(items.toArray());
    }

    public ListCursor<E> unmodifiableIterator() {
        return new ListCursor<>(this);
    }
}
