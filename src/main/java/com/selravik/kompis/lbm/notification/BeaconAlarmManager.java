package com.selravik.kompis.lbm.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.selravik.kompis.lbm.utils.LBMNotification;

public class BeaconAlarmManager extends BroadcastReceiver
{
	public static final String MESSAGE_NOTIFICATION = "message";
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The tag and notification run only when LBM is supported at delivery time, even if the
		// alarm was set earlier.
		if(LBMEngine.getInstance().isLBMSupported(context))
		{
			L.E("onReceive", ""+intent.getStringExtra(MESSAGE_NOTIFICATION));			
			LBMTagService.i(context).addBeaconQueue();			
			LBMNotification.i(context).showNotification(0, intent.getStringExtra(MESSAGE_NOTIFICATION), "", "");
		}
	}

	public void startAlarm(Context context, Long time, String msg)
	{
		L.E("startAlarm", ""+msg);
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, BeaconAlarmManager.class);
		intent.putExtra(MESSAGE_NOTIFICATION, msg);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);	
		// The time argument is an offset from now in milliseconds; a null Long throws when
		// unboxed. Request code 0 means a later call reuses the same PendingIntent with its extras
		// updated, so only one beacon alarm is pending at a time.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pi);
	}

	public void cancelAlarm(Context context)
	{
		L.E("cancelAlarm", "c alarm");
		// This Intent must match the one built in startAlarm (same component, request code 0) so
		// cancel finds that alarm; extras are not part of the match.
		Intent intent = new Intent(context, BeaconAlarmManager.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}
}
