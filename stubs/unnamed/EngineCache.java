/* Engine stand-in: the process-wide cache of engines by key. */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class EngineCache {
    private static final EngineCache INSTANCE = new EngineCache();
    public final Map<String, Engine> engines = new HashMap<>();

    public static EngineCache getInstance() {
        return INSTANCE;
    }
}
