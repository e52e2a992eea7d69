/*
 * Draws a text value as a barcode bitmap with the ZXing writer, and validates 19-digit card
 * numbers that carry two check digits. createBarcode strips spaces and dashes and adds margin and
 * character-set hints. It then encodes the value to a BitMatrix, optionally crops it to its dark
 * modules using the trim-index scans, and copies the result into an ARGB bitmap, returning null
 * when a step fails. Card validation checks the length, the prefix and one fixed digit, then
 * recomputes both check digits with getCheckDigit.
 */
package com.selravik.shared.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

import timber.log.Timber;

public final class ZxingBarcodeManager {

    /**
     * Opaque ARGB colors for set and unset modules.
     */
    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    private ZxingBarcodeManager() {
    }


    public static Bitmap createBarcode(String value, BarcodeFormat format, int pxWidth, int pxHeight, boolean trimBoundaries) {
        // Passes margin -1, so no MARGIN hint is added and the writer uses its default quiet zone.
        return createBarcode(value, format, pxWidth, pxHeight, trimBoundaries, -1);
    }

    public static Bitmap createBarcode(String value, BarcodeFormat format, int pxWidth, int pxHeight, boolean trimBoundaries, int margin) {
        Bitmap bitmap = null;
        if (value != null) {
            try {
                int pxStartX;
                int pxEndX;
                int width;
                int pxStartY;
                int pxEndY;
                int height;

                // "1234 5678-90" is encoded as 1234567890.
                String bcValue = value.replace(" ", "");
                bcValue = bcValue.replace("-", "");

                Map<EncodeHintType, Object> hintTypes = new EnumMap<>(EncodeHintType.class);
                if (margin >= 0) {
                    hintTypes.put(EncodeHintType.MARGIN, margin);
                }
                String encoding = getEncoding(bcValue);

                // The character-set hint is added only when getEncoding finds a character above
                // 255.
                if (encoding != null) {
                    hintTypes.put(EncodeHintType.CHARACTER_SET, encoding);
                }
                MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                BitMatrix bitMatrix;
                try {
                    bitMatrix = multiFormatWriter.encode(bcValue, format, pxWidth, pxHeight, hintTypes);
                } catch (IllegalArgumentException iae) {
                    Timber.d("Barcode (%s) could not be generated from %s : %s", format.toString(), bcValue, iae.getMessage());
                    return null;
                } catch (Exception e) {
                    Timber.d("Barcode (%s) could not be generated from %s : %s", format.toString(), bcValue, e.getMessage());
                    return null;
                }

                pxStartX = 0;
                pxEndX = bitMatrix.getWidth() - 1;
                width = bitMatrix.getWidth();
                pxStartY = 0;
                pxEndY = bitMatrix.getHeight() - 1;
                height = bitMatrix.getHeight();

                // Cropping keeps the outermost dark modules: a matrix 10 wide with dark columns 2
                // to 7 yields width 6. When the matrix has no dark module, every index is -1.
                if (trimBoundaries) {
                    pxStartX = getHorizontalTrimIndex(bitMatrix, true);
                    pxEndX = getHorizontalTrimIndex(bitMatrix, false);
                    width = (pxEndX - pxStartX) + 1;

                    pxStartY = getVerticalTrimIndex(bitMatrix, true);
                    pxEndY = getVerticalTrimIndex(bitMatrix, false);
                    height = (pxEndY - pxStartY) + 1;
                }

                // These checks guard the pixel copy; an all-white matrix gives pxStartX -1, so no
                // bitmap is created and null is returned.
                if (width >= 0 && pxStartX >= 0 && pxStartX <= (width - 1) && pxEndX >= 0 && ((pxEndX - pxStartX) >= 0)) {
                    if (height >= 0 && pxStartY >= 0 && pxStartY <= (height - 1) && pxEndY >= 0 && ((pxEndY - pxStartY) >= 0)) {
                        // Filled row by row: crop row iterationY starts at iterationY * width,
                        // which matches the stride passed to setPixels.
                        int[] pixels = new int[width * height];
                        int offset, iterationX, iterationY = 0;
                        for (int y = pxStartY; y <= pxEndY; y++) {
                            offset = iterationY * width;
                            iterationX = 0;
                            for (int x = pxStartX; x <= pxEndX; x++) {
                                pixels[offset + iterationX] = bitMatrix.get(x, y) ? BLACK : WHITE;
                                iterationX++;
                            }
                            iterationY++;
                        }
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                    }
                }
            } catch (Exception eGetBitmap) {
                // Any other exception is logged with the unstripped value and leaves the result
                // null.
                Timber.e(eGetBitmap, "Barcode (%s) could not be generated from %s", format.toString(), value);
            }
        }
        return bitmap;
    }

    /**
     * Returns the first column, scanning from the left or from the right, that holds a dark module
     * in any row. It returns -1 for a null or all-white matrix.
     */
    private static int getHorizontalTrimIndex(BitMatrix bitMatrix, boolean leftToRight) {
        int trimIndex = -1;

        if (bitMatrix != null) {
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();

            if (leftToRight) {
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        if (bitMatrix.get(x, y)) {
                            return x;
                        }
                    }
                }

            } else {
                for (int x = width - 1; x > -1; x--) {
                    for (int y = 0; y < height; y++) {
                        if (bitMatrix.get(x, y)) {
                            return x;
                        }
                    }
                }
            }


        }

        return trimIndex;
    }

    /**
     * Returns the topmost or bottommost row that holds a dark module, or -1 when there is none.
     */
    private static int getVerticalTrimIndex(BitMatrix bitMatrix, boolean topToBottom) {
        int trimIndex = -1;

        if (bitMatrix != null) {
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            if (topToBottom) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (bitMatrix.get(x, y)) {
                            return y;
                        }
                    }
                }
            } else {
                for (int y = height - 1; y > -1; y--) {
                    for (int x = 0; x < width; x++) {
                        if (bitMatrix.get(x, y)) {
                            return y;
                        }
                    }
                }
            }
        }
        return trimIndex;
    }


    /**
     * Returns "UTF-8" when a character lies above 255, outside Latin-1 (a Cyrillic letter, for
     * example). Otherwise it returns null, so no charset hint is set.
     */
    private static String getEncoding(CharSequence charSequence) {
        for (int i = 0; i < charSequence.length(); i++) {
            if (charSequence.charAt(i) > 255) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * This method validates a FamilyCard number
     * @param familyCardNumber - A FamilyCard number to be validated (can contain dashes and
     *                         spaces)
     * @return                 True if the input string is a valid FamilyCard number,
     *                         otherwise false
     */
    public static boolean isFamilyCardNumber(String familyCardNumber) {

        if (familyCardNumber != null) {
            // Remove whitespace and dashes
            String fcNumber = familyCardNumber.replace(" ", "");
            fcNumber = fcNumber.replace("-", "");

            // Letters make Double.parseDouble fail, so such input is rejected at once.
            if (isNonNumeric(fcNumber)) {
                return false;

            } else if (fcNumber.trim().length() != 19) {
                // Family card number has fixed length (length including prefix but excluding
                // dashes = 19)
                return false;

            } else if (!fcNumber.startsWith("627598")) {
                // ISO card prefix = 627598
                return false;

            } else if ( fcNumber.charAt(6) != '0') {
                // Store code always starts with 0 (digit 7 in number)
                return false;

            } else {
                // Check first check digit
                String nineToSeventeen = fcNumber.substring(8, 17);
                // The first check digit, at index 17, covers only the nine digits at indices 8 to
                // 16.
                int checkDigit = getCheckDigit(nineToSeventeen);
                if (!String.valueOf(checkDigit).trim().equalsIgnoreCase(fcNumber.substring(17, 18))) {
                    return false;
                } else {
                    // Check second check digit
                    String oneToEighteen = fcNumber.substring(0, 18);
                    // The second check digit, at index 18, covers every earlier digit, including
                    // the first check digit.
                    checkDigit  = getCheckDigit(oneToEighteen);
                    if (!String.valueOf(checkDigit).trim().equalsIgnoreCase(fcNumber.substring(18, 19))) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Luhn-style check digit: double the rightmost digit and every second digit to its left, sum
     * the results, multiply by 9 and keep the last digit. For "12", 2 doubles to 4, plus 1 gives
     * 5, and 5 * 9 = 45, so the check digit is 5. Null or non-digit input returns -1, which never
     * equals a digit character.
     */
    private static int getCheckDigit(String cardNumber) {
        int result = -1;

        if (cardNumber != null) {
            // Remove whitespace and dashes
            String cNumber = cardNumber.replace(" ", "");
            cNumber = cNumber.replace("-", "");

            if (!isNonNumeric(cNumber)) {
                boolean doubleDigit = true;
                int digit;
                int totals = 0;

                // Loop through number from right to left
                for (int index = cNumber.length() - 1; index >= 0; index--) {

                    // Get one digit at a time, starting from the rightmost
                    digit = Character.digit(cNumber.charAt(index), 10);
                    // parseDouble accepts characters such as '.' or 'e' that are not digits, and
                    // those land here.
                    if (digit < 0) {
                        return -1;
                    }

                    // Double the value of every second digit starting from the last one
                    if (doubleDigit) {
                        digit = digit * 2;

                        // If the product of the doubling is a 2-digit number, reduce to a single digit by subtracting 9
                        if (digit > 9) {
                            // A doubled digit is at most 18, so subtracting 9 gives the same
                            // result as adding its two digits, e.g. 16 becomes 7.
                            digit = digit - 9;
                        }
                    }

                    // Add each of the resulting products together
                    totals = totals + digit;

                    // Skip every second digit and toggle the double digit switch
                    if (doubleDigit) {
                        doubleDigit = false;
                    } else {
                        doubleDigit = true;
                    }
                }

                // Multiply the total by 9
                String strTotals = String.valueOf(totals * 9);

                // Select the last digit
                result = Integer.parseInt(strTotals.substring(strTotals.length() - 1, strTotals.length()));
            }
        }

        return result;
    }

    /**
     * Numeric here means parseDouble accepts the string, so "12.5" and "1e3" count as numeric.
     */
    private static boolean isNonNumeric(String value) {
        try {
            Double.parseDouble(value);
            return false;
        } catch (NumberFormatException nfe) {
            return true;
        }
    }
}
