/*
 * Keeps one store's offer products in memory, loaded from disc at construction and replaced by the
 * subclass after each download. saveLocalOfferResponse writes a copy trimmed to the first ten
 * items, so after a restart only that short list is available. isLocalOfferProductsValid decides
 * whether the cache can serve a request: same store and younger than 30 minutes. getInstance
 * always creates the Aws subclass, which implements the fetch and decides when to serve from
 * memory.
 */
package com.selravik.kompis.base.localoffer.service;

import android.content.Context;
import android.text.TextUtils;

import com.selravik.kompis.base.localoffer.model.LocalOfferFilter;
import com.selravik.kompis.base.localoffer.model.LocalOfferProductsResponse;
import com.selravik.kompis.base.localoffer.model.LocalOfferRetailItemCommunication;
import com.selravik.kompis.base.util.DataPersister;
import com.selravik.kompis.base.util.ServiceCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Base class for get local offers
 */

public abstract class LocalOfferProductsService {

	private static final String FOLDER_NAME = "localOfferproducts";
    public static final int OFFER_PAGE_PRODUCT_COUNT = 100;
    /**
     * The largest indexTo the subclass serves from memory; a larger indexTo always goes to the
     * network.
     */
    static final int WELCOME_PAGE_OFFER_PRODUCT_COUNT = 10;
    /**
     * Indexes are one-based: for indexFrom 1 and indexTo 5 the subclass takes subList(0, 5), the
     * first five elements.
     */
    public static final int FIRST_INDEX_POSITION = 1;
    /**
     * Matches WELCOME_PAGE_OFFER_PRODUCT_COUNT, so the saved list covers a full welcome page
     * range.
     */
    private static final int NUMBER_OF_LOCAL_OFFERS_TO_SAVE = 10;
    private static LocalOfferProductsService sInstance;
    private final DataPersister<LocalOfferProductsResponse> mDataPersister;
    protected LocalOfferProductsResponse mLocalOfferProducts;
    protected String mStoreId = "";

    protected LocalOfferProductsService(Context context) {
        mDataPersister = new DataPersister<>(context, FOLDER_NAME, LocalOfferProductsResponse.class);
        // Runs before any request, so a cache from an earlier run can be used; its saved timestamp
        // still decides whether it is fresh.
        loadLocalOfferProductsFromDisc();
    }

    public static synchronized LocalOfferProductsService getInstance(Context context) {
        if (sInstance == null) {
            // The context given on later calls is ignored once the instance exists.
            sInstance = new LocalOfferProductsAwsService(context);
        }
        return sInstance;
    }

    /**
     * Load saved local offers to memory
     */
    private void loadLocalOfferProductsFromDisc() {
        try {
            List<LocalOfferProductsResponse> storeDataList = mDataPersister.load();
            if (!storeDataList.isEmpty()) {
                // Only the first stored response is used as the cache.
                mLocalOfferProducts = storeDataList.get(0);
            }
        } catch (Exception e) {
            Timber.w(e, "error in loading local offer");
        }
    }

    /**
     * Save of local offers to disc
     */
    void saveLocalOfferResponse(LocalOfferProductsResponse localOfferProducts) {
        // Works on a copy so that trimming its list does not shorten the in-memory cache that was
        // just returned to the caller.
        LocalOfferProductsResponse response = localOfferProducts.copy();
        List<LocalOfferRetailItemCommunication> localOfferRICList = response.getLocalOfferRICList();
        int maxNumberToSave = Math.min(NUMBER_OF_LOCAL_OFFERS_TO_SAVE, localOfferRICList.size());
        List<LocalOfferRetailItemCommunication> savedOffers = new ArrayList<>();
        for (int i = 0; i < maxNumberToSave; i++) {
            savedOffers.add(localOfferRICList.get(i));
        }
        response.setLocalOfferRICList(savedOffers);
        try {
            // The reset leaves at most one saved response, and an empty list saves none, which
            // leaves nothing for the next start to load.
            mDataPersister.reset();
            if (!savedOffers.isEmpty()) {
                mDataPersister.save(response);
            }
        } catch (IOException e) {
            Timber.w(e, "Exception when saving local offers response.");
        }
    }

    /**
     * Needs a non-empty store number equal to storeId, ignoring case, and an age under 1800000 ms:
     * saved at t, it is valid until t + 1799999 ms.
     */
    protected boolean isLocalOfferProductsValid(String storeId) {
        // cached products stay valid for 30 minutes
        return mLocalOfferProducts != null
                && !TextUtils.isEmpty(mLocalOfferProducts.getStoreNo())
                && mLocalOfferProducts.getStoreNo().equalsIgnoreCase(storeId)
                && System.currentTimeMillis() - mLocalOfferProducts.getLastUpdatedTime() < 1800000L;
    }

    /**
     * Get list of store offer products asynchronously
     *
     * @param callback Listener, which will receive loaded list.
     * @param storeId storeId, which is used to get the local offers
     * @param filter object LocalOfferFilter
     */

    public abstract void getLocalOfferProductsAsync(ServiceCallback<LocalOfferProductsResponse> callback, final String storeId, final LocalOfferFilter filter);

}
