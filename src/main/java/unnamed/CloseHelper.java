/* Closes a stream after a failure, keeping that failure as the primary one. */
package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public final class CloseHelper {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
