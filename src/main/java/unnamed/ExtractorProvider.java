/* Gives the extractors to try on a stream, in order. */
package unnamed;

import android.net.Uri;

import java.util.Map;

public interface ExtractorProvider {
    MediaStreamExtractor[] createExtractors();

    MediaStreamExtractor[] createExtractors(Uri uri, Map responseHeaders);
}
