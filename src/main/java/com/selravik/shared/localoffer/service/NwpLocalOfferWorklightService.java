/*
 * Fetches a store's local offers on a standard-priority executor with a blocking NetworkCaller
 * request when the cached response is not valid. Unlike the Retrofit subclass, the cache check
 * also runs on the executor, so both hits and misses reach the callback from that thread. Each
 * failure is kept in one exception variable, and a single check at the end decides whether the
 * callback gets the data or the error.
 */
package com.selravik.shared.localoffer.service;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.baseNetwork.network.KompisRequest;
import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.baseNetwork.util.NetworkCaller;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.localoffer.model.LocalOfferResponse;
import com.selravik.shared.network.RequestUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

@Deprecated
class NwpLocalOfferWorklightService extends NwpLocalOfferService {

    private final ExecutorService mExecutorService = AppExecutors.stdPrio();

    protected NwpLocalOfferWorklightService(Context context) {
        super(context);
    }

    @Override
    public void getLocalStoreOffers(@Nullable final ServiceCallback<LocalOfferResponse> callback, final String storeID) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Exception exception = null;
                // Computed once; it decides both whether to fetch and the cache flag set on the
                // result.
                final boolean fromCache = isLocalOfferValid(storeID);
                if (!fromCache) {
                    // SSLHandshakeException is an IOException, so it is caught before the
                    // IOException branch.
                    try {
                        KompisRequest request = RequestUtil.getLocalStoreOffers(storeID);
                        NetworkCaller<LocalOfferResponse> caller = new NetworkCaller<>(LocalOfferResponse.class);
                        LocalOfferResponse localOfferResponse = caller.execute(request);

                        // Shared fields are set before saving. If the save throws, memory already
                        // holds the fresh data, but the callback gets the IOException instead.
                        mLocalOfferResponse = localOfferResponse;
                        mStoreId = storeID;

                        localOfferResponse.setLastUpdatedTime(System.currentTimeMillis());
                        localOfferResponse.setStoreNo(mStoreId);
                        saveLocalOfferResponse(mLocalOfferResponse);

                    } catch (JsonSyntaxException e) {
                        exception = e;
                        Timber.e(e, "Get LocalOfferProducts api failed due to wrong json syntax.");

                    } catch (SSLHandshakeException sslhe) {
                        exception = sslhe;
                        Timber.w(sslhe, "Get LocalOfferProducts api failed due to SSLHandshakeException.");

                    } catch (IOException e) {
                        exception = e;
                        Timber.d(e, "Get LocalOfferProducts api failed due to network timeout.");

                    } catch (IkeaNetworkRequestThrowable networkException) {
                        // Only the message is kept, wrapped in a new Exception.
                        exception = new Exception(networkException.getMessage()); //NOSONAR
                        Timber.w(networkException, "Get LocalOfferProducts api returned error.");

                    } catch (Exception e) {
                        exception = e;
                        Timber.e(e, "Get LocalOfferProducts api failed.");
                    }
                }
                // With no callback, the fetch and the cache update still happen.
                if (callback != null) {
                    if (exception != null) {
                        callback.callbackDone(null, exception);
                    } else {
                        // The flag is set on the shared cached object and reflects this call's
                        // cache decision.
                        mLocalOfferResponse.setComingFromCache(fromCache);
                        callback.callbackDone(mLocalOfferResponse, null);
                    }
                }
            }
        });
    }
}
