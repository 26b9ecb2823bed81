/*
 * Engine stand-in: the binding between the plugins and the host activity, holding the listeners
 * for new intents and permission results that the host activity passes on.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashSet;

public class ActivityBindingImpl implements ActivityBinding {
    public final Activity activity;
    public final HashSet<NewIntentHandler> newIntentListeners = new HashSet<>();
    public final HashSet<PluginRegistry.RequestPermissionsResultListener> permissionListeners = new HashSet<>();

    public ActivityBindingImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
        permissionListeners.add(listener);
    }

    @Override
    public void removeRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
        permissionListeners.remove(listener);
    }

    public void onNewIntent(Intent intent) {
        for (NewIntentHandler listener : new ArrayList<>(newIntentListeners)) listener.onNewIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PluginRegistry.RequestPermissionsResultListener listener : new ArrayList<>(permissionListeners)) {
            // Stops at the first listener that returns true, unlike Flutter's activity binding,
            // which offers the result to every listener and reports whether any consumed it.
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) return;
        }
    }
}
