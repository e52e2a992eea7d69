/*
 * Keeps the Bluetooth location tag in step with the radio and tells the interface about it. On a
 * state-change broadcast it adds the tag when the radio turns on and removes it when it turns off;
 * other states, or a missing extra, change nothing. For any broadcast it then posts a
 * ShowBluetoothSettingEvent on the shared Otto bus with the adapter's current enabled flag.
 */
package com.selravik.kompis.lbm.notification;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.lbm.events.ShowBluetoothSettingEvent;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.squareup.otto.Bus;

public class BluetoothBroadCastReceiver extends BroadcastReceiver
{	
	private final Bus mBus = IkeaApplication.mBus;
	private Context mContext;
	private boolean isEnable = false;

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
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter != null)
		{
			// The flag comes from the adapter, not from the broadcast extra. On a device without
			// Bluetooth the adapter is null and the flag keeps its earlier value, which starts
			// false.
			isEnable = mBluetoothAdapter.isEnabled();
		}
		if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED))
		{
			final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
			switch (state)
			{
			case BluetoothAdapter.STATE_OFF:
				L.D("Location tag", " enable");
				LBMTagService.i(mContext).removeBluetoothTag();
				break;
			case BluetoothAdapter.STATE_ON:
				LBMTagService.i(mContext).addBluetoothEnabledTag();
				L.D("Location tag", " enable");
				break;
			}
		}
		Handler handler = new Handler();
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				mBus.post(new ShowBluetoothSettingEvent(isEnable));
			}
		});
	}
}
