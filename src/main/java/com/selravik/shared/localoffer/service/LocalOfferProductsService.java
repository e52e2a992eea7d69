/*
 * Keeps one list of local offer products in memory and on disk, and serves pages of it to callers
 * through a callback. Each call to getLocalOfferProductsAsync runs on AsyncTask's serial executor,
 * so these requests run one at a time. The task first compares the cached list's store and age,
 * and the offer type and start index recorded by the last fetch, with the request. On a match it
 * answers from memory with a slice of the list; otherwise it fetches through
 * getLocalStoreOfferProducts. A fetched response is stamped with the time and store, saved trimmed
 * to ten items, and then passed to the callback.
 */
package com.selravik.shared.localoffer.service;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.baseNetwork.network.KompisRequest;
import com.selravik.baseNetwork.util.DataPersister;
import com.selravik.baseNetwork.util.NetworkCaller;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.localoffer.model.LocalOfferFilter;
import com.selravik.shared.localoffer.model.LocalOfferProductsResponse;
import com.selravik.shared.network.RequestUtil;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

/**
 * Singleton: the constructor is private, so instances come only from i(Context).
 */
public final class LocalOfferProductsService {

    public static final int OFFER_PAGE_PRODUCT_COUNT = 100;
    /**
     * Filter indexes are 1-based, so indexFrom 1 maps to list position 0 in subList.
     */
    public static final int FIRST_INDEX_POSITION = 1;
    private static final String FOLDER_NAME = "localOfferproducts";
    /**
     * Also the cap on how many items are persisted, and the indexTo above which a cache-valid
     * request is still sent to the network.
     */
    public static final int WELCOME_PAGE_OFFER_PRODUCT_COUNT = 10;
    private static LocalOfferProductsService instance;
    /**
     * Store of the last fetch; it is written into the response, and isLocalOfferProductsValid
     * compares against that.
     */
    private String mStoreId = "";

    private LocalOfferProductsResponse mLocalOfferProducts;
    // Offer type ("" when unfiltered) and start of the list held in mLocalOfferProducts.
    private String mCachedOfferType = "";
    /**
     * Starts true, so a list read from disk counts as unfiltered and starting at the first index.
     */
    private boolean mCachedFromFirstIndex = true;
    private final DataPersister<LocalOfferProductsResponse> mDataPersister;

    private LocalOfferProductsService(@NonNull Context ctx) {
        mDataPersister = new DataPersister<>(ctx, FOLDER_NAME, LocalOfferProductsResponse.class);
        // Read once here; later calls use only the in-memory copy.
        loadLocalOfferProductsFromDisc();
    }

    private void loadLocalOfferProductsFromDisc() {
        try {
            final List<LocalOfferProductsResponse> loaded = mDataPersister.load();
            if (loaded != null && !loaded.isEmpty()) {
                mLocalOfferProducts = loaded.get(0);
            }
        } catch (final Exception e) {
            // Any load failure leaves mLocalOfferProducts null, so the first request goes to the
            // network.
            Timber.w(e, "error in loading local offer");
        }
    }

    public void saveLocalOfferResponse(@NonNull LocalOfferProductsResponse localOfferProductResponse) throws IOException {
        try {
            // For local persistence we have to store only 10 local offer products.

            if (localOfferProductResponse.getLocalOfferRICList() != null && localOfferProductResponse.getLocalOfferRICList().size() > WELCOME_PAGE_OFFER_PRODUCT_COUNT) {
                LocalOfferProductsResponse localOfferSubProductResponse = localOfferProductResponse.copy();
                localOfferSubProductResponse.setLocalOfferRICList(localOfferSubProductResponse.getLocalOfferRICList().subList(0, WELCOME_PAGE_OFFER_PRODUCT_COUNT));
                localOfferProductResponse = localOfferSubProductResponse;
            }

            // Reset runs before save; the constructor reads back only the first loaded entry.
            mDataPersister.reset();
            mDataPersister.save(localOfferProductResponse);
        } catch (IOException e) {
            Timber.w(e, "exception saving ");
            // Rethrown so the async task reports it through its IOException branch.
            throw e;
        }
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two.
     * Only the first caller's context is used.
     */
    public static synchronized LocalOfferProductsService i(@NonNull Context context) {
        if (instance == null) {
            instance = new LocalOfferProductsService(context);
        }
        return instance;
    }

    public void getLocalOfferProductsAsync(final ServiceCallback<LocalOfferProductsResponse> callback, final String storeID, final LocalOfferFilter offerFilter) {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                LocalOfferProductsResponse localOfferSubProductResponse;

                // Catch order matters: SSLHandshakeException is an IOException, so it must be
                // caught before the IOException branch.
                try {
                    // The cache is used only when it was loaded for the same offer type and from the
                    // first index.
                    if (isLocalOfferProductsValid(storeID) && (offerFilter == null || mCachedFromFirstIndex
                            && mCachedOfferType.equals(TextUtils.isEmpty(offerFilter.getOfferType()) ? "" : offerFilter.getOfferType()))) {
                        // An in-memory list with a filter ending past ten, say indexTo 20, is
                        // fetched again whatever the cached list's length.
                        if ((mLocalOfferProducts != null && mLocalOfferProducts.getLocalOfferRICList() != null) && offerFilter != null && offerFilter.getIndexTo() > WELCOME_PAGE_OFFER_PRODUCT_COUNT) {
                            mLocalOfferProducts = getLocalStoreOfferProducts(storeID, offerFilter);
                            mStoreId = storeID;
                            mLocalOfferProducts.setLastUpdatedTime(System.currentTimeMillis());

                            mLocalOfferProducts.setStoreNo(mStoreId);
                            saveLocalOfferResponse(mLocalOfferProducts);
                            callback.callbackDone(mLocalOfferProducts, null);

                        } else if ((mLocalOfferProducts != null && mLocalOfferProducts.getLocalOfferRICList() != null) && mLocalOfferProducts.getLocalOfferRICList().size() > 0 && offerFilter != null) {
                            // Example: indexes 1 to 5 on ten items give subList(0, 5). If indexTo
                            // exceeds the size, the whole list is returned instead. An indexFrom
                            // below 1 or above indexTo makes subList throw, which is reported
                            // through the generic catch.
                            if (offerFilter.getIndexTo() <= mLocalOfferProducts.getLocalOfferRICList().size()) {
                                localOfferSubProductResponse = new LocalOfferProductsResponse();
                                localOfferSubProductResponse.setLocalOfferRICList(mLocalOfferProducts.getLocalOfferRICList().subList(offerFilter.getIndexFrom() - FIRST_INDEX_POSITION, offerFilter.getIndexTo()));
                                localOfferSubProductResponse.setComingFromCache(true);
                                callback.callbackDone(localOfferSubProductResponse, null);
                            } else {
                                // The flag is set on the shared cached object itself.
                                mLocalOfferProducts.setComingFromCache(true);
                                callback.callbackDone(mLocalOfferProducts, null);
                            }
                        } else {
                            // Reached with no filter, or with a null or empty cached list.
                            mLocalOfferProducts = getLocalStoreOfferProducts(storeID, offerFilter);
                            mStoreId = storeID;
                            mLocalOfferProducts.setLastUpdatedTime(System.currentTimeMillis());

                            mLocalOfferProducts.setStoreNo(mStoreId);
                            saveLocalOfferResponse(mLocalOfferProducts);
                            callback.callbackDone(mLocalOfferProducts, null);
                        }
                    } else {
                        // Cache is missing, stale, for another store, or for another offer type or
                        // start index.
                        mLocalOfferProducts = getLocalStoreOfferProducts(storeID, offerFilter);
                        mStoreId = storeID;
                        mLocalOfferProducts.setLastUpdatedTime(System.currentTimeMillis());

                        mLocalOfferProducts.setStoreNo(mStoreId);
                        saveLocalOfferResponse(mLocalOfferProducts);
                        callback.callbackDone(mLocalOfferProducts, null);
                    }

                } catch (JsonSyntaxException e) {
                    Timber.e(e, "Get LocalOfferProducts api failed due to wrong json syntax.");
                    callback.callbackDone(null, e);
                } catch (SSLHandshakeException sslhe) {
                    Timber.w(sslhe, "LocalOfferProducts api failed due to SSLHandshakeException.");
                    callback.callbackDone(null, sslhe);
                } catch (IOException e) {
                    Timber.d(e, "Get LocalOfferProducts api failed due to network timeout.");
                    callback.callbackDone(null, e);
                } catch (IkeaNetworkRequestThrowable networkException) {
                    Timber.w(networkException, "Get LocalOfferProducts api returned error");
                    // Only the message is passed on, wrapped in a new Exception.
                    callback.callbackDone(null, new Exception(networkException.getMessage())); //NOSONAR
                } catch (Exception e) {
                    Timber.e(e, "Get LocalOfferProducts api failed.");
                    callback.callbackDone(null, e);
                }
            }
        });
    }

    /**
     * Blocking network call; run it only off the main thread. Records the offer type and start of
     * the loaded list.
     */
    private LocalOfferProductsResponse getLocalStoreOfferProducts(String storeID, LocalOfferFilter offerFilter)
            throws Exception, IkeaNetworkRequestThrowable {
        KompisRequest request = RequestUtil.getLocalStoreOfferProducts(storeID, offerFilter);
        NetworkCaller<LocalOfferProductsResponse> caller = new NetworkCaller<>(LocalOfferProductsResponse.class);
        LocalOfferProductsResponse response = caller.execute(request);
        // Recorded only after execute returns, so a failed call keeps the previous type and start
        // flag.
        mCachedOfferType = offerFilter == null || TextUtils.isEmpty(offerFilter.getOfferType()) ? "" : offerFilter.getOfferType();
        // Examples: indexes 1 to 10 give true, 11 to 20 give false, and 11 to 11 give true because
        // the range is not positive.
        mCachedFromFirstIndex = offerFilter == null || offerFilter.getIndexTo() - offerFilter.getIndexFrom() <= 0 || offerFilter.getIndexFrom() <= FIRST_INDEX_POSITION;
        return response;
    }

    private boolean isLocalOfferProductsValid(@Nullable String storeID) {
        // use the local offerproduct for these conditions
        // 1. should be available on local persistence
        // 2. storeId should be same for which we have to make request
        // 3. time duration should be less than 30 minutes
        // otherwise request the api for local offer products.
        return mLocalOfferProducts != null &&
                !TextUtils.isEmpty(mLocalOfferProducts.getStoreNo()) &&
                mLocalOfferProducts.getStoreNo().equalsIgnoreCase(storeID) &&
                (System.currentTimeMillis() - mLocalOfferProducts.getLastUpdatedTime()) < 1800000L;
    }
}
