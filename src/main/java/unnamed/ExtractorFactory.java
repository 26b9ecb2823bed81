/*
 * Builds an ordered array of media container extractors for one stream. The extractor for the type
 * implied by the Content-Type header comes first, then the one for the type from the URI if that
 * differs, then every other code in the fixed default order, so each type code is handled at most
 * once. addExtractor turns one code into zero, one or two extractors configured from this
 * factory's fields, so those fields must be set before the create calls. Both create methods are
 * synchronized on the factory.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ExtractorFactory implements ExtractorProvider {
    /**
     * Fallback order of the 21 type codes tried after the declared and URI types; it matches the
     * loop bound below and omits 13.
     */
    public static final int[] DEFAULT_ORDER =
            new int[] {5, 4, 12, 8, 3, 10, 9, 11, 6, 2, 0, 1, 7, 16, 15, 14, 17, 18, 19, 20, 21};

    public static final ExtensionExtractorLoader flacExtensionLoader = new ExtensionExtractorLoader(new ExtensionLookup(15));
    public static final ExtensionExtractorLoader midiExtensionLoader = new ExtensionExtractorLoader(new ExtensionLookup(16));

    public int maxSample;
    public int limit;
    public boolean sniffEnabled;
    public boolean sniffTail;
    public int sniffFlags;
    public RegularItemList timestampAdjuster;
    /**
     * Shared by the Matroska, MP4, TS and AVI extractors built below.
     */
    public CueParserFactory cueParserFactory = new CueParserFactory(5);
    /**
     * When false, extra flag values reach several extractors: 2 for Matroska, 32 and 16 for the
     * MP4 pair, and 1 for TS and AVI.
     */
    public boolean payloadAligned = true;

    /**
     * Appends the extractors for one type code. Code 8 adds two, codes 4 and 15 depend on runtime
     * loading, and a code with no case, such as 13, adds nothing.
     */
    public final void addExtractor(
            int formatCode,
            ArrayList collection) {
        switch (formatCode) {
            case 0:
                {
                    collection.add(new Ac3FileExtractor());
                    return;
                }
            case 1:
                {
                    collection.add(new Ac4FileExtractor());
                    return;
                }
            case 2:
                {
                    // sniffEnabled gives value 1 and sniffTail gives value 2; e.g. both set give
                    // flags 3.
                    collection.add(new AdtsFileExtractor(
                            (sniffEnabled ? 1 : 0) | (sniffTail ? 2 : 0)));
                    return;
                }
            case 3:
                {
                    collection.add(new AmrFileExtractor((sniffEnabled ? 1 : 0) | (sniffTail ? 2 : 0)));
                    return;
                }
            case 4:
                {
                    // The loader is tried first; if it yields nothing, a FLAC extractor is added
                    // instead.
                    MediaStreamExtractor flacExtractor = flacExtensionLoader.load(0);
                    if (flacExtractor != null) {
                        collection.add(flacExtractor);
                    } else {
                        collection.add(new FlacFileExtractor());
                    }
                    return;
                }
            case 5:
                {
                    collection.add(new FlvFileExtractor());
                    return;
                }
            case 6:
                {
                    collection.add(
                            new MatroskaFileExtractor(
                                    cueParserFactory,
                                    payloadAligned ? 0 : 2));
                    return;
                }
            case 7:
                {
                    // sniffFlags is ORed with the same two values; e.g. sniffFlags 4 with only
                    // sniffTail set gives 6.
                    collection.add(new Mp3FileExtractor(
                            sniffFlags | ((sniffEnabled ? 1 : 0) | (sniffTail ? 2 : 0))));
                    return;
                }
            case 8:
                {
                    // The fragmented extractor is added before the plain MP4 one, so it is tried
                    // first.
                    collection.add(
                            new FragmentedMp4FileExtractor(
                                    cueParserFactory,
                                    payloadAligned ? 0 : 32,
                                    null,
                                    null,
                                    RegularItemList.EMPTY,
                                    null));
                    collection.add(
                            new Mp4FileExtractor(
                                    cueParserFactory,
                                    payloadAligned ? 0 : 16));
                    return;
                }
            case 9:
                {
                    collection.add(new OggFileExtractor());
                    return;
                }
            case 10:
                {
                    collection.add(new PsFileExtractor());
                    return;
                }
            case 11:
                {
                    // The default adjuster is assigned once and kept in the field for later calls.
                    if (timestampAdjuster == null) {
                        timestampAdjuster = RegularItemList.EMPTY;
                    }
                    collection.add(
                            new TsFileExtractor(
                                    1,
                                    !payloadAligned ? 1 : 0,
                                    cueParserFactory,
                                    new TimestampShifter(0L),
                                    new PayloadReaderFactory(0, timestampAdjuster)));
                    return;
                }
            case 12:
                {
                    collection.add(new WavFileExtractor());
                    return;
                }
            case 14:
                {
                    collection.add(new ImageFileExtractor(maxSample));
                    return;
                }
            case 15:
                {
                    // Nothing is added when the loader returns null.
                    MediaStreamExtractor midiExtractor = midiExtensionLoader.load();
                    if (midiExtractor != null) {
                        collection.add(midiExtractor);
                    }
                    break;
                }
            case 16:
                {
                    collection.add(new AviFileExtractor(
                            !payloadAligned ? 1 : 0, cueParserFactory));
                    return;
                }
            case 17:
                {
                    collection.add(new ImageFileExtractor(1, (byte) 0));
                    return;
                }
            case 18:
                {
                    collection.add(new ContainerImageExtractor(1));
                    return;
                }
            case 19:
                {
                    collection.add(new ImageFileExtractor(0, (byte) 0));
                    return;
                }
            case 20:
                {
                    collection.add(new HeifFileExtractor(limit));
                    return;
                }
            case 21:
                {
                    collection.add(new ContainerImageExtractor(0));
                    return;
                }
        }
    }

    @Override
    public final synchronized MediaStreamExtractor[] createExtractors() {
        // Delegates with an empty URI and no headers, so the Content-Type step has nothing to
        // read.
        return createExtractors(Uri.EMPTY, new HashMap());
    }

    @Override
    public final synchronized MediaStreamExtractor[] createExtractors(
            Uri uri, Map responseHeaders) {
        ArrayList<MediaStreamExtractor> extractors = new ArrayList<>(21);

        // Only the first Content-Type value is used; a missing or empty list gives a null MIME
        // type.
        List contentTypes = (List) responseHeaders.get("Content-Type");
        String mimeType = contentTypes != null && !contentTypes.isEmpty()
                ? (String) contentTypes.get(0)
                : null;
        int declaredType = FileTypeResolver.fromMimeType(mimeType);
        if (declaredType != -1) {
            addExtractor(declaredType, extractors);
        }

        int uriType = FileTypeResolver.fromUri(uri);
        // Skipped when it equals the declared type, so that type is not added twice.
        if (uriType != -1 && uriType != declaredType) {
            addExtractor(uriType, extractors);
        }

        // e.g. declared type 7 and URI type 7 put the MP3 extractor first, followed by the other
        // 20 codes in default order.
        for (int i = 0; i < 21; i++) {
            int code = DEFAULT_ORDER[i];
            if (code != declaredType && code != uriType) {
                addExtractor(code, extractors);
            }
        }

        return extractors.toArray(new MediaStreamExtractor[0]);
    }
}
