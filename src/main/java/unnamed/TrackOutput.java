/* Receives one track's sample bytes and then each sample's time, flags and size. */
package unnamed;

public interface TrackOutput {
    void sampleData(int length, ByteScratch data);

    void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData);
}
