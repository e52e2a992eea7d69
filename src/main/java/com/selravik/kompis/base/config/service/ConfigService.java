/*
 * Fetches the app configuration from the backend through one shared, lazily created instance.
 * getConfiguration builds a Retrofit client for the nested ConfigNetworkService interface, points
 * a GET at the full URL that BackendRepository supplies, and queues the request to run
 * asynchronously. The result goes to the caller's NetworkCallback in one of three ways: onSuccess
 * with the body and status code, onRequestFailure with the status code only, or onFailure with the
 * thrown error.
 */
package com.selravik.kompis.base.config.service;

import com.selravik.kompis.base.BackendRepository;
import com.selravik.kompis.base.config.model.Config;
import com.selravik.kompis.base.network.NetworkCallback;
import com.selravik.kompis.base.network.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

import timber.log.Timber;

/**
 * Provides methods for interacting with the Configuration endpoint.
 */
@SuppressWarnings("WeakerAccess")
public final class ConfigService {

    /**
     * Shared instance, created on the first getInstance call and reused by every later call.
     */
    private static ConfigService sInstance;

    private ConfigService() {
    }

    /**
     * The method is synchronized so that two threads calling it at the same moment cannot each see
     * null and each build their own instance.
     */
    public synchronized static ConfigService getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigService();
        }

        return sInstance;
    }
    public void getConfiguration(final NetworkCallback<Config> callback) {
        Retrofit retrofit = RetrofitHelper.getRetrofit();
        // Retrofit builds an implementation of the interface at runtime; its method returns a Call
        // that has not been sent yet.
        ConfigNetworkService configNetworkService = retrofit.create(ConfigNetworkService.class);
        Call<Config> call = configNetworkService.getConfiguration(
                BackendRepository.getInstance().getConfigurationCompleteUrl()
        );

        // call.request() builds the request without sending it, so the final URL can be logged
        // before the call is queued.
        Timber.d("Enqueue url: %s", call.request().url());

        call.enqueue(new Callback<Config>() {
            @Override
            public void onResponse(Call<Config> call, Response<Config> response) {
                // isSuccessful means a 2xx status; a successful response with an empty body can
                // hand null to onSuccess.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body(), response.code());
                }
                else {
                    Timber.w("onRequestFailure, response code: %d", response.code());
                    // Non-2xx statuses such as 404 or 500 arrive here and not in onFailure; the
                    // caller receives only the status code.
                    callback.onRequestFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<Config> call, Throwable error) {
                Timber.w(error, "Unable to get configuration");
                // onFailure covers cases where no usable response came back, such as an I/O error
                // or a body that failed to convert.
                callback.onFailure(error);
            }
        });
    }

    interface ConfigNetworkService {
        @GET
        Call<Config> getConfiguration(@Url String url);
    }
}
