/*
 * Builds a window layout backend when the layout component of the window extensions can be loaded
 * through the marker class's loader. The backend class is chosen by the extension version, and the
 * method returns null when the component is absent or anything thrown during loading is caught.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

import java.util.Objects;

public final class WindowExtensionsFactory extends ExtensionProviderBase implements Creator {
    public static final WindowExtensionsFactory INSTANCE = new WindowExtensionsFactory(0);

    @Override
    public Object create() {
        try {
            // When the marker class has no class loader, no extensions loader is built, the
            // component stays null and the method returns null.
            ClassLoader classLoader = ExtensionMarker.class.getClassLoader();
            ExtensionsLoader extensionLoader = classLoader != null ? new ExtensionsLoader(classLoader, new ClassLoaderWrapper(classLoader)) : null;
            WindowLayoutComponent layoutComponent = extensionLoader != null ? extensionLoader.getWindowLayoutComponent() : null;
            if (layoutComponent != null) {
                ClassLoaderWrapper loaderWrapper = new ClassLoaderWrapper(Objects.requireNonNull(classLoader));
                int version = ApiLevelChecker.getVersion();
                // Version 2 or higher gets the V2 backend, exactly 1 gets the V1 backend with the
                // loader wrapper, and 0 or below gets the empty backend; e.g. version 1 yields
                // LayoutBackendV1.
                return version >= 2 ? new LayoutBackendV2(layoutComponent) : version == 1 ? new LayoutBackendV1(layoutComponent, loaderWrapper) : new EmptyLayoutBackend();
            }
            return null;
        } catch (Throwable ignore) {
            return null;
        }
    }

    public WindowExtensionsFactory(int arity) {
        super(arity);
    }
}
