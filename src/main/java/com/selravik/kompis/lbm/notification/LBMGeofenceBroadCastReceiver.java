/*
 * On any geofence event, when location-based marketing is supported, refreshes promotions and runs
 * a full offer sync with its flag set to true. The event type and the geofence list are not read,
 * so entries and exits trigger the same work.
 */
package com.selravik.kompis.lbm.notification;

import android.content.Context;

import co.braviria.sdk.location.geofence.GeofenceBroadcastReceiver;
import co.braviria.sdk.location.geofence.model.GeofenceEvent;
import co.braviria.sdk.location.geofence.model.VMobGeofence;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.selravik.kompis.lbm.service.LBMPromotion;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public class LBMGeofenceBroadCastReceiver extends GeofenceBroadcastReceiver
{
	private final Bus mBus = IkeaApplication.mBus;
	
    @Override
    public void onGeofenceEvent(Context context, GeofenceEvent event, ArrayList<VMobGeofence> geofence)
    {
    	if(LBMEngine.getInstance().isLBMSupported(context))
		{
			// Call for promotion
			LBMPromotion.i(context).syncPromotion();
			LBMOffers.i(context).fullSyncOffers(true);
		}
    }
}
