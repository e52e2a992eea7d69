/*
 * Reacts to the device boot broadcast by queuing a fence refresh on FencesService. When a survey
 * configuration exists and surveys are supported, it also queues a beacon subscription for the
 * configured namespace and type. A null intent or any other action does nothing.
 */
package com.selravik.kompis.awareness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.SurveyNotification;
import com.selravik.kompis.survey.service.BeaconSubscriptionService;

import timber.log.Timber;

/**
 * The BootCompleteReceiver is a {@link android.content.BroadcastReceiver} that is triggered when the
 * phone have finished to boot up. It starts the geofence service and the survey beacon subscription service.
 */
public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("BootCompleteReceiver started");
        // A null intent, or any action other than boot completed, leaves both services unqueued.
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Uses the service's shared JOB_ID, so this work joins the same sequential queue as
            // any other fence update.
            FencesService.enqueueWork(context, FencesService.class, FencesService.JOB_ID, new Intent());
            updateSurveyNotifications(context);
        }
    }

    private void updateSurveyNotifications(@NonNull Context context) {
        SurveyNotification surveyNotification = AppConfigManager.getInstance().getSurveyConfig();
        // Both conditions are required: a missing survey config or unsupported surveys skip the
        // subscription, while the fence refresh above has already been queued.
        if (surveyNotification != null && AppConfigManager.getInstance().isSurveySupported(context)) {
            Timber.d("Update survey notification on boot complete.");
            // The literal 54321 is the job id for the subscription queue. The intent carries the
            // namespace and type read from the survey config.
            BeaconSubscriptionService.enqueueWork(context, BeaconSubscriptionService.class,
                    54321,
                    BeaconSubscriptionService.getSubscribeIntent(surveyNotification.getNamespace(),
                            surveyNotification.getType()));
        }
    }
}
