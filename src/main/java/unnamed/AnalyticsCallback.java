/* A receiver of playback statistics. */
package unnamed;

public interface AnalyticsCallback {
}
