/*
 * Opens the account screen, choosing the tablet or phone activity from UiUtil.isTablet. It starts
 * that activity for result with request code 111 so the caller's result handler can recognise it,
 * and plays an enter animation with no exit animation.
 */
package com.selravik.kompis.ksa.utils;

import android.app.Activity;
import android.content.Intent;

import com.selravik.kompis.KSAAccountPhoneActivity;
import com.selravik.kompis.KSAAccountTabActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.util.AccountScreenService;
import com.selravik.kompis.util.UiUtil;

public class KSAAccountScreenService implements AccountScreenService {

  @Override
  public void handleAccountClick(Activity activity) {
    Class c = UiUtil.isTablet(activity) ? KSAAccountTabActivity.class : KSAAccountPhoneActivity.class;
    activity.startActivityForResult(new Intent(activity, c), 111);
    activity.overridePendingTransition(R.anim.app_dialog_enter, 0);
  }

}
