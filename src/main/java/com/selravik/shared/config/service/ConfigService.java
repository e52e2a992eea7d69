package com.selravik.shared.config.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.config.ConfigManager;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.config.model.Config;
import com.selravik.shared.config.model.KillSwitchConfig;
import com.selravik.shared.network.NetworkCallback;
import com.selravik.shared.network.RetrofitHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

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
    /**
     * The accessor of the older callers.
     */
    public static ConfigService i(Context context) {
        return getInstance();
    }

    /**
     * The configuration kept by the ConfigManager, or null before one was loaded.
     */
    @Nullable
    public Config getCachedConfig() {
        return ConfigManager.getInstance().getCachedConfig();
    }

    /**
     * Fetches the kill switch configuration of a country and language (the selected ones when
     * null, and then kept as the app's kill switch) and hands it to the callback, if any; a failure
     * gives a null result.
     */
    public void getConfigurationKSAsync(@Nullable final ServiceCallback<KillSwitchConfig> callback,
            @Nullable String countryCode, @Nullable String languageCode) {
        final boolean selected = TextUtils.isEmpty(countryCode) && TextUtils.isEmpty(languageCode);
        final String cc = TextUtils.isEmpty(countryCode) ? AppConfigManager.getInstance().getRetailCode() : countryCode;
        final String lc = TextUtils.isEmpty(languageCode) ? AppConfigManager.getInstance().getLanguageCode() : languageCode;
        Call<KillSwitchConfig> call = RetrofitHelper.getRetrofit().create(ConfigNetworkService.class)
                .getKillSwitchConfiguration(cc, lc);
        call.enqueue(new Callback<KillSwitchConfig>() {
            @Override
            public void onResponse(Call<KillSwitchConfig> call, Response<KillSwitchConfig> response) {
                KillSwitchConfig config = response.isSuccessful() ? response.body() : null;
                if (config != null) {
                    config.setLastUpdatedTime(System.currentTimeMillis());
                    config.setLanguageCode(lc);
                    config.setRetailCode(cc);
                    if (selected) {
                        AppConfigManager.getInstance().setKillSwitchConfig(config);
                    }
                }
                if (callback != null) {
                    callback.callbackDone(config, null);
                }
            }

            @Override
            public void onFailure(Call<KillSwitchConfig> call, Throwable ex) {
                Timber.w(ex, "Unable to get kill switch configuration");
                if (callback != null) {
                    callback.callbackDone(null, new Exception(ex));
                }
            }
        });
    }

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
         * Relative to the Retrofit base URL, the back end of the shared RetrofitHelper.
         */
        @GET("v2/configuration")
        Call<Config> getConfiguration();

        @GET("v1/configuration/{cc}/{lc}/killswitch")
        Call<KillSwitchConfig> getKillSwitchConfiguration(@Path("cc") String cc, @Path("lc") String lc);
    }
}
