package com.selravik.kompis.digitalticket.network;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.annotation.NonNull;

import io.reactivex.Single;

import timber.log.Timber;

/**
 * Abstract class containing helper methods for {@link DigitalTicketService}
 */
abstract class AbstractMonitoringServerCommunication {

    private static final DownloadingMediator DOWNLOADING_MEDIATOR = new DownloadingMediator();

    /**
     * Creates a wrapper around a http request {@link Single} which exposes information about whether
     * a request has completed or not.
     *
     * @param source Source request to wrap.
     */
    static <T> Single<T> createSingleRequest(@NonNull Single<T> source) {
        // The counter is raised when the wrapper is built, not when it is subscribed, so an
        // unsubscribed wrapper leaves the status stuck at true.
        requestSent();
        return Single.create(singleEmitter ->
                source.subscribe(
                        result -> {
                            // Each result or error lowers the counter exactly once; disposing
                            // before either arrives never lowers it.
                            singleEmitter.onSuccess(result);
                            responseReceived();
                        },
                        error -> {
                            singleEmitter.onError(error);
                            responseReceived();
                        }
                )
        );
    }

    private static void requestSent() {
        DOWNLOADING_MEDIATOR.updateStatus(true);
    }

    private static void responseReceived() {
        DOWNLOADING_MEDIATOR.updateStatus(false);
    }

    /**
     * Get a {@link LiveData} boolean indicating if there are on-going download requests or not.
     *
     * @return {@link LiveData} boolean indicating if there are on-going download requests or not.
     */
    public static LiveData<Boolean> getDownloadingStatus() {
        return DOWNLOADING_MEDIATOR;
    }

    /**
     * Counts requests in flight and publishes true while at least one is pending.
     */
    private static class DownloadingMediator extends MediatorLiveData<Boolean> {

        private int mNbrRequests = 0;

        DownloadingMediator() {
            super();
            // Starts at false so observers get a value before any request is made.
            setValue(false);
        }

        /**
         * Synchronized because requests finish on background threads; postValue is used for the
         * same reason, so quick updates may coalesce into the last value.
         */
        synchronized void updateStatus(boolean isRequestSent) {
            mNbrRequests = isRequestSent ? mNbrRequests + 1 : mNbrRequests - 1 ;
            postValue(mNbrRequests > 0);
            Timber.d("Currently waiting for response on %d requests",mNbrRequests);
        }
    }
}
