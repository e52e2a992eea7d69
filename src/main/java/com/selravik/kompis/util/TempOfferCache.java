package com.selravik.kompis.util;

import com.selravik.shared.localoffer.model.LocalOfferRetailItemCommunication;

import java.util.List;

/**
 * The Class TempOfferCache.
 */
public class TempOfferCache {

    /** The single instance. */
    private static TempOfferCache INSTANCE = null;

    /** The m original cached local offer retail item comm. */
    private List<LocalOfferRetailItemCommunication> mOriginalCachedRetailItemComm;

    /**
     * Instantiates a new temp offer cache.
     */
    private TempOfferCache() {
        // do nothing
    }

    /**
     * Gets the single instance of TempOfferCache.
     *
     * @return single instance of TempOfferCache
     */
    public static synchronized TempOfferCache i() {

        // Synchronized lazy creation, so concurrent callers share one instance.
        if (null == INSTANCE) {
            INSTANCE = new TempOfferCache();
        }
        return INSTANCE;
    }

    /**
     * Reset cache.
     */
    public void resetCache() {
        mOriginalCachedRetailItemComm = null;
    }

    /**
     * Gets the original cached retail item comm.
     *
     * @return the original cached retail item comm
     */
    public List<LocalOfferRetailItemCommunication> getOriginalCachedRetailItemComm() {
        // Returns null until cached or after resetCache.
        return mOriginalCachedRetailItemComm;
    }

    /**
     * Cache original retail item comm.
     *
     * @param originalRetailItemCommList the original retail item comm list
     */
    public void cacheOriginalRetailItemComm(List<LocalOfferRetailItemCommunication>
                    originalRetailItemCommList) {
        // Keeps the caller's list reference, so later changes to that list show here.
        mOriginalCachedRetailItemComm = originalRetailItemCommList;
    }
}
