/*
 * Mutable holder for one sample's payload, timestamp, flags and offset.
 */
package unnamed;

public final class FrameSample {
    public Object payload;
    public long timestampUs;
    public int flags;
    public int offset;
}
