/*
 * Stand-in for the offers SDK's UrlUtils (the SDK maker's class, not in the tree): written from its
 * callers in co/braviria and com/selravik/kompis/lbm, called members only.
 */
package co.braviria.sdk.network;

import android.net.Uri;
import android.text.TextUtils;

import co.braviria.sdk.common.model.ImageFormat;
import co.braviria.sdk.configuration.ConfigurationUtils;

import java.util.Locale;

/** Image URLs: the configured image prefix, the image name, and the wanted size and format. */
public final class UrlUtils {

    private UrlUtils() {
    }

    public static String createImageUrl(String imageName, Integer width, Integer height, ImageFormat imageFormat) {
        if (TextUtils.isEmpty(imageName)) {
            return null;
        }
        Uri.Builder builder = Uri.parse(ConfigurationUtils.getImageUrlPrefix() + imageName).buildUpon();
        if (width != null) {
            builder.appendQueryParameter("width", width.toString());
        }
        if (height != null) {
            builder.appendQueryParameter("height", height.toString());
        }
        if (imageFormat != null) {
            builder.appendQueryParameter("format", imageFormat.name().toLowerCase(Locale.US));
        }
        return builder.build().toString();
    }

    /** The image name of a full image URL (its last path segment). */
    public static String extractImageNameFromUrl(String imageUrl) {
        return TextUtils.isEmpty(imageUrl) ? null : Uri.parse(imageUrl).getLastPathSegment();
    }
}
