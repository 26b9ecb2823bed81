/* Iterates over an array of items. */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ItemListIterator implements Iterator {
    private final Object[] items;
    private int next;

    public ItemListIterator(Object[] items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return next < items.length;
    }

    @Override
    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        return items[next++];
    }
}
