/* A component that belongs to one window. */
package unnamed;

import android.view.Window;

public abstract class WindowComponentBase {
    public final Window window;

    public WindowComponentBase(Window window) {
        this.window = window;
    }
}
