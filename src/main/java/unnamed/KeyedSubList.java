/*
 * A live view of one key's values in a MultiMapBase, or of a part of them when it has an ancestor
 * view. Adding to an empty view puts the key back in the map; emptying it takes the key out.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;
import java.util.RandomAccess;

public class KeyedSubList extends AbstractList {
    public final MultiMapBase map;
    public final Object key;
    public final List list;
    public final KeyedSubList ancestor;

    public KeyedSubList(MultiMapBase map, Object key, List list, KeyedSubList ancestor) {
        this.map = map;
        this.key = key;
        this.list = list;
        this.ancestor = ancestor;
    }

    private KeyedSubList root() {
        return ancestor == null ? this : ancestor.root();
    }

    private void afterChange() {
        KeyedSubList root = root();
        if (root.list.isEmpty()) map.map.remove(key);
        else map.map.put(key, root.list);
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Object set(int index, Object element) {
        return list.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        list.add(index, element);
        afterChange();
    }

    @Override
    public Object remove(int index) {
        Object removed = list.remove(index);
        afterChange();
        return removed;
    }

    @Override
    public List subList(int fromIndex, int toIndex) {
        List part = list.subList(fromIndex, toIndex);
        return list instanceof RandomAccess
            ? new RandomAccessSubList(map, key, part, this)
            : new KeyedSubList(map, key, part, this);
    }
}
