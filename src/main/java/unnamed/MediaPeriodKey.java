/* Identifies a media period: its uid and the sequence number of its window. */
package unnamed;

import java.util.Objects;

public final class MediaPeriodKey {
    public final Object periodUid;
    public final long windowSequenceNumber;

    public MediaPeriodKey(Object periodUid, long windowSequenceNumber) {
        this.periodUid = periodUid;
        this.windowSequenceNumber = windowSequenceNumber;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaPeriodKey && ((MediaPeriodKey) o).periodUid.equals(periodUid)
            && ((MediaPeriodKey) o).windowSequenceNumber == windowSequenceNumber;
    }

    @Override
    public int hashCode() {
        return Objects.hash(periodUid, windowSequenceNumber);
    }
}
