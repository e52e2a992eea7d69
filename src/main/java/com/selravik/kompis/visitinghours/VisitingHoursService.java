/*
 * Fetches the favourite store's visiting hours for the current month through Retrofit and reports
 * the outcome to a NetworkCallback. getVisitingHours reads the language, retail code and store
 * number from AppConfigManager. If any of them is empty it fails at once without a request;
 * otherwise it enqueues the call defined by VisitingHoursNetworkService. Each outcome reaches one
 * callback method: onSuccess with a model stamped with store and month, onRequestFailure with a
 * status code, or onFailure with the error.
 */
package com.selravik.kompis.visitinghours;

import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.network.NetworkCallback;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.visitinghours.model.VisitingHoursModel;

import java.net.HttpURLConnection;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import timber.log.Timber;

class VisitingHoursService {

    private VisitingHoursService() {}

    static void getVisitingHours(final NetworkCallback<VisitingHoursModel> callback) {
        String languageCode = AppConfigManager.getInstance().getLanguageCode();
        String retailCode = AppConfigManager.getInstance().getRetailCode();
        StoreRef favStore = AppConfigManager.getInstance().getFavStore();
        String storeNumber = favStore != null ? favStore.getStoreNo() : null;
        // Any missing parameter is reported synchronously as 400 Bad Request, before any network
        // call.
        if (TextUtils.isEmpty(storeNumber) || TextUtils.isEmpty(languageCode) || TextUtils.isEmpty(retailCode)) {
            Timber.e(new IllegalArgumentException("Invalid request parameters for visiting hours"),
                    "Invalid request parameters: storeNumber: %s, languageCode: %s,retailCode: %s",
                    storeNumber, languageCode, retailCode);
            callback.onRequestFailure(HttpURLConnection.HTTP_BAD_REQUEST);
            return;
        }

        final VisitingHoursNetworkService networkService =
                RetrofitHelper.getRetrofit().create(VisitingHoursNetworkService.class);
        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3.
        final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // An effectively final copy, so the anonymous callback can capture it.
        final String storeNo = storeNumber;
        Call<VisitingHoursModel> call = networkService.getVisitingHours(retailCode, languageCode, storeNo, month);
        Timber.d("Enqueue url: %s", call.request().url());
        call.enqueue(new Callback<VisitingHoursModel>() {
            @Override
            public void onResponse(Call<VisitingHoursModel> call, Response<VisitingHoursModel> response) {
                if (response.isSuccessful()) {
                    VisitingHoursModel visitingHoursModel =
                            (response.code() != HttpURLConnection.HTTP_NO_CONTENT) ? response.body() : new VisitingHoursModel();

                    // A 2xx response with no body still counts as success, with an empty model.
                    if (visitingHoursModel == null) {
                        Timber.e("Response body from server is null, response code: %d", response.code());
                        visitingHoursModel = new VisitingHoursModel();
                    }

                    // Tags the model with the store and month that were requested.
                    visitingHoursModel.setStoreIdAndMonth(storeNo, month);
                    callback.onSuccess(visitingHoursModel, response.code());
                } else {
                    Timber.w("onRequestFailure, response code: %d", response.code());
                    // Non-2xx codes are passed on unchanged, so 404 becomes onRequestFailure(404).
                    callback.onRequestFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<VisitingHoursModel> call, Throwable t) {
                Timber.w(t, "Unable to get frequent visiting hours");
                callback.onFailure(t);
            }
        });
    }

    interface VisitingHoursNetworkService {
        /**
         * Resolves, relative to the Retrofit base URL, to a path such as stores/v1/{retail
         * code}/{language}/visitorhours/{store number}?month=3.
         */
        @GET("stores/v1/{cc}/{lc}/visitorhours/{storeId}")
        Call<VisitingHoursModel> getVisitingHours(@Path("cc") String country, @Path("lc") String language,
                                                  @Path("storeId") String storeNumber, @Query("month") int month);
    }
}
