/*
 * One class serves two unrelated callbacks, and the constructor used decides which one works.
 * Built with an event snapshot, accumulateStats adds this object's int and long values to
 * per-session totals in a metrics collector. Built with a transcoding output, accept serializes
 * timed cues into bytes and writes them to the delegate as one sample with a computed time. Each
 * callback casts the shared target field to the type it expects, so calling the other callback
 * fails with a ClassCastException.
 */
package unnamed;

import java.util.HashMap;
import java.util.Objects;

public final class MuxerSampleConsumer implements Consumer, StatsListener {
    public final Object target;
    public final long longArg;
    public final int intArg;

    public MuxerSampleConsumer(EventSnapshot event, int intArg, long longArg, long extra) {
        this.target = event;
        this.intArg = intArg;
        this.longArg = longArg;
    }

    @Override
    public void accumulateStats(Object stats) {
        EventSnapshot event = (EventSnapshot) this.target;
        MetricsCollector collector = (MetricsCollector) stats;
        HashMap intTotals = collector.intTotals;
        HashMap longTotals = collector.longTotals;
        MediaPeriodKey periodId = event.periodId;
        // Events without a period id add nothing to any total.
        if (periodId == null) {
            return;
        }
        String sessionId = collector.sessions.sessionFor(event.timeline, periodId);
        Long previousLong = (Long) longTotals.get(sessionId);
        Long previousInt = (Long) intTotals.get(sessionId);
        // A session with no stored total starts from zero; e.g. a stored long total of 5 and
        // longArg 3 become 8, while a new session gets just 3.
        longTotals.put(sessionId, Long.valueOf((previousLong == null ? 0L : previousLong.longValue()) + this.longArg));
        intTotals.put(sessionId, Long.valueOf((previousInt == null ? 0L : previousInt.longValue()) + ((long) this.intArg)));
    }

    @Override
    public void accept(Object obj) {
        TranscodingOutput output = (TranscodingOutput) this.target;
        TimedCues encodedSample = (TimedCues) obj;
        TrackFormat format = output.currentFormat;
        Objects.requireNonNull(format);
        ItemList cueList = encodedSample.cues;
        byte[] extraBytes = CueSerializer.encode(encodedSample.durationUs, cueList);
        ByteScratch scratchBuffer = output.scratch;
        // The scratch buffer is reset to wrap the encoded bytes, so the delegate reads exactly
        // extraBytes.length bytes from it.
        scratchBuffer.reset(extraBytes, extraBytes.length);
        output.delegate.sampleData(extraBytes.length, scratchBuffer);
        long startTimeUs = encodedSample.startTimeUs;
        TrackFormat currentFormat = output.currentFormat;
        long sampleTimeUs = this.longArg;
        // For the special start time compared here, the format must have no subsample offset and
        // longArg stays the sample time. Otherwise a set offset replaces longArg as the base; e.g.
        // offset Long.MAX_VALUE, longArg 1000 and start 50 give 1050.
        if (startTimeUs == -9223372036854775807L) {
            Checks.checkState(currentFormat.subsampleOffsetUs == Long.MAX_VALUE);
        } else {
            long offsetUs = currentFormat.subsampleOffsetUs;
            sampleTimeUs = offsetUs == Long.MAX_VALUE ? sampleTimeUs + startTimeUs : offsetUs + startTimeUs;
        }
        // The lowest flag bit is always set on top of intArg.
        output.delegate.sampleMetadata(sampleTimeUs, this.intArg | 1, extraBytes.length, 0, null);
    }

    public MuxerSampleConsumer(TranscodingOutput output, long longArg, int intArg) {
        this.target = output;
        this.longArg = longArg;
        this.intArg = intArg;
    }
}
