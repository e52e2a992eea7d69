/*
 * Renders a string as a square Data Matrix barcode bitmap. ZXing encodes the string into a bit
 * matrix of the requested size, using a square-symbol hint. BitmapUtil then turns that matrix into
 * a Bitmap of the same width and height.
 */
package com.selravik.kompis.base.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

import java.util.HashMap;
import java.util.Map;

/**
 * Prepares the Bitmap from the given data matrix string.
 *
 */
public final class DataMatrixUtil {

    private DataMatrixUtil() {
    }

    public static Bitmap getEncodedBitmap(final String encodeData, final int dimension) {
        //dimension is used to generate with square dimension

        final Map<EncodeHintType, Object> hints = new HashMap<>();
        // Requests a square symbol, to match the equal width and height passed to encode below.
        hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE);

        final DataMatrixWriter writer = new DataMatrixWriter();
        return BitmapUtil.convertBitMatrixToBitmap(
                writer.encode(encodeData, BarcodeFormat.DATA_MATRIX, dimension, dimension, hints), dimension, dimension);
    }
}
