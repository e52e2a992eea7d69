/*
 * Opens KSALoginActivity for result with request code 1, so the calling activity receives the
 * outcome in its result callback under that code.
 */
package com.selravik.kompis.ksa.utils;

import android.app.Activity;
import android.content.Intent;

import com.selravik.kompis.ksa.user.KSALoginActivity;
import com.selravik.kompis.util.LoginScreenService;

public class KSALoginScreenService implements LoginScreenService {

    @Override
    public void handleLoginEvent(Activity activity) {
        activity.startActivityForResult(new Intent(activity, KSALoginActivity.class), 1);
    }

}
