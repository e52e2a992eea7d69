/*
 * After boot, when location-based marketing is supported, schedules a one-shot wake-up alarm that
 * broadcasts to LBMStartVmobSDK.
 */
package com.selravik.kompis.lbm.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravik.kompis.lbm.LBMEngine;

public class LBMBootReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(LBMEngine.getInstance().isLBMSupported(context))
        {
        	// start the VMob SDK five minutes after boot
        	AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        	Intent i = new Intent(context, LBMStartVmobSDK.class);
        	PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);	
        	// 1000 * 60 * 5 is 300000 ms. Request code 0 with no flags reuses the same
        	// PendingIntent, so a repeat replaces the earlier alarm.
        	am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60 * 5, pi); 
        }
    }
}
