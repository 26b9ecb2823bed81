/* State checks. */
package unnamed;

/**
 * Throws a bare IllegalStateException whenever a required condition is false.
 */
public final class Checks {
    public static void checkState(boolean condition) {
        if (!condition) throw new IllegalStateException();
    }
}
