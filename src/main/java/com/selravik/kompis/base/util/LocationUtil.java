/*
 * Decides whether the user counts as being inside a store, and provides the location dialog and
 * settings shortcut that go with that check. Each public isInStore overload picks a store (the
 * favourite from AppConfigManager, or one passed in) and a position (the current one from the
 * shared location manager, or one passed in). It turns them into a distance in kilometres and
 * hands it to the private isInStore(Context, double). That method accepts a distance under the
 * threshold or, failing that, a connected or visible Wi-Fi network whose name starts with the
 * checked prefix. A distance of -1 marks an unknown position.
 */
package com.selravik.kompis.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.R;
import com.selravik.kompis.base.location.IkeaLocationManager;
import com.selravik.kompis.base.model.stores.StoreLocation;
import com.selravik.kompis.base.model.stores.StoreRef;

import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public final class LocationUtil {

    /**
     * Radius in kilometres, that is 250 m, within which the user is treated as inside the store.
     */
    private static final float MAXIMUM_DISTANCE_TO_STORE = 0.25f;
    /**
     * Sentinel for "no distance"; real distances are never negative, so the exact comparison in
     * hasValidDistanceToStore is reliable.
     */
    private static final double NO_LOCATION_FOUND = -1;

    private LocationUtil() {
    }

    /**
     * Builds the pop-up without showing it: a non-cancelable yes/no prompt, so the listener alone
     * decides what each button does, for example calling showLocationSettings.
     */
    public static CustomPopUp showLocationDisabledDialog(final Activity activity, CustomPopUp.CustomPopupClickListener listener) {
        return new CustomPopUp.CustomPopUpBuilder(activity,
                activity.getString(R.string.yes),
                activity.getString(R.string.lbs_turned_off_message))
                .setSecondaryButtonText(activity.getString(R.string.no))
                .setCancelable(false)
                .setListener(listener)
                .build();
    }

    public static void showLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Only a fully established connection counts: a null context, missing Wi-Fi service, null SSID
     * or a handshake not yet in COMPLETED state all give false.
     */
    public static boolean isConnectedToIkeaWifi(Context context) {
        if (context == null) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (ssid == null) {
                return false;
            }

            // The SSID may be reported surrounded by quotes
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }

            // Lower-casing with Locale.US makes the prefix test case-insensitive, but it only
            // passes once the supplicant reports COMPLETED.
            if (ssid.toLowerCase(Locale.US).startsWith("ikea") && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the scan results the system already holds instead of starting a scan, and needs fine
     * location permission because Android withholds scan results without it; any nearby network
     * with the prefix counts, connected or not.
     */
    public static boolean isIkeaWifiAccessible(Context context) {
        boolean accessLocationPermissionGranted = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!accessLocationPermissionGranted) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        if (!wifiManager.isWifiEnabled()) {
            return false;
        }

        List<ScanResult> scanResultList = wifiManager.getScanResults();
        if (scanResultList != null) {
            for (ScanResult scanResult : scanResultList) {
                String ssid = scanResult.SSID.toLowerCase(Locale.US);

                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }

                ssid = ssid.toLowerCase(Locale.US);
                if (ssid.startsWith("ikea")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with just network-based location enabled
        // reports false.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isInStore(Context context) {
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        StoreRef favStore = appConfigManager.getFavStore();
        // With no favourite store set, the result is false and the Wi-Fi checks are not run at
        // all.
        return favStore != null && isInStore(context, favStore);
    }

    public static boolean isInStore(Context context, StoreRef storeRef) {
        double distance = calculateStoreDistance(storeRef);
        return isInStore(context, distance);
    }

    public static boolean isInStore(Context context, Location location) {
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        StoreRef favStore = appConfigManager.getFavStore();
        if (favStore != null) {
            double distance = calculateStoreDistance(favStore, location);
            return isInStore(context, distance);
        }
        return false;
    }

    /**
     * @param context  for not null context
     * @param distance distance to the store in kilometres, -1 if unknown
     * @return true if within 0.25 km of the store or an IKEA wifi is connected or in range, else false
     */
    private static boolean isInStore(Context context, double distance) {
        // The distance > 0 test keeps the -1 sentinel and an exact 0 from counting as inside; 0.1
        // passes, while -1 falls through to the connected check and then the scan check.
        return ((distance < MAXIMUM_DISTANCE_TO_STORE & distance > 0) || isConnectedToIkeaWifi(context)
                || isIkeaWifiAccessible(context));
    }

    /**
     * This method is used to calculate the distance to find out if the user is in store, 0.25 km within the store's
     * geolocation is assumed within the store
     *
     * @param storeRef the store to measure the distance to
     * @return the distance in kilometres from the current location, or -1 if it cannot be determined
     */
    public static double calculateStoreDistance(StoreRef storeRef) {
        IkeaLocationManager ikeaLocationManager = IkeaLocationManager.getInstance();
        Location location = ikeaLocationManager.getCurrentLocation();
        return calculateStoreDistance(storeRef, location);
    }

    private static double calculateStoreDistance(StoreRef storeRef, Location location) {
        StoreLocation storeLocation = storeRef.getStoreLocation();
        // A missing location or store location, or an empty latitude or longitude string, yields
        // -1 without any parsing.
        if (location != null
                && storeLocation != null
                && !TextUtils.isEmpty(storeLocation.getLat())
                && !TextUtils.isEmpty(storeLocation.getLong())) {
            try {
                Location storeGeoLocation = new Location("");
                storeGeoLocation.setLatitude(Double.parseDouble(storeLocation.getLat()));
                storeGeoLocation.setLongitude(Double.parseDouble(storeLocation.getLong()));
                // distanceTo returns metres as a float, so dividing by 1000 gives kilometres: 180
                // m becomes 0.18, under the 0.25 threshold.
                return location.distanceTo(storeGeoLocation) / 1000;
            } catch (NumberFormatException nfe) {
                Timber.e("Unable to parse Lat: %s Or Long:%s", storeLocation.getLat(), storeLocation.getLong());
                // Non-numeric coordinates are logged and reported as unknown instead of
                // propagating the exception.
                return NO_LOCATION_FOUND;
            }
        }
        return NO_LOCATION_FOUND;
    }

    public static boolean hasValidDistanceToStore(StoreRef storeRef) {
        double storeDistance = calculateStoreDistance(storeRef);
        // True whenever a current location and parseable store coordinates both exist, however far
        // away the store is.
        return storeDistance != NO_LOCATION_FOUND;
    }
}
