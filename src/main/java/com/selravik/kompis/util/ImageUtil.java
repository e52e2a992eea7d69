package com.selravik.kompis.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Helper Class for working with images
 *
 */
public class ImageUtil {
    /**
     * The compression ratio for the .jpg image.
     */
    private static final int COMPRESSION_RATIO = 50;

    /**
     * The file name for the saved image.
     */
    public static final String FILE_NAME_VISION_TMP = "vision_tmp.jpg";

    /**
     * The file name for the saved, cropped image.
     */
    public static final String FILE_NAME_VISION_CROPPED_TMP = "vision_cropped_tmp.jpg";

    /**
     * Keys for the image and its bounding box.
     */
    public static final String IMAGE_KEY = "image_key";
    /**
     * Bundle keys for the two corners of the bounding box, (x0, y0) and (x1, y1).
     */
    public static final String BBOX_RECT_X0 = "bbox.rect_x0";
    public static final String BBOX_RECT_Y0 = "bbox.rect_y0";
    public static final String BBOX_RECT_X1 = "bbox.rect_x1";
    public static final String BBOX_RECT_Y1 = "bbox.rect_y1";

    private ImageUtil() {
    }

    /**
     * Extract the orientation of a jpg image.
     */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }

        int offset = 0;
        int length = 0;

        // Walks JPEG segments; each must begin with 0xFF, and the loop stops at the first byte
        // that doesn't.
        while (offset + 3 < jpeg.length && (jpeg[offset++] & 0xFF) == 0xFF) {
            int marker = jpeg[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                continue;
            }
            // Moves past the marker byte, so offset now points at the two-byte big-endian segment
            // length.
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Get the length and check if it is reasonable.
            length = pack(jpeg, offset, 2, false);
            // The length includes its own two bytes, so below 2 is invalid; a segment running past
            // the array would read out of bounds.
            if (length < 2 || offset + length > jpeg.length) {
                Timber.e("Invalid length");
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8
                    && pack(jpeg, offset + 2, 4, false) == 0x45786966
                    && pack(jpeg, offset + 6, 2, false) == 0) {
                offset += 8;
                length -= 8;
                break;
            }

            // Skip other markers.
            offset += length;
            length = 0;
        }

        if (length > 8) {
            // Identify the byte order.
            int tag = pack(jpeg, offset, 4, false);
            // A TIFF header starts with "II" (little-endian) or "MM" (big-endian) plus the magic
            // 42.
            if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                Timber.e("Invalid byte order");
                return 0;
            }
            boolean littleEndian = (tag == 0x49492A00);

            // Get the offset and check if it is reasonable.
            int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
            if (count < 10 || count > length) {
                Timber.e("Invalid offset");
                return 0;
            }
            offset += count;
            length -= count;

            // Get the count and go through all the elements.
            count = pack(jpeg, offset - 2, 2, littleEndian);
            // Each IFD entry is 12 bytes: tag (2), type (2), count (4), value (4).
            while (count-- > 0 && length >= 12) {
                // Get the tag and check if it is orientation.
                tag = pack(jpeg, offset, 2, littleEndian);
                if (tag == 0x0112) {
                    // For orientation the SHORT value sits in the first two bytes of the value
                    // field, at entry offset 8.
                    int orientation = pack(jpeg, offset + 8, 2, littleEndian);
                    switch (orientation) {
                        case 1:
                            return 0;
                        case 3:
                            return 180;
                        case 6:
                            return 90;
                        case 8:
                            return 270;
                        default:
                            Timber.i("Unsupported orientation");
                            return 0;
                    }
                }
                offset += 12;
                length -= 12;
            }
        }

        Timber.i("Orientation not found");
        return 0;
    }

    /**
     * Helper for getOrientation(byte[] jpeg).
     */
    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }

    /**
     * Rotates an image.
     */
    public static Bitmap rotateImage(Bitmap image, float rotation) throws IllegalArgumentException {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }

    /**
     * Resizes an image to fit the given bounds, keeping its aspect ratio.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) throws IllegalArgumentException {
        // A zero or negative bound means no resize, and the same bitmap is returned.
        if (maxHeight > 0 && maxWidth > 0) {
            float ratio = (float) image.getWidth() / image.getHeight();
            int width = maxWidth;
            int height = maxHeight;
            // When the bounds are wider than the image, height limits the size; for 400x200 inside
            // 100x100 the ratio is 2, giving 100x50.
            if ((float) width / (float) height > ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
            return Bitmap.createScaledBitmap(image, width, height, true);
        } else {
            return image;
        }
    }

    /**
     * Saves a bitmap to the applications cache folder.
     */
    public static void saveBitMap(final Context context, Bitmap image, String fileName) throws IOException {
        File file = getImageFile(context, fileName);
        OutputStream os = new FileOutputStream(file);
        // JPEG quality 50; the stream is not closed if compress or flush throws.
        image.compress(Bitmap.CompressFormat.JPEG, COMPRESSION_RATIO, os);
        os.flush();
        os.close();
    }

    /**
     * Construct a bitmap by decoding the image that is stored.
     */
    public static Bitmap getImage(final Context context, String fileName) {
        File imageFile = getImageFile(context, fileName);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(imageFile.getPath(), options);
    }

    /**
     * Get the uri of the image that is stored.
     */
    public static Uri getImageUri(final Context context, String fileName) {
        return Uri.parse(getImageFile(context, fileName).toURI().toString());
    }

    /**
     * Gets the handle to the saved image.
     */
    public static File getImageFile(final Context context, String fileName) {
        // Files live in the cache directory, which the system may clear, so callers must allow for
        // a missing file.
        return new File(context.getCacheDir().toString(), fileName);
    }

    /**
     * Deletes an image saved by getImageUri (a file uri); other uris are left as they are.
     */
    public static void deleteImage(final Uri uri, final Context context) {
        if (uri != null && "file".equals(uri.getScheme()) && !new File(uri.getPath()).delete()) {
            Timber.w("Unable to delete image %s", uri);
        }
    }
}
