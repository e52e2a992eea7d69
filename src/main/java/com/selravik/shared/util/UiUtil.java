/*
 * Static helpers with a private constructor, so the class is never instantiated. Most methods pass
 * straight through to the app's UiUtil, UiUtil2 or NetworkUtil, so their behaviour and units come
 * from those classes. Only getVersionName and saveVersionUpdateInfoInDisk do their own work,
 * through PackageManager and a private SharedPreferences file.
 */
package com.selravik.shared.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.shared.AppUpdateInfo;

import timber.log.Timber;

/**
 * The screen, keyboard, network and version helpers of the library layer; the screen and keyboard
 * work is done by the app's {@link com.selravik.kompis.util.UiUtil} and {@link UiUtil2}.
 */
public final class UiUtil {

    /**
     * The SharedPreferences file that holds the update notice. Reading it back needs this name and
     * the keys message, downloadLink and updateAvailable.
     */
    private static final String PREFS_VERSION_UPDATE = "version_update_info";

    private UiUtil() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "No package info");
            return "";
        }
    }

    public static boolean isConnectionAvailable(Context context) {
        return NetworkUtil.isConnectionAvailable(context);
    }

    /**
     * Keeps the last update notice from the server, so it can be shown again after a restart.
     */
    public static void saveVersionUpdateInfoInDisk(Context context, AppUpdateInfo info) {
        // info must not be null. Its three fields are written under fixed keys, and they replace
        // the previous notice.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_VERSION_UPDATE, Context.MODE_PRIVATE).edit();
        editor.putString("message", info.mMessage);
        editor.putString("downloadLink", info.mDownloadLink);
        editor.putBoolean("updateAvailable", info.mUpdateAvailable);
        // apply returns at once and writes to disk in the background, so a later read in this
        // process already sees the new values.
        editor.apply();
    }

    public static void hideKeyBoard(Context context, View view) {
        // A null view is dropped here and never reaches the app's helper.
        if (view != null) {
            com.selravik.kompis.util.UiUtil.hideKeyBoard(context, view);
        }
    }

    /**
     * screenHeight goes through the app's UiUtil, while getScreenHeight goes through UiUtil2. They
     * use different helpers, so their results need not match.
     */
    public static int screenHeight(Activity activity) {
        return com.selravik.kompis.util.UiUtil.screenHeight(activity);
    }

    public static float screenWidth(Context context) {
        return com.selravik.kompis.util.UiUtil.screenWidth(context);
    }

    /**
     * The same split applies to the width pair below: screenWidth and getScreenWidth each forward
     * to a different helper.
     */
    public static int getScreenHeight(Activity activity) {
        return UiUtil2.getScreenHeight(activity);
    }

    public static float getScreenWidth(Context context) {
        return UiUtil2.getScreenWidth(context);
    }
}
