/* An unmodifiable list of items. */
package unnamed;

import java.util.AbstractList;

public abstract class ItemList extends AbstractList {
    public static final ItemListIterator EMPTY_ITERATOR = new ItemListIterator(new Object[0]);
}
