package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void waveWriterWritesHeaderAndPcm() throws Exception {
        AudioFormatProvider provider = new AudioFormatProvider(2);
        MediaFormat format = provider.createMediaFormat(new RecordConfig(AudioEncoder.Wav, 8000, 2, 0));
        File file = File.createTempFile("rec", ".wav");
        OutputWriter writer = provider.createWriter(format, file.getPath());
        writer.addTrack(format);
        writer.start();
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, 8, 0, 0);
        writer.writeSampleData(0, ByteBuffer.wrap(new byte[]{1, 2, 3, 4, 5, 6, 7, 8}), info);
        writer.stop();
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(52, wav.limit());
        assertEquals(44, wav.getInt(4));
        assertEquals(8000, wav.getInt(24));
        assertEquals(32000, wav.getInt(28));
        assertEquals(8, wav.getInt(40));
        assertTrue(provider.isSupported(new RecordConfig(AudioEncoder.Wav, 8000, 1, 0)));
        assertFalse(new AudioFormatProvider(0).isSupported(new RecordConfig(AudioEncoder.AacHe, 8000, 1, 0)));
    }

    @Test
    public void extractorsComeInTheFactoryOrder() {
        MediaStreamExtractor[] all = new ExtractorFactory().createExtractors(
            Uri.parse("https://h/a.mp3"), Map.of("Content-Type", List.of("video/mp4; codecs=x")));
        List<String> formats = new ArrayList<>();
        for (MediaStreamExtractor e : all) formats.add(e.format());
        assertEquals(Arrays.asList("FragmentedMP4", "MP4", "MP3", "FLV", "FLAC", "WAV"), formats.subList(0, 6));
        assertEquals(21, formats.size());
    }

    @Test
    public void consumerWritesCueSampleAndAddsStats() {
        List<Object> got = new ArrayList<>();
        TranscodingOutput output = new TranscodingOutput(new TrackOutput() {
            public void sampleData(int length, ByteScratch data) { got.add(length); }
            public void sampleMetadata(long timeUs, int flags, int size, int offset, Object crypto) {
                got.add(timeUs);
                got.add(flags);
            }
        }, new TrackFormat(Long.MAX_VALUE));
        new MuxerSampleConsumer(output, 1000L, 4).accept(new TimedCues(new RegularItemList(new Object[]{"hi"}), 50, 10));
        assertEquals(Arrays.asList(16, 1050L, 5), got);

        MetricsCollector collector = new MetricsCollector();
        MediaPeriodKey period = new MediaPeriodKey("p", 1);
        new MuxerSampleConsumer(new EventSnapshot(null, period), 2, 3L, 0L).accumulateStats(collector);
        new MuxerSampleConsumer(new EventSnapshot(null, period), 2, 5L, 0L).accumulateStats(collector);
        new MuxerSampleConsumer(new EventSnapshot(null, null), 9, 9L, 0L).accumulateStats(collector);
        assertEquals(Map.of("session-1", 8L), collector.longTotals);
        assertEquals(Map.of("session-1", 4L), collector.intTotals);
    }

    @Test
    public void subListWritesThroughToTheMultimap() {
        MultiMapBase map = new MultiMapBase();
        map.put("k", 1);
        map.put("k", 2);
        map.put("k", 3);
        List part = map.get("k").subList(1, 3);
        assertTrue(part instanceof RandomAccessSubList);
        part.remove(0);
        assertEquals(Arrays.asList(1, 3), map.map.get("k"));
        List all = map.get("k");
        all.clear();
        assertNull(map.map.get("k"));
        all.add(7);
        assertEquals(List.of(7), map.map.get("k"));
    }

    @Test
    public void smallerClasses() {
        assertNull(WindowExtensionsFactory.INSTANCE.create());
        assertNull(new CameraQuirksHolder().videoRecordingQuirk);
        CancelledContinuation cancelled = new CancelledContinuation(new ContinuationHandle() {
            public String toString() { return "c1"; }
        }, null, false);
        assertEquals("Continuation c1 was cancelled normally", cancelled.cause.getMessage());
        assertTrue(cancelled.makeHandled());
        ChapterFrame a = new ChapterFrame("ch", 0, 10, 0L, 5L, new MetadataFrame[0]);
        assertEquals(a, new ChapterFrame("ch", 0, 10, 0L, 5L, new MetadataFrame[0]));
        assertFalse(a.equals(new ChapterFrame("ch", 0, 11, 0L, 5L, new MetadataFrame[0])));
        assertEquals(-1, FileTypeResolver.fromMimeType(null));
        assertEquals(7, FileTypeResolver.fromUri(Uri.parse("file:///x/song.MP3")));
        SurfaceTexture texture = new SurfaceTexture(0);
        PreviewSurface preview = new PreviewSurface(new TextureEntryHolder(7, () -> texture));
        assertNotNull(preview.getSurface());
        preview.release();
        assertNull(preview.getSurface());
    }
}
