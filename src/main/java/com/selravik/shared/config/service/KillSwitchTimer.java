/*
 * On every broadcast it receives, calls getConfigurationKSAsync on ConfigService.i(context) with
 * all three arguments null, ignoring the intent's contents.
 */
package com.selravik.shared.config.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KillSwitchTimer extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConfigService.i(context).getConfigurationKSAsync(null, null, null);
	}
}
