package com.selravik.kompis.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.killswitch.KillSwitchManager;

import java.util.List;

public final class LbsUtils {

	private static final String LBS_SCREEN_SEEN = "LBS_SCREEN_SEEN";
	private static final String LBS_TAB_OPENED = "LBS_TAB_OPENED";

	private LbsUtils() {
		// Throws so that reflective instantiation also fails.
		throw new UnsupportedOperationException("Do not instantiate this class!");
	}

	/**
	 * LBS General, i.e. not specific to a store.
	 * Checks KillSwitch and app config.
	 *
	 * @param context Used to check if tablet or not
	 * @return true if LBS should be supported
	 */
	public static boolean isLbsEnabled(Context context) {
		boolean isKillSwitchLbsEnabled = KillSwitchManager.getInstance().isStoreNavigationEnabled();
		boolean isSelectedStoreLbsSupported = AppConfigManager.getInstance().isSelectedStoreLbsSupported();
		// Tablets always get false, whatever the kill switch and config say.
		boolean isHandset = !UiUtil2.isTablet(context);
		return isKillSwitchLbsEnabled && isSelectedStoreLbsSupported && isHandset;
	}

	/**
	 * LBS Specific to a store.
	 *
	 * @param storeIdToCheck Store id to check
	 * @return true if LBS is supported in the passed in id
	 */
	public static boolean isStoreLbsSupported(@NonNull Context context, @Nullable String storeIdToCheck) {
		// LBS has to be generally supported and a store has to be selected
		if (storeIdToCheck == null || !KillSwitchManager.getInstance().isStoreNavigationEnabled() || !hasLbsFteBeenShown(context)) {
			// Reached for a null id, a disabled kill switch, or before the first-time LBS screen
			// was shown. Tablet and selected-store config are not checked here.
			return false;
		}
		// Check if this id is in the country's LBS list
		Country countryConfig = AppConfigManager.getInstance().getCountry();
		if (countryConfig == null) {
			return false;
		}
		final List<String> storeList = countryConfig.getLBSStoreList();
		if (storeList == null) {
			return false;
		}
		for (String storeId : storeList) {
			// Exact, case-sensitive match. storeIdToCheck is non-null here, so null entries in the
			// list simply never match.
			if (storeIdToCheck.equals(storeId)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasLbsFteBeenShown(Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// False when the key was never written, as on a fresh install.
		return sharedPref.getBoolean(LBS_SCREEN_SEEN, false);
	}

	/**
	 * Set boolean that indicates that the first time LBS screen has been shown
	 *
	 * @param context Android context
	 */
	public static void setLbsFteHasBeenShown(Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// apply() writes to disk asynchronously, but reads in the same process see the new value
		// at once.
		sharedPref.edit().putBoolean(LBS_SCREEN_SEEN, true).apply();
	}

	/**
	 * Check if the store map has ever been opened before
	 *
	 * @param context Android context
	 * @return true if store map has been opened before
	 */
	public static boolean hasLbsTabBeenOpened(@NonNull Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getBoolean(LBS_TAB_OPENED, false);
	}

	/**
	 * Set boolean that indicates that the first time store map has been opened
	 *
	 * @param context Android context
	 */
	public static void setLbsTabHasBeenOpened(@NonNull Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Same asynchronous apply(); the flag is only ever set to true, never cleared here.
		sharedPref.edit().putBoolean(LBS_TAB_OPENED, true).apply();
	}
}
