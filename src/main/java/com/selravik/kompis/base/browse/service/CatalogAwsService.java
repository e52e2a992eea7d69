/*
 * Fetches the retail catalog tree, per-category product listings and search results over Retrofit,
 * with country and language codes from AppConfigManager in each URL path. The top catalog comes
 * from AppCache when present and is fetched otherwise. A fetched catalog may be sorted, and when
 * it is non-empty it is stamped with fetch time and locale and written back to the cache. Category
 * and search requests share getQueryParams for paging and filter values, and share
 * ProductListingCallback, which strips incomplete items before reporting. Results reach
 * ServiceCallback.callbackDone with a body, an exception, or both null for empty outcomes.
 */
package com.selravik.kompis.base.browse.service;

import android.text.TextUtils;

import com.selravik.kompis.base.AppCache;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.BaseAnalytics;
import com.selravik.kompis.base.browse.model.CatalogListBaseResponse;
import com.selravik.kompis.base.browse.model.ProductListing;
import com.selravik.kompis.base.filter.model.AppliedFilters;
import com.selravik.kompis.base.network.RequestUtil;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.util.ServiceCallback;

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
 * Concrete backend created only by CatalogService.getInstance; it reads and writes the inherited
 * mCatalog field.
 */
class CatalogAwsService extends CatalogService {

    private static final String COLOR = "color";
    private static final String PRICE = "price";
    private static final String SYSTEM_CHAPTER_ID = "systemchapterid";
    private static final String BUYABLE_ONLINE = "buyableonline";
    private static final String SORT_ORDER = "sortorder";
    private static final String SORT_TYPE = "sorttype";
    private static final String CHAPTER_ID = "chapterid";
    private static final String INDEX_FROM = "indexFrom";
    private static final String INDEX_TO = "indexTo";

    protected CatalogAwsService() {
    }

    interface CatalogNetworkService {

        @GET("catalog/v1/{cc}/{lc}/retail")
        Call<CatalogListBaseResponse> getCatalogList(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode);

        @GET("catalog/v1/{cc}/{lc}/retail/{catalogId}/{subCategoryId}")
        Call<ProductListing> getProductsForCategory(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Path("catalogId") String catalogId,
                @Path("subCategoryId") String subCategoryId,
                @Query(INDEX_FROM) String indexFrom,
                @Query(INDEX_TO) String indexTo,
                @Query(SORT_TYPE) String sortType,
                @Query(SORT_ORDER) String sortOrder,
                @Query(CHAPTER_ID) String chapterId,
                @Query(COLOR) String color,
                @Query(PRICE) String price,
                @Query(SYSTEM_CHAPTER_ID) String systemChapterId,
                @Query(BUYABLE_ONLINE) String buyableOnline
        );

        @GET("catalog/v1/{cc}/{lc}/search")
        Call<ProductListing> searchCatalog(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Query("query") String query,
                @Query(INDEX_FROM) String indexFrom,
                @Query(INDEX_TO) String indexTo,
                @Query(SORT_TYPE) String sortType,
                @Query(SORT_ORDER) String sortOrder,
                @Query(CHAPTER_ID) String chapterId,
                @Query(COLOR) String color,
                @Query(PRICE) String price,
                @Query(SYSTEM_CHAPTER_ID) String systemChapterId,
                @Query(BUYABLE_ONLINE) String buyableOnline
        );
    }

    @Override
    public void getTopElementsAsync(ServiceCallback<CatalogListBaseResponse> callback) {
        Timber.d("getTopElementsAsync");

        // First check cache
        mCatalog = AppCache.getInstance().getCatalogListBaseResponse();
        // On a cache hit the callback runs synchronously on the caller's thread and no request is
        // made.
        if (mCatalog != null) {
            if (callback != null) {
                callback.callbackDone(mCatalog, null);
            }
            return;
        }

        Retrofit retrofit = RetrofitHelper.getRetrofit();
        // A new service proxy is built on every call; nothing from it is kept between requests.
        CatalogNetworkService catalogNetworkService = retrofit.create(CatalogNetworkService.class);

        Call<CatalogListBaseResponse> listCall = catalogNetworkService.getCatalogList(
                AppConfigManager.getInstance().getRetailCode(),
                AppConfigManager.getInstance().getLanguageCode());

        Timber.d("Enqueue url: %s", listCall.request().url());
        listCall.enqueue(new Callback<CatalogListBaseResponse>() {
            @Override
            public void onResponse(Call<CatalogListBaseResponse> call, Response<CatalogListBaseResponse> response) {
                if (response.isSuccessful()) {
                    // A 204 counts as success but carries no catalog, so the callback gets null
                    // data and no error, and nothing is cached.
                    if (response.code() != HttpURLConnection.HTTP_NO_CONTENT) {
                        mCatalog = response.body();

                        // Sorting happens only when isNwpSupported is false; otherwise the server
                        // order is kept.
                        if (!AppConfigManager.getInstance().isNwpSupported()) {
                            sortCatalog(mCatalog);
                        }

                        // Only a non-empty catalog is stamped and cached; an empty one is still
                        // passed to the callback but not persisted.
                        if (mCatalog != null && !mCatalog.getCatalogList().isEmpty()) {

                            // Save meta info about data
                            mCatalog.setLastUpdatedTime(System.currentTimeMillis());
                            // The stored codes come from the WithDefault getters, which may differ
                            // from the raw codes used to build the request URL.
                            mCatalog.setCountryCode(AppConfigManager.getInstance()
                                                            .getRetailCodeWithDefault());
                            mCatalog.setLanguageCode(AppConfigManager.getInstance()
                                                             .getLanguageCodeWithDefault());
                            // A failed cache write is only logged, and the callback below still
                            // receives the freshly fetched catalog.
                            try {
                                AppCache.getInstance().updateTopCatalogInfo(mCatalog);
                            } catch (IOException e) {
                                Timber.w(e, "Unable to update top catalog info in cache");
                            }
                        }

                        if (callback != null) {
                            callback.callbackDone(mCatalog, null);
                        }
                    } else {
                        if (callback != null) {
                            callback.callbackDone(null, null);
                        }
                    }
                } else { // HTTP error 4xx/5xx
                    // Non-2xx responses become an Exception naming the status, e.g. a 404 yields
                    // "onRequestFailure, response code: 404".
                    Exception e = new Exception("onRequestFailure, response code: " + response.code());
                    Timber.w(e);
                    if (callback != null) {
                        callback.callbackDone(null, e);
                    }
                }
            }

            @Override
            public void onFailure(Call<CatalogListBaseResponse> call, Throwable e) {
                Timber.w(e, "Unable to get catalog list");
                if (callback != null) {
                    // The Throwable is wrapped because ServiceCallback takes an Exception.
                    callback.callbackDone(null, new Exception(e));
                }
            }
        });
    }

    @Override
    public void getCatalogElementsAsync(String catalogId, String categoryId, String subCategoryId,
                                        AppliedFilters filters,
                                        int page, ServiceCallback<ProductListing> callback) {
        // Passing page -1 leaves out indexFrom and indexTo, and null filters leave out every
        // filter parameter.
        Map<String, String> queryParams = getQueryParams(page, filters);

        Retrofit retrofit = RetrofitHelper.getRetrofit();
        CatalogNetworkService catalogNetworkService = retrofit.create(CatalogNetworkService.class);

        String pathCategoryId = categoryId;

        String queryCategoryChapterId = queryParams.get(CHAPTER_ID);
        // Only when both ids are non-empty does the sub-category go in the path and the category
        // replace the filter chapter id, e.g. categoryId "A", subCategoryId "B" gives path
        // .../{catalogId}/B with chapterid=A; with only categoryId the path ends in A and
        // chapterid comes from the filters.
        if (!TextUtils.isEmpty(subCategoryId) && !TextUtils.isEmpty(categoryId)) {

            // Push categoryId (if exists) to query parameters
            queryCategoryChapterId = categoryId;

            // Push subCategoryId to path variable
            pathCategoryId = subCategoryId;
        }
        Call<ProductListing> listCall = catalogNetworkService.getProductsForCategory(
                AppConfigManager.getInstance().getRetailCode(),
                AppConfigManager.getInstance().getLanguageCode(),
                catalogId,
                pathCategoryId,
                queryParams.get(INDEX_FROM),
                queryParams.get(INDEX_TO),
                queryParams.get(SORT_TYPE),
                queryParams.get(SORT_ORDER),
                queryCategoryChapterId,
                queryParams.get(COLOR),
                queryParams.get(PRICE),
                queryParams.get(SYSTEM_CHAPTER_ID),
                queryParams.get(BUYABLE_ONLINE));

        Timber.d("Enqueue url: %s", listCall.request().url());
        // Shares ProductListingCallback with search, so both paths handle 204, HTTP errors and
        // incomplete items the same way.
        listCall.enqueue(new ProductListingCallback(callback));
    }

    @Override
    public void searchItemAsync(String query, AppliedFilters filters, int page,
                                ServiceCallback<ProductListing> callback) {
        // A null or empty query returns at once with null data and no error, before analytics or
        // any request; callback is used without a null check, so it must be non-null.
        if (TextUtils.isEmpty(query)) {
            Timber.w("Trying to search for empty string, return null");
            callback.callbackDone(null, null);
            return;
        }

        // Only non-empty phrases are tracked, and tracking happens before the request is sent, so
        // it is recorded even if the request fails.
        BaseAnalytics.trackSearchPhrase(query);
        Map<String, String> queryParams = getQueryParams(page, filters);

        Retrofit retrofit = RetrofitHelper.getRetrofit();
        CatalogNetworkService catalogNetworkService = retrofit.create(CatalogNetworkService.class);
        Call<ProductListing> listCall = catalogNetworkService.searchCatalog(
                AppConfigManager.getInstance().getRetailCode(),
                AppConfigManager.getInstance().getLanguageCode(),
                query,
                queryParams.get(INDEX_FROM),
                queryParams.get(INDEX_TO),
                queryParams.get(SORT_TYPE),
                queryParams.get(SORT_ORDER),
                queryParams.get(CHAPTER_ID),
                queryParams.get(COLOR),
                queryParams.get(PRICE),
                queryParams.get(SYSTEM_CHAPTER_ID),
                queryParams.get(BUYABLE_ONLINE));

        Timber.d("Enqueue url: %s", listCall.request().url());
        listCall.enqueue(new ProductListingCallback(callback));
    }

    /**
     * Builds the optional query values shared by category and search requests; keys left out yield
     * null on lookup and are omitted from the URL.
     */
    private Map<String, String> getQueryParams(int page, AppliedFilters filters) {
        Map<String, String> queryParams = new HashMap<>();

        if (page != -1) {
            // Start and end indexes for the page come from RequestUtil; both are sent as decimal
            // strings.
            queryParams.put(INDEX_FROM, String.valueOf(RequestUtil.getStartIndexForPage(page)));
            queryParams.put(INDEX_TO, String.valueOf(RequestUtil.getLastIndexForPage(page)));
        }

        if (filters != null) {
            queryParams.put(SORT_TYPE, filters.getSortType());
            // sortorder is only added when it equals 1; any other value leaves the parameter out
            // of the URL.
            if (filters.getSortOrder() == 1) {
                queryParams.put(SORT_ORDER, String.valueOf(filters.getSortOrder()));
            }
            queryParams.put(CHAPTER_ID, filters.getChapterId());
            queryParams.put(COLOR, filters.getColor());
            queryParams.put(PRICE, filters.getPrice());
            queryParams.put(SYSTEM_CHAPTER_ID, filters.getSystemChapterId());
            // Boolean concatenated to "true" or "false", so buyableonline is always sent whenever
            // filters are given, even when false.
            queryParams.put(BUYABLE_ONLINE, filters.isAvailableOnline() + "");
        }
        return queryParams;
    }

    /**
     * Static so it keeps no reference to the service; it holds only the caller's callback.
     */
    private static class ProductListingCallback implements Callback<ProductListing> {

        /**
         * Used without a null check in every branch, so callers must supply a non-null callback.
         */
        private final ServiceCallback<ProductListing> mCallback;

        ProductListingCallback(ServiceCallback<ProductListing> callback) {
            mCallback = callback;
        }

        @Override
        public void onResponse(Call<ProductListing> call, Response<ProductListing> response) {
            if (response.isSuccessful()) {
                if (response.code() != HttpURLConnection.HTTP_NO_CONTENT) {
                    // filterJunkData removes invalid items from the body in place and returns the
                    // same object.
                    ProductListing result = filterJunkData(response.body());
                    mCallback.callbackDone(result, null);
                } else {
                    mCallback.callbackDone(null, null);
                }
            } else { // HTTP error 4xx/5xx
                Exception e = new Exception("onRequestFailure, response code: " + response.code());
                Timber.w(e);
                mCallback.callbackDone(null, e);
            }
        }

        @Override
        public void onFailure(Call<ProductListing> call, Throwable e) {
            Timber.w(e, "Unable to get product list search results");
            mCallback.callbackDone(null, new Exception(e));
        }
    }
}
