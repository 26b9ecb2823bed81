/* The class loader that window-extension classes come from. */
package unnamed;

public final class ClassLoaderWrapper {
    public final ClassLoader classLoader;

    public ClassLoaderWrapper(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
