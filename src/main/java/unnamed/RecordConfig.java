/* What a recording asks for: encoder, sample rate, channel count and bit rate. */
package unnamed;

public final class RecordConfig {
    public final AudioEncoder encoder;
    public final int sampleRate;
    public final int numChannels;
    public final int bitRate;

    public RecordConfig(AudioEncoder encoder, int sampleRate, int numChannels, int bitRate) {
        this.encoder = encoder;
        this.sampleRate = sampleRate;
        this.numChannels = numChannels;
        this.bitRate = bitRate;
    }
}
