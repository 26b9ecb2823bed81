/* Throws the given failure. */
package unnamed;

public final class Failures {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
