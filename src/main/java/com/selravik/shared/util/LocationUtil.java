/*
 * Works out whether the user is at a store, and which language and retail codes to use. Store
 * distance is measured in kilometers from the shared location manager's current fix to the store's
 * latitude and longitude strings, with -1 when it cannot be computed. isInStore combines that
 * distance with two Wi-Fi checks on an SSID prefix, and any one of the three is enough. Both codes
 * come from AppConfigManager and fall back to the default Locale.
 */
package com.selravik.shared.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.selravik.shared.AppConfigManager;
import com.selravik.shared.location.IkeaLocationManager;
import com.selravik.shared.stores.model.StoreLocation;
import com.selravik.shared.stores.model.StoreRef;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public final class LocationUtil {
    /**
     * Sentinel returned when either position is unknown or unparsable; a real distance is never
     * negative.
     */
    private static final double NO_LOCATION_FOUND = -1.0d;
    /**
     * In kilometers, so a store closer than 250 meters counts as in store.
     */
    private static final float MAXIMUM_DISTANCE_TO_STORE = 0.25f;

    private LocationUtil() {}

    @NonNull
    public static String getLanguageCode() {
        String languageCode = AppConfigManager.getInstance().getLanguageCode();
        // A null or empty configured code falls back to the default locale's lowercased language.
        if (TextUtils.isEmpty(languageCode)) {
            languageCode = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
        }
        return languageCode;
    }

    @NonNull
    public static String getRetailCode() {
        String countryCode = AppConfigManager.getInstance().getRetailCode();
        // Only null triggers the fallback here, so an empty configured code is returned as it is.
        if (countryCode == null) {
            countryCode = Locale.getDefault().getCountry().toLowerCase(Locale.US);
        }
        return countryCode;
    }

    public static boolean isConnectedToIkeaWifi(@NonNull Context ctx) {
        boolean connected = false;
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (ssid != null) {
                // WifiInfo wraps UTF-8 SSIDs in double quotes, so "\"Net\"" becomes Net before the
                // prefix test.
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                // The prefix match ignores case, and the link counts only once the supplicant has
                // reached COMPLETED.
                connected = ssid.toLowerCase(Locale.US).startsWith("ikea")
                        && (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED);
            }
        }
        return connected;
    }

    public static boolean isIkeaWifiAccessible(@NonNull Context context) {
        boolean accessible = false;
        // Without fine location permission this returns false and never reads any scan results.
        if (ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (scanResults != null) {
                    // Stops at the first nearby network whose unquoted, lowercased SSID has the
                    // prefix; the device does not need to have joined it.
                    for (ScanResult scanResult : scanResults) {
                        String ssid = scanResult.SSID.toLowerCase(Locale.US);
                        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                            ssid = ssid.substring(1, ssid.length() - 1);
                        }
                        if (ssid.toLowerCase(Locale.US).startsWith("ikea")) {
                            accessible = true;
                            break;
                        }
                    }
                }
            }
        }
        return accessible;
    }

    public static boolean isLocationEnabled(@NonNull Context ctx) {
        // Only the GPS provider is checked, so network-based location alone gives false.
        return ((LocationManager) ctx.getApplicationContext().
                getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isInStore(@NonNull Context context) {
        StoreRef storeRef = AppConfigManager.getInstance().getFavStore();
        return (storeRef != null && isInStore(context, storeRef));
    }

    public static boolean isInStore(@NonNull Context context, @NonNull StoreRef store) {
        double distanceValue = calculateStoreDistance(store);
        // Requiring a positive distance keeps the -1 sentinel from counting as near. For example,
        // 0.18 km means in store, while at 0.30 km the answer rests on the Wi-Fi checks.
        return ((distanceValue < MAXIMUM_DISTANCE_TO_STORE && distanceValue > 0)
                || isConnectedToIkeaWifi(context) || isIkeaWifiAccessible(context));
    }

    public static double calculateStoreDistance(@NonNull StoreRef storeRef) {
        double distance = NO_LOCATION_FOUND;
        Location userLocation = IkeaLocationManager.getInstance().getCurrentLocation();
        StoreLocation storeLocation = storeRef.getStoreLocation();

        // The user location, the store location and both coordinate strings must all be present,
        // otherwise the result is -1.
        if (userLocation != null && storeLocation != null && !TextUtils.isEmpty(storeLocation.getLat())
                && !TextUtils.isEmpty(storeLocation.getLong())) {
            try {
                Location targetLocation = new Location("");
                targetLocation.setLatitude(Double.parseDouble(storeLocation.getLat()));
                targetLocation.setLongitude(Double.parseDouble(storeLocation.getLong()));
                // distanceTo returns meters, so 1250 m becomes 1.25 km.
                distance = userLocation.distanceTo(targetLocation) / LibConst.METERS_PER_KILOMETER;
            } catch (NumberFormatException e) {
                Timber.e("Unable to parse Lat: %s Or Long:%s", storeLocation.getLat(), storeLocation.getLong());
            }
        }
        return distance;
    }

    public static boolean hasValidDistanceToStore(@NonNull StoreRef storeRef) {
        // An exact comparison works because -1 is only ever assigned directly and never comes out
        // of the division.
        return calculateStoreDistance(storeRef) != NO_LOCATION_FOUND;
    }
}
