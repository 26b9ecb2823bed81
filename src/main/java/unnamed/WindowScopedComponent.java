/*
 * Abstract base that only passes its Window to the superclass constructor.
 */
package unnamed;

import android.view.Window;

public abstract class WindowScopedComponent extends WindowComponentBase {
    public WindowScopedComponent(Window window) {
        super(window);
    }
}
