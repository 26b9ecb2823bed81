/* Frames raw AAC samples with ADTS headers into a stream that can be read without a container. */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Wraps each encoded AAC buffer from MediaCodec in a 7-byte ADTS header and appends it to an
 * in-memory byte stream. The header is built from the fixed sample rate, channel count and
 * profile, and the payload is copied after it. Codec-config buffers are skipped. addTrack, start
 * and stop do nothing.
 */
public final class AacStreamWriter implements OutputWriter {
    private static final int[] SAMPLE_RATES =
        {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

    public final int sampleRate;
    public final int channels;
    public final int profile;
    public final ByteArrayOutputStream stream = new ByteArrayOutputStream();

    public AacStreamWriter(int sampleRate, int channels, int profile) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.profile = profile;
    }

    @Override
    public int addTrack(MediaFormat format) {
        return 0;
    }

    @Override
    public void start() {
    }

    @Override
    public void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        // Codec config buffers are not audio frames.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) return;
        // Rates missing from the table fall back to index 4, the 44100 entry.
        int rateIndex = 4;
        for (int i = 0; i < SAMPLE_RATES.length; i++) if (SAMPLE_RATES[i] == sampleRate) rateIndex = i;
        // The frame length counts the 7 header bytes, so a 371-byte sample gives 378.
        int length = info.size + 7;
        // For profile 2, 44100 Hz stereo and length 378, the header bytes after the first two are
        // 0x50, 0x80, 0x2F, 0x5F, 0xFC.
        stream.write(new byte[]{(byte) 0xFF, (byte) 0xF1,
            (byte) (((profile - 1) << 6) | (rateIndex << 2) | (channels >> 2)),
            (byte) (((channels & 3) << 6) | (length >> 11)),
            (byte) ((length >> 3) & 0xFF), (byte) (((length & 7) << 5) | 0x1F), (byte) 0xFC}, 0, 7);
        byte[] bytes = new byte[info.size];
        // Copies info.size bytes starting at info.offset, which moves the buffer's position past
        // the sample.
        data.position(info.offset);
        data.get(bytes);
        stream.write(bytes, 0, bytes.length);
    }

    @Override
    public void stop() {
    }
}
