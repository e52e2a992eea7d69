/*
 * Opens the system location settings screen and builds the non-cancelable yes/no popup that tells
 * the user location services are off.
 */
package com.selravik.kompis.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.selravik.kompis.R;

public final class LocationUtil {

    private LocationUtil() {
        // Throws even when reached through reflection, so no instance can exist.
        throw new UnsupportedOperationException("This class should not be instantiated!");
    }

    public static void showLocationSettings(Activity act) {
        act.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Builds a dialog providing user information about disabled location services
     *
     * @param context                    activity hosting the dialog
     * @param customPopupClickListener   Custom popup click listener
     */
    public static CustomPopUp showLocationDisabledDialog(final Activity context,
                                                         final CustomPopUp.CustomPopupClickListener customPopupClickListener) {
        // Only builds the popup; the caller must call show(). Because it is non-cancelable, back
        // and outside touches do nothing, and the user must pick the primary yes or the secondary
        // no.
        return new CustomPopUp.CustomPopUpBuilder(context, context.getString(R.string.yes),
                context.getString(R.string.lbs_turned_off_message))
                .setSecondaryButtonText(context.getString(R.string.no))
                .setCancelable(false)
                .setListener(customPopupClickListener)
                .build();
    }
}
