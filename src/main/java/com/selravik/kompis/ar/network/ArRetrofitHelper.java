/*
 * Keeps one process-wide Retrofit instance built from a caller-supplied OkHttp client and base
 * URL. init must run before getRetrofit, which otherwise throws IllegalStateException.
 */
package com.selravik.kompis.ar.network;

import android.support.annotation.NonNull;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class ArRetrofitHelper {

    private static Retrofit sRetrofit;

    private ArRetrofitHelper() {}

    /**
     * Calling this again replaces the shared instance for all later getRetrofit calls.
     */
    public static void init(OkHttpClient okHttpClient, String baseUrl) {
        sRetrofit = buildInstance(baseUrl, okHttpClient);
    }

    @NonNull
    static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            throw new IllegalStateException("Must be initialized before using");
        }
        return sRetrofit;
    }

    private static Retrofit buildInstance(@NonNull String baseUrl, @NonNull OkHttpClient okHttpClient) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient);
        return builder.build();
    }

}
