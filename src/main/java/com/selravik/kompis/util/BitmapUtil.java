/*
 * Static helpers for bitmaps: writing a bitmap as JPEG into the app's external cache directory,
 * locating such a cached file, decoding a resource scaled down toward a requested size, and
 * decoding a Base64 string into a bitmap. saveBitmap and getCacheFile build the same path from the
 * same file name, so a file written by one can be found with the other. The private constructor
 * throws, so the class is never instantiated.
 */
package com.selravik.kompis.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.selravik.baseNetwork.util.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public final class BitmapUtil {
    private static final int COMPRESS_QUALITY = 100;

    private BitmapUtil() {
        throw new UnsupportedOperationException("This class should not be instantiated!");
    }

    /**
     * Open and write failures are logged rather than thrown, so the caller cannot tell from this
     * method whether the file exists. The stream is closed in finally even after an error, and
     * quality 100 keeps the highest JPEG quality.
     */
    public static void saveBitmap(Bitmap bitmap, Context ctx, String fileName) {

        File cacheDir = ctx.getExternalCacheDir();
        File f = new File(cacheDir, fileName);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
            out.flush();
        } catch (FileNotFoundException e) {
            Timber.e(e, "Save bitmap failed");
        } catch (IOException e) {
            Timber.e(e, "Save bitmap failed");
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * Only builds the path and does not check that the file exists.
     */
    public static File getCacheFile(@NonNull Context ctx, @NonNull String fileName) {

        File cacheDir = ctx.getExternalCacheDir();
        return new File(cacheDir, fileName);
    }

    @Nullable
    public static Bitmap decodeBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds = true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass fills outWidth and outHeight without allocating pixels; calculateInSampleSize
        // depends on those values.
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Returns 1 when the image already fits in both dimensions; otherwise it uses the smaller of
     * the rounded height and width ratios. Example: a 2000x1000 image with a 500x500 request gives
     * a width ratio of 4 and a height ratio of 2, so 2 is used and decoding yields about 1000x500.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Returns null when the string is not valid Base64, in which case the exception is logged.
     * decodeByteArray also returns null when the bytes are not a decodable image.
     */
    public static Bitmap getBitmapFromBase64(String base64String){
        Bitmap decodedBitmap;
        try {
            final byte[] imageBytes = Base64.decode(base64String, Base64.DEFAULT);
            decodedBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        } catch (IllegalArgumentException e) {
            decodedBitmap = null;
            Timber.e(e);
        }
        return decodedBitmap;
    }
}
