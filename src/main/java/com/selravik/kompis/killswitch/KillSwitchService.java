/*
 * Fetches the kill switch config over Retrofit for the current retail and language codes and
 * reports the outcome to a NetworkCallback. The request is asynchronous. A successful body is
 * stamped with the fetch time and the codes used before it is handed on, while an empty code fails
 * at once with 400 and no request.
 */
package com.selravik.kompis.killswitch;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.KillSwitchConfig;
import com.selravik.shared.network.NetworkCallback;
import com.selravik.shared.network.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

class KillSwitchService {

    private KillSwitchService() {

    }

    static void getKillSwitchConfig(@NonNull NetworkCallback<KillSwitchConfig> callback) {
        requestKillSwitchConfig(callback);
    }

    /**
     * Reads both codes once, so the request path and the stamps on the result use the same values
     * even if the locale changes while the call is in flight.
     */
    private static void requestKillSwitchConfig(@NonNull final NetworkCallback<KillSwitchConfig> callback) {
        final String languageCode = AppConfigManager.getInstance().getLanguageCode();
        final String retailCode = AppConfigManager.getInstance().getRetailCode();
        if (!TextUtils.isEmpty(languageCode) && !TextUtils.isEmpty(retailCode)) {
            KillSwitchNetworkService service = RetrofitHelper.getRetrofit().create(KillSwitchNetworkService.class);
            // The retail code fills {cc} and the language code fills {lc}: retail "se" and
            // language "sv" give v1/configuration/se/sv/killswitch, relative to the Retrofit base
            // URL.
            Call<KillSwitchConfig> call = service.getKillSwitchConfiguration(retailCode, languageCode);
            Timber.d("Enqueue url: %s", call.request().url());
            call.enqueue(new Callback<KillSwitchConfig>() {
                @Override
                public void onResponse(Call<KillSwitchConfig> call, Response<KillSwitchConfig> response) {
                    if (response.isSuccessful()) {
                        KillSwitchConfig config = response.body();
                        // These stamps feed KillSwitchManager.isDataUpdateNeeded and isDataValid.
                        config.setLastUpdatedTime(System.currentTimeMillis());
                        config.setLanguageCode(languageCode);
                        config.setRetailCode(retailCode);
                        callback.onSuccess(response.body(), response.code());
                    } else {
                        Timber.w("onRequestFailure, response code: %d", response.code());
                        // Non-2xx responses pass their status code on; transport errors go to
                        // onFailure below instead.
                        callback.onRequestFailure(response.code());
                    }
                }

                @Override
                public void onFailure(Call<KillSwitchConfig> call, Throwable throwable) {
                    Timber.w(throwable, "Unable to get Kill Switch Config");
                    callback.onFailure(throwable);
                }
            });
        } else {
            Exception exception = new IllegalStateException();
            Timber.d(exception, "Invalid request parameters:languageCode: %s,retailCode: %s", languageCode, retailCode);
            // Fails without a network call, reporting 400 to the callback on the calling thread.
            callback.onRequestFailure(400);
        }
    }

    interface KillSwitchNetworkService {
        @GET("v1/configuration/{cc}/{lc}/killswitch")
        Call<KillSwitchConfig> getKillSwitchConfiguration(@Path("cc") String cc, @Path("lc") String lc);

    }
}
