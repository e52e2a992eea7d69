package com.selravik.kompis.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.selravik.kompis.base.R;

import java.util.concurrent.ExecutionException;

import timber.log.Timber;

/**
 * This class is used for loading different images,
 * including product images, local offers icons and so on.
 */
public class ImageLoader {

    private ImageLoader() {}

    /**
     * Parses image path and replace spaces and ampersand signs in the image file name
     * to correctly display all images
     *
     * @param path Path to the image
     * @return Normalized image path
     */
    private static String formatUri(String path) {
        try {
            // Extract file name
            int lastSlash = path.lastIndexOf('/');
            // Only the file name is escaped; spaces in directories stay. Example: "a/b c&d.jpg"
            // gives "a/b%20c%26d.jpg".
            String file = path.substring(lastSlash + 1);

            // First %20 replaces the space character
            // Second %26 replaces the ampersand character
            return path.substring(0, path.lastIndexOf('/') + 1) + file.replaceAll(" ", "%20").replaceAll("&", "%26");
        } catch (IndexOutOfBoundsException e) {
            Timber.e(e, "formatUri: %s", path);
            return path;
        }
    }

    /**
     * Some image URI's are not complete URI's and needs the BASE_SECURE_URI appended to the start of it.
     * If URI does not start with http(s):// it is treated as as incomplete URI and the BASE_SECURE_URI is appended
     *
     * @param uri The URI that it to be fixed
     * @return the fixed URI
     */
    private static String normalizeImageURI(String uri) {
        String fixedURI;
        // Relative paths get the secure base prefixed, for example "/img/x.jpg" gives
        // BASE_SECURE_URI + "/img/x.jpg". A null becomes the prefix plus "null".
        if (uri == null || !(uri.matches("^(http|https)://.*$"))) {
            fixedURI = LibConst.BASE_SECURE_URI + uri;
        } else {
            fixedURI = uri;
        }

        return fixedURI;
    }

    // Loads an normal image into the imageview
    // Note that if the uri can't be loaded the ImageView will not contain any image at all
    public static void loadImageNoPlaceholder(Context context, ImageView imageView, String uri) {
        loadImageUriToImageView(context, imageView, uri, new RequestOptions().fitCenter());
    }

    /**
     * Loads an image asynchronously, with placeholder images enabled.
     *
     * @param imageView ImageView to load image into.
     * @param uri       The image URI to load.
     */
    public static void loadImageAsync(Context context, ImageView imageView, String uri) {
        loadImageUriToImageView(context, imageView, uri, new RequestOptions()
                .error(R.drawable.no_image_med)
                .placeholder(R.drawable.loading_image_med)
                .fitCenter());
    }

    /**
     * Loads an image asynchronously, with placeholder images enabled and no fit.
     *
     * @param imageView ImageView to load image into.
     * @param uri       The image URI to load.
     */
    public static void loadImageNoFitAsync(Context context, ImageView imageView, String uri) {
        loadImageUriToImageView(context, imageView, uri, new RequestOptions()
                .error(R.drawable.no_image_med)
                .placeholder(R.drawable.loading_image_med));
    }

    /**
     * Loads an image asynchronously, with placeholder images enabled and resized to the supplied size.
     *
     * @param imageView   ImageView to load image into.
     * @param uri         The image URI to load.
     * @param imageSizeDp Size of the image in the image view in dp.
     */
    public static void loadImageAsyncWithResize(Context context, ImageView imageView, String uri, int imageSizeDp) {
        // override takes pixels, so the dp value is used as a pixel count without any conversion.
        loadImageUriToImageView(context, imageView, uri, new RequestOptions()
                .error(R.drawable.no_image_med)
                .placeholder(R.drawable.loading_image_med)
                .override(imageSizeDp, imageSizeDp));
    }

    /**
     * Loads an image resource asynchronously, with placeholder images enabled.
     *
     * @param imageView  ImageView to load image into.
     * @param resourceId The drawable resource to load.
     */
    public static void loadImageAsync(Context context, ImageView imageView, int resourceId) {
        Glide.with(context)
                .load(resourceId)
                .apply(new RequestOptions()
                        .error(R.drawable.no_image_med)
                        .placeholder(R.drawable.loading_image_med))
                .into(imageView);
    }

    /**
     * Loads an image asynchronously, with a request callback
     *
     * @param imageView       ImageView to load image into.
     * @param uri             The image URI to load.
     * @param requestListener A listener to the request. Will be notified when loading is finished (either with an error or resource)
     */
    public static void loadImageAsyncCallback(Context context, ImageView imageView, String uri, RequestListener<Drawable> requestListener) {
        // Remove space, ampersand characters etc. from image file name
        String formattedUri = formatUri(uri);

        Glide.with(context)
                .load(normalizeImageURI(formattedUri))
                .listener(requestListener)
                .into(imageView);
    }

    /**
     * Cache the specified uri
     */
    public static void preloadImage(Context context, String uri) {
        String formattedUri = formatUri(uri);

        // Off the main thread, the request is dropped and only logged.
        if (Looper.myLooper() != Looper.getMainLooper()) {

            // Preloading is only done from the main thread
            Timber.e("Preload image have to be on main thread. Uri: %s", formattedUri);
            return;
        }

        // Fetch the image into Glide's cache but don't display it
        // so it will be present on the device the next time it's
        // requested.
        Glide.with(context)
                .load(normalizeImageURI(formattedUri))
                .listener(getRequestListener(uri))
                .preload();
    }

    /**
     * Loads the bitmap for the give uri synchronously.
     *
     * @return Bitmap
     */
    @Nullable
    public static Bitmap getImageSynchronously(Context context, String imageUrl) {
        // Blocks the calling thread until the load finishes, so it must not be called on the main
        // thread.
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        imageUrl = formatUri(imageUrl);

        try {
            // Uses the application context so the request is not tied to an activity's lifecycle.
            return Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(normalizeImageURI(imageUrl))
                    .submit()
                    .get();
        } catch (ExecutionException | InterruptedException e) {
            Timber.w(e, "Unable to get image");
        }

        return null;
    }

    /**
     * Cancels on-going image request. Should be called as soon as the result of a request
     * is no longer needed. Practically - if it's no longer visible
     * Unless the image is already loaded, it will be removed from the queue and not loaded into the image view
     */
    public static void cancelRequest(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }

    private static void loadImageUriToImageView(Context context, ImageView view, String uri, RequestOptions requestOptions) {
        String formattedUri = formatUri(uri);

        Glide.with(context)
                .load(normalizeImageURI(formattedUri))
                .listener(getRequestListener(uri))
                .apply(requestOptions)
                .into(view);

    }

    private static RequestListener<Drawable> getRequestListener(final String uri) {
        return new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                Timber.e(exception, "Glide failed to load uri %s", uri);

                // Returning false lets Glide go on to show the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable bitmapDrawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Render the loaded image view with a software layer
                if (target instanceof ImageViewTarget) {
                    ImageView errorImageView = ((ImageViewTarget<?>) target).getView();
                    errorImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                return false;
            }
        };
    }
}
