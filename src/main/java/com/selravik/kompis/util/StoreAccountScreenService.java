/*
 * Opens the account screen when the account is clicked. Tablets get AccountTabActivity and phones
 * get AccountPhoneActivity.
 */
package com.selravik.kompis.util;

import android.app.Activity;
import android.content.Intent;

import com.selravik.kompis.AccountPhoneActivity;
import com.selravik.kompis.AccountTabActivity;
import com.selravik.kompis.R;

public class StoreAccountScreenService implements AccountScreenService {

    @Override
    public void handleAccountClick(Activity activity) {
        Class<?> targetActivity = UiUtil.isTablet(activity) ? AccountTabActivity.class
                        : AccountPhoneActivity.class;
        Intent signInScreen = new Intent(activity, targetActivity);
        // Request code 111 is the value the calling activity sees in onActivityResult when this
        // screen returns.
        activity.startActivityForResult(signInScreen, 111);
        // Plays the dialog enter animation and no exit animation (0) for the calling activity.
        activity.overridePendingTransition(R.anim.app_dialog_enter, 0);
    }
}
