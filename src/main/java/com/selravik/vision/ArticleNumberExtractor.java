package com.selravik.vision;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns raw scanned text into an article number by trying the known formats in a fixed order, with
 * the first match winning.
 */
class ArticleNumberExtractor {

    private static final int DATAMATRIX_LENGTH = 40;
    private static final int DATA_MATRIX_FIELDS = 5;
    private static final int SECOND_TO_LAST = 2;
    private static final int RETAIL_ITEM_NUMBER_LENGTH = 8;
    private static final int EAN_EXTRA_CONTROL = 7;
    private static final char ESCAPE = 29;
    private static final char DOT = '.';
    private static final Pattern P_TAG_CODE = Pattern.compile(".*?(\\d{3}\\.\\d{8}).*");
    private static final Pattern REGULAR_PRODUCT_CODE = Pattern.compile(".*?(\\d{3}\\.\\d{3}\\.\\d{2}).*");
    private static final Pattern LARGE_PRODUCT_CODE = Pattern.compile(".*?(\\d{6}\\.\\d{4}\\.\\d{4}\\.\\d{4}\\.\\d).*");
    private final String mText;

    /**
     * Throws NullPointerException when text is null. O becomes 0, spaces are removed, and commas
     * become dots, so "123,456,78" later matches as 123.456.78.
     */
    ArticleNumberExtractor(String text) {
        // Codes longer than 40 chars are treated as datamatrix and need special treatment.
        mText = (text.length() > DATAMATRIX_LENGTH) ?
            removeFaultyChars(extractFromDataMatrix(text)) : removeFaultyChars(text);
    }

    ArticleNumber getArticleNumber() {
        // P-TAG
        Matcher matcher = P_TAG_CODE.matcher(mText);
        // The leading lazy .*? picks the first match, so in "x123.45678901" the group is
        // 123.45678901.
        if (matcher.find() && matcher.groupCount() > 0) {
            return new ArticleNumber(matcher.group(1), ArticleNumber.CodeType.P_TAG);
        }

        // REGULAR
        matcher = REGULAR_PRODUCT_CODE.matcher(mText);
        if (matcher.find() && matcher.groupCount() > 0) {
            return new ArticleNumber(matcher.group(1), ArticleNumber.CodeType.REGULAR);
        }

        // LARGE
        matcher = LARGE_PRODUCT_CODE.matcher(mText);
        if (matcher.find() && matcher.groupCount() > 0) {
            return new ArticleNumber(matcher.group(1), ArticleNumber.CodeType.LARGE);
        }

        // Not fully formatted, but maybe it is a valid retail code?
        if (!mText.contains(String.valueOf(DOT)) && mText.length() == RETAIL_ITEM_NUMBER_LENGTH) {
            matcher = REGULAR_PRODUCT_CODE.matcher(formatAsProductCode(mText));
            if (matcher.find() && matcher.groupCount() > 0) {
                return new ArticleNumber(matcher.group(1), ArticleNumber.CodeType.REGULAR);
            }
        }

        // Maybe this is an EAN13 code? Try cleaning and reformatting as PCode
        matcher = REGULAR_PRODUCT_CODE.matcher(formatAsProductCode(extractFromEan()));
        if (matcher.find() && matcher.groupCount() > 0) {
            return new ArticleNumber(matcher.group(1), ArticleNumber.CodeType.REGULAR);
        }

        // Last attempt at matching a large code.
        matcher = LARGE_PRODUCT_CODE.matcher(mText);
        if (matcher.find() && matcher.groupCount() > 0) {
            return new ArticleNumber(matcher.group(1), ArticleNumber.CodeType.LARGE);
        }

        return new ArticleNumber("", ArticleNumber.CodeType.INVALID);
    }

    private String extractFromEan() {
        // The last 5 characters of the code are removed before searching for the retail number.
        return mText.length() > EAN_EXTRA_CONTROL ? mText.substring(0, mText.length() - 5) : "";
    }

    private String extractFromDataMatrix(String text) {
        // The article number is in the 4th field of 5.
        String[] splits = splitString(text);
        // Anything other than exactly 5 fields gives "", so the article number extracted later is
        // INVALID.
        if (splits.length != DATA_MATRIX_FIELDS) {
            return "";
        }
        // Takes field index 3 of 0 to 4, which is the second to last field.
        String secondToLast = splits[splits.length - SECOND_TO_LAST];
        // Longer retail numbers are clamped to the last 8 digits
        return (secondToLast == null || secondToLast.length() < RETAIL_ITEM_NUMBER_LENGTH) ?
            "" : formatAsProductCode(clampToProductCode(secondToLast));
    }

    private String clampToProductCode(String s) {
        // For example "0012345678" becomes "12345678".
        return s.length() > RETAIL_ITEM_NUMBER_LENGTH ? s.substring(s.length() - RETAIL_ITEM_NUMBER_LENGTH) : s;
    }

    private String[] splitString(String text) {
        // The group separator (char 29) delimits the datamatrix fields.
        return text.replace(ESCAPE, '!').split("!");
    }

    private String removeFaultyChars(String text) {
        return text.replaceAll("O", "0").replaceAll(" ", "").replaceAll(",", ".");
    }

    /**
     * Inserts a dot after the third and the sixth character. Returns an empty string for input shorter than
     * 8 characters.
     */
    private String formatAsProductCode(String text) {
        if (text.length() < RETAIL_ITEM_NUMBER_LENGTH) {
            return "";
        }
        // For example "12345678" becomes "123." + "456." + "78". Input longer than 8 keeps its
        // whole tail after index 6.
        String prefix = text.substring(0, 3).concat(String.valueOf(DOT));
        String middle = text.substring(3, 6).concat(String.valueOf(DOT));
        String suffix = text.substring(6);
        return prefix.concat(middle).concat(suffix);
    }

}
