/*
 * Builds a separate Retrofit whose OkHttp client sends the given client id as an Authorization
 * header on every request. It uses 60-second connect and read timeouts and Gson conversion, with
 * no call adapter. setBaseUrl must be called before init, since init builds Retrofit from mBaseUrl
 * at that moment. getRetroFit returns null before init.
 */
package com.selravik.kompis.base.network;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class VisualSearchRetroFitHelper {
    private static final long CONNECTION_TIMEOUT = 60;
    private static final String AUTHORIZATION_HEADER = "Authorization";

    private OkHttpClient mOkhttpClient;
    private Retrofit mRetroFit;
    private String mBaseUrl;

    public Retrofit getRetroFit() {
        return mRetroFit;
    }

    public void init(String clientId) {
        mOkhttpClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request original = chain.request();
                Request.Builder builder = original.newBuilder();
                builder.addHeader(AUTHORIZATION_HEADER, clientId);
                // Rebuilding with the original method and body leaves the request unchanged apart
                // from the added header.
                return chain.proceed(builder.method(original.method(), original.body()).build());
            })
            .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .build();

        setClient();
    }

    private void setClient() {
        mRetroFit = buildInstance(mOkhttpClient);
    }

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    private Retrofit buildInstance(OkHttpClient okHttpClient) {
        if (TextUtils.isEmpty(mBaseUrl)) {
            Timber.e("mBaseUrl has not been set.");
        }
        return new Retrofit.Builder()
            .baseUrl(mBaseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    }
}
