/*
 * On every broadcast it receives, checks connectivity with UiUtil.isConnectionAvailable, logs the
 * result and posts it on the bus as a NetworkStatusEvent for any subscribers.
 */
package com.selravik.kompis.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravik.bus.BusHelper;
import com.selravik.kompis.network.event.NetworkStatusEvent;
import com.selravik.kompis.util.UiUtil;

import timber.log.Timber;

public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        boolean isInternetOn = UiUtil.isConnectionAvailable(context);
        Timber.i("Network status is %b", isInternetOn);
        BusHelper.post(new NetworkStatusEvent(isInternetOn));
    }
}
