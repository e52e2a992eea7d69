/*
 * Loads the store list for the current retail code and language on a background executor,
 * preferring the copy held in StoreCache. getStoresAsync calls the blocking getStores only when
 * the cache lacks a list or a store reference list. It keeps the fetched list only if that list is
 * complete and the retail code did not change meanwhile, then passes its store references to
 * updateFavStore and writes it to the cache. Exceptions inside the task are logged and reported as
 * a null list, and callbacks run on the executor thread.
 */
package com.selravik.shared.store.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.baseNetwork.network.KompisRequest;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.baseNetwork.util.NetworkCaller;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.network.RequestUtil;
import com.selravik.shared.stores.model.StoreList;
import com.selravik.shared.util.LocationUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

/**
 * Store Service implementation.
 *
 */
@Deprecated
class StoreWorklightService extends StoreService {
    /**Don't try to create this Service explicitly.*/
    protected StoreWorklightService() {
    }

    /** AppExecutor.*/
    private final ExecutorService mExecutorService = AppExecutors.stdPrio();

    /**
     * Returns at once; with a null callback the task still fetches and caches but reports nothing.
     */
    @Override
    public void getStoresAsync(@Nullable final ServiceCallback<StoreList> callback) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run () {
                try {
                    StoreList storeListFromApi = null;
                    StoreList storeList = StoreCache.getInstance().getCachedStoreList();
                    if (null == storeList || null == storeList.getStoreRefList()) {
                        // Captured before the blocking request so the retail code can be compared
                        // once the answer arrives.
                        final String requestedCode = LocationUtil.getRetailCode();
                        Timber.d("getStoresAsync: code: %s, language: %s", LocationUtil.getRetailCode(),
                             LocationUtil.getLanguageCode());
                        storeListFromApi = getStores(requestedCode, LocationUtil.getLanguageCode());
                        // Only accept the result if the retail code did not change during the request
                        if (null != storeListFromApi && null != storeListFromApi.getStoreRefList()
                               && LocationUtil.getRetailCode().equals(requestedCode)) {
                            storeList = storeListFromApi;
                            if (null != storeListFromApi.getStoreRefList().getStoreRef()) {
                                 updateFavStore(storeListFromApi.getStoreRefList().getStoreRef());
                            }
                            // Stamped with the current time; the retail code read here is the one
                            // just compared with requestedCode.
                            StoreCache.getInstance().updateStoreList(storeList, System.currentTimeMillis(),
                                LocationUtil.getRetailCode(), LocationUtil.getLanguageCode());
                        } else {
                            // Reached for a null response or reference list, or a retail code that
                            // changed during the request; storeList keeps the cached value, which
                            // the callback still receives, possibly null.
                            Timber.w("Store list return from server is null: %s", storeListFromApi);
                        }
                    }
                    if (null != callback) {
                        callback.callbackDone(storeList, null);
                        // Returning here keeps the failure callback below from firing a second
                        // time.
                        return;
                    }
                } catch (JsonSyntaxException e) {
                    Timber.e(e, "getStores api failed due to wrong json syntax.");
                } catch (SSLHandshakeException e) {
                    Timber.w(e, "getStores api failed due to SSLHandshakeException.");
                } catch (IOException error) {
                    Timber.d(error, "getStores api failed due to network timeout.");
                } catch (IkeaNetworkRequestThrowable error) {
                    Timber.w(error, "getStores return error");
                } catch (Exception e) {
                    Timber.e(e, "getStores failed");
                }
                if (null != callback) {
                    callback.callbackDone(null, null);
                }
            }
        });
    }

    /**
     * Blocking call to get store list.
     * @param retailCode country code
     * @param language language
     * @return StoreList.
     * @throws Exception
     * @throws IkeaNetworkRequestThrowable
     */
    @Override
    public StoreList getStores(@NonNull final String retailCode, @NonNull final String language)
             throws Exception, IkeaNetworkRequestThrowable {
        final KompisRequest kr =  RequestUtil.getStoresRequest(retailCode, language);
        final StoreList storeList = new NetworkCaller<>(StoreList.class).execute(kr);
        // Filtering happens before returning, so getStoresAsync caches the filtered list.
        filterStoreList(storeList);
        return storeList;
    }

}
