/* Builds an insertion-ordered map from key/value pairs; a later pair with the same key wins. */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBuilders {
    public static Map mapOf(KeyValue[] pairs) {
        Map map = new LinkedHashMap(pairs.length * 2);
        for (KeyValue pair : pairs) map.put(pair.first, pair.second);
        return map;
    }
}
