/* Where encoded audio goes, track by track, like a muxer. */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface OutputWriter {
    int addTrack(MediaFormat format);

    void start() throws IOException;

    void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) throws IOException;

    void stop() throws IOException;
}
