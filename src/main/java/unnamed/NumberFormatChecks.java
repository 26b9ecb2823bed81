/* Whether a string is a valid floating-point number. */
package unnamed;

import kotlin.text.StringsKt;

public final class NumberFormatChecks {
    public static boolean looksLikeDouble(String text) {
        return StringsKt.toDoubleOrNull(text) != null;
    }
}
