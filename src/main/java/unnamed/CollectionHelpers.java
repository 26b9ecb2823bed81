/* Collection copies and prefixes, from the Kotlin runtime. */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * Static Java wrappers that forward to Kotlin's CollectionsKt functions.
 */
public final class CollectionHelpers {
    /**
     * The count comes first here but second in CollectionsKt.take, which throws on a negative n.
     */
    public static List take(int n, Iterable items) {
        return CollectionsKt.take(items, n);
    }

    public static Set toMutableSet(Iterable items) {
        return CollectionsKt.toMutableSet(items);
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static Set toSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }
}
