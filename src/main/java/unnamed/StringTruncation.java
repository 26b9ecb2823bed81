/* The first n characters of a string. */
package unnamed;

import kotlin.text.StringsKt;

public final class StringTruncation {
    public static String takeChars(String text, int n) {
        return StringsKt.take(text, n);
    }
}
