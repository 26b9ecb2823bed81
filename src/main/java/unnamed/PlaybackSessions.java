/* Gives each window of media its own playback session id, the same for every period in it. */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class PlaybackSessions {
    private final Map<Long, String> sessions = new HashMap<>();

    public synchronized String sessionFor(Object timeline, MediaPeriodKey periodId) {
        return sessions.computeIfAbsent(periodId.windowSequenceNumber, k -> "session-" + (sessions.size() + 1));
    }
}
