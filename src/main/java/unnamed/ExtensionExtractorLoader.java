/*
 * Builds an optional extension extractor when its class is on the class path, with the given
 * constructor arguments; null when it is absent or is not a MediaStreamExtractor.
 */
package unnamed;

import java.lang.reflect.Constructor;

public final class ExtensionExtractorLoader {
    public final ExtensionLookup lookup;

    public ExtensionExtractorLoader(ExtensionLookup lookup) {
        this.lookup = lookup;
    }

    public MediaStreamExtractor load(Object... arguments) {
        try {
            Class<?> type = Class.forName(lookup.className());
            for (Constructor<?> constructor : type.getConstructors()) {
                if (constructor.getParameterCount() == arguments.length) {
                    Object extractor = constructor.newInstance(arguments);
                    return extractor instanceof MediaStreamExtractor ? (MediaStreamExtractor) extractor : null;
                }
            }
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return null;
        }
        return null;
    }
}
