/*
 * Holds the app-wide OkHttpClient and Retrofit for the services backend as static state behind
 * synchronized methods. init builds the client with a response cache, 60-second connect and read
 * timeouts, and an interceptor that stamps consumer, contract and User-Agent headers on each
 * request. It then calls updateBaseUrl to build Retrofit for the URL from BackendRepository.
 * updateBaseUrl rebuilds Retrofit only when that URL differs from sBaseUrl, and the setClient
 * overloads swap in another client or a call scheduler. getRetrofit throws until init or setClient
 * has run.
 */
package com.selravik.kompis.base.network;

import com.selravik.kompis.base.BackendRepository;
import com.selravik.kompis.base.util.JavaUtil;

import io.reactivex.Scheduler;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Retrofit helper to handle initialization of okhttp client and retrofit.
 */
public final class RetrofitHelper {

    private final static String CONTRACT = "28792";
    private final static String CONSUMER = "IRAA";
    private final static String CONTRACT_KEY = "contract";
    private final static String CONSUMER_KEY = "consumer";
    private final static String USER_AGENT_KEY = "User-Agent";
    private final static String USER_AGENT_PROPERTY = "http.agent";
    public static final String JSON_BODY_TYPE = "application/json";
    private final static long CONNECTION_TIMEOUT = 60;

    private static OkHttpClient sOkHttpClient;
    private static Retrofit sRetrofit;
    /**
     * Base URL the current sRetrofit was built with. It is null before the first build, so the
     * first updateBaseUrl after init always builds.
     */
    private static String sBaseUrl;

    private RetrofitHelper() {
    }

    /**
     * Init retrofit helper with okhttp client and retrofit
     *
     * @param cacheDir for caching request responses
     * @param cacheSize size of cache
     */
    public static synchronized void init(File cacheDir, long cacheSize) {
        Cache cache = new Cache(cacheDir, cacheSize);
        // Read once at init, with an empty string given to JavaUtil.safeValue as the fallback for
        // when the property is unset.
        String userAgent = JavaUtil.safeValue(System.getProperty(USER_AGENT_PROPERTY), "");
        sOkHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request original = chain.request();
                    Request.Builder builder = original.newBuilder();
                    // addHeader appends to any consumer or contract header already present, while
                    // header replaces any User-Agent already on the request.
                    builder.addHeader(CONSUMER_KEY, CONSUMER);
                    builder.addHeader(CONTRACT_KEY, CONTRACT);
                    builder.header(USER_AGENT_KEY, userAgent);
                    return chain.proceed(builder.build());
                })
                .build();

        updateBaseUrl();
    }

    /**
     * A null client falls back to the one built by init. Neither branch replaces sOkHttpClient, so
     * getClient and evictAllCache keep using the init client. A later base URL change in
     * updateBaseUrl also rebuilds Retrofit with sOkHttpClient.
     */
    public static synchronized void setClient(OkHttpClient okHttpClient) {
        if (okHttpClient != null) {
            sBaseUrl = BackendRepository.getInstance().getServicesBaseUrl();
            sRetrofit = buildInstance(sBaseUrl, okHttpClient);
        } else {
            sBaseUrl = BackendRepository.getInstance().getServicesBaseUrl();
            sRetrofit = buildInstance(sBaseUrl, sOkHttpClient);
        }
    }

    /**
     * Like setClient, but the RxJava 2 adapter subscribes calls on the given scheduler instead of
     * making asynchronous calls.
     */
    public static synchronized void setClient(OkHttpClient okHttpClient, Scheduler scheduler) {
        sBaseUrl = BackendRepository.getInstance().getServicesBaseUrl();
        sRetrofit = buildInstance(sBaseUrl, okHttpClient, scheduler);
    }

    public static synchronized OkHttpClient getClient() {
        return sOkHttpClient;
    }

    /**
     * @return Initialized Retrofit client
     * @throws IllegalStateException if not initialized
     */
    public static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            throw new IllegalStateException("Must be initialized before using");
        }
        return sRetrofit;
    }

    /**
     * Check if base url has changed and init retrofit if needed.
     */
    public static synchronized void updateBaseUrl() {
        // Before init there is no client yet; init builds Retrofit with the URL set by then.
        if (sOkHttpClient == null) {
            return;
        }
        String newBaseUrl = BackendRepository.getInstance().getServicesBaseUrl();
        // Example: right after init sBaseUrl is null, so a build happens. A second call with the
        // same URL does nothing. A changed URL rebuilds with sOkHttpClient and records the new
        // URL.
        if (!newBaseUrl.equals(sBaseUrl)) {
            Timber.d("Update base url: %s", newBaseUrl);
            sRetrofit = buildInstance(newBaseUrl, sOkHttpClient);
            sBaseUrl = newBaseUrl;
        }
    }

    /**
     * Evict all cache request/responses stored in okhttp cache.
     */
    public static synchronized void evictAllCache() {
        try {
            // Drops every stored response from the OkHttp cache. An IOException is only logged, so
            // callers get no signal of failure.
            sOkHttpClient.cache().evictAll();
        } catch (IOException e) {
            Timber.e(e, "Unable to clear cache");
        }
    }

    private static Retrofit buildInstance(String baseUrl, OkHttpClient okHttpClient, Scheduler scheduler) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(scheduler))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * createAsync makes Retrofit calls run on OkHttp's own dispatcher threads rather than on a
     * given scheduler.
     */
    private static Retrofit buildInstance(String baseUrl, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

}
