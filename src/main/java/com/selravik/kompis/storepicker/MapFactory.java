package com.selravik.kompis.storepicker;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.os.Bundle;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.googleplaycompability.GoogleApiUtil;

/**
 * Picks the map implementation for the current device and market.
 */
final class MapFactory {

    private static final String KOREA_COUNTRY_CODE = "kr";

    private MapFactory() {

    }

    static Map createMap(Context context, Bundle args) {
        Map mapFragment;
        // The native map needs Google Play, OpenGL ES 2 or higher, and a market other than Korea;
        // if any of these is missing the WebView map is used.
        if (useNativeGoogleMaps(context)) {
            mapFragment = new NativeMapFragment();
        } else {
            mapFragment = new WebViewMapFragment();
        }

        // A null bundle leaves the fragment with no store arguments.
        if (args != null) {
            mapFragment.setStoreRefArguments(args);
        }
        return mapFragment;
    }

    private static boolean useNativeGoogleMaps(Context context) {
        boolean googlePlayServicesOk = GoogleApiUtil.isGooglePlayAvailable(context);

        boolean openGLES2Supported = getGlEsVersionFromPackageManager(context) >= 2;

        // A null country code does not match, so it counts as not Korea.
        boolean marketNotInKorea = !KOREA_COUNTRY_CODE.equalsIgnoreCase(AppConfigManager.getInstance().getCountryCode());

        return googlePlayServicesOk && openGLES2Supported && marketNotInKorea;
    }

    /**
     * Get the reported OpenGL ES from PackageManager
     */
    private static int getGlEsVersionFromPackageManager(Context context) {

        FeatureInfo[] featureInfos = context.getPackageManager().getSystemAvailableFeatures();
        if (featureInfos != null && featureInfos.length > 0) {
            for (FeatureInfo featureInfo : featureInfos) {
                // A feature without a name carries the OpenGL ES version
                if (featureInfo.name == null) {
                    if (featureInfo.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED)
                        return getMajorVersion(featureInfo.reqGlEsVersion);
                    else
                        return 1; // Means the GPU version is OpenGL ES 1.*
                }
            }
        }
        // When no feature reports a version, OpenGL ES 1 is assumed, which selects the WebView
        // map.
        return 1; // OpenGL ES 1.*
    }

    /**
     * Get Major version from built-in constant, utility method.
     *
     * @param glEsVersion Integer version in form: 0x0003XXXX for OpenGL ES 3.XX
     * @return Only the major version; i.e. OpenGL ES 3.XX -> 3
     */
    private static int getMajorVersion(int glEsVersion) {
        // The upper 16 bits hold the major version, e.g. 0x00030001 gives 3.
        return ((glEsVersion & 0xffff0000) >> 16);
    }
}
