/* Window layout tracking on version 2 or later of the extensions. */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class LayoutBackendV2 {
    public final WindowLayoutComponent component;

    public LayoutBackendV2(WindowLayoutComponent component) {
        this.component = component;
    }
}
