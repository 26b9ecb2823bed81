/* The shared empty, unmodifiable list. */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyResultList {
    public static final List INSTANCE = Collections.emptyList();
}
