/*
 * Static helpers for screens: number formatting for store distances and an ordering of stores by
 * distance, then name. Others launch system settings screens or look up the app version name, a
 * visual search feature check and the fragment manager behind a view.
 */
package com.selravik.kompis.base.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.googleplaycompability.GoogleApiUtil;
import com.selravik.kompis.base.model.stores.StoreRef;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Comparator;
import java.util.Locale;

import timber.log.Timber;

public final class Util {

    private Util() {
    }

    /**
     * Always formats with US symbols, so the decimal separator is a dot. Without useHighPrecision,
     * up to four decimals are kept, e.g. 3.14159 gives "3.1416". With it, values above 10 lose
     * their decimals, e.g. 12.6 gives "13", and values up to 10 keep one, e.g. 3.14 gives "3.1".
     */
    public static String getFormatedDistance(final double distance, boolean useHighPrecision) {
        String pattern;
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        if (!useHighPrecision) {
            pattern = "#.####";
        } else {
            if (distance > 10) {
                pattern = "#";
            } else {
                pattern = "#.#";
            }
        }
        final DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
        return decimalFormat.format(distance);
    }

    /**
     * Returns if provided URI is supported by the device (i.e. able to resolve an intent)
     */
    public static boolean isUriSupportedByDevice(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // True when at least one installed activity can handle an ACTION_VIEW intent for the
        // parsed URI.
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /**
     * Orders stores by computed distance, nearest first. Equal distances fall back to
     * case-insensitive name order, and a missing name on either side counts as equal.
     */
    public static final Comparator<StoreRef> STORE_REF_COMPARATOR = (storeRef, otherStoreRef) -> {

        Double d1 = LocationUtil.calculateStoreDistance(storeRef);
        Double d2 = LocationUtil.calculateStoreDistance(otherStoreRef);

        int c = Double.compare(d1, d2);

        if (c == 0) {
            if ((storeRef.getStoreName() != null) && (otherStoreRef.getStoreName() != null)) {
                return storeRef.getStoreName().compareToIgnoreCase(otherStoreRef.getStoreName());
            } else {
                return 0;
            }
        } else {
            return c;
        }
    };

    /**
     * Prefixes an image URL with a slash, if needed.
     *
     * @param imgUrl The image URL to correct
     * @return A corrected image URL.
     */
    public static String formatURL(final String imgUrl) {
        String url = imgUrl;
        // For example, "img/a.png" becomes "/img/a.png" and a warning is logged; imgUrl must not
        // be null.
        if (!imgUrl.startsWith("/")) {
            url = String.format("/%s", imgUrl);
            Timber.w("Image url is malformed: %s", imgUrl);
        }
        return url;
    }



    public static void launchBlueToothSetting(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Targets the system settings app's Bluetooth screen by explicit component; NEW_TASK lets
        // this start from a non-activity context.
        ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings");
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showInstalledAppDetails(Activity activity) {
        String packageName = activity.getPackageName();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        activity.startActivity(intent);
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // Returns the empty string when the package lookup fails.
            versionName = context.getApplicationContext().getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Unable to get app version");
        }
        return versionName;
    }

    public static boolean isVisualSearchEnabled(Context context) {
        // A null context disables the feature; otherwise both Google Play availability and the app
        // config switch are required.
        if (context == null) return false;
        return (GoogleApiUtil.isGooglePlayAvailable(context) && AppConfigManager.getInstance().isVisualSearchEnabled());
    }

    public static FragmentManager getFragmentManager(final View view) {
        final Context context = view.getContext();
        FragmentManager fragmentManager = null;

        // AppCompatActivity is itself a ContextWrapper, so it must be tested first. The second
        // branch unwraps one level and casts the base context, so it assumes that base is an
        // AppCompatActivity. Any other context logs an error and returns null.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity contextActivity = (AppCompatActivity) context;
            fragmentManager = contextActivity.getSupportFragmentManager();
        } else if (context instanceof ContextWrapper) {
            fragmentManager = ((AppCompatActivity) ((ContextWrapper) context).getBaseContext()).getSupportFragmentManager();
        } else {
            Timber.e("Failed to get fragment manager context is: %s", view.getContext().getClass());
        }

        return fragmentManager;
    }

}
