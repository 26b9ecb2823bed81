/* Reads one container format out of a media stream. */
package unnamed;

public interface MediaStreamExtractor {
    /** The container format this extractor reads, such as "MP3". */
    String format();
}
