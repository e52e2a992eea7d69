package com.selravik.kompis.survey;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.kompis.survey.db.entity.SurveyMessageEntity;
import com.selravik.kompis.survey.mapper.SurveyMessageEntityMapper;
import com.selravik.kompis.survey.network.SurveyService;
import com.selravik.kompis.survey.service.BeaconSubscriptionService;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Interacts with other classes in charge of Data Operations and API communication. Manages online /
 * offline behavior
 */
public final class SurveyRepository {

    /**
     * Only the first database passed to getInstance is kept; later calls ignore their argument.
     */
    private static SurveyRepository sInstance;

    private final SurveyDatabase mDatabase;

    private SurveyRepository(final SurveyDatabase dataBase) {
        mDatabase = dataBase;
    }

    public static synchronized SurveyRepository getInstance(final SurveyDatabase database) {
        if (sInstance == null) {
            sInstance = new SurveyRepository(database);
        }
        return sInstance;
    }

    public void updateMessagesAndSubscribe(@NonNull final Context context,
                                           @Nullable final String authorization, @Nullable final String userId,
                                           @Nullable final String market, @Nullable final String pntToken,
                                           @Nullable final String pntOrganizationKey) {
        // All five values are needed for both the subscription and the fetch; if any is null or
        // empty nothing is subscribed or fetched.
        if (TextUtils.isEmpty(authorization)
                || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(pntToken)
                || TextUtils.isEmpty(market)
                || TextUtils.isEmpty(pntOrganizationKey)) {
            Timber.d("Unable to update Survey messages.");
            return;
        }

        // The subscription is enqueued before the fetch and does not depend on it succeeding.
        updateSubscription(context, pntToken, pntOrganizationKey);

        // A fresh container per call so each fetch disposes only its own subscription when it
        // ends.
        CompositeDisposable disposables = new CompositeDisposable();

        /*
         * Important: If one of the observers has called onError() or onCompleted(), it is guaranteed
         * to be not called anymore.
         *
         * ************************************************************************************
         * Since there is a chance that a single SurveyMessage is failed to inserted/updated into
         * the database, it means that an error is thrown for the entire stream - the compositeDisposable
         * will detach itself and hence its integrity is broken.
         * ************************************************************************************
         *
         */
        disposables.add(SurveyService.getSurveyMessages(authorization, userId, market)
                .observeOn(Schedulers.io())
                .toObservable()
                .flatMapIterable(surveyMessage -> surveyMessage)
                .filter(SurveyMessageEntityMapper::validateSurveyModel)
                .map(SurveyMessageEntityMapper::mapToLocal)
                .subscribeOn(Schedulers.io())
                .subscribe(surveyMessageEntity -> {
                    // Runs on an io thread; a database exception thrown here ends the whole
                    // stream, so later messages in the same batch are not stored.
                    Timber.d("Insert Survey message to db %s", surveyMessageEntity.getId());
                    // Update-then-insert keeps the stored ShowTime of an existing message, so a
                    // refresh does not reset when it may be shown again.
                    mDatabase.getSurveyMessageDao().updateOrInsertSurveyMessage(surveyMessageEntity);
                }, throwable -> {
                    Timber.d(throwable, "Connection to Survey API failed.");
                    // Dispose on error or completion releases the subscription; the stream sends
                    // no further events after either.
                    disposables.dispose();
                }, () -> {
                    Timber.d("Updated survey messages completed");
                    disposables.dispose();
                }));
    }

    public void unsubscribeForSurveyNotifications(@NonNull Context context) {
        // The same job id as updateSubscription, so subscribe and unsubscribe work is handled by
        // one job queue in order.
        BeaconSubscriptionService.enqueueWork(context,
                BeaconSubscriptionService.class,
                54321,
                BeaconSubscriptionService.getUnsubscribeIntent());
    }

    private void updateSubscription(@NonNull Context context, @NonNull final String pntToken, @NonNull final String pntOrganizationKey) {
        BeaconSubscriptionService.enqueueWork(context,
                BeaconSubscriptionService.class,
                54321,
                BeaconSubscriptionService.getSubscribeIntent(pntToken, pntOrganizationKey));
    }

    /**
     * Fetch the Survey message with the given id if it was last shown at least a day ago
     *
     * @return Survey message to display on UI
     */
    public Single<SurveyMessageEntity> getSurvey(final @Nullable String messageId) {
        // The returned Single fails with EmptyResultSetException when the id is unknown or was
        // shown within the last day.
        return mDatabase.getSurveyMessageDao().getSurveyMessages(messageId);
    }

    /**
     * Mark a Survey as shown
     */
    public void markSurveyMessageAsShow(final @NonNull SurveyMessageEntity message) {
        // Sets ShowTime on the passed object before it is stored, so the caller's copy also
        // changes; the REPLACE insert overwrites the whole row.
        message.setShowTime(System.currentTimeMillis());
        mDatabase.getSurveyMessageDao().insertSurveyMessage(message);
    }

}
