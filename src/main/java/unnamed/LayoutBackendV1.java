/* Window layout tracking on version 1 of the extensions, which needs their class loader. */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class LayoutBackendV1 {
    public final WindowLayoutComponent component;
    public final ClassLoaderWrapper loader;

    public LayoutBackendV1(WindowLayoutComponent component, ClassLoaderWrapper loader) {
        this.component = component;
        this.loader = loader;
    }
}
