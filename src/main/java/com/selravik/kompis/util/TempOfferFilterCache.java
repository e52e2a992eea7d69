/*
 * Holds one process-wide set of offer-filter state: a list of offer filters, a stored list of
 * retail item communications and an integer index. Every caller of i() shares the same three
 * values. resetCache clears all three at once, while resetIndex clears only the index.
 */
package com.selravik.kompis.util;

import com.selravik.shared.localoffer.model.LocalOfferRetailItemCommunication;
import com.selravik.shared.localoffer.model.OfferFilter;

import java.util.List;

public class TempOfferFilterCache {

    private List<LocalOfferRetailItemCommunication> mOriginalCachedRetailItemComm;
    private List<OfferFilter> mOfferFilters;
    private int mIndex;

    private static TempOfferFilterCache INSTANCE ;

    private TempOfferFilterCache() {
    }

    /**
     * Creates the single instance on the first call. The method is synchronized, so concurrent
     * first calls cannot create two instances.
     */
    public static synchronized TempOfferFilterCache i() {
        if (INSTANCE == null) {
            INSTANCE = new TempOfferFilterCache();
        }
        return INSTANCE;
    }

    public List<OfferFilter> getOfferFilters() {
        return mOfferFilters;
    }

    public void setOfferFilters(List<OfferFilter> offerFilters) {
        this.mOfferFilters = offerFilters;
    }

    /**
     * Puts the cache back in the state of a new instance: both lists null and the index 0.
     */
    public void resetCache() {
        mOriginalCachedRetailItemComm  = null;
        mOfferFilters   = null;
        mIndex          = 0;
    }

    public void resetIndex() {
        mIndex = 0;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public List<LocalOfferRetailItemCommunication> getOriginalCachedRetailItemComm() {
        return mOriginalCachedRetailItemComm;
    }

    /**
     * Stores the given reference as it is; getOriginalCachedRetailItemComm returns it until the
     * next call or resetCache.
     */
    public void cacheOriginalRetailItemComm(List<LocalOfferRetailItemCommunication> originalCachedRetailItemComm) {
        this.mOriginalCachedRetailItemComm = originalCachedRetailItemComm;
    }
}
