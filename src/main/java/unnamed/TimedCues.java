/* Cues shown together from a start time for a duration. */
package unnamed;

public final class TimedCues {
    public final ItemList cues;
    public final long startTimeUs;
    public final long durationUs;

    public TimedCues(ItemList cues, long startTimeUs, long durationUs) {
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
    }
}
