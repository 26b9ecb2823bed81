/* Marks the class loader that window extensions are looked up through. */
package unnamed;

public final class ExtensionMarker {
}
