/*
 * Finds, in recognized text, an eight-digit article number written as groups of three, three and
 * two digits, and returns it without separators. hasArticleNumber scans each line from every start
 * position and asks isPatternMatched whether the text there begins with one of the accepted
 * layouts. The result is null when no line contains a match.
 */
package com.selravik.easyscannner.utils;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleNumberUtils {

    /**
     * Takes the first match found, line by line and left to right. It returns null when nothing
     * matches. A null text throws on split.
     */
    public static String hasArticleNumber(String text) {
        String[] lines = text.split("\n");
        for (String line : lines) {
            Log.i("SCAN","LINE : "+line);
            if (line.length() >= 10) {
                Log.i("SCAN",">=10 : "+line);
                // The bound i <= length - 10 keeps every tested suffix at least 10 characters
                // long, the shortest accepted layout.
                for (int i = 0; i <= (line.length() - 10); i++) {
                    Log.i("SCAN","SUB : "+line.substring(i));
                    if (isPatternMatched(line.substring(i))) {
                        Log.i("SCAN", "ART :" + line + ": i" + i);
                        // Strips spaces, dots and commas from the whole suffix and keeps the first
                        // 8 characters, which are then the digits. For example, "Art 123.456.78 x"
                        // matches at i = 4, strips to "12345678x" and returns "12345678".
                        return line.substring(i).replaceAll(" ", "").replaceAll("\\.", "").replaceAll(",", "").substring(0,8);
                    }
                }
            }
        }
        // No line of 10 or more characters held an accepted layout.
        return null;
    }

    /**
     * Tests only the prefix of the suffix, so trailing text is allowed. Between the digit groups
     * there may be one or two separators, each a space, comma or dot, which gives prefix lengths
     * of 10, 11 or 12. All four separator combinations are covered.
     */
    private static boolean isPatternMatched(String lineSub) {
        if(lineSub.length() >= 10) {
                Pattern pattern = Pattern.compile("\\d\\d\\d[ ,.]\\d\\d\\d[ ,.]\\d\\d");
                Matcher matcher = pattern.matcher(lineSub.substring(0, 10));
                if (matcher.matches()) {
                    return true;
                }
        }

        // Covers the two 11-character forms, with the doubled separator either after the first
        // group (e.g. "123, 456.78") or after the second.
        if(lineSub.length() >= 11 ) {
                Pattern pattern1 = Pattern.compile("\\d\\d\\d[ ,.][ ,.]\\d\\d\\d[ ,.]\\d\\d");
                Matcher matcher1 = pattern1.matcher(lineSub.substring(0, 11));
                if (matcher1.matches()) {
                    return true;
                }
                Pattern pattern3 = Pattern.compile("\\d\\d\\d[ ,.]\\d\\d\\d[ ,.][ ,.]\\d\\d");
                Matcher matcher3 = pattern3.matcher(lineSub.substring(0, 11));
                if (matcher3.matches()) {
                    return true;
                }
        }

        // Both separators doubled, e.g. "123. 456, 78".
        if(lineSub.length() >= 12) {
                Pattern pattern2 = Pattern.compile("\\d\\d\\d[ ,.][ ,.]\\d\\d\\d[ ,.][ ,.]\\d\\d");
                Matcher matcher2 = pattern2.matcher(lineSub.substring(0, 12));
                if (matcher2.matches()) {
                    return true;
                }
        }

        return false;
    }
}
