/*
 * Publishes the device's connectivity as a Boolean LiveData through one shared instance. The
 * connectivity broadcast receiver is registered only while the LiveData has active observers. Each
 * connectivity broadcast sets the value from ConnectivityUtil.isConnectionAvailable, and until a
 * broadcast arrives no value is set.
 */
package com.selravik.baseNetwork.network;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.selravik.baseNetwork.util.ConnectivityUtil;

import timber.log.Timber;

public class NetworkLiveData extends LiveData<Boolean> {

    @SuppressLint("StaticFieldLeak")
    private static NetworkLiveData sInstance;
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    private NetworkLiveData(){}

    /**
     * The first call fixes the application context used for every later registration. Later calls
     * ignore their context argument and return the same instance. Must run on the main thread, as
     * the annotation marks.
     */
    @MainThread
    public static NetworkLiveData getInstance(@NonNull final Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
        if (sInstance == null) {
            sInstance = new NetworkLiveData();
        }
        return sInstance;
    }

    /**
     * Called when the first observer becomes active. onInactive undoes this when the last one
     * goes, so registration and unregistration stay paired.
     */
    @Override
    protected void onActive() {
        if (sContext != null) {
            IntentFilter networkIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            sContext.registerReceiver(mNetworkReceiver, networkIntentFilter);
        }
    }

    @Override
    protected void onInactive() {
        if (sContext != null) {
            sContext.unregisterReceiver(mNetworkReceiver);
        }
    }

    private final BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                boolean isConnectionAvailable = ConnectivityUtil.isConnectionAvailable(context);
                Timber.d("Network status isConnectionAvailable: %b", isConnectionAvailable);
                // setValue rather than postValue is enough here, because a receiver registered
                // without a handler gets onReceive on the main thread.
                setValue(isConnectionAvailable);
            }
        }
    };
}
