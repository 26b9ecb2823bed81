/* Engine stand-in: the plugin contract under the name the app's own code uses. */
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public interface EnginePlugin extends FlutterPlugin {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);

    @Override
    default void onAttachedToEngine(FlutterPluginBinding binding) {
        onAttachedToEngine((EngineBinding) binding);
    }

    @Override
    default void onDetachedFromEngine(FlutterPluginBinding binding) {
        onDetachedFromEngine((EngineBinding) binding);
    }
}
