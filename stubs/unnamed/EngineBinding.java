/* Engine stand-in: the plugin binding under the name the app's own code uses. */
package unnamed;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class EngineBinding extends FlutterPlugin.FlutterPluginBinding {
    public final ChannelMessenger messenger;

    public EngineBinding(Context applicationContext, ChannelMessenger messenger) {
        super(applicationContext, messenger);
        this.messenger = messenger;
    }
}
