package com.selravik.kompis.util;

import android.content.Context;

import com.selravik.shared.products.model.ItemRef;
import com.selravik.shared.products.model.RetailItemCommunication;

import java.util.List;

/**
 * The Class TempObjectCache.
 */
public final class TempObjectCache {

    /** The single instance. */
    private static TempObjectCache INSTANCE = null;

    /** The m cache item ref. */
    private ItemRef mCacheItemRef;

    /** The m cached product. */
    private RetailItemCommunication mCachedProduct;

    /** The m cached retail item comm. */
    private List<RetailItemCommunication> mCachedRetailItemComm;

    /**
     * Instantiates a new temp object cache.
     *
     * @param context the context
     */
    private TempObjectCache(Context context) {
        // do nothing
    }

    /**
     * Gets the single instance of TempObjectCache.
     *
     * @param context the context
     * @return single instance of TempObjectCache
     */
    public static synchronized TempObjectCache i(Context context) {

        // Synchronized lazy creation, so concurrent callers share one instance; the context
        // argument is not kept.
        if (null == INSTANCE) {
            INSTANCE = new TempObjectCache(context);
        }
        return INSTANCE;
    }

    /**
     * Gets the cached product list data.
     *
     * @return the cached product list data
     */
    public List<RetailItemCommunication> getCachedProductListData() {
        // Returns null until something is cached or after a reset.
        return mCachedRetailItemComm;
    }

    /**
     * Save retail item comm in cache.
     *
     * @param result the result
     */
    public void cacheRetailItemComm(List<RetailItemCommunication> result) {
        // Stores the reference as given, so later changes to the list show through the cache.
        mCachedRetailItemComm = result;
    }

    /**
     * Reset cached retail item comm.
     */
    public void resetCachedRetailItemComm() {
        mCachedRetailItemComm = null;
    }

    /**
     * Gets the item ref form cache.
     *
     * @return the item ref form cache
     */
    public ItemRef getItemRefFormCache() {
        return mCacheItemRef;
    }

    /**
     * Store item ref in cache.
     *
     * @param itemRef the item ref
     */
    public void storeItemRefInCache(ItemRef itemRef) {
        // Kept alongside the cached product; resetProductCache clears both together.
        mCacheItemRef = itemRef;
    }

    /**
     * Gets the product info from cache.
     *
     * @return the product info from cache
     */
    public RetailItemCommunication getProductInfoFromCache() {
        return mCachedProduct;
    }

    /**
     * Store retail item comm in cache.
     *
     * @param product the product
     */
    public void storeRetailItemCommInCache(RetailItemCommunication product) {
        mCachedProduct = product;
    }

    /**
     * Reset product cache.
     */
    public void resetProductCache() {
        // Clears the product and its item reference together, but leaves the cached list
        // untouched.
        mCachedProduct = null;
        mCacheItemRef = null;
    }
}
