/*
 * Forward-only iterator by index; next does not check hasNext, so reading past the end throws
 * whatever list.get throws.
 */
package collect;

import java.util.Iterator;
import java.util.List;

public final class ListCursor<E> implements Iterator<E> {
    private final List<E> list;
    private int index;

    public ListCursor(List<E> list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public E next() {
        return list.get(index++);
    }
}
