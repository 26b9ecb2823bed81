/* A drawing surface with a size and an id. */
package unnamed;

import android.view.Surface;

public interface SizedSurface {
    void resize(int width, int height);

    int getWidth();

    int getHeight();

    long getId();

    Surface getSurface();

    void release();
}
