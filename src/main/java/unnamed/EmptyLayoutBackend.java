/* Window layout tracking where the extensions report no usable version: nothing is tracked. */
package unnamed;

public final class EmptyLayoutBackend {
}
