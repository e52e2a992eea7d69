/*
 * Shows an alert with a title, a message and one OK button that only dismisses it, over an
 * Activity that is still alive.
 */
package com.selravik.kompis.mcommerce.deliveryprice.ui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.selravik.kompis.mcommerce.R;

/**
 * Dialogs of the delivery price.
 */
public final class MComUiHelper {

    private MComUiHelper() {
    }

    /**
     * Tells the user that some items of the bag can't be delivered any more.
     */
    public static void showBagChangedDialog(Activity activity) {
        // A null or finishing activity is skipped, because showing a dialog over a window that is
        // going away can fail.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.mcom_bag_changed_title)
                .setMessage(R.string.mcom_bag_changed_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
