/* Null-safe equality and the error for a field read before it was set, from the Kotlin runtime. */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {
    public static boolean valuesEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
