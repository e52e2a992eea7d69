package com.selravik.kompis.base.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Builds barcode bitmaps with ZXing and checks family card numbers; all methods are static and the
 * class cannot be instantiated.
 */
public final class ZxingBarcodeManager {

    private static final int BLACK = 0xFF000000;
    private static final int WHITE = 0xFFFFFFFF;

    private ZxingBarcodeManager() {
    }

    public static Bitmap createBarcode(String content, BarcodeFormat format, int width, int height, boolean trim) {
        // A margin of -1 means no MARGIN hint is set, so the writer's own default quiet zone is
        // used.
        return createBarcode(content, format, width, height, trim, -1);
    }

    public static Bitmap createBarcode(String content, BarcodeFormat format, int width, int height, boolean trim, int margin) {
        if (content == null) {
            return null;
        }
        try {
            // Spaces and dashes are stripped before encoding, so "1234 5678-9" is encoded as
            // "123456789".
            String cleanContent = content.replace(" ", "");
            cleanContent = cleanContent.replace("-", "");
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            if(margin >= 0) {
                hints.put(EncodeHintType.MARGIN, margin);
            }
            // A character set hint is added only when some character lies above 0xFF; plain
            // Latin-1 content is left to the writer's default.
            String encoding = getEncoding(cleanContent);
            if (encoding != null) {
                hints.put(EncodeHintType.CHARACTER_SET, encoding);
            }
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix result;
            try {
                result = writer.encode(cleanContent, format, width, height, hints);
            } catch (Exception e) {
                Timber.d("Barcode (%s) could not be generated from %s : %s", format.toString(), cleanContent, e.getMessage());
                return null;
            }

            int startX = 0;
            int startY = 0;
            int finishX = result.getWidth() - 1;
            int resultWidth = result.getWidth();
            int finishY = result.getHeight() - 1;
            int resultHeight = result.getHeight();
            // Trimming cuts the matrix to the bounding box of its set bits, which removes the
            // quiet zone around the code.
            if (trim) {
                startX = getHorizontalTrimIndex(result, true);
                finishX = getHorizontalTrimIndex(result, false);
                startY = getVerticalTrimIndex(result, true);
                finishY = getVerticalTrimIndex(result, false);
                resultWidth = finishX - startX + 1;
                resultHeight = finishY - startY + 1;
            }

            // A matrix with no set bits gives -1 for every trim index, and these checks then
            // return null instead of an empty bitmap.
            if (resultWidth < 0 || startX < 0 || startX > result.getWidth() - 1 || !(finishX >= 0 && finishX - startX >= 0)) {
                return null;
            }

            if (resultHeight < 0 || startY < 0 || startY > result.getHeight() - 1 || !(finishY >= 0 && finishY - startY >= 0)) {
                return null;
            }

            // The pixel array is filled row by row, with stride resultWidth; offsetX and offsetY
            // are positions inside the trimmed box, while i and j are positions in the full
            // matrix.
            int[] pixels = new int[resultWidth * resultHeight];
            int offsetX = 0;
            int offsetY = 0;

            for (int i = startY; i <= finishY; i++) {
                int offset = offsetY * resultWidth;

                for (int j = startX; j <= finishX; j++) {
                    pixels[offset + offsetX] = result.get(j, i) ? BLACK : WHITE;
                    offsetX++;
                }
                offsetY++;
                offsetX = 0;
            }
            // ARGB_8888 matches the fully opaque BLACK and WHITE values written into the array.
            Bitmap bitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, resultWidth, 0, 0, resultWidth, resultHeight);
            return bitmap;
        } catch (Exception e) {
            Timber.e(e, "Barcode (%s) could not be generated from %s", format.toString(), content);
            return null;
        }
    }

    /**
     * This function detects index of the column from where trimming will start
     *
     * @param matrix    bitmatrix result after qrcode or barcode got created.
     * @param fromStart parameter determine whether to search for first column or last column
     * @return index in bitmatrix which has barcode encoded pixel in the first or last column
     */
    private static int getHorizontalTrimIndex(BitMatrix matrix, boolean fromStart) {
        // The result is -1 when the matrix is null or has no set bit in any column.
        int index = -1;
        if (matrix == null) {
            return index;
        }
        int startX;
        int finishX;
        int startY;
        int finishY;
        int resultWidth = matrix.getWidth();
        int resultHeight = matrix.getHeight();

        if (fromStart) {
            startX = 0;
            finishX = resultWidth - 1;
            startY = 0;
            finishY = resultHeight - 1;
            for (int i = startX; i <= finishX; i++) {
                for (int j = startY; j <= finishY; j++) {
                    if (matrix.get(i, j)) {
                        index = i;
                        return index;
                    }
                }

            }

        } else {
            startX = (resultWidth - 1);
            finishX = 0;
            startY = 0;
            finishY = resultHeight - 1;
            for (int i = startX; i > finishX - 1; i--) {
                for (int j = startY; j <= finishY; j++) {
                    if (matrix.get(i, j)) {
                        index = i;
                        return index;
                    }
                }
            }

        }

        return index;

    }

    /**
     * This function detects index of the row from where trimming will start
     *
     * @param matrix    bitmatrix result after qrcode or barcode got created.
     * @param fromStart parameter determine whether to search for first row or last row
     * @return index in bitmatrix which has barcode encoded pixel in the first or last row
     */
    private static int getVerticalTrimIndex(BitMatrix matrix, boolean fromStart) {
        // The result is -1 when the matrix is null or has no set bit in any row.
        int index = -1;
        if (matrix == null) {
            return index;
        }
        int startX;
        int finishX;
        int startY;
        int finishY;
        int resultWidth = matrix.getWidth();
        int resultHeight = matrix.getHeight();

        if (fromStart) {
            startX = 0;
            finishX = resultWidth - 1;
            startY = 0;
            finishY = resultHeight - 1;
            for (int i = startY; i <= finishY; i++) {
                for (int j = startX; j <= finishX; j++) {
                    if (matrix.get(j, i)) {
                        index = i;
                        return index;
                    }
                }

            }

        } else {
            startX = 0;
            finishX = resultWidth - 1;
            startY = (resultHeight - 1);
            finishY = 0;
            for (int i = startY; i > finishY - 1; i--) {
                for (int j = startX; j <= finishX; j++) {
                    if (matrix.get(j, i)) {
                        index = i;
                        return index;
                    }
                }
            }

        }

        return index;

    }

    /**
     * Returns UTF-8 only when a character does not fit in one byte, otherwise null so no hint is
     * set.
     */
    private static String getEncoding(CharSequence s) {
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Checks if the provided @param familyCardNumber conforms on the family card number format.
     */
    public static boolean isFamilyCardNumber(String familyCardNumber) {

        if (familyCardNumber == null) {
            return false;
        }

        //remove white spaces
        familyCardNumber = familyCardNumber.replace(" ", "");
        //remove dash
        familyCardNumber = familyCardNumber.replace("-", "");

        // Numeric here means parseable by Double.parseDouble, so the length and digit checks below
        // also cover the format.
        if (isNonNumeric(familyCardNumber)) {
            return false;
        }

        //first check if 19 digits long
        if (familyCardNumber.trim().length() != 19) {
            return false;
        }

        //check if code starts with 627598
        if (!familyCardNumber.startsWith("627598")) {
            return false;
        }

        //digit 7 of family card should always be 0
        if (familyCardNumber.charAt(6) != '0') {
            return false;
        }

        //check if digit 18 conforms on family card number rules
        if (!String.valueOf(getCheckDigit(familyCardNumber.substring(8, 17))).trim().equalsIgnoreCase(familyCardNumber.substring(17, 18))) {
            return false;
        }

        //check if last digit 19 conforms on family card number rules
        if (!String.valueOf(getCheckDigit(familyCardNumber.substring(0, 18))).trim().equalsIgnoreCase(familyCardNumber.substring(18, 19))) {
            return false;
        }

        return true;
    }

    /**
     * Family card uses Luhn algorithm to generate check digit
     */
    private static int getCheckDigit(String value) {

        // The result is -1 for null or non-numeric input, which never matches a single digit
        // character.
        if (value == null) {
            return -1;
        }

        //remove white spaces
        value = value.replace(" ", "");
        //remove dash
        value = value.replace("-", "");

        if (isNonNumeric(value)) {
            return -1;
        }



        int nSum = 0;
        // Doubling begins at the rightmost digit, because the value checked here does not include
        // its own check digit.
        boolean isSecond = true;
        for (int i = value.length() - 1; i >= 0; i--) {

            int d = Character.digit(value.charAt(i), 10);
            if (d < 0) {
                return -1;
            }

            if (isSecond) {
                d = d * 2;

                // We add two digits to handle
                // cases that make two digits
                // after doubling
                if (d > 9) {
                    // Subtracting 9 equals adding the two digits of the doubled value, for example
                    // 14 gives 1 + 4 = 5.
                    d -= 9;
                }
            }

            // adding the digit to nSum.
            nSum += d;
            isSecond = !isSecond;
        }
        // The last digit of sum * 9 equals (10 - sum % 10) % 10. For example, a sum of 67 gives
        // 603, so the check digit is 3.
        nSum = nSum * 9;
        String test = String.valueOf(nSum);
        //find  last digit of string
        return Integer.parseInt(test.substring(test.length() - 1, test.length()));

    }

    private static boolean isNonNumeric(String str) {
        try {
            Double.parseDouble(str);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

}
