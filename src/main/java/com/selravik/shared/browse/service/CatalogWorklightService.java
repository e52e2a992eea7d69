/*
 * Runs the catalog, category-listing and search operations as blocking requests, each submitted as
 * a task to the executor from AppExecutors.stdPrio(). The caller returns at once, and the
 * ServiceCallback fires on an executor thread. Requests come from RequestUtil and are executed by
 * NetworkCaller, which parses the body into the given model class. getTopElements adds the same
 * optional recursive sort as the Retrofit-based sibling. The top catalog is read from AppCache
 * first and written back only when it is non-empty. Each failure, including the request-error
 * throwable that is not an Exception, is logged and passed to the callback as an Exception with a
 * null result.
 */
package com.selravik.shared.browse.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.baseNetwork.network.KompisRequest;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.baseNetwork.util.NetworkCaller;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppCache;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.browse.model.CatalogListBaseResponse;
import com.selravik.shared.browse.model.ProductListing;
import com.selravik.kompis.base.filter.model.AppliedFilters;
import com.selravik.shared.network.RequestUtil;
import com.selravik.shared.util.LocationUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

/**
 * Chosen by CatalogService.getInstance() when AppConfigManager reports an empty back-end URL.
 */
@Deprecated
class CatalogWorklightService extends CatalogService {

    /**
     * All three operations submit to this executor, so no network work runs on the calling thread.
     */
    private final ExecutorService mExecutorService = AppExecutors.stdPrio();

    protected CatalogWorklightService() {
    }

    /**
     * Even the cache lookup happens inside the task, so unlike the Retrofit-based sibling, the
     * callback never runs on the calling thread.
     */
    @Override
    public void getTopElementsAsync(@Nullable final ServiceCallback<CatalogListBaseResponse> callback) {

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                Exception exception = null;
                try {
                    mCatalog = AppCache.getInstance().getCatalogListBaseResponse();
                    // A fetch happens only when AppCache has no catalog; otherwise the stored one
                    // is returned unchanged.
                    if (mCatalog == null) {
                        mCatalog = getTopElements();

                        // Only a catalog with at least one top-level entry is stamped with the
                        // fetch time and the LocationUtil codes and then stored.
                        if (mCatalog != null && mCatalog.getCatalogList() != null
                                && !mCatalog.getCatalogList().isEmpty()) {
                            mCatalog.setLastUpdatedTime(System.currentTimeMillis());
                            mCatalog.setCountryCode(LocationUtil.getRetailCode());
                            mCatalog.setLanguageCode(LocationUtil.getLanguageCode());
                            // An IOException from this write is caught below like a network error,
                            // so the callback then gets (null, exception) even though mCatalog
                            // already holds the fetched catalog.
                            AppCache.getInstance().updateTopCatalogInfo(mCatalog);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    Timber.e(e, "Get catalog elements failed due to wrong json syntax.");
                    exception = e;
                } catch (SSLHandshakeException e) {
                    Timber.w(e, "Get catalog elements failed due SSLHandshakeException. ");
                    exception = e;
                } catch (IOException e) {
                    Timber.d(e, "Get catalog elements failed due to network timeout.");
                    exception = e;
                } catch (Exception e) {
                    Timber.e(e, "Get catalog elements async failed.");
                    exception = e;
                } catch (IkeaNetworkRequestThrowable e) {
                    Timber.w(e, "Get catalog elements async failed.");
                    exception = new Exception(e.getMessage());
                }

                if (callback != null) {
                    // A result is passed only when no exception was recorded, so a failure never
                    // delivers a partly built catalog.
                    callback.callbackDone((exception == null) ? mCatalog : null, exception);
                }
            }
        });
    }

    @Override
    public void getCatalogElementsAsync(final String catalogID, final String subCategoryID,
                                        final AppliedFilters appliedFilters, final int pageNo,
                                        @NonNull final ServiceCallback<ProductListing> callback) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // NetworkCaller blocks this executor thread until the response is parsed into
                    // a ProductListing.
                    KompisRequest kompisRequest =
                            RequestUtil.getProductListRequest(catalogID, subCategoryID,
                                    appliedFilters, pageNo);
                    ProductListing mProductInfoListing =
                            new NetworkCaller<>(ProductListing.class).execute(kompisRequest);

                    // Each RetailItemCommunication lacking an item number or item type is removed
                    // in place before the listing is delivered.
                    ProductListing filteredProductListing =
                            CatalogService.filterJunkData(mProductInfoListing);
                    callback.callbackDone(filteredProductListing, null);

                } catch (JsonSyntaxException e) {
                    Timber.e(e, "Get catalog elements failed due to wrong json syntax.");
                    callback.callbackDone(null, e);
                } catch (SSLHandshakeException e) {
                    Timber.w(e, "Get catalog elements failed due SSLHandshakeException. ");
                    callback.callbackDone(null, e);
                } catch (IOException e) {
                    Timber.d(e, "Get catalog elements failed due to network timeout.");
                    callback.callbackDone(null, e);
                } catch (Exception e) {
                    Timber.e(e, "Get catalog elements async failed.");
                    callback.callbackDone(null, e);
                } catch (IkeaNetworkRequestThrowable e) {
                    Timber.w(e, "Get catalog elements async returned error.");
                    callback.callbackDone(null, new Exception(e.getMessage()));
                }
            }
        });
    }

    @Override
    public void searchItemAsync(final String searchText, final AppliedFilters appliedFilters, final int pageNo,
                                @NonNull final ServiceCallback<ProductListing> callback, final int sessionTimeout) {

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    KompisRequest kompisRequest =
                            RequestUtil.getTextSearchRequest(searchText, appliedFilters, pageNo, sessionTimeout);
                    ProductListing productInfoSearchListing =
                            new NetworkCaller<>(ProductListing.class).execute(kompisRequest);
                    ProductListing filteredProductListing =
                            CatalogService.filterJunkData(productInfoSearchListing);

                    callback.callbackDone(filteredProductListing, null);

                } catch (JsonSyntaxException e) {
                    Timber.e(e, "Search item failed failed due to wrong json syntax.");
                    callback.callbackDone(null, e);
                } catch (SSLHandshakeException e) {
                    Timber.w(e, "Search item failed due SSLHandshakeException. ");
                    callback.callbackDone(null, e);
                } catch (IOException e) {
                    Timber.d(e, "Search item failed failed due to network timeout.");
                    callback.callbackDone(null, e);
                } catch (Exception e) {
                    Timber.e(e, "Search item failed");
                    callback.callbackDone(null, e);
                } catch (IkeaNetworkRequestThrowable e) {
                    Timber.w(e, "Search item returned error");
                    callback.callbackDone(null, new Exception(e.getMessage()));
                }
            }
        });
    }

    /**
     * Loads entire catalog info of top level product categories.
     *
     * @throws Exception                    : Network request failed / parsing error.
     * @throws IkeaNetworkRequestThrowable: request returned an error.
     */
    private CatalogListBaseResponse getTopElements() throws Exception,
            IkeaNetworkRequestThrowable {

        // This is a blocking call and is reached only from the executor task in
        // getTopElementsAsync, which handles both checked throws.
        KompisRequest kr = RequestUtil.getGetCatalogRequest();
        CatalogListBaseResponse response =
                new NetworkCaller<>(CatalogListBaseResponse.class).execute(kr);

        // Sorts by name at every level unless isNwpSupported() is set, so both implementations
        // order the catalog the same way.
        if (!AppConfigManager.getInstance().isNwpSupported()) {
            sortCatalog(response);
        }
        return response;
    }
}
