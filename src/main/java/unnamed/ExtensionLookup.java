/* Names the class of an optional extension extractor by type code (15 FLAC, 16 MIDI). */
package unnamed;

public final class ExtensionLookup {
    public final int typeCode;

    public ExtensionLookup(int typeCode) {
        this.typeCode = typeCode;
    }

    public String className() {
        return typeCode == 15 ? "androidx.media3.decoder.flac.FlacExtractor"
            : "androidx.media3.decoder.midi.MidiExtractor";
    }
}
