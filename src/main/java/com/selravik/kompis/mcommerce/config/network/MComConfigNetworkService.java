/*
 * Fetches the m-commerce configuration over Retrofit and turns it into an MComConfigHolder inside
 * an RxJava Single. The request is subscribed on the io scheduler. The response goes through
 * checkResponse and then toHolder, and a bad status, an empty body or a failed conversion becomes
 * an IOException on the Single's error path. The retail and language codes are read once per call
 * and used both in the URL path and as the holder's keys.
 */
package com.selravik.kompis.mcommerce.config.network;

import android.content.Context;

import androidx.annotation.Nullable;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.base.util.Util;
import com.selravik.kompis.mcommerce.db.MComConfigHolder;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import timber.log.Timber;

public class MComConfigNetworkService {

    private MComConfigNetworkService() {
    }

    private static class LazyHolder {
        private static final MComConfigNetworkService INSTANCE = new MComConfigNetworkService();
    }

    public static MComConfigNetworkService getInstance() {
        return LazyHolder.INSTANCE;
    }

    public Single<MComConfigHolder> getRemoteConfig(Context context) {
        String version = Util.getAppVersionName(context);
        // A new ConfigApi proxy is created from the shared Retrofit instance on every call.
        ConfigApi api = RetrofitHelper.getRetrofit().create(ConfigApi.class);

        // The codes are read when getRemoteConfig is called, not at subscription, so they are
        // fixed for this request.
        final String retailCode = JavaUtil.safeValue(AppConfigManager.getInstance().getRetailCode(), "");
        final String languageCode = JavaUtil.safeValue(AppConfigManager.getInstance().getLanguageCode(), "");

        return api.getConfig(retailCode, languageCode, version)
                .subscribeOn(Schedulers.io())
                .map(this::checkResponse)
                .map(configModel -> toHolder(configModel, retailCode, languageCode));
    }

    private ConfigModel checkResponse(Response<ConfigModel> response) throws IOException {
        if (!response.isSuccessful()) {
            Timber.w("MCom config unsuccessful request, status code: %s", response.code());
            // Any unsuccessful status fails the request: a 404 gives an IOException with the
            // message "status code: 404".
            throw new IOException("status code: " + response.code());
        }
        return checkNotNull(response.body());
    }

    private MComConfigHolder toHolder(ConfigModel configModel, String retailCode, String languageCode) throws IOException {
        MComConfigHolder holder = configModel.toHolder(retailCode, languageCode);
        if (holder == null) {
            throw new IOException("error converting data transfer object");
        }

        // The full model is logged only after a successful conversion.
        Timber.d("Response: %s", configModel);
        return holder;
    }

    private ConfigModel checkNotNull(@Nullable ConfigModel configModel) throws IOException {
        if (configModel == null) {
            throw new IOException("no response body");
        }
        return configModel;
    }

    private interface ConfigApi {
        /**
         * {cc} and {lc} take the retail and language codes, which may be empty strings; version is
         * sent as a query parameter.
         */
        @GET("configuration/v1/{cc}/{lc}/marketsettings/mcommerce")
        @Headers("Content-Type: application/json")
        Single<Response<ConfigModel>> getConfig(@Path("cc") String retailCode, @Path("lc") String languageCode, @Query("version") String version);
    }

}
