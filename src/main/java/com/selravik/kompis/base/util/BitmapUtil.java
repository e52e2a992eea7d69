/*
 * Static-only helper. Four methods pass their arguments straight to the app-level BitmapUtil and
 * return its result. drawableToBitmap and convertBitMatrixToBitmap do their own drawing, with a
 * Canvas and a pixel array respectively. The constructor throws, so even a reflective call cannot
 * create an instance.
 */
package com.selravik.kompis.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.zxing.common.BitMatrix;

import java.io.File;

/**
 * Bitmap helpers of the base layer: decoding, caching and Base64 are done by the app's
 * {@link com.selravik.kompis.util.BitmapUtil}; drawing a drawable or a barcode matrix is here.
 */
public final class BitmapUtil {

    private BitmapUtil() {
        throw new UnsupportedOperationException("This class should not be instantiated!");
    }

    public static void saveBitmap(Bitmap bitmap, Context ctx, String fileName) {
        com.selravik.kompis.util.BitmapUtil.saveBitmap(bitmap, ctx, fileName);
    }

    public static File getCacheFile(@NonNull Context ctx, @NonNull String fileName) {
        return com.selravik.kompis.util.BitmapUtil.getCacheFile(ctx, fileName);
    }

    public static Bitmap decodeBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        return com.selravik.kompis.util.BitmapUtil.decodeBitmap(res, resId, reqWidth, reqHeight);
    }

    public static Bitmap getBitmapFromBase64(String base64String) {
        return com.selravik.kompis.util.BitmapUtil.getBitmapFromBase64(base64String);
    }

    /**
     * Draws the drawable resource into a bitmap of its intrinsic size (1x1 for a drawable without
     * one, such as a colour).
     */
    public static Bitmap drawableToBitmap(Context context, int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        // Drawables without a size report -1, and createBitmap rejects a width or height of zero
        // or less; clamping to 1 keeps the call valid.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable's bounds start empty, so without this call nothing would be drawn into the
        // bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Black for each set module of the matrix, white elsewhere, scaled to width x height.
     */
    public static Bitmap convertBitMatrixToBitmap(BitMatrix matrix, int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Nearest-neighbour scaling by integer division: for a 25-module matrix drawn 100
            // pixels tall, y = 0..3 map to module row 0 and y = 96..99 to row 24.
            int my = y * matrix.getHeight() / height;
            for (int x = 0; x < width; x++) {
                int mx = x * matrix.getWidth() / width;
                // Row-major order: pixel (x, y) sits at index y * width + x, which is the layout
                // createBitmap expects when the stride equals width.
                pixels[y * width + x] = matrix.get(mx, my) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
