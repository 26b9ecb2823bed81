/* A playback event: the timeline it happened on and its media period, if any. */
package unnamed;

public final class EventSnapshot {
    public final Object timeline;
    public final MediaPeriodKey periodId;

    public EventSnapshot(Object timeline, MediaPeriodKey periodId) {
        this.timeline = timeline;
        this.periodId = periodId;
    }
}
