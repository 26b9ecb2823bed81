/* Writes the samples as they come to a file, or drops them when there is none. */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class RawFileWriter implements OutputWriter {
    public String path;
    public int trackIndex;
    public RandomAccessFile file;

    @Override
    public int addTrack(MediaFormat format) {
        return trackIndex = 0;
    }

    @Override
    public void start() {
    }

    @Override
    public void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) throws IOException {
        if (file == null) return;
        byte[] bytes = new byte[info.size];
        data.position(info.offset);
        data.get(bytes);
        file.write(bytes);
    }

    @Override
    public void stop() throws IOException {
        if (file != null) file.close();
    }
}
