/* A recorded-audio format: its MIME type, its MediaFormat and the writer for its output. */
package unnamed;

import android.media.MediaFormat;

import java.io.IOException;

public abstract class AudioFormatBase {
    public abstract OutputWriter createWriter(MediaFormat mediaFormat, String path) throws IOException;

    public abstract String mimeType();

    public abstract MediaFormat createMediaFormat(RecordConfig config);

    /** A config is supported when its encoder produces this format's MIME type. */
    public boolean isSupported(RecordConfig config) {
        return config.encoder.mimeType.equals(mimeType());
    }
}
