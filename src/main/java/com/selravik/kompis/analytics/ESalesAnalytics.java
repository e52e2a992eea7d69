/*
 * Reports a search result click to a remote notifications endpoint. searchItemClicked checks the
 * ticket, reads retail and language codes from AppConfigManager, builds a JSON body and fires an
 * asynchronous Retrofit POST whose outcome is only logged. getReferenceIds adds the analytics
 * session and customer ids as query parameters. Nothing is retried, and no result reaches the
 * caller.
 */
package com.selravik.kompis.analytics;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.util.StringUtil;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import timber.log.Timber;

/**
 * Contains methods to track custom events.
 */
public class ESalesAnalytics {

    /**
     * Used as the type path segment, giving a path of the form v1/notifications/{cc}/{lc}/click.
     */
    private static final String CLICK = "click";
    /**
     * Query parameter names under which the session id and customer id are sent.
     */
    private static final String SESSION_KEY_PARAMETER = "s";
    private static final String CUSTOMER_KEY_PARAMETER = "ck";

    private ESalesAnalytics() {
        // no-op
    }

    public static void searchItemClicked(String ticketID) {
        // An empty ticket, as judged by StringUtil.isEmpty, means there is nothing to report, so
        // no request is built.
        if (StringUtil.isEmpty(ticketID)) {
            Timber.d("Ticket id was empty, no need to register analytics.");
            return;
        }
        AppConfigManager appConfigManager = AppConfigManager.getInstance();
        String countryCode = appConfigManager.getRetailCode();
        String languageCode = appConfigManager.getLanguageCode();

        MediaType mediaType = MediaType.parse("application/json");
        // JSONObject.quote adds the surrounding quotes and escapes quotes and backslashes, so the
        // ticket ab"c gives the body { "ticket": "ab\"c"} and the JSON stays valid.
        RequestBody requestBody = RequestBody.create(mediaType, "{ \"ticket\": " + JSONObject.quote(ticketID) + "}");
        // A new service proxy is created on every click from the shared Retrofit instance.
        ESalesAnalyticsService esalesAnalyticsService = RetrofitHelper.getRetrofit()
                .create(ESalesAnalyticsService.class);
        Call<ResponseBody> call = esalesAnalyticsService.notification(countryCode, languageCode, CLICK,
                getReferenceIds(), requestBody);
        // enqueue runs the request off the calling thread. Retrofit calls onResponse for any HTTP
        // reply, error statuses included, so the "successful" log only means that a response
        // arrived.
        call.enqueue(new Callback<ResponseBody>() {
            @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Timber.d("Register search item click was successful.");
            }

            @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                Timber.d("Register search item click failed.");
            }
        });
    }

    /**
     * Returns a new map on each call, with both ids read from Analytics at call time. Because the
     * interface declares the map with encoded = true, Retrofit puts these values into the URL
     * without percent-encoding them.
     */
    public static HashMap<String, String> getReferenceIds() {
        final HashMap<String, String> referenceIds = new HashMap<>();
        referenceIds.put(SESSION_KEY_PARAMETER, Analytics.getInstance().getAnalyticsSessionId());
        referenceIds.put(CUSTOMER_KEY_PARAMETER, Analytics.getInstance().getAnalyticsCustomerId());
        return referenceIds;
    }

    /**
     * Retrofit client interface to call Esales.
     */
    private interface ESalesAnalyticsService {

        /**
         * Register a new ESales notification event.
         *
         * @param countryCode The retail country code
         * @param languageCode The language code related to country code
         * @param notificationType The event type (e.g. click)
         * @param referenceIds The internal reference IDs (e.g. session key, customer key)
         * @param requestBody The HTTP body containing additional parameters
         */
        @POST("v1/notifications/{cc}/{lc}/{type}") Call<ResponseBody> notification(
                @Path("cc") String countryCode, @Path("lc") String languageCode,
                @Path("type") String notificationType,
                @QueryMap(encoded = true) HashMap<String, String> referenceIds, @Body RequestBody requestBody);
    }
}
