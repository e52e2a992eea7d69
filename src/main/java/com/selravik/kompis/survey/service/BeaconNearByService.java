/*
 * Processes the Nearby intents queued by BeaconNearByReceiver. onHandleWork hands each intent to
 * the Nearby client, which calls back into the listener. When a beacon message is lost, its bytes
 * are read as a survey id and looked up through SurveyRepository. A survey that is found is shown
 * as a notification, marked as shown, tracked, and then the service stops. Pending lookups share
 * one CompositeDisposable, which is cleared when the job is stopped.
 */
package com.selravik.kompis.survey.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.arch.persistence.room.EmptyResultSetException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.messages.MessagesClient;
import com.selravik.kompis.survey.R;
import com.selravik.kompis.survey.SurveyDatabase;
import com.selravik.kompis.survey.SurveyRepository;
import com.selravik.kompis.survey.analytics.SurveyAnalytics;
import com.selravik.kompis.survey.db.entity.SurveyMessageEntity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.nio.charset.Charset;

import timber.log.Timber;

public class BeaconNearByService extends BeaconBaseService {

    public static final int JOB_ID = 1;

    private static final String SURVEY_CHANNEL_ID = "survey_channel_id";

    private static final int SURVEY_NOTIFICATION_ID = 34567;

    private static final String DATA_ENCODING = "UTF-8";

    /**
     * Holds every lookup started in onLost so that onStopCurrentWork can dispose of them together.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Only onLost acts; onFound just logs. A survey is therefore offered once the beacon is no
     * longer detected, not when it first appears.
     */
    private final MessageListener mMessageListener = new MessageListener() {
        @Override
        public void onFound(Message message) {
            Timber.d("Message found");
        }

        @Override
        public void onLost(Message message) {
            // The beacon attachment content is read as UTF-8 and used directly as the survey id.
            String surveyId = new String(message.getContent(), Charset.forName(DATA_ENCODING));
            Timber.d("Beacon was lost, lets try to show the survey. %s", surveyId);

            SurveyRepository repository = SurveyRepository.getInstance(SurveyDatabase
                    .getInstance(getApplicationContext()));
            Disposable surveySubscription = repository.getSurvey(surveyId)
                    .subscribe(BeaconNearByService.this::showNotification, throwable -> {
                        // Room raises EmptyResultSetException when a single-result query matches
                        // no row. Here that means no stored survey has this id, so it is logged at
                        // debug level rather than as an error.
                        if (throwable instanceof EmptyResultSetException) {
                            Timber.d("Notification message not found for showing");
                        } else {
                            Timber.e(throwable, "Showing survey notification failed.");
                        }
                    });
            mCompositeDisposable.add(surveySubscription);
        }
    };

    @Override
    public boolean onStopCurrentWork() {
        // Returning false tells JobIntentService not to reschedule the work that was stopped.
        mCompositeDisposable.clear();
        return false;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Without location permission the intent is dropped and the listener is never called.
        MessagesClient nearbyMessageClient = getNearbyMessageClient();
        if (nearbyMessageClient == null) {
            return;
        }
        nearbyMessageClient.handleIntent(intent, mMessageListener);
    }

    private void showNotification(@NonNull SurveyMessageEntity message) {
        Timber.d("Start building notification for %s", message.getId());

        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            Timber.e("Notification manager was null. Stop service, show Notification failed.");
            stopSelf();
            return;
        }

        // The stored action string becomes a view URI, so tapping the notification opens whatever
        // activity handles that URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getAction()));

        // With request code 0 and FLAG_UPDATE_CURRENT, a pending intent whose intent has the same
        // action and URI is reused and updated rather than duplicated.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent
                        .FLAG_UPDATE_CURRENT);

        // Must run before notify, because on Android O and later a notification posted to a
        // channel that does not exist is not shown.
        initSurveyNotificationChannel(notificationManager);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder
                (getApplicationContext(), SURVEY_CHANNEL_ID)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentTitle(message.getTitle())
                .setContentText(message.getTeaser())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setLocalOnly(true)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // Lollipop and later get the vector icon, and older versions get the non-vector drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_app_notification_vector);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_app_notification);
        }

        // The id is fixed, so a new survey notification replaces any earlier one that is still
        // showing.
        notificationManager.notify(SURVEY_NOTIFICATION_ID, notificationBuilder.build());

        SurveyDatabase db = SurveyDatabase.getInstance(getApplicationContext());
        SurveyRepository.getInstance(db).markSurveyMessageAsShow(message);

        SurveyAnalytics.trackShowSurveyNotification(message.getId());
        stopSelf();
        Timber.d("Notification launched and service stopped");
    }

    private void initSurveyNotificationChannel(@NonNull NotificationManager notificationManager) {
        // Notification channels exist only from Android O, so older versions skip channel
        // creation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        String channelTitle = getString(R.string.survey_channel_title);
        String channelDescription = getString(R.string.survey_channel_description);

        NotificationChannel notificationChannel =
                new NotificationChannel(SURVEY_CHANNEL_ID, channelTitle,
                        NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(channelDescription);
        notificationManager.createNotificationChannel(notificationChannel);
    }
}
