/*
 * Starts LoginActivity from the given Activity and waits for its result.
 */
package com.selravik.kompis.util;

import android.app.Activity;
import android.content.Intent;

import com.selravik.kompis.user.LoginActivity;

public class StoreLoginScreenService implements LoginScreenService {

    @Override
    public void handleLoginEvent(Activity activity) {
        Intent signInScreen = new Intent(activity, LoginActivity.class);
        // Request code 1 identifies this login result in the caller's onActivityResult.
        activity.startActivityForResult(signInScreen, 1);
    }
}
