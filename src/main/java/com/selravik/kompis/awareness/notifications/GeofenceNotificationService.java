/*
 * Fetches the notification the server defines for a store's geofence and hands it to
 * GeofenceNotificationUtil for display. Both public entry points lead into one private method with
 * an enter-or-exit flag. That method checks the store number and the configured language and
 * retail codes, then builds a Retrofit call from the nested interface and enqueues it. The
 * callback drops unsuccessful, 204 and empty replies before showing anything, so the caller gets
 * no result and every outcome shows up only in the log.
 */
package com.selravik.kompis.awareness.notifications;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.network.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

public class GeofenceNotificationService {

    private GeofenceNotificationService() {
        // Utility class
    }

    public static void fetchGeofenceEnterNotifications(@NonNull final Context context,
                                                       @NonNull final StoreRef storeRef) {
        getGeofenceNotifications(context, storeRef, true);
    }

    public static void fetchGeofenceExitNotifications(@NonNull final Context context,
                                                      @NonNull final StoreRef storeRef) {
        getGeofenceNotifications(context, storeRef, false);
    }

    /**
     * Logs an error and returns when any of the three values is null or empty, because each one
     * fills a segment of the request path.
     */
    private static void getGeofenceNotifications(@NonNull final Context context,
                                                 @NonNull final StoreRef storeRef,
                                                 final boolean isEnterStore) {
        final String languageCode = AppConfigManager.getInstance().getLanguageCode();
        final String retailCode = AppConfigManager.getInstance().getRetailCode();
        final String storeNumber = storeRef.getStoreNo();

        if (TextUtils.isEmpty(storeNumber) || TextUtils.isEmpty(languageCode) || TextUtils.isEmpty(retailCode)) {
            Timber.e(new IllegalArgumentException("Invalid request parameters for get geofence notification"),
                    "Invalid request parameters: storeNumber: %s, languageCode: %s,retailCode: %s",
                    storeNumber,
                    languageCode,
                    retailCode);
            return;
        }

        // The parameter check runs first, so a bad store or configuration is logged as an error
        // even for exit requests; exits then stop here, so only enter requests reach the server.
        if (!isEnterStore) {
            Timber.i("Exit notifications are disabled");
            return;
        }

        final Call<NotificationHolderModel> geofenceNotificationCall = RetrofitHelper.getRetrofit()
                .create(GeofenceNotificationsNetworkService.class)
                .getGeofenceNotifications(retailCode, languageCode, storeNumber);

        Timber.d("Enqueue url: %s", geofenceNotificationCall.request().url());
        // enqueue runs the request asynchronously and this method returns at once; the callback
        // keeps the captured context, store number and enter flag for later use.
        geofenceNotificationCall.enqueue(new Callback<NotificationHolderModel>() {
            @Override
            public void onResponse(@NonNull final Call<NotificationHolderModel> call,
                                   @NonNull final Response<NotificationHolderModel> response) {

                if (!response.isSuccessful()) {
                    Timber.d("onRequestFailure, response code: %d", response.code());
                    return;
                }

                // A 204 counts as successful but carries no content, so it is mapped to null and
                // handled like an empty body. For example, a 204 for store 123 logs an error with
                // code 204 and shows nothing.
                final NotificationHolderModel notificationModel = response.code() == 204 ? null : response.body();

                if (notificationModel == null) {
                    Timber.e("Response body from server is null, store: %s, response code: %d",
                            storeNumber, response.code());
                    return;
                }

                GeofenceNotificationUtil.showGeofenceNotification(context, notificationModel, isEnterStore);
            }

            @Override
            public void onFailure(@NonNull final Call<NotificationHolderModel> call,
                                  @NonNull final Throwable t) {
                Timber.w(t, "Unable to get frequent visiting hours");
            }
        });
    }

    /**
     * Retrofit expands the path stores/v1/{retail code}/{language code}/notifications/{store
     * number} and resolves it against the base URL that RetrofitHelper's Retrofit instance holds.
     */
    interface GeofenceNotificationsNetworkService {

        @GET("stores/v1/{cc}/{lc}/notifications/{storeId}")
        Call<NotificationHolderModel> getGeofenceNotifications(@Path("cc") @NonNull String retailCode,
                                                               @Path("lc") @NonNull String languageCode,
                                                               @Path("storeId") @NonNull String storeId);
    }
}
