/*
 * Holds a "CHAP" frame: a chapter id, start and end times and offsets, and nested frames, with
 * equality by value.
 */
package unnamed;

import java.util.Arrays;

public final class ChapterFrame extends MetadataFrame {
    public final String chapterId;
    public final int endTime;
    public final long endOffset;
    public final int startTime;
    public final long startOffset;
    public final MetadataFrame[] subFrames;

    public ChapterFrame(String chapterId, int startTime, int endTime, long startOffset, long endOffset, MetadataFrame[] subFrames) {
        super("CHAP");
        this.chapterId = chapterId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.subFrames = subFrames;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Requires the exact same runtime class, and compares subFrames element by element
            // with Arrays.equals.
            if (obj != null && ChapterFrame.class == obj.getClass()) {
                ChapterFrame chapterFrame = (ChapterFrame) obj;
                return this.startTime == chapterFrame.startTime && this.endTime == chapterFrame.endTime && this.startOffset == chapterFrame.startOffset && this.endOffset == chapterFrame.endOffset && this.chapterId.equals(chapterFrame.chapterId) && Arrays.equals(this.subFrames, chapterFrame.subFrames);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash leaves out subFrames, which still agrees with equals because equal frames hash
        // alike. The offsets are cast to int, so only their low 32 bits count.
        int i = (((((527 + this.startTime) * 31) + this.endTime) * 31) + ((int) this.startOffset)) * 31;
        return ((i + ((int) this.endOffset)) * 31) + this.chapterId.hashCode();
    }
}
