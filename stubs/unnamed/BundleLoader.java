/* Engine stand-in: initializes the engine's asset bundle once per process. */
package unnamed;

import android.content.Context;

import java.io.File;

public class BundleLoader {
    public boolean initialized;
    public InitResult initResult;

    public void startInitialization(Context context) {
        // Only records the assets path; unlike Flutter's loader, it loads nothing.
        initResult = new InitResult(new File(context.getFilesDir(), "flutter_assets").getPath());
        initialized = true;
    }

    public void ensureInitialized(Context context, String[] args) {
        if (!initialized) startInitialization(context);
    }
}
