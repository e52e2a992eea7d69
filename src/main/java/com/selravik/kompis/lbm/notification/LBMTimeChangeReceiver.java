/*
 * For every broadcast it receives, asks the offer store to re-verify redeemed offers with 0L and
 * true. It checks neither the action nor whether location-based marketing is supported.
 */
package com.selravik.kompis.lbm.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.squareup.otto.Bus;

public class LBMTimeChangeReceiver extends BroadcastReceiver
{
	private final Bus mBus = IkeaApplication.mBus;
	
	private Context mContext;
	
    @Override
    public void onReceive(Context context, Intent intent)
    {
		L.E("t change", "t change");
		LBMOffers.i(context).verifyRedeemOffers(0L, true);
    }
}
