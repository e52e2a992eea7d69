/*
 * Receives broadcasts and only logs each received intent's action at error level; it changes no
 * state and starts no work.
 */
package com.selravik.kompis.mcommerce.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

/**
 * Checkout broadcast receiver; only logs the received action.
 *
 */
public class CheckoutBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Timber.e("onReceive. Should not be called on release builds, action: %s",
                intent.getAction());
    }
}
