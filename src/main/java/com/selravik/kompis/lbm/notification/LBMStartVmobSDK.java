/*
 * Target of the alarm scheduled at boot. When location-based marketing is supported, it gives the
 * engine this context and runs the init command with a model marked as not a startup call.
 */
package com.selravik.kompis.lbm.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravik.kompis.lbm.LBMCommands;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.models.BaseModel;

public class LBMStartVmobSDK extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	if(LBMEngine.getInstance().isLBMSupported(context))
        {
			LBMEngine lbmEngine = LBMEngine.getInstance();
			lbmEngine.setContext(context);
			BaseModel model = new BaseModel(false);
			model.setStartUpCall(false);			
	        lbmEngine.execute(LBMCommands.COMMAND_INIT, model, null);
        }
    }
}
