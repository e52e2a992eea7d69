/*
 * Receives the broadcast from the Nearby subscription's pending intent. It retargets that same
 * intent at BeaconNearByService, so the Nearby extras reach onHandleWork unchanged.
 */
package com.selravik.kompis.survey.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BeaconNearByReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.setClass(context, BeaconNearByService.class);
        BeaconNearByService.enqueueWork(context, BeaconNearByService.class,
                BeaconNearByService.JOB_ID, intent);
    }
}
