/*
 * Engine stand-in: a real Android activity that hosts an engine. It takes the engine from
 * provideEngine or makes its own, lets the subclass configure it, attaches the plugins to itself
 * and passes new intents and permission results on to them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class FlutterHostActivity extends Activity {
    public FlutterHostFragment hostFragment;
    public Engine engine;
    private boolean ownsEngine;
    private final Fragments fragments = new Fragments();

    /** The fragments added to this activity, by tag. */
    public static class Fragments {
        public final Map<String, Object> byTag = new HashMap<>();

        public Object findByTag(String tag) {
            return byTag.get(tag);
        }
    }

    public Fragments fragments() {
        return fragments;
    }

    public Engine provideEngine(Context context) {
        return null;
    }

    public boolean shouldDestroyEngine() {
        return ownsEngine;
    }

    public void configureEngine(Engine engine) {
    }

    public void cleanUpEngine(Engine engine) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = provideEngine(this);
        ownsEngine = engine == null;
        if (ownsEngine) engine = new Engine(this);
        configureEngine(engine);
        engine.attachToActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (engine.activityBinding != null) engine.activityBinding.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (engine.activityBinding != null) {
            engine.activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        engine.detachFromActivity();
        cleanUpEngine(engine);
        if (shouldDestroyEngine()) engine.destroy();
        super.onDestroy();
    }
}
