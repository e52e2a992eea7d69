/*
 * Fetches several catalog products in one reactive request. getMultipleProducts joins the links
 * into a single path segment and takes the retail and language codes from AppConfigManager, each
 * passed through JavaUtil.safeValue with an empty-string default. It runs the call on the IO
 * scheduler and maps the response through checkResponse. A non-successful status or a null body
 * becomes an IOException, which reaches subscribers as the Single's error rather than as an
 * emitted list. One shared instance is created by the holder class the first time getInstance is
 * called.
 */
package com.selravik.kompis.base.products.service;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.products.model.CatalogElementRelation;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.JavaUtil;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

import timber.log.Timber;

/**
 * API Handler to fetch product(s) details directly using product aws api
 */
public class ProductAwsRxService {

    private ProductAwsRxService() {
    }

    public static ProductAwsRxService getInstance() {
        return LazyHolder.INSTANCE;
    }

    public Single<List<RetailItemCommunication>> getMultipleProducts(List<CatalogElementRelation> links) {
        // A new API proxy is created from the shared Retrofit on every call, and nothing is sent
        // until the returned Single is subscribed.
        return RetrofitHelper.getRetrofit()
                .create(MultipleProductsApi.class)
                .getMultipleProducts(JavaUtil.safeValue(AppConfigManager.getInstance().getRetailCode(), ""),
                        JavaUtil.safeValue(AppConfigManager.getInstance().getLanguageCode(), ""),
                        createProductsString(links))
                .subscribeOn(Schedulers.io())
                .map(this::checkResponse);
    }

    /**
     * Builds "type,id" pairs separated by ';'. For example, links (ART,123) and (SPR,456) give
     * "ART,123;SPR,456", which the endpoint reads as one product list.
     */
    private String createProductsString(List<CatalogElementRelation> links) {
        StringBuilder result = new StringBuilder();
        for (CatalogElementRelation link : links) {
            result.append(link.getCatalogElementType());
            result.append(',');
            result.append(link.getCatalogElementId());
            result.append(';');
        }
        // Removes the ';' left after the last pair. An empty list appends nothing, so the guard
        // skips the removal and the result is "".
        if (result.length() > 0) {
            result.deleteCharAt(result.lastIndexOf(";"));
        }
        return result.toString();
    }

    private List<RetailItemCommunication> checkResponse(
            Response<List<RetailItemCommunication>> response) throws IOException {
        // Any non-2xx status is logged and thrown, so the Single fails rather than emitting a
        // partial or empty result.
        if (!response.isSuccessful()) {
            Timber.w("Multiple products unsuccessful request, status code: %s", response.code());
            throw new IOException("status code: " + response.code());
        }
        return checkNotNull(response.body());
    }

    private List<RetailItemCommunication> checkNotNull(List<RetailItemCommunication> retailItemCommunications)
            throws IOException{
        if (retailItemCommunications == null) {
            throw new IOException("no response body");
        }
        return retailItemCommunications;
    }

    private interface MultipleProductsApi {

        @GET("catalog/v2/{cc}/{lc}/product/{products}")
        @Headers("Content-Type: application/json")
        Single<Response<List<RetailItemCommunication>>> getMultipleProducts(@Path("cc") String cc,
                                                                            @Path("lc") String lc,
                                                                            @Path("products") String products);
    }

    /**
     * Holder idiom: INSTANCE is built when LazyHolder is first touched, and the JVM's class
     * initialization makes that thread-safe without locking.
     */
    private static class LazyHolder {
        private static final ProductAwsRxService INSTANCE = new ProductAwsRxService();
    }
}
