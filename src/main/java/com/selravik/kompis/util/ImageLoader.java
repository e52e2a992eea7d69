/*
 * Loads images into ImageViews through the shared Picasso instance, with placeholder and error
 * drawables and various sizing options. Most string paths first URL-encode spaces and ampersands
 * in the last path segment with formatUri. Each path then passes the result through
 * normalizeImageURI, which adds the image host prefix to anything that is not already an http or
 * https URL. Variants differ in encoding, fit or resize, tagging and callbacks. There are also a
 * prefetch call and a cancel call.
 */
package com.selravik.kompis.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.selravik.kompis.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

public class ImageLoader {

    /**
     * Tag given to list images so callers can pause, resume or cancel that whole group through
     * Picasso's tag API.
     */
    private static final String IMAGE_TAG_LIST_VIEW = "SL_IMAGE_TAGS";

    private ImageLoader() {
    }

    private static Picasso getPicasso(@NonNull final Context context) {
        // Picasso.with returns the process-wide singleton, so every method shares one cache and
        // one request queue.
        return Picasso.with(context);
    }

    /**
     * Formats the image URI appropriately if needed.
     *
     * @param imageUri the image URI
     * @return formatted image URI
     */
    private static String formatUri(@NonNull final String imageUri) {
        String formattedUri = imageUri;
        try {
            // Only the part after the last slash is encoded. A URI with no slash gets an empty
            // base and is encoded as a whole; for example "a/my chair&x.jpg" becomes
            // "a/my%20chair%26x.jpg".
            final String imageName = formattedUri.substring(formattedUri.lastIndexOf('/') + 1);
            String imageBaseUrl = formattedUri.substring(0, formattedUri.lastIndexOf('/') + 1);
            final String encodedChars = imageName.replaceAll(" ", "%20").replaceAll("&", "%26");
            formattedUri = imageBaseUrl + encodedChars;
        } catch (final IndexOutOfBoundsException e) {
            Timber.e(e, "formatUri: %s", formattedUri);
        }

        return formattedUri;
    }


    private static String normalizeImageURI(final String imageURI) {
        String croppedImageLink = imageURI;
        if (croppedImageLink == null || !croppedImageLink.matches("^(http|https)://.*$")) {
            croppedImageLink = "https://images.example" + croppedImageLink;
        }
        return croppedImageLink;
    }

    public static void loadImageAsyncWithPause(final Context context, final ImageView imageView, final String imageUri) {
        // Skips formatUri, so spaces or ampersands in the name are not encoded on this path.
        getPicasso(context)
                .load(normalizeImageURI(imageUri))
                .error(R.drawable.no_image_med)
                .placeholder(R.drawable.loading_image_med)
                .fit().centerInside()
                .tag(IMAGE_TAG_LIST_VIEW)
                .into(imageView);
    }

    public static void loadImageAsync(final Context context, final ImageView imageView, final String imageUri) {
        String formattedUri = formatUri(imageUri);

        // fit() waits until the view has been measured, then scales the image down to the view's
        // size.
        getPicasso(context)
                .load(normalizeImageURI(formattedUri))
                .error(R.drawable.no_image_med)
                .placeholder(R.drawable.loading_image_med)
                .fit().centerInside()
                .into(imageView);
    }

    /**
     * fit() internally adjust the size of the imageview based on the loaded image. If the imageview
     * is always with fixed width and height, this method can make the final load operation faster.
     */
    public static void loadImageNoFitAsync(@NonNull final Context context,
                                           @NonNull final ImageView imageView,
                                           @NonNull final String imageUri) {
        String formattedUri = formatUri(imageUri);

        getPicasso(context)
                .load(normalizeImageURI(formattedUri))
                .error(R.drawable.no_image_med)
                .placeholder(R.drawable.loading_image_med)
                .into(imageView);
    }

    public static void loadImageAsyncWithResize(final Context context,
                                                final ImageView imageView,
                                                final String imageUri,
                                                int size) {
        // Skips formatUri and uses an exact square resize instead of fit, so it works before the
        // view has been laid out. Picasso requires a resize or fit before centerInside.
        getPicasso(context)
                .load(normalizeImageURI(imageUri))
                .error(R.drawable.no_image_med)
                .placeholder(R.drawable.loading_image_med)
                .centerInside()
                .resize(size, size)
                .into(imageView);
    }

    public static void loadImageAsync(final Context context, final ImageView imageView, final int imageId) {

        // Loads a drawable resource id, so no URI formatting or host prefix applies.
        getPicasso(context)
                .load(imageId)
                .error(R.drawable.no_image_med)
                .placeholder(R.drawable.loading_image_med)
                .fit().centerInside()
                .into(imageView);
    }

    public static void loadImageAsyncCallback(final Context context, final ImageView imageView, final String imageUri, final Callback.EmptyCallback callback) {
        final String formattedUri = formatUri(imageUri);

        // No placeholder or error drawable; the caller's callback reports success or failure
        // instead.
        getPicasso(context)
                .load(normalizeImageURI(formattedUri))
                .into(imageView, callback);
    }

    public static void fetchImage(@NonNull final Context context, @NonNull final String imageUri) {
        // Downloads into Picasso's cache without a target, so a later load of the same normalized
        // URI can be served faster; no encoding is applied.
        getPicasso(context)
                .load(normalizeImageURI(imageUri))
                .fetch();
    }


    public static void cancelRequest(final Context context, final ImageView imageView) {
        // Stops any pending request for this view, so a late result cannot overwrite an image set
        // afterwards.
        getPicasso(context).cancelRequest(imageView);
    }

}
