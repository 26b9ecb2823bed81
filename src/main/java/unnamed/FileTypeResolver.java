/*
 * Maps a MIME type or a file name's extension to the type code that ExtractorFactory.addExtractor
 * takes, or -1 when the type is unknown.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds two lookup tables in a static block: MIME types to codes and dot-prefixed file extensions
 * to codes, covering codes 0 through 21. Lookups normalise the input to lower case and return -1
 * for anything not in the tables.
 */
public final class FileTypeResolver {
    private static final Map<String, Integer> MIME_TYPES = new HashMap<>();
    private static final Map<String, Integer> EXTENSIONS = new HashMap<>();

    /**
     * Puts each given MIME type and extension in its table under the code. A key that is added
     * again keeps only the code from the latest call.
     */
    private static void add(int code, String[] mimeTypes, String... extensions) {
        for (String mimeType : mimeTypes) MIME_TYPES.put(mimeType, code);
        for (String extension : extensions) EXTENSIONS.put(extension, code);
    }

    static {
        // Each MIME type and each extension appears in exactly one call, so no entry is
        // overwritten.
        add(0, new String[]{"audio/ac3", "audio/eac3", "audio/eac3-joc"}, ".ac3", ".ec3");
        add(1, new String[]{"audio/ac4"}, ".ac4");
        add(2, new String[]{"audio/aac", "audio/x-aac"}, ".adts", ".aac");
        add(3, new String[]{"audio/amr", "audio/3gpp", "audio/amr-wb"}, ".amr");
        add(4, new String[]{"audio/flac"}, ".flac");
        add(5, new String[]{"video/x-flv"}, ".flv");
        add(6, new String[]{"video/x-matroska", "audio/x-matroska", "video/webm", "audio/webm"}, ".mkv", ".mka", ".mks", ".webm");
        add(7, new String[]{"audio/mpeg"}, ".mp3");
        add(8, new String[]{"video/mp4", "audio/mp4", "application/mp4"}, ".mp4", ".m4a", ".m4v", ".mp4v", ".cmaf");
        add(9, new String[]{"audio/ogg", "application/ogg", "audio/opus"}, ".ogg", ".oga", ".opus");
        add(10, new String[]{"video/mp2p"}, ".ps", ".mpeg", ".mpg", ".m2p");
        add(11, new String[]{"video/mp2t"}, ".ts", ".m2ts", ".mts");
        add(12, new String[]{"audio/wav", "audio/x-wav", "audio/wave"}, ".wav", ".wave");
        add(13, new String[]{"text/vtt"}, ".vtt", ".webvtt");
        add(14, new String[]{"image/jpeg"}, ".jpg", ".jpeg");
        add(15, new String[]{"audio/midi", "audio/x-midi"}, ".mid", ".midi", ".smf");
        add(16, new String[]{"video/x-msvideo", "video/avi"}, ".avi");
        add(17, new String[]{"image/png"}, ".png");
        add(18, new String[]{"image/webp"}, ".webp");
        add(19, new String[]{"image/bmp", "image/x-ms-bmp"}, ".bmp", ".dib");
        add(20, new String[]{"image/heif", "image/heic"}, ".heif", ".heic");
        add(21, new String[]{"image/avif"}, ".avif");
    }

    /** Parameters after ";" and letter case are ignored. */
    public static int fromMimeType(String mimeType) {
        if (mimeType == null) return -1;
        // "Audio/MP4; codecs=mp4a" becomes "audio/mp4", which maps to 8.
        String bare = mimeType.split(";", 2)[0].trim().toLowerCase(Locale.ROOT);
        return MIME_TYPES.getOrDefault(bare, -1);
    }

    /** Reads the extension of the URI's last path segment. */
    public static int fromUri(Uri uri) {
        // A URI with no path segments gives null, and the result is then -1.
        String name = uri.getLastPathSegment();
        if (name == null) return -1;
        // Only the text after the last dot counts: "a.tar.mp4" gives ".mp4". A name with no dot
        // gives -1.
        int dot = name.lastIndexOf('.');
        // The extension keeps its dot to match the stored keys, so "clip.MKV" becomes ".mkv" and
        // maps to 6.
        return dot < 0 ? -1 : EXTENSIONS.getOrDefault(name.substring(dot).toLowerCase(Locale.ROOT), -1);
    }
}
