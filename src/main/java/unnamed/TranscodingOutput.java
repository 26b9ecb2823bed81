/* Writes cue samples of the current format to a track output, through a scratch buffer. */
package unnamed;

public final class TranscodingOutput {
    public final TrackOutput delegate;
    public final ByteScratch scratch = new ByteScratch();
    public TrackFormat currentFormat;

    public TranscodingOutput(TrackOutput delegate, TrackFormat currentFormat) {
        this.delegate = delegate;
        this.currentFormat = currentFormat;
    }
}
