/*
 * Decides whether in-store navigation is shown by combining the kill switch flag, the selected
 * store and country configuration, the device type and two preference flags that are only ever set
 * to true. It also maps POI type strings to analytics destination types and sends the
 * destination-selected event for the favourite store.
 */
package com.selravik.kompis.lbs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selravik.kompis.killswitch.KillSwitchManager;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.config.model.Country;
import com.selravik.shared.stores.model.StoreRef;
import com.brabevel.core.dataaccess.models.poi.POI;

import java.util.List;

public final class LbsUtils {

    private static final String LBS_SCREEN_SEEN = "LBS_SCREEN_SEEN";
    private static final String LBS_TAB_OPENED = "LBS_TAB_OPENED";

    private LbsUtils() {
        // Throws even on reflective construction, so the class is used only through its static
        // methods.
        throw new UnsupportedOperationException("Do not instantiate this class!");
    }

    /**
     * Enabled only when the kill switch allows navigation, the selected store supports it and the
     * device is not a tablet.
     */
    public static boolean isLbsEnabled(Context context) {
        boolean isKillSwitchLbsEnabled = KillSwitchManager.getInstance().isStoreNavigationEnabled();
        boolean isSelectedStoreLbsSupported = AppConfigManager.getInstance().isSelectedStoreLbsSupported();
        boolean isMobile = !UiUtil.isTablet(context);
        return isKillSwitchLbsEnabled && isSelectedStoreLbsSupported && isMobile;
    }

    /**
     * Checks the store against the country's LBS store list, which is consulted only when the kill
     * switch is on and the first-time screen has been shown. A null store, country or list gives
     * false; for store "123" and list ["045", "123"] the loop stops at the second entry with true.
     */
    public static boolean isStoreLbsSupported(@NonNull Context context, @Nullable String store) {
        boolean isSupported = false;
        if (store != null) {
            if (KillSwitchManager.getInstance().isStoreNavigationEnabled() && hasLbsFteBeenShown(context)) {
                Country country = AppConfigManager.getInstance().getCountry();
                if (country != null) {
                    List<String> storeList = country.getLBSStoreList();
                    if (storeList != null) {
                        for (String storeId : storeList) {
                            if (store.equals(storeId)) {
                                isSupported = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return isSupported;
    }

    public static boolean hasLbsFteBeenShown(Context context) {
        // Defaults to false until setLbsFteHasBeenShown runs; nothing here resets it.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LBS_SCREEN_SEEN, false);
    }

    public static void setLbsFteHasBeenShown(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes to disk in the background, though later reads in the same process already
        // see the new value.
        sharedPreferences.edit().putBoolean(LBS_SCREEN_SEEN, true).apply();
    }

    public static boolean hasLbsTabBeenOpened(@NonNull Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LBS_TAB_OPENED, false);
    }

    public static void setLbsTabHasBeenOpened(@NonNull Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean(LBS_TAB_OPENED, true).apply();
    }

    /**
     * Matches are exact and case-sensitive; any other type, including "department", maps to
     * FACILITY.
     */
    public static UsageTracker.DestinationType getDestinationTypeForPoi(@NonNull String type) {
        if ("Department".equals(type)) {
            return UsageTracker.DestinationType.DEPARTMENT;
        } else if ("Self Serve".equals(type)) {
            return UsageTracker.DestinationType.PRODUCT;
        } else {
            return UsageTracker.DestinationType.FACILITY;
        }
    }

    public static void sendAnalyticsForDestinationSelected(@NonNull Context context, @NonNull POI poi, @NonNull UsageTracker.EntryPoint entryPoint) {
        StoreRef store = AppConfigManager.getInstance().getFavStore();
        // Without a favourite store nothing is tracked; the store id sent is the favourite's, not
        // one taken from the POI.
        if (store != null) {
            UsageTracker.i().trackDestinationSelected(context, store.getId(), poi.getFloor(), poi.getName(), getDestinationTypeForPoi(poi.getType()), entryPoint);
        }
    }

}
