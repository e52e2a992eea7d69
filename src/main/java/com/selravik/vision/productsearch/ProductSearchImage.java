/*
 * Holds one image as Base64 text, which Gson serializes under the key "content" for the product
 * search request. The constructors accept text that is already encoded, a content URI, or a
 * Bitmap. Bitmaps are first compressed to JPEG at quality 100 and then encoded with
 * Base64.DEFAULT, which inserts line breaks in the output.
 */
package com.selravik.vision.productsearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class ProductSearchImage {
    private static final int COMPRESSION_RATIO = 100;

    @Expose @SerializedName("content") private String mImage;

    public ProductSearchImage(@NonNull String encodedImage) {
        mImage = encodedImage;
    }

    /**
     * Loads the full bitmap through MediaStore; if the URI cannot be read, an IOException is
     * thrown.
     */
    public ProductSearchImage(@NonNull Uri imageUri, @NonNull Context context) throws IOException {
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
        setImage(bitmap);
    }

    public ProductSearchImage(@NonNull Bitmap bitmap) {
        setImage(bitmap);
    }

    public void setImage(@NonNull byte[] content) {
        mImage = Base64.encodeToString(content, Base64.DEFAULT);
    }

    private void setImage(@NonNull Bitmap bitmap) {
        ByteArrayOutputStream stringStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESSION_RATIO, stringStream);
        mImage = Base64.encodeToString(stringStream.toByteArray(), Base64.DEFAULT);
    }

    @Nullable
    public String getBase64EncodedImage() {
        return mImage;
    }

    /**
     * Gson is used here without an Expose-only filter, so every non-static field is written. The
     * JSON is logged at debug level each time this is called.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        String json = gson.toJson(this);

        Timber.d(json);

        return json;
    }
}
