/* Engine stand-in: the activity binding under the name the app's own code uses. */
package unnamed;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public interface ActivityBinding extends ActivityPluginBinding {
}
