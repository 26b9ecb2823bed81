/*
 * Stand-ins for the per-format container extractors (a whole media library is not rebuilt here):
 * each one only identifies its format and keeps the settings ExtractorFactory gives it.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class FormatExtractor implements MediaStreamExtractor {
    public final String format;
    public final List<Object> settings;

    public FormatExtractor(String format, Object... settings) {
        this.format = format;
        this.settings = Arrays.asList(settings);
    }

    @Override
    public String format() {
        return format;
    }

    @Override
    public String toString() {
        return format + settings;
    }
}

class Ac3FileExtractor extends FormatExtractor { Ac3FileExtractor() { super("AC3"); } }

class Ac4FileExtractor extends FormatExtractor { Ac4FileExtractor() { super("AC4"); } }

class AdtsFileExtractor extends FormatExtractor { AdtsFileExtractor(int flags) { super("ADTS", flags); } }

class AmrFileExtractor extends FormatExtractor {
    AmrFileExtractor(int flags) { super("AMR", flags); }
}

class FlacFileExtractor extends FormatExtractor { FlacFileExtractor() { super("FLAC"); } }

class FlvFileExtractor extends FormatExtractor { FlvFileExtractor() { super("FLV"); } }

class MatroskaFileExtractor extends FormatExtractor {
    MatroskaFileExtractor(CueParserFactory cues, int flags) { super("Matroska", flags); }
}

class Mp3FileExtractor extends FormatExtractor { Mp3FileExtractor(int flags) { super("MP3", flags); } }

class FragmentedMp4FileExtractor extends FormatExtractor {
    /**
     * Only the flags are kept and the other arguments are ignored, unlike a real fragmented MP4
     * extractor, which uses them while reading.
     */
    FragmentedMp4FileExtractor(CueParserFactory cues, int flags, Object adjuster, Object track,
            RegularItemList formats, Object output) { super("FragmentedMP4", flags); }
}

class Mp4FileExtractor extends FormatExtractor { Mp4FileExtractor(CueParserFactory cues, int flags) { super("MP4", flags); } }

class OggFileExtractor extends FormatExtractor { OggFileExtractor() { super("Ogg"); } }

class PsFileExtractor extends FormatExtractor { PsFileExtractor() { super("PS"); } }

class TsFileExtractor extends FormatExtractor {
    /**
     * Only mode and flags are kept; the cue parser factory, timestamp shifter and payload reader
     * factory are ignored, whereas a real transport stream extractor uses them to adjust
     * timestamps and read the elementary streams.
     */
    TsFileExtractor(int mode, int flags, CueParserFactory cues, TimestampShifter shifter, PayloadReaderFactory readers) {
        super("TS", mode, flags);
    }
}

class WavFileExtractor extends FormatExtractor { WavFileExtractor() { super("WAV"); } }

class ImageFileExtractor extends FormatExtractor {
    ImageFileExtractor(int maxSample) { super("JPEG", maxSample); }
    ImageFileExtractor(int kind, byte unused) { super(kind == 1 ? "PNG" : "BMP"); }
}

class ContainerImageExtractor extends FormatExtractor { ContainerImageExtractor(int kind) { super(kind == 1 ? "WebP" : "AVIF"); } }

class HeifFileExtractor extends FormatExtractor { HeifFileExtractor(int limit) { super("HEIF", limit); } }

class AviFileExtractor extends FormatExtractor { AviFileExtractor(int flags, CueParserFactory cues) { super("AVI", flags); } }

class CueParserFactory { final int kind; CueParserFactory(int kind) { this.kind = kind; } }

class TimestampShifter { final long offsetUs; TimestampShifter(long offsetUs) { this.offsetUs = offsetUs; } }

class PayloadReaderFactory {
    final int flags;
    final RegularItemList formats;
    PayloadReaderFactory(int flags, RegularItemList formats) { this.flags = flags; this.formats = formats; }
}
