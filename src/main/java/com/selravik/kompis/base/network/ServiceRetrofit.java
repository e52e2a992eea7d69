/*
 * Holds one Retrofit instance built on an OkHttp client with 60-second connect and read timeouts,
 * Gson conversion and RxJava 2 call adaptation. setBaseUrl has to be called before init, because
 * init builds the client and immediately builds Retrofit from mBaseUrl. getRetroFit returns null
 * until init has run.
 */
package com.selravik.kompis.base.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Service retrofit is used to call interface implemented by services
 * Eg: Service interface
 */

public class ServiceRetrofit {

    private OkHttpClient mOkhttpClient;
    private Retrofit mRetroFit;
    private String mBaseUrl;

    private static final long CONNECTION_TIMEOUT = 60; //60 seconds

    public Retrofit getRetroFit() {
        return mRetroFit;
    }

    public void init() {
        mOkhttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .build();
        setClient();
    }

    private void setClient() {
        mRetroFit = buildInstance(mOkhttpClient);
    }

    public void setBaseUrl(@NonNull final String baseUrl) {
        mBaseUrl = baseUrl;
    }


    private Retrofit buildInstance(@NonNull OkHttpClient client) {

        // A missing base URL is only logged here; the build below still receives the null or empty
        // value.
        if (TextUtils.isEmpty(mBaseUrl)) {
            Timber.e("mBaseUrl has not been set.");
        }

        // createAsync makes the RxJava calls run through OkHttp's asynchronous enqueue rather than
        // blocking the subscribing thread.
        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .addConverterFactory(GsonConverterFactory.create());

        return builder.build();
    }
}
