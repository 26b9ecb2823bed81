/* A track's format; subsampleOffsetUs is Long.MAX_VALUE when samples carry absolute times. */
package unnamed;

public final class TrackFormat {
    public final long subsampleOffsetUs;

    public TrackFormat(long subsampleOffsetUs) {
        this.subsampleOffsetUs = subsampleOffsetUs;
    }
}
