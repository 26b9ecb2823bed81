/* Per-session totals of playback statistics. */
package unnamed;

import java.util.HashMap;

public final class MetricsCollector {
    public final PlaybackSessions sessions = new PlaybackSessions();
    public final HashMap<String, Long> intTotals = new HashMap<>();
    public final HashMap<String, Long> longTotals = new HashMap<>();
}
