/*
 * A multimap that keeps each key's values in a list. get gives a live view of a key's values:
 * changing the view changes the map, and a key whose list empties leaves the map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiMapBase {
    public final Map<Object, List> map = new HashMap<>();

    public boolean put(Object key, Object value) {
        return map.computeIfAbsent(key, k -> new ArrayList()).add(value);
    }

    public KeyedSubList get(Object key) {
        List values = map.get(key);
        if (values == null) values = new ArrayList();
        return new RandomAccessSubList(this, key, values, null);
    }

    public int size() {
        int size = 0;
        for (List values : map.values()) size += values.size();
        return size;
    }
}
