/*
 * Reaches the device's window extensions through their provider class, when the class loader has
 * one: androidx.window.extensions.WindowExtensionsProvider.getWindowExtensions().
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutComponent;

public final class ExtensionsLoader {
    public final ClassLoader classLoader;
    public final ClassLoaderWrapper wrapper;

    public ExtensionsLoader(ClassLoader classLoader, ClassLoaderWrapper wrapper) {
        this.classLoader = classLoader;
        this.wrapper = wrapper;
    }

    /** The window extensions object, or null when the device has none. */
    public static Object extensions(ClassLoader classLoader) {
        try {
            return classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider")
                .getMethod("getWindowExtensions").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    public WindowLayoutComponent getWindowLayoutComponent() {
        Object extensions = extensions(classLoader);
        if (extensions == null) return null;
        try {
            return (WindowLayoutComponent) extensions.getClass().getMethod("getWindowLayoutComponent").invoke(extensions);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
