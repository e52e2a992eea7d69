/*
 * Fetches the kill switch config through Retrofit for the current retail and language codes and
 * the app version, and reports the outcome through a NetworkCallback. When either code is empty,
 * it fails at once with a 400 code and makes no network call. On a successful response, the body
 * is stamped with the fetch time and the codes used, which the manager relies on for its staleness
 * and locale checks. An empty body is routed to the failure path.
 */
package com.selravik.kompis.base.killswitch;

import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.config.model.KillSwitchConfig;
import com.selravik.kompis.base.network.NetworkCallback;
import com.selravik.kompis.base.network.RetrofitHelper;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import timber.log.Timber;

class KillSwitchService {

    private KillSwitchService() {
    }

    static void getKillSwitchConfig(String appVersionName,
                                    NetworkCallback<KillSwitchConfig> networkCallback) {
        requestKillSwitchConfig(appVersionName, networkCallback);
    }

    /**
     * The codes are read once into finals, so the values stamped on the result match those in the
     * request URL even if AppConfigManager changes while the call is in flight.
     */
    private static void requestKillSwitchConfig(String appVersionName, final NetworkCallback<KillSwitchConfig> networkCallback) {
        final String languageCode = AppConfigManager.getInstance().getLanguageCode();
        final String retailCode = AppConfigManager.getInstance().getRetailCode();
        if (TextUtils.isEmpty(languageCode) || TextUtils.isEmpty(retailCode)) {
            Timber.d(new IllegalStateException(), "Invalid request parameters:" +
                            "languageCode: %s," +
                            "retailCode: %s",
                    languageCode, retailCode);
            // Reported as an HTTP failure, so the caller's fallback handling runs.
            networkCallback.onRequestFailure(HttpURLConnection.HTTP_BAD_REQUEST);
            return;
        }
        KillSwitchNetworkService killSwitchService =
                RetrofitHelper.getRetrofit().create(KillSwitchNetworkService.class);
        Call<KillSwitchConfig> call = killSwitchService.getKillSwitchConfiguration(
                retailCode, languageCode, appVersionName);

        Timber.d("Enqueue url: %s", call.request().url());

        // enqueue returns at once, and the result arrives later through the callbacks below.
        call.enqueue(new Callback<KillSwitchConfig>() {
            @Override
            public void onResponse(Call<KillSwitchConfig> call, Response<KillSwitchConfig> response) {
                if (response.isSuccessful()) {
                    KillSwitchConfig killSwitchResult = response.body();
                    if (killSwitchResult == null) {
                        String errorMessage = "KillSwitchConfig is null from server, code: " + response.code();
                        Timber.e(errorMessage);
                        // Calls this anonymous callback's own onFailure, so an empty body reaches
                        // networkCallback.onFailure just like a transport error.
                        onFailure(call, new Exception(errorMessage));
                        return;
                    }

                    killSwitchResult.setLastUpdatedTime(System.currentTimeMillis());
                    killSwitchResult.setLanguageCode(languageCode);
                    killSwitchResult.setRetailCode(retailCode);

                    networkCallback.onSuccess(response.body(), response.code());
                } else {
                    Timber.w("onRequestFailure, response code: %d", response.code());
                    // Non-2xx responses pass their status code, such as 404 or 500, to
                    // onRequestFailure.
                    networkCallback.onRequestFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<KillSwitchConfig> call, Throwable t) {
                Timber.w(t, "Unable to get Kill Switch Config");
                networkCallback.onFailure(t);
            }
        });
    }

    interface KillSwitchNetworkService {
        /**
         * The path takes the retail code as cc and the language code as lc, with the app version
         * as a query parameter.
         */
        @GET("configuration/v2/{cc}/{lc}/killswitch")
        Call<KillSwitchConfig> getKillSwitchConfiguration(
                @Path("cc") String retailCode, @Path("lc") String languageCode,
                @Query("version") String appVersionName);
    }
}
