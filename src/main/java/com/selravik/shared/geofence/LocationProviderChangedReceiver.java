/*
 * Re-runs store status and geofence registration whenever location providers change and GPS or
 * network location is enabled.
 */
package com.selravik.shared.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

public class LocationProviderChangedReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkProvider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (isGPS || isNetworkProvider) {
                // The first call here may create the service, which registers once in its
                // constructor and then again through this call.
                GeofenceService.i(context).addGeofences();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
