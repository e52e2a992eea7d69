/*
 * Fetches a store's scan-and-shop configuration over Retrofit, using the app's country and
 * language codes. The request runs on a background executor and the result goes to a
 * ServiceCallback. Every path calls the callback with a non-null config. Failures fall back to a
 * default instance, and only an IOException is passed along as the error.
 */
package com.selravik.storeapp.scanandshop.configuration;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.util.AppExecutors;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.StringUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

class ScanAndShopConfigService
{
    interface ScanAndShopConfigNetworkService
    {

        @GET("/stores/v1/{cc}/{lc}/settings/{storeId}/scan")
        Call<ScanAndShopConfig> getConfig(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Path("storeId") String storeId);
    }

    private final ExecutorService mExecutorService;

    ScanAndShopConfigService()
    {
        mExecutorService = AppExecutors.stdPrio();
    }

    void getConfigurationFor(final String storeNo, final ServiceCallback<ScanAndShopConfig> callback)
    {
        Timber.d("Get ScanAndShopConfiguration for %s", storeNo);

        // An empty store number answers at once on the caller's thread, without any network call.
        if (StringUtil.isEmpty(storeNo))
        {
            callback.callbackDone(new ScanAndShopConfig(), null);
            return;
        }

        mExecutorService.execute(() ->
        {
            Retrofit retrofit = RetrofitHelper.getRetrofit();
            ScanAndShopConfigNetworkService configService = retrofit.create(ScanAndShopConfigNetworkService.class);

            Call<ScanAndShopConfig> call = configService.getConfig(
                    AppConfigManager.getInstance().getCountryCode(),
                    AppConfigManager.getInstance().getLanguageCode(),
                    storeNo
            );

            try
            {
                // Blocking call, so it must stay inside the executor task.
                Response<ScanAndShopConfig> response = call.execute();
                if (response.isSuccessful())
                {
                    ScanAndShopConfig config = response.body();
                    if (config != null)
                    {
                        // Records the store on the config only when a body was actually received.
                        config.setEnabledStore(storeNo);
                        callback.callbackDone(config, null);
                        return;
                    }
                }
                // A non-2xx status or an empty body gives a default config with no error.
                callback.callbackDone(new ScanAndShopConfig(), null);
            }
            catch (IOException e)
            {
                Timber.w(e, "Unable to get config result");
                callback.callbackDone(new ScanAndShopConfig(), e);
            }

        });
    }
}
