/*
 * Fetches the top-level catalog, category product listings and text-search results over HTTP with
 * Retrofit, using the endpoints declared in the nested CatalogNetworkService interface.
 * getTopElementsAsync answers from AppCache when a catalog is stored there. Otherwise it requests
 * the catalog, sorts it unless isNwpSupported() is set, stamps and stores a non-empty result, and
 * keeps it in the inherited mCatalog field that getCachedCatalogInfo returns. Category browsing
 * and search both turn the page number and AppliedFilters into query values through
 * getQueryParams, and both hand the response to ProductListingCallback. Results reach the caller
 * as callbackDone(result, error), with a null result on HTTP 204, on a non-2xx code or on a
 * transport failure.
 */
package com.selravik.shared.browse.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppCache;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.browse.model.CatalogListBaseResponse;
import com.selravik.shared.browse.model.ProductListing;
import com.selravik.kompis.base.filter.model.AppliedFilters;
import com.selravik.shared.network.RequestUtil;
import com.selravik.shared.network.RetrofitHelper;
import com.selravik.shared.util.LocationUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import timber.log.Timber;

/**
 * Chosen by CatalogService.getInstance() when AppConfigManager reports a non-empty back-end URL.
 */
class CatalogAwsService extends CatalogService {

    private static final String INDEX_FROM = "indexFrom";
    private static final String INDEX_TO = "indexTo";
    private static final String SORT_TYPE = "sorttype";
    private static final String SORT_ORDER = "sortorder";
    private static final String CHAPTER_ID = "chapterid";
    private static final String COLOR = "color";
    private static final String PRICE = "price";
    private static final String SYSTEM_CHAPTER_ID = "systemchapterid";
    private static final String BUYABLE_ONLINE = "buyableonline";

    protected CatalogAwsService() {
    }

    /**
     * Cache-first load of the top catalog. When AppCache holds one, the callback runs at once on
     * the calling thread and no request is made; otherwise the result arrives later through
     * enqueue. A null callback still fills mCatalog and the cache.
     */
    @Override
    public void getTopElementsAsync(@Nullable final ServiceCallback<CatalogListBaseResponse> callback) {

        Timber.d("getTopElementsAsync");

        // Runs on every call and overwrites mCatalog, so a value cleared by resetCachedCatalogInfo
        // is replaced with whatever AppCache holds now.
        mCatalog = AppCache.getInstance().getCatalogListBaseResponse();

        if (mCatalog != null) {
            if (callback != null) {
                callback.callbackDone(mCatalog, null);
            }
        } else {
            // A new service proxy is made per call from the shared Retrofit instance; the retail
            // and language path segments are read from AppConfigManager at call time.
            Retrofit retrofit = RetrofitHelper.getRetrofit();
            CatalogNetworkService service = retrofit.create(CatalogNetworkService.class);

            Call<CatalogListBaseResponse> call =
                    service.getCatalogList(AppConfigManager.getInstance().getRetailCode(),
                            AppConfigManager.getInstance().getLanguageCode());

            Timber.d("Enqueue url: %s", call.request().url());
            call.enqueue(new Callback<CatalogListBaseResponse>() {
                @Override
                public void onResponse(Call<CatalogListBaseResponse> call,
                                       Response<CatalogListBaseResponse> response) {
                    // isSuccessful() covers codes 200 to 299; 204 is split out because such a
                    // response has no body to parse.
                    if (response.isSuccessful()) {
                        switch (response.code()) {
                            case HttpURLConnection.HTTP_NO_CONTENT:
                                if (callback != null) {
                                    // A 204 gives (null, null), meaning no catalog and no error;
                                    // mCatalog stays null because this branch is reached only when
                                    // the cache was empty.
                                    callback.callbackDone(null, null);
                                }
                                break;

                            default:
                                // Assigned before sorting and validation, so even an empty catalog
                                // becomes the in-memory value returned by getCachedCatalogInfo,
                                // although only a non-empty one is written to AppCache below.
                                mCatalog = response.body();

                                // Sorting reorders every level by element name with the
                                // default-locale Collator, recursing into sub-category trees; when
                                // isNwpSupported() returns true the server order is kept.
                                if (!AppConfigManager.getInstance().isNwpSupported()) {
                                    sortCatalog(mCatalog);
                                }

                                // Only a catalog with at least one top-level entry is stamped with
                                // the fetch time and the LocationUtil codes and then persisted. An
                                // empty answer is never cached, so the next call requests it
                                // again.
                                if (mCatalog != null && mCatalog.getCatalogList() != null
                                        && !mCatalog.getCatalogList().isEmpty()) {
                                    mCatalog.setLastUpdatedTime(System.currentTimeMillis());
                                    mCatalog.setCountryCode(LocationUtil.getRetailCode());
                                    mCatalog.setLanguageCode(LocationUtil.getLanguageCode());
                                    // A failed cache write is only logged; mCatalog and the
                                    // callback still get the fetched catalog.
                                    try {
                                        AppCache.getInstance().updateTopCatalogInfo(mCatalog);
                                    } catch (IOException e) {
                                        Timber.w(e, "Unable to update top catalog info in cache");
                                    }
                                }

                                if (callback != null) {
                                    callback.callbackDone(mCatalog, null);
                                }
                                break;
                        }
                    } else {
                        // A non-2xx code becomes a plain Exception naming it; for example, a 404
                        // gives the message "onRequestFailure, response code: 404".
                        Exception exception =
                                new Exception("onRequestFailure, response code: " + response.code());
                        Timber.w(exception);

                        if (callback != null) {
                            callback.callbackDone(null, exception);
                        }
                    }
                }

                // Network or parsing failures land here, and the Throwable is wrapped so the
                // callback always receives an Exception.
                @Override
                public void onFailure(Call<CatalogListBaseResponse> call, Throwable throwable) {
                    Timber.w(throwable, "Unable to get catalog list");
                    if (callback != null) {
                        callback.callbackDone(null, new Exception(throwable));
                    }
                }
            });
        }
    }

    /**
     * Loads one page of a category listing. A pageNo of -1 makes getQueryParams add no index keys,
     * so the request has no indexFrom or indexTo; getCatalogElementsNewAsync relies on this for
     * unpaged loading.
     */
    @Override
    public void getCatalogElementsAsync(String catalogID, String subCategoryID,
                                        AppliedFilters appliedFilters, int pageNo,
                                        @NonNull final ServiceCallback<ProductListing> callback) {

        final Map<String, String> filterParams = getQueryParams(pageNo, appliedFilters);
        Retrofit retrofit = RetrofitHelper.getRetrofit();
        CatalogNetworkService service = retrofit.create(CatalogNetworkService.class);

        // Keys missing from the map yield null here, and Retrofit leaves out @Query parameters
        // whose value is null. With null appliedFilters, only the path and, when paged, the two
        // index parameters are sent.
        Call<ProductListing> call =
                service.getProductsForCategory(AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(), catalogID,
                        subCategoryID, filterParams.get(INDEX_FROM), filterParams.get(INDEX_TO),
                        filterParams.get(SORT_TYPE), filterParams.get(SORT_ORDER),
                        filterParams.get(CHAPTER_ID), filterParams.get(COLOR),
                        filterParams.get(PRICE), filterParams.get(SYSTEM_CHAPTER_ID),
                        filterParams.get(BUYABLE_ONLINE));

        Timber.d("Enqueue url: %s", call.request().url());
        call.enqueue(new ProductListingCallback(callback));
    }

    /**
     * Uses the same paging and filter handling as getCatalogElementsAsync, but sends the text to
     * the search endpoint.
     */
    @Override
    public void searchItemAsync(String searchText, AppliedFilters appliedFilters, int pageNo,
                                @NonNull final ServiceCallback<ProductListing> callback,
                                int sessionTimeout) {

        // Null or empty text is answered at once on the calling thread with (null, null) and no
        // request is made. The caller cannot tell this apart from a 204 reply.
        if (TextUtils.isEmpty(searchText)) {

            Timber.w("Trying to search for empty string, return null");
            callback.callbackDone(null, null);

        } else {

            final Map<String, String> filterParams = getQueryParams(pageNo, appliedFilters);
            Retrofit retrofit = RetrofitHelper.getRetrofit();
            CatalogNetworkService service = retrofit.create(CatalogNetworkService.class);

            Call<ProductListing> call =
                    service.searchCatalog(AppConfigManager.getInstance().getRetailCode(),
                            AppConfigManager.getInstance().getLanguageCode(), searchText,
                            filterParams.get(INDEX_FROM), filterParams.get(INDEX_TO),
                            filterParams.get(SORT_TYPE), filterParams.get(SORT_ORDER),
                            filterParams.get(CHAPTER_ID), filterParams.get(COLOR),
                            filterParams.get(PRICE), filterParams.get(SYSTEM_CHAPTER_ID),
                            filterParams.get(BUYABLE_ONLINE));

            Timber.d("Enqueue url: %s", call.request().url());
            call.enqueue(new ProductListingCallback(callback));
        }
    }

    /**
     * Build query params with provided pageNo and applied filters.
     *
     * @param appliedFilters : AppliedFilters.
     * @param pageNo         : pageNo for which listing is requested.
     * @return Map: Query params.
     */
    private Map<String, String> getQueryParams(int pageNo,
                                               @Nullable AppliedFilters appliedFilters) {

        Map<String, String> queryMap = new HashMap<>();

        // -1 is the unpaged marker. Any other value is passed to RequestUtil to compute the first
        // and last item index of that page, and both are sent as decimal strings.
        if (pageNo != -1) {
            queryMap.put(INDEX_FROM, String.valueOf(RequestUtil.getStartIndexForPage(pageNo)));
            queryMap.put(INDEX_TO, String.valueOf(RequestUtil.getLastIndexForPage(pageNo)));
        }

        // Getters that return null put a null value under their key, which Retrofit then omits
        // from the URL.
        if (appliedFilters != null) {
            queryMap.put(SORT_TYPE, appliedFilters.getSortType());
            // The sort order is added only when it equals 1; any other value leaves sortorder out
            // of the request entirely.
            if (appliedFilters.getSortOrder() == 1) {
                queryMap.put(SORT_ORDER, String.valueOf(appliedFilters.getSortOrder()));
            }
            queryMap.put(CHAPTER_ID, appliedFilters.getChapterId());
            queryMap.put(COLOR, appliedFilters.getColor());
            queryMap.put(PRICE, appliedFilters.getPrice());
            queryMap.put(SYSTEM_CHAPTER_ID, appliedFilters.getSystemChapterId());
            // String concatenation turns the boolean into "true" or "false", so whenever filters
            // are given buyableonline is always sent, e.g. buyableonline=false.
            queryMap.put(BUYABLE_ONLINE, "" + appliedFilters.isAvailableOnline());
        }
        return queryMap;
    }

    /**
     * Retrofit adapter for Catalog API.
     */
    interface CatalogNetworkService {

        /**
         * cc receives the retail code and lc the language code, in that argument order.
         */
        @GET("v1/catalog/{cc}/{lc}/retail")
        Call<CatalogListBaseResponse> getCatalogList(@Path("cc") String retailCode,
                                                     @Path("lc") String languageCode);


        /**
         * catalogId and subCategoryId fill the last two path segments; every query argument may be
         * null, which omits it.
         */
        @GET("v1/catalog/{cc}/{lc}/retail/{catalogId}/{subCategoryId}")
        Call<ProductListing> getProductsForCategory(@Path("cc") String retailCode,
                                                    @Path("lc") String languageCode,
                                                    @Path("catalogId") String catalogId,
                                                    @Path("subCategoryId") String subCategoryId,
                                                    @Query("indexFrom") String indexFrom,
                                                    @Query("indexTo") String indexTo,
                                                    @Query("sorttype") String sortType,
                                                    @Query("sortorder") String sortOrder,
                                                    @Query("chapterid") String chapterId,
                                                    @Query("color") String color,
                                                    @Query("price") String price,
                                                    @Query("systemchapterid") String systemChapterId,
                                                    @Query("buyableonline") String buyableOnline);

        /**
         * The search text goes in the parameter named query, which Retrofit URL-encodes.
         */
        @GET("v1/catalog/{cc}/{lc}/search")
        Call<ProductListing> searchCatalog(@Path("cc") String retailCode,
                                           @Path("lc") String languageCode,
                                           @Query("query") String query,
                                           @Query("indexFrom") String indexFrom,
                                           @Query("indexTo") String indexTo,
                                           @Query("sorttype") String sortType,
                                           @Query("sortorder") String sortOrder,
                                           @Query("chapterid") String chapterId,
                                           @Query("color") String color,
                                           @Query("price") String price,
                                           @Query("systemchapterid") String systemChapterId,
                                           @Query("buyableonline") String buyableOnline);
    }

    /**
     * Common Callback for ProductListing service requests, searchText and CategoryProducts.
     */
    private static class ProductListingCallback implements Callback<ProductListing> {

        /**
         * Must be non-null, since every path calls it without a check.
         */
        private final ServiceCallback<ProductListing> mCallback;

        /**
         * Constructor.
         *
         * @param callback : ServiceCallback<ProductListing>.
         */
        ProductListingCallback(@NonNull ServiceCallback<ProductListing> callback) {
            mCallback = callback;
        }

        /**
         * Uses the same status mapping as the top-catalog request, but a successful body passes
         * through CatalogService.filterJunkData. That call removes, in place, each
         * RetailItemCommunication that lacks an item number or item type before the listing
         * reaches the caller.
         */
        @Override
        public void onResponse(Call<ProductListing> call, Response<ProductListing> response) {
            if (response.isSuccessful()) {
                switch (response.code()) {
                    // As with the catalog, a 204 is reported as (null, null) rather than as an
                    // error.
                    case HttpURLConnection.HTTP_NO_CONTENT:
                        mCallback.callbackDone(null, null);
                        break;

                    default:
                        ProductListing productListing = response.body();
                        ProductListing filteredProductListing =
                                CatalogService.filterJunkData(productListing);
                        mCallback.callbackDone(filteredProductListing, null);
                        break;
                }
            } else {
                // Non-2xx codes produce an Exception whose message carries the status code, with a
                // null listing.
                Exception exception =
                        new Exception("onRequestFailure, response code: " + response.code());
                Timber.w(exception);

                mCallback.callbackDone(null, exception);
            }
        }

        /**
         * Failures such as timeouts or malformed JSON arrive here and are wrapped into an
         * Exception for the callback.
         */
        @Override
        public void onFailure(Call<ProductListing> call, Throwable throwable) {
            Timber.w(throwable, "Unable to get product list search results");
            mCallback.callbackDone(null, new Exception(throwable));
        }
    }
}
