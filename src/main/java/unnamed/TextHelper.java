/* Text checks from the Kotlin runtime. */
package unnamed;

import kotlin.text.StringsKt;

public final class TextHelper {
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** False when either region falls outside its text. */
    public static boolean regionMatches(CharSequence a, int aOffset, CharSequence b, int bOffset, int length, boolean ignoreCase) {
        return StringsKt.regionMatches(a, aOffset, b, bOffset, length, ignoreCase);
    }
}
