package com.selravik.kompis.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import timber.log.Timber;

/**
 * Utility class for getting resource values
 */
public final class ResourceUtil {

    private static final String DRAWABLE = "drawable";
    private static final String STRING = "string";
    private static final String ANDROID = "android";

    private ResourceUtil() {
        // prevent instantiation
    }

    /**
     * Get drawableResource by given resource name.
     * Both local resources and android packaged resources will be searched
     *
     * @param resourceName name of the drawable resource
     * @return drawableResource will be null if not found, so do not forget to check it!
     */
    public static Drawable getDrawable(Context context, String resourceName) {
        //noinspection ConstantConditions
        int drawableResourceId = context.getResources().getIdentifier(resourceName, DRAWABLE, context.getPackageName());

        // Falls back to the platform's own drawables when the app has none with this name.
        if (drawableResourceId == 0) {
            drawableResourceId = context.getResources().getIdentifier(resourceName, DRAWABLE, ANDROID);
        }

        // getIdentifier returns 0 when no resource has the name.
        if (drawableResourceId == 0) {
            return null;
        }

        // An id can still fail to load, so the exception is logged and null is returned.
        try {
            return ContextCompat.getDrawable(context, drawableResourceId);
        } catch (Resources.NotFoundException ex) {
            Timber.d("No drawableResource found with resource name: %s", resourceName);
        }

        return null;
    }

    /**
     * Looks up by the decimal text of i used as a resource name, not by i as a resource id. An id
     * of 0 gives null.
     */
    public static Drawable getDrawable(Context context, int i) {
        if (i == 0) {
            return null;
        }

        return getDrawable(context, String.valueOf(i));
    }

    public static String getString(Context context, int i) {
        if (i == 0) {
            return null;
        }
        // Looks up by the decimal text of i used as a name. The matching string resource is
        // searched only in the app package, not in android.
        return getString(context, String.valueOf(i));
    }

    public static String getString(Context context, String resourceName) {
        if (resourceName == null) {
            return null;
        }

        int stringResourceId = context.getResources().getIdentifier(resourceName, STRING, context.getPackageName());
        if (stringResourceId == 0) {
            return null;
        }
        try {
            return context.getString(stringResourceId);
        } catch (Resources.NotFoundException ex) {
            Timber.d("No stringResource found with resource name: %s", resourceName);
        }

        return null;
    }

}
