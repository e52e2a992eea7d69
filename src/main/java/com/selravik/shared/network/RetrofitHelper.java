/*
 * Holds one process-wide Retrofit instance and the OkHttpClient behind it in static fields guarded
 * by the class lock. init must run first. It builds a client with a disk cache, 60-second connect
 * and read timeouts and an interceptor that adds two fixed headers, then applies the configured
 * base URL, which builds the Retrofit instance. getRetrofit throws until then. setBaseUrl rebuilds
 * only when the URL changes, and setClient swaps in another client or restores the one from init.
 */
package com.selravik.shared.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.selravik.shared.LibConfig;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Singleton class with logic to provide a Retrofit base instance
 * <p>
 * This class also provides a cached client to access the backend.
 */
public final class RetrofitHelper {

    /**
     * Header names and values that the interceptor adds to every request sent through the client
     * built in init.
     */
    private static final String CONSUMER_KEY = "consumer";
    private static final String CONSUMER = "IRAA";
    private static final String CONTRACT_KEY = "contract";
    private static final String CONTRACT = "28792";

    /**
     * Only init sets this, so getOkHttpClient still returns the init client while a client passed
     * to setClient backs sRetrofit.
     */
    private static OkHttpClient sOkHttpClient;
    private static Retrofit sRetrofit;
    private static String sBaseUrl;
    /**
     * In seconds, used for both the connect and read timeouts.
     */
    private static final long CONNECTION_TIMEOUT = 60;

    private RetrofitHelper() {

    }

    /**
     * Initialize the client with the cache size
     *
     * @param directory Cache directory
     * @param size      Cache size
     */
    public static synchronized void init(@NonNull File directory, long size) {
        // OkHttp disk cache in the given directory, capped at size bytes.
        final Cache cache = new Cache(directory, size);
        sOkHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // addHeader appends, so a request that already carries either header sends
                        // both values.
                        Request request = chain.request().newBuilder()
                                .addHeader(CONSUMER_KEY, CONSUMER)
                                .addHeader(CONTRACT_KEY, CONTRACT)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        // sBaseUrl starts null, so the first init always differs here and builds sRetrofit.
        setBaseUrl(LibConfig.getInstance().getServerConfig().awsServerUri);
    }

    @VisibleForTesting
    public static synchronized void setClient(@Nullable OkHttpClient client) {
        // A non-null client is paired with the current sBaseUrl, which needs an earlier init. Null
        // restores the init client and re-reads the configured URL, dropping any setBaseUrl
        // override.
        if (client != null) {
            sRetrofit = buildInstance(sBaseUrl, client);
        } else {
            sBaseUrl = LibConfig.getInstance().getServerConfig().awsServerUri;
            sRetrofit = buildInstance(sBaseUrl, sOkHttpClient);
        }
    }

    /**
     * Gets the retrofit instance.
     *
     * @return the retrofit instance
     */
    @NonNull
    public static synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            throw new IllegalStateException("Must be initialized before using");
        }
        return sRetrofit;
    }

    /**
     * Set and override the base url.
     *
     * @param baseUrl the base url
     */
    public static synchronized void setBaseUrl(@NonNull String baseUrl) {
        // An equal URL keeps the current instance. A new one rebuilds with sOkHttpClient, not a
        // client given to setClient, and sBaseUrl updates only after the build succeeds.
        if (!baseUrl.equals(sBaseUrl)) {
            Timber.d("Update base url: %s", baseUrl);
            sRetrofit = buildInstance(baseUrl, sOkHttpClient);
            sBaseUrl = baseUrl;
        }
    }

    /**
     * Gets the okHttpClient instance.
     *
     * @return the okHttpClient instance
     */
    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    /**
     * Clears Whole cache
     */
    public static synchronized void evictAllCache() {
        try {
            // evictAll deletes every stored response; a failure is only logged.
            sOkHttpClient.cache().evictAll();
        } catch (IOException e) {
            Timber.e(e, "Unable to clear cache");
        }
    }

    private static Retrofit buildInstance(@NonNull String baseUrl, @NonNull OkHttpClient client) {
        final Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create());
        return builder.build();
    }

}
