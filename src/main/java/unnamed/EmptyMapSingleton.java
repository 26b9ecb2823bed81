/* The shared empty, unmodifiable map. */
package unnamed;

import java.util.Collections;
import java.util.Map;

public class EmptyMapSingleton {
    public static final Map INSTANCE = Collections.emptyMap();
}
