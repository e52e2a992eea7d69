package com.selravik.kompis.base.util;

import androidx.annotation.Nullable;

/**
 * Utility class for String supporting methods.
 */
public class StringUtil {

    /**
     * Splits on a single whitespace character, so runs of spaces produce empty pieces.
     */
    private static final String SPACE = "\\s";
    public static final String WHITE_SPACE = " ";
    public static final String HYPHEN = " - ";

    private StringUtil() {
    }

    public static String lastWord(String words) {
        if (isEmpty(words)) {
            return "";
        }
        // Trailing empty pieces are dropped by split. An all-whitespace input gives an empty
        // array, which the check below handles.
        final String[] split = words.split(SPACE);
        if (split.length == 0) {
            return "";
        }
        return split[split.length - 1];
    }

    /**
     * Repeat a character to generate a string.
     * Example:
     *      repeat(5, 'a');     // Output is: "aaaaa"
     * @param counter Number of repeat
     * @param italic  Character
     * @return String
     */
    public static String repeat(int counter, char italic) {
        if (counter <= 0) {
            return "";
        }
        // A new char array is filled with NUL characters, and each one is replaced. For example,
        // counter 3 and 'x' give "xxx".
        String result = new String(new char[counter]).replace('\0', italic);
        return result;
    }

    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }

}
