/* An unmodifiable list backed by an array. */
package unnamed;

public final class RegularItemList extends ItemList {
    public static final RegularItemList EMPTY = new RegularItemList(new Object[0]);
    private final Object[] items;

    public RegularItemList(Object[] items) {
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
