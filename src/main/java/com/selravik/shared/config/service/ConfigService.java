package com.selravik.shared.config.service;

import android.support.annotation.NonNull;

import com.selravik.shared.config.model.Config;
import com.selravik.shared.network.NetworkCallback;
import com.selravik.shared.network.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

import timber.log.Timber;

/**
 * Lazily created singleton that fetches the configuration asynchronously through Retrofit.
 */
public final class ConfigService {

    private static ConfigService sInstance;

    private ConfigService() {
    }

    /**
     * Gets the singleton instance of this class.
     * <p/>
     * <p> If instance is {@code null} then sets it to a new {@link ConfigService}
     *
     * @return the singleton instance of this class.
     */
    public static synchronized ConfigService getInstance() {
        // The synchronized method keeps two threads from each creating an instance on first
        // access.
        if (sInstance == null) {
            sInstance = new ConfigService();
        }

        return sInstance;
    }

    /**
     * Makes a request to receive the configuration.
     *
     * @param callback the callback, notified when request is finished.
     */
    public void getConfiguration(@NonNull final NetworkCallback<Config> callback) {
        // A new service proxy is created on every call; nothing is cached between requests.
        Retrofit retrofit = RetrofitHelper.getRetrofit();
        ConfigNetworkService service = retrofit.create(ConfigNetworkService.class);
        Call<Config> call = service.getConfiguration();
        Timber.d("Enqueue url: %s", call.request().url());
        // The callback runs on Retrofit's callback executor, not on the calling thread.
        call.enqueue(new Callback<Config>() {
            @Override
            public void onResponse(Call<Config> call, Response<Config> response) {
                // Only 2xx codes count as success; the body passed on can still be null, for
                // example for a 204.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body(), response.code());
                } else {
                    Timber.w("onRequestFailure, response code: %d", response.code());
                    // Non-2xx responses go to onRequestFailure with the code, separate from
                    // transport errors.
                    callback.onRequestFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<Config> call, Throwable ex) {
                Timber.w(ex, "Unable to get configuration");
                // Network or parsing errors arrive here, and no response code exists for them.
                callback.onFailure(ex);
            }
        });
    }

    interface ConfigNetworkService {

        /**
         * An absolute URL overrides the Retrofit base URL for this endpoint.
         */
        @GET("https://api.example/v2/configuration")
        Call<Config> getConfiguration();
    }
}
