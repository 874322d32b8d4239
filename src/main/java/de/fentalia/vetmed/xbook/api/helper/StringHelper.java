package de.fentalia.vetmed.xbook.api.helper;

/**
 * Small string operations.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * Removes the given ending once from the end of the text: ("a,b,", ",") gives "a,b". Text
     * without that ending is returned unchanged; null gives null.
     */
    public static String cutString(String text, String ending) {
        // An empty ending is returned at once; it would match every text and cut nothing.
        if (text == null || ending == null || ending.isEmpty() || !text.endsWith(ending)) {
            return text;
        }
        // Only one occurrence is cut: ("a,,", ",") gives "a,".
        return text.substring(0, text.length() - ending.length());
    }
}
