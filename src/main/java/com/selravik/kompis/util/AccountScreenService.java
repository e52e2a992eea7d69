/*
 * Declares one callback that reacts to an account click, given the current Activity.
 */
package com.selravik.kompis.util;

import android.app.Activity;

public interface AccountScreenService {

    void handleAccountClick(Activity activity);
}
