/* The encoders a recording can use, with the MIME type each one produces. */
package unnamed;

public enum AudioEncoder {
    AacLc("audio/mp4a-latm"),
    AacEld("audio/mp4a-latm"),
    AacHe("audio/mp4a-latm"),
    Wav("audio/raw");

    public final String mimeType;

    AudioEncoder(String mimeType) {
        this.mimeType = mimeType;
    }
}
