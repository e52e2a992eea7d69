/*
 * Declares one callback that starts the login flow from the given Activity.
 */
package com.selravik.kompis.util;

import android.app.Activity;

public interface LoginScreenService {

    void handleLoginEvent(Activity activity);
}
