/*
 * Publishes the device's connection state as one shared LiveData<Boolean>. getInstance keeps the
 * application context, and the receiver is registered with that context only while at least one
 * observer is active. Each connectivity broadcast then recomputes availability and pushes it with
 * setValue. No value is set until the first broadcast arrives after activation.
 */
package com.selravik.kompis.base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.lifecycle.LiveData;

import com.selravik.kompis.base.util.ConnectivityUtil;

import timber.log.Timber;

/**
 * Singleton LiveData implementation to monitor network connectivity status changes.
 */

public class NetworkLiveData extends LiveData<Boolean> {

    private static NetworkLiveData sInstance;
    private static Context sContext;

    private NetworkLiveData() {
        // Do nothing
    }

    /**
     * The first context passed is stored as its application context, and later calls reuse it.
     * Passing an Activity therefore never keeps that Activity alive through this singleton.
     */
    public static NetworkLiveData getInstance(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }

        if (sInstance == null) {
            sInstance = new NetworkLiveData();
        }

        return sInstance;
    }

    @Override
    protected void onActive() {
        if (sContext == null) {
            return;
        }

        // Register network monitoring when the LiveData object is observed.
        sContext.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onInactive() {
        if (sContext == null) {
            return;
        }

        // Unregister the network monitoring when LiveData is not observed anymore.
        sContext.unregisterReceiver(mNetworkReceiver);
    }

    /**
     * Created with the instance, so the same receiver object is both registered and unregistered.
     * setValue must run on the main thread, which is where broadcasts registered without a Handler
     * are delivered.
     */
    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                final boolean isConnectionAvailable = ConnectivityUtil.isConnectionAvailable(context);
                Timber.d("Network status isConnectionAvailable: %b", isConnectionAvailable);
                setValue(isConnectionAvailable);
            }
        }
    };
}
