/*
 * Tags KeyedSubList with RandomAccess so list algorithms can use indexed access; it adds no
 * behaviour.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessSubList extends KeyedSubList implements RandomAccess {
    public RandomAccessSubList(MultiMapBase map, Object key, List list, KeyedSubList ancestor) {
        super(map, key, list, ancestor);
    }
}
