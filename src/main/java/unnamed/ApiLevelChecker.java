/* The vendor API level of the device's window extensions, 0 when there are none. */
package unnamed;

public final class ApiLevelChecker {
    public static int getVersion() {
        Object extensions = ExtensionsLoader.extensions(ExtensionMarker.class.getClassLoader());
        if (extensions == null) return 0;
        try {
            return (Integer) extensions.getClass().getMethod("getVendorApiLevel").invoke(extensions);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return 0;
        }
    }
}
