package com.selravik.kompis.base.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.R;
import com.selravik.kompis.util.AppTempStateCache;

public final class KSAUtil {

	public static final String SA_COUNTRY_CODE = "sa";
	public static final String SEPARATE_KSA_APP_POPUP = "SEPARATE_KSA_APP_POPUP";
	private static final String KSA_APP_PACKAGE = "com.selravik.ksa.kompis";

	private KSAUtil() {
	}

	public static boolean isKsaAppExistsOnDevice(Context context) {
		// True only when the package is installed and has a launchable activity.
		return context.getPackageManager().getLaunchIntentForPackage(KSA_APP_PACKAGE) != null;
	}

	/**
	 * Launches KSA application
	 */
	public static void launchKsaApp(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(KSA_APP_PACKAGE);
		// A null intent, such as when the app was removed after the check, means nothing is
		// started.
		if (intent != null) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK lets a non-Activity context start the activity; setFlags replaces any flags
			// already on the intent.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Checks if KSA pop up should be displayed
	 */
	public static boolean shouldShowKsaPopUp(Context context) {
		// The null check must come before equalsIgnoreCase. The popup-seen flag is read last, only
		// for "sa" with the app installed.
		return AppConfigManager.getInstance().getCountryCode() != null && AppConfigManager.getInstance().getCountryCode().equalsIgnoreCase(SA_COUNTRY_CODE) && KSAUtil.isKsaAppExistsOnDevice(context) && !AppTempStateCache.i().isSeparateKsaAppPopUpSeen();
	}

	/**
	 * Gets KSA pop up to be displayed
	 * @return ikea dialog
	 */
	public static IkeaDialogFragment getKsaAppPopup(FragmentActivity activity, IkeaDialogFragment.IkeaClickListener ikeaClickListener) {
		IkeaDialogFragment separateKsaAppLaunchPopup = IkeaDialogFragment.newInstance(activity.getString(R.string.ksa_popup_primary_button_text), activity.getString(R.string.ksa_popup_primary_secondry_text)
															, "", activity.getString(R.string.separate_ksa_app_message));

		separateKsaAppLaunchPopup.setIkeaClickListener(ikeaClickListener);

		// Back press cannot dismiss it, so the user has to choose one of the buttons.
		separateKsaAppLaunchPopup.setCancelable(false);

		return separateKsaAppLaunchPopup;
	}

	/**
	 * Checks if KSA App popup to be displayed in current country code
	 * @param currentSelectedCountryCode current Selected Country Code
	 * @param context context
	 * @return true if KSAPopup to be displayed
	 */
	public static boolean isKsaAppPopShownOnCountryChange(@NonNull String currentSelectedCountryCode, Context context) {
		// True only when switching to "sa" from another or unset country with the app installed;
		// reselecting "sa" gives false.
		return currentSelectedCountryCode.equalsIgnoreCase(SA_COUNTRY_CODE) && (AppConfigManager.getInstance().getCountryCode() == null || !AppConfigManager.getInstance().getCountryCode().equalsIgnoreCase(currentSelectedCountryCode)) && isKsaAppExistsOnDevice(context);
	}
}
