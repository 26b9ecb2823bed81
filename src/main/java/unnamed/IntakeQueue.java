/* Handles shared intents off the main thread and keeps the items the Dart side has not taken yet. */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class IntakeQueue {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final List<Map<String, Object>> pending = new ArrayList<>();
}
