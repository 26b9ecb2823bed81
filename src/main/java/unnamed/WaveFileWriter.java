/*
 * Writes 16-bit PCM into a WAV file: a 44-byte RIFF header, whose sizes are filled in on stop,
 * then the samples.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WaveFileWriter implements OutputWriter {
    public final String path;
    public final int frameSize;
    public int sampleRate;
    public int channels;
    public RandomAccessFile file;

    public WaveFileWriter(String path, int frameSize) {
        this.path = path;
        this.frameSize = frameSize;
    }

    @Override
    public int addTrack(MediaFormat format) {
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        return 0;
    }

    @Override
    public void start() throws IOException {
        file = new RandomAccessFile(path, "rw");
        file.setLength(0);
        file.write(new byte[44]);
    }

    @Override
    public void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) throws IOException {
        byte[] bytes = new byte[info.size];
        data.position(info.offset);
        data.get(bytes);
        file.write(bytes);
    }

    @Override
    public void stop() throws IOException {
        int dataSize = (int) file.length() - 44;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes())
            .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
            .putInt(sampleRate).putInt(sampleRate * frameSize).putShort((short) frameSize)
            .putShort((short) 16).put("data".getBytes()).putInt(dataSize);
        file.seek(0);
        file.write(header.array());
        file.close();
    }
}
