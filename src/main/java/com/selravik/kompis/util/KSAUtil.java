package com.selravik.kompis.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.selravik.kompis.R;
import com.selravik.kompis.shopping.IkeaDialogFragment;
import com.selravik.shared.AppConfigManager;

/**
 * Handles the separate Saudi Arabia app: detection, launching and when to invite the user to it.
 */
public final class KSAUtil {

    private static final String KSA_APP_PACKAGE = "com.selravik.ksa.kompis";
    public static final String SEPARATE_KSA_APP_POPUP = "SEPARATE_KSA_APP_POPUP";
    public static final String SA_COUNTRY_CODE = "sa";

    private KSAUtil() {
    }

    /**
     * Counts as installed only when the package has a launch intent.
     */
    public static boolean isKsaAppExistsOnDevice(final Context context) {
        final PackageManager manager = context.getPackageManager();
        final Intent appIntent = manager.getLaunchIntentForPackage(KSA_APP_PACKAGE);
        return appIntent != null;
    }

    public static void launchKsaApp(final Context context) {
        final PackageManager manager = context.getPackageManager();
        final Intent appIntent = manager.getLaunchIntentForPackage(KSA_APP_PACKAGE);
        // Does nothing when the app cannot be launched.
        if (appIntent != null) {
            appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // New task flag is required because the context may not be an activity.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(appIntent);
        }
    }

    /**
     * Validate user's select country is KSA and KSA app installed on device, otherwise decline it
     * User must see the popup only one time.
     *
     * @param context caller context
     * @return whether the popup should be shown
     */
    public static boolean shouldShowKsaPopUp(Context context) {
        // Shown only for a Saudi country code, with the app installed, and when the popup has not
        // been seen before.
        return (AppConfigManager.getInstance().getCountryCode() != null &&
                AppConfigManager.getInstance().getCountryCode().equalsIgnoreCase(SA_COUNTRY_CODE))
                && isKsaAppExistsOnDevice(context) &&
                !AppTempStateCache.i().isSeparateKsaAppPopUpSeen();
    }

    public static IkeaDialogFragment getKsaAppPopup(FragmentActivity activity, IkeaDialogFragment.IkeaClickListener ikeaClickListener) {
        final IkeaDialogFragment separateKsaAppLaunchPopup =
                IkeaDialogFragment.newInstance(
                        activity.getString(R.string.ksa_popup_primary_button_text),
                        activity.getString(R.string.ksa_popup_primary_secondry_text),
                        "",
                        activity.getString(R.string.separate_ksa_app_message));
        separateKsaAppLaunchPopup.setIkeaClickListener(ikeaClickListener);
        // Not cancelable, so the user must pick one of the two buttons.
        separateKsaAppLaunchPopup.setCancelable(false);
        return separateKsaAppLaunchPopup;
    }

    /**
     * Check whether the switched country is KSA, differs from the current country and the KSA app
     * is installed, only to consider these conditions to invite user to open the separate KSA App
     *
     * @param newCountryCode country code
     * @param context        caller context
     * @return whether the popup should be shown
     */
    public static boolean isKsaAppPopShownOnCountryChange(@NonNull final String newCountryCode,
                                                          Context context) {
        // True only when switching into Saudi Arabia from another or unset country with the app
        // installed; reselecting the same country returns false.
        return newCountryCode.equalsIgnoreCase(SA_COUNTRY_CODE) &&
                (AppConfigManager.getInstance().getCountryCode() == null ||
                        !AppConfigManager.getInstance().getCountryCode().equalsIgnoreCase(newCountryCode)) &&
                isKsaAppExistsOnDevice(context);
    }
}
