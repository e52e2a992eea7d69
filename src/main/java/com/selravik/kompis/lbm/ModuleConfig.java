/*
 * Starts the VMob SDK on app launch and, once it succeeds, runs the location-based setup. That
 * setup is a delayed beacon-service check, tag initialisation through LBMEngine, beacon info from
 * the SDK's extended data, promotion and full offer syncs, a VMob login for an app user who is
 * signed in but not logged into the engine, and app-open tracking on splash launches. A failed
 * start is retried after five seconds, and mContext holds the application context used by every
 * later callback.
 */
package com.selravik.kompis.lbm;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import co.braviria.sdk.VMob;
import co.braviria.sdk.VMobException;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.lbm.models.BaseModel;
import com.selravik.kompis.lbm.models.VmobLoginModel;
import com.selravik.kompis.lbm.service.LBMBeacons;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.selravik.kompis.lbm.service.LBMPromotion;
import com.selravik.kompis.lbm.service.LBMServiceUtils;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.user.service.UserService;

import java.util.Timer;
import java.util.TimerTask;

public class ModuleConfig {

    private Context     mContext;
    private final int   DELAY_TIME = 30000;// Wait 30 sec to start beacons

    /**
     * Initialise VMob at time of app launch
     */
    public void init(final Application application, final boolean isSplash) {

        // The application context is stored rather than the Application, and it is what every
        // service singleton below and the delayed beacon check receive.
        mContext = application.getApplicationContext();

        L.I("VMob_Logs", "VMob SDK init Start");
        VMob.init(application, new VMob.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {

                L.I("VMob_Logs", "VMob SDK init onSuccess");

                checkLBMServices();

                //initialize tags
                BaseModel model = new BaseModel(false);
                // Tag initialisation goes through the engine with a BaseModel built with false and
                // no listener, so its outcome is not observed here.
                LBMEngine.getInstance().execute(LBMCommands.COMMAND_INIT_TAGS, model, null);

                VMob.getInstance().getSettingsManager().getExtendedData(new VMob.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        L.I("VMob_Logs", "VMob SDK Beacon ExtendedData onSuccess : " + data);

                        // A null or empty extended-data payload skips beacon parsing.
                        if (!TextUtils.isEmpty(data)) {
                            LBMBeacons.i(mContext).parseBeaconInf(data);
                        }
                    }

                    @Override
                    public void onFailure(VMobException exception) {
                        L.I("VMob_Logs", "VMob SDK Beacon ExtendedData onFailure : " + exception.getMessage());
                    }
                });

                //For LBM promotion sync
                LBMPromotion.i(mContext).syncPromotion();

                //Full offer sync after we launch the app
                LBMOffers.i(mContext).fullSyncOffers(true);

                // A VMob login is attempted only when the engine reports no logged-in user while
                // UserService reports one, using that user's email; any exception from building or
                // executing the login is swallowed so the remaining start-up steps still run.
                if (!LBMEngine.isUserLoggedIn()) {
                    L.E("ennterr","module confi");
                    L.E("ennterr is logged in",UserService.i(mContext).getUser().isLoggedIn()+"");
                    if (UserService.i(mContext).getUser().isLoggedIn()) {
                        try {
                            VmobLoginModel vmobLoginModel = new VmobLoginModel();
                            vmobLoginModel.setEmailAddress(UserService.i(mContext).getUser().getEmailID());
                            vmobLoginModel.setPassword("VMOB_PASSWORD_PLACEHOLDER");
                            LBMEngine.getInstance().execute(LBMCommands
                                            .COMMAND_VMOB_LOGIN,
                                    vmobLoginModel, null);
                        } catch (Exception e) {
                            // login failures are ignored
                        }
                    }
                }

                //Track app open
                if (isSplash) {
                    // Retries call init with isSplash false, so an app open is tracked only when
                    // the first attempt on a splash launch succeeds.
                    LBMTagService.i(mContext).trackAppStartup();
                }
            }

            @Override
            public void onFailure(VMobException exception) {
                // Each failure posts another full init after 5000 ms on a Handler bound to the
                // current thread's looper; this method sets no limit on the number of attempts.
                L.E("VMob_Logs", "VMob SDK init onFailure : " + exception.getMessage());
                //Retry vmob init after 5 sec
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        init(application, false);

                    }
                }, 5000);
            }
        });
    }

    /**
     * Waits DELAY_TIME on a Timer background thread, then posts to a Handler created on the
     * calling thread, so initBeaconServices runs on that thread's looper with StoreCache's
     * in-store flag.
     */
    private void checkLBMServices() {

        final Handler handler = new Handler();
        final Timer timer = new Timer();

        TimerTask timertask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        /** Check and Start LBM Beacon Service */
                        LBMServiceUtils.initBeaconServices(mContext,
                                StoreCache.i(mContext).isInStore());

                        L.I("VMob_Logs", "checkLBMServices postDelayed is working");
                    }
                });
            }
        };
        timer.schedule(timertask, DELAY_TIME);
    }
}
