/* An unmodifiable list of items. */
package unnamed;

import java.util.AbstractList;

public abstract class ItemList extends AbstractList {
}
