/*
 * Passes raw text to ArticleNumberExtractor and compares the resulting ArticleNumber, both its
 * value and its code type, covering P tags, dotted and comma-grouped numbers, long numbers, ITF-14
 * and EAN-13 digit strings, and data matrix fields.
 */
package com.selravik.vision;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The formats an article number is taken from, in the extractor's order. */
public class ArticleNumberExtractorTest {

    private static ArticleNumber extract(String text) {
        return new ArticleNumberExtractor(text).getArticleNumber();
    }

    @Test
    public void formatsAreRecognisedInOrder() {
        assertEquals(new ArticleNumber("302.12345678", ArticleNumber.CodeType.P_TAG), extract("P 302.12345678"));
        // Commas between the digit groups come back as dots.
        assertEquals(new ArticleNumber("302.123.45", ArticleNumber.CodeType.REGULAR), extract("Art.nr 302,123,45"));
        assertEquals(new ArticleNumber("123456.1234.1234.1234.1", ArticleNumber.CodeType.LARGE),
                extract("123456.1234.1234.1234.1"));
        // ITF-14 without its six check digits
        assertEquals(new ArticleNumber("302.123.45", ArticleNumber.CodeType.REGULAR), extract("30212345654321"));
        // Seven digits fit no format, and the result is an INVALID ArticleNumber rather than null.
        assertEquals(ArticleNumber.CodeType.INVALID, extract("1234567").getCodeType());
    }

    @Test
    public void ean13WithoutItsFiveTrailingDigits() {
        // 3021234565432 has 13 digits; dropping the last five leaves 30212345, which becomes
        // 302.123.45.
        assertEquals(new ArticleNumber("302.123.45", ArticleNumber.CodeType.REGULAR), extract("3021234565432"));
    }

    @Test
    public void dataMatrixTakesTheLastEightDigitsOfItsSecondToLastField() {
        // ASCII group separator 29 splits the data matrix fields.
        char gs = 29;
        // The code has five fields; the second to last, 0030212345, ends in 30212345.
        String code = "0100000000000000" + gs + "10LOT12345" + gs + "21SERIAL" + gs + "0030212345" + gs + "99END";
        assertEquals(new ArticleNumber("302.123.45", ArticleNumber.CodeType.REGULAR), extract(code));
        // not five fields: no article number
        assertEquals(ArticleNumber.CodeType.INVALID, extract(code + gs + "EXTRA").getCodeType());
    }
}
