/*
 * Chooses how recorded audio is formatted and written, by a mode fixed at construction. Mode 0 is
 * AAC, mode 1 is raw audio in a file truncated on open, and any other mode is raw PCM through a
 * WaveFileWriter. createMediaFormat builds the format for a RecordConfig, and createWriter reads
 * keys back from a format: aac-profile, sample-rate, channel-count and x-frame-size-in-bytes. A
 * format given to createWriter therefore needs the keys that the same mode sets.
 */
package unnamed;

import android.media.MediaFormat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Objects;

public final class AudioFormatProvider extends AudioFormatBase {
    /**
     * Holds 0, 1 or any other value, and every method switches on it.
     */
    public final int mode;

    public AudioFormatProvider(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final OutputWriter createWriter(MediaFormat mediaFormat, String path) throws IOException {
        switch (this.mode) {
            case 0:
                Objects.requireNonNull(mediaFormat);
                // Without a path, AAC is written as a stream only for profile 2, which
                // createMediaFormat sets for AacLc; other profiles go to Failures.fail and null is
                // returned.
                if (path == null) {
                    int profile = mediaFormat.getInteger("aac-profile");
                    if (profile == 2) {
                        return new AacStreamWriter(mediaFormat.getInteger("sample-rate"), mediaFormat.getInteger("channel-count"), profile);
                    }
                    Failures.fail("Stream is not supported.");
                    return null;
                }
                return new ContainerWriter(0, path, true);
            case 1:
                Objects.requireNonNull(mediaFormat);
                RawFileWriter writer = new RawFileWriter();
                writer.path = path;
                writer.trackIndex = -1;
                if (path != null) {
                    RandomAccessFile randomAccessFile = new RandomAccessFile(path, "rw");
                    // Truncates an existing file so bytes left from an earlier recording do not
                    // remain.
                    randomAccessFile.setLength(0L);
                    writer.file = randomAccessFile;
                    return writer;
                }
                // With no path, the writer is returned without a file.
                return writer;
            default:
                Objects.requireNonNull(mediaFormat);
                if (path != null) {
                    return new WaveFileWriter(path, mediaFormat.getInteger("x-frame-size-in-bytes"));
                }
                Failures.fail("Path not provided. Stream is not supported.");
                return null;
        }
    }

    @Override
    public boolean isSupported(RecordConfig config) {
        // Mode 0 accepts only AacLc, mode 1 accepts any config, and other modes use the base class
        // check.
        if (this.mode != 0) {
            if (this.mode != 1) {
                return super.isSupported(config);
            }
            Objects.requireNonNull(config);
            return true;
        }
        return config.encoder == AudioEncoder.AacLc;
    }

    @Override
    public final String mimeType() {
        return this.mode != 0 ? "audio/raw" : "audio/mp4a-latm";
    }

    @Override
    public final MediaFormat createMediaFormat(RecordConfig config) {
        if (this.mode != 0) {
            if (this.mode != 1) {
                // Each sample is 16 bits, so stereo gives 2 * 16 / 8 = 4 bytes per frame.
                int frameSize = config.numChannels * 16 / 8;
                MediaFormat mediaFormat = new MediaFormat();
                mediaFormat.setString("mime", "audio/raw");
                mediaFormat.setInteger("sample-rate", config.sampleRate);
                mediaFormat.setInteger("channel-count", config.numChannels);
                mediaFormat.setInteger("x-frame-size-in-bytes", frameSize);
                return mediaFormat;
            }
            int bits = config.numChannels * 16;
            MediaFormat rawFormat = new MediaFormat();
            rawFormat.setString("mime", mimeType());
            rawFormat.setInteger("sample-rate", config.sampleRate);
            rawFormat.setInteger("channel-count", config.numChannels);
            rawFormat.setInteger("x-frame-size-in-bytes", bits / 8);
            return rawFormat;
        }
        MediaFormat aacFormat = new MediaFormat();
        aacFormat.setString("mime", "audio/mp4a-latm");
        aacFormat.setInteger("sample-rate", config.sampleRate);
        aacFormat.setInteger("channel-count", config.numChannels);
        aacFormat.setInteger("bitrate", config.bitRate);
        AudioEncoder encoder = config.encoder;
        // Profiles follow the AAC object types: 2 is LC, 39 is ELD and 5 is HE. Any other encoder
        // leaves aac-profile unset.
        if (encoder == AudioEncoder.AacLc) {
            aacFormat.setInteger("aac-profile", 2);
        } else if (encoder == AudioEncoder.AacEld) {
            aacFormat.setInteger("aac-profile", 39);
        } else if (encoder == AudioEncoder.AacHe) {
            aacFormat.setInteger("aac-profile", 5);
        }
        return aacFormat;
    }
}
