package com.selravik.kompis.stores;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;

/**
 * Factory to create {@link Map} implementations.
 */
final class MapFactory {
    private static final String KOREA_COUNTRY_CODE = "kr";

    private MapFactory() {
        //NOP
    }

    /**
     * Create the appropriate {@link Map} implementation for a given {@link Context} and store reference arguments.
     * @param context the context the map is activated on.
     * @param storeRef the store reference arguments; may be {@code null}.
     * @return the map fragment.
     */
    static Map createMap(@NonNull final Context context, @Nullable final Bundle storeRef) {
        // The native map is used only when Play Services is available, GL ES is at least 2, and
        // the country code is non-null and not "kr". In every other case, including a null country
        // code, the WebView map is used.
        final Map map = useNativeGoogleMaps(context) ? new NativeMapFragment() : new WebViewMapFragment();
        // A null bundle leaves the map without store arguments.
        if (storeRef != null) {
            map.setStoreRefArguments(storeRef);
        }

        return map;
    }

    private static boolean useNativeGoogleMaps(@NonNull final Context context) {
        // The && operators short-circuit, so the null check on the country code guards the
        // equalsIgnoreCase call that follows it.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS &&
                UiUtil.getGlEsVersionFromPackageManager(context) >= 2 &&
                AppConfigManager.getInstance().getCountryCode() != null &&
                !AppConfigManager.getInstance().getCountryCode().equalsIgnoreCase(KOREA_COUNTRY_CODE);
    }
}
