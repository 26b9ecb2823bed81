/* Whole-number parsing that gives null instead of throwing. */
package unnamed;

import kotlin.text.StringsKt;

public final class StringParsing {
    public static Long parseLongOrNull(String text) {
        return StringsKt.toLongOrNull(text);
    }

    public static Integer parseIntOrNull(String text) {
        return StringsKt.toIntOrNull(text);
    }
}
