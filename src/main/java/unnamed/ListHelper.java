/* A fixed list of the given items. */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListHelper {
    public static List listOf(Object[] items) {
        return CollectionsKt.listOf(items);
    }
}
