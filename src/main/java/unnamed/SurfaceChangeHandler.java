/* Told when a preview surface becomes usable at a size, and when it goes away. */
package unnamed;

import android.view.Surface;

public interface SurfaceChangeHandler {
    void onSurfaceChanged(Surface surface, int width, int height);

    void onSurfaceDestroyed();
}
