/* Engine stand-in: the activity-aware contract under the name the app's own code uses. */
package unnamed;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public interface ActivityAttachable extends ActivityAware {
    void onAttachedToActivity(ActivityBinding binding);

    void onReattachedToActivityForConfigChanges(ActivityBinding binding);

    @Override
    default void onAttachedToActivity(ActivityPluginBinding binding) {
        onAttachedToActivity((ActivityBinding) binding);
    }

    @Override
    default void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onReattachedToActivityForConfigChanges((ActivityBinding) binding);
    }
}
