package com.selravik.shared.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.google.gson.GsonBuilder;
import com.selravik.baseNetwork.util.IOUtils;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.stores.model.StoreRef;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public final class Util {

    /**
     * Orders by distance, then by name ignoring case; stores without a location get -1 and
     * therefore sort before all located stores.
     */
    public static final Comparator<StoreRef> STORE_REF_COMPARATOR = new Comparator<StoreRef>() {
        @Override
        public int compare(StoreRef lhs, StoreRef rhs) {
            int result = 0;
            Double lhsDistanceDouble = LocationUtil.calculateStoreDistance(lhs);
            Double rhsDistanceDouble = LocationUtil.calculateStoreDistance(rhs);

            if(lhsDistanceDouble.doubleValue() < rhsDistanceDouble.doubleValue()) {
                result = -1;
            }
            else if(lhsDistanceDouble.doubleValue() > rhsDistanceDouble.doubleValue()) {
                result = 1;
            }
            else {
                // If either name is null, equal distances compare as 0.
                if(lhs.getStoreName() != null && rhs.getStoreName() != null) {
                    result = lhs.getStoreName().compareToIgnoreCase(rhs.getStoreName());
                }
            }

            return result;
        }
    };

    private Util() { }

    /**
     * Non-display output keeps up to four decimals; display output drops decimals above 10, so
     * 12.46 gives "12" and 3.46 gives "3.5". US symbols force a dot separator.
     */
    public static String getFormatedDistance(double distance, boolean isDisplay) {
        DecimalFormat df;
        DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
        if (!isDisplay) {
            df = new DecimalFormat("#.####", dfs);
        } else if (distance > 10) {
            df = new DecimalFormat("#", dfs);
        } else {
            df = new DecimalFormat("#.#", dfs);
        }
        return df.format(distance);
    }

    /**
     * Method that determines if the specified uri can be handled by some apps on the device.
     *
     * @param context   the context used to resolve the uri.
     * @param uriString the uri.
     * @return boolean flag that will check if the uri is supported by the device.
     * true if there is some app that can open the uri.
     * false if there is no app that can be used to open the uri on the device.
     */
    public static boolean isUriSupportedByDevice(Context context, String uriString) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        // An empty result means no installed activity can handle ACTION_VIEW for this URI.
        return infos.size() > 0;
    }

     /**
     * Check if the given string starts with '/'. If it does not, it is prefixed with one.
     *
     * @param url    the url.
     * @return url that is starting with '/'.
     */
    public static String formatURL(@NonNull String url) {
        String formattedUrl = url;
        if (!url.startsWith("/")) {
            formattedUrl = String.format("/%s", url);
            // A missing leading slash is logged as a warning, e.g. "img/a.png" becomes
            // "/img/a.png".
            Timber.w("Image url is malformed: %s",url);
        }
        return formattedUrl;
    }

    public static void launchBlueToothSetting(@NonNull Context ctx) {


        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Targets the system Settings Bluetooth screen by explicit component; devices without that
        // component will make startActivity throw.
        final ComponentName cn = new ComponentName("com.android.settings",
                "com.android.settings.bluetooth.BluetoothSettings");
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void showInstalledAppDetails(@NonNull Activity activity) {
        final String SCHEME = "package";
        final String packageName = activity.getPackageName();
        final Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts(SCHEME, packageName, null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    @StringRes
    public static int getResourceId(Context context, String keyToMap) {
        // Returns 0 when no string resource with this name exists in the app package.
        return context.getResources().getIdentifier(keyToMap, "string", context.getPackageName());
    }


    /**
     * The Gson setup the services read their answers with; see {@link IOUtils#getGSONBuilderObj()}.
     */
    public static GsonBuilder getGSONBuilderObj() {
        return IOUtils.getGSONBuilderObj();
    }

    /**
     * Whether the market runs on the new web platform (NWP) services; the older screens pass their
     * context.
     */
    public static boolean isNWP(Context context) {
        return AppConfigManager.getInstance().isNwpSupported();
    }
}
