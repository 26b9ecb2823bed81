/*
 * Engine stand-in (the Flutter engine is not rebuilt here): one messenger for all channels, the
 * plugins registered on it, and the activity they are attached to.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;

import java.util.LinkedHashMap;
import java.util.Map;

public class Engine {
    public final Context context;
    public final DartRunner dartRunner = new DartRunner(new MessageBus());
    public final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    public ActivityBindingImpl activityBinding;

    public Engine(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Registers a plugin once per class, attaching it to the activity when there is one. */
    public void addPlugin(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) return;
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(new EngineBinding(context, dartRunner.messenger));
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void attachToActivity(Activity activity) {
        activityBinding = new ActivityBindingImpl(activity);
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
        }
        activityBinding = null;
    }

    public void destroy() {
        detachFromActivity();
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(new EngineBinding(context, dartRunner.messenger));
        }
        plugins.clear();
    }
}
