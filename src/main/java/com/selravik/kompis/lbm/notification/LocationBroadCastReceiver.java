/*
 * Mirrors GPS availability into the location tag and the interface. When location-based marketing
 * is supported, it checks the GPS provider and adds or removes the location tag to match. It then
 * posts a ShowLocationSettingEvent on the shared bus with the result.
 */
package com.selravik.kompis.lbm.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.events.ShowLocationSettingEvent;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.squareup.otto.Bus;

public class LocationBroadCastReceiver extends BroadcastReceiver
{
	private final Bus mBus = IkeaApplication.mBus;
	private Context mContext;
	boolean isEnable = false;

	@Override
    public IBinder peekService(Context myContext, Intent service) 
    {  
         mContext = myContext; 
         return super.peekService(myContext, service); 
    }

	@Override
	public void onReceive(Context context, Intent intent)
	{
		mContext = context;
		if(LBMEngine.getInstance().isLBMSupported(mContext))
		{
			final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if(manager != null)
			{
				// Only the GPS provider is checked; network location does not count. If the
				// manager is null, the flag keeps its earlier value, which starts false.
				isEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if(isEnable)
				{
					LBMTagService.i(mContext).addLocationEnabledTag();
					L.I("Location tag", " enable");
				}
				else
				{
					LBMTagService.i(mContext).removeLocationEnabledTag();
					L.I("Location tag", " disable");
				}
			}
			// The handler is tied to the calling thread's looper, so the event goes out once
			// onReceive has returned.
			Handler handler = new Handler();
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mBus.post(new ShowLocationSettingEvent(isEnable));
				}
			});
		}
	}
}
