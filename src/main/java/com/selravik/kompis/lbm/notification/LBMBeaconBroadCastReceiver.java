/*
 * Reacts to beacon region events from the SDK. On a region exit it removes the beacon queue tag
 * and cancels the pending beacon alarm. On an entry whose beacon matches a stored beacon, it
 * schedules an alarm that later shows that beacon's message. Every event is also posted to the
 * shared bus as text.
 */
package com.selravik.kompis.lbm.notification;

import android.content.Context;
import android.os.Handler;

import co.braviria.sdk.location.beacon.BeaconBroadcastReceiver;
import co.braviria.sdk.location.beacon.model.BeaconEvent;
import co.braviria.sdk.location.beacon.model.VMobBeacon;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.events.ShowBeaconData;
import com.selravik.kompis.lbm.models.LBMBeaconsModel;
import com.selravik.kompis.lbm.service.LBMBeacons;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.selravik.shared.AppConfigManager;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

public class LBMBeaconBroadCastReceiver extends BeaconBroadcastReceiver
{
	private final Bus mBus = IkeaApplication.mBus;
	private Context mContext;
	
	@Override
	public void onBeaconEvent(Context context, BeaconEvent event, ArrayList<VMobBeacon> beacons)
	{
		// Built once and captured by the runnable posted below.
		String beaconData = beacons.toString() + ";" + event.toString();
		L.I("LBM BeaconData :" + beaconData);
		
		mContext = context;
		if(event.toString().equalsIgnoreCase("REGION_EXIT"))
		{
			L.I("LBM Beacon REGION_EXIT");
			LBMTagService.i(mContext).removeBeaconQueue();
			BeaconAlarmManager alarm = new BeaconAlarmManager();
			alarm.cancelAlarm(context);
		}
		checkBeacon(context, beacons, event.toString());
		Handler handler = new Handler();
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				mBus.post(new ShowBeaconData(beaconData));
			}
		});
	}

	/**
	 * The alarm is scheduled only when location-based marketing is supported; the delay passed in
	 * is already in milliseconds.
	 */
	private void startTimer(Context context, long time, String message)
	{
		if(LBMEngine.getInstance().isLBMSupported(context))
		{
			BeaconAlarmManager alarm = new BeaconAlarmManager();
			alarm.startAlarm(context, time, message);
		}
	}

	private void checkBeacon(Context context, ArrayList<VMobBeacon> beacons, String beaconInf)
	{
		List<LBMBeaconsModel> list = LBMBeacons.i(context).beaconData();
		// Only the first beacon in the list is matched, so the list must hold at least one. Its
		// key has the form "uuid,major,minor" and is compared with each stored model's uuid.
		String mUid = beacons.get(0).getUuid() +","+beacons.get(0).getMajor()+","+beacons.get(0).getMinor();
		
		for(int i = 0; i < list.size(); i++)
		{
			if (list.get(i).getUuid().equalsIgnoreCase(mUid) && beaconInf.equalsIgnoreCase("REGION_ENTRY"))
			{
				L.I("LBM Beacon REGION_ENTRY");
				// beacon time is given in minutes
				if(AppConfigManager.i(mContext).getAppConfigData().getLanguageCode().equalsIgnoreCase("nl"))
				{
					// Example: a beacon time of 5 gives 300000 ms. Language code "nl" picks the
					// Dutch text, and every other code picks the French text. All alarms share one
					// PendingIntent, so a later match replaces the earlier alarm.
					startTimer(context, list.get(i).getBeaconTime()*60000L, list.get(i).getDutchLang());
				}
				else
				{
					startTimer(context, list.get(i).getBeaconTime()*60000L, list.get(i).getFrenchLang());
				}
			}
		}
	}
}
