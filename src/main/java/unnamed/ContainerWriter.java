/* Writes the samples into a container file through the platform's MediaMuxer. */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Passes tracks, samples, start and stop straight through to a MediaMuxer that is created in the
 * constructor for the given path and output format. stop can also release the muxer.
 */
public final class ContainerWriter implements OutputWriter {
    public final MediaMuxer muxer;
    /** Whether stop also releases the muxer. */
    public final boolean releaseOnStop;

    public ContainerWriter(int outputFormat, String path, boolean releaseOnStop) throws IOException {
        // Creating the muxer opens the output file at path, so an IOException surfaces here.
        this.muxer = new MediaMuxer(path, outputFormat);
        this.releaseOnStop = releaseOnStop;
    }

    @Override
    public int addTrack(MediaFormat format) {
        // Tracks have to be added before start, as MediaMuxer requires.
        return muxer.addTrack(format);
    }

    @Override
    public void start() {
        muxer.start();
    }

    @Override
    public void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        muxer.writeSampleData(trackIndex, data, info);
    }

    @Override
    public void stop() {
        muxer.stop();
        // When releaseOnStop is false, the muxer is left unreleased after stop.
        if (releaseOnStop) muxer.release();
    }
}
