/*
 * One lazily created instance holds the last product, its ItemRef, a temporary product id and an
 * add-to-SL flag. One screen can store these values and the next can read them without passing
 * them through an Intent. Only i() is synchronized; the getters and setters read and write the
 * fields directly, with no locking.
 */
package com.selravik.kompis.base.util;

import androidx.annotation.Nullable;

import com.selravik.kompis.base.products.model.ItemRef;
import com.selravik.kompis.base.products.model.RetailItemCommunication;

/**
 * Process-wide holder for short-lived UI state passed between screens, for the screens that work
 * on the base product models; values live only in memory and are lost when the process ends.
 */
public final class AppTempStateCache {

    private static AppTempStateCache sInstance;
    private ItemRef mCacheItemRef;
    private RetailItemCommunication mCachedProduct;
    private boolean mIsAddToSL = true;
    private String mTmpProductID = "";

    private AppTempStateCache() {
        //Private constructor
    }

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once cannot
     * create two instances.
     */
    public static synchronized AppTempStateCache i() {
        if (sInstance == null) {
            sInstance = new AppTempStateCache();
        }
        return sInstance;
    }

    /**
     * Returns null until an ItemRef is stored, and again after resetProductCache.
     */
    public ItemRef getItemRefFormCache() {
        return mCacheItemRef;
    }

    public void storeItemRefInCache(ItemRef itemRef) {
        // Overwrites any earlier ItemRef and leaves the stored product alone, so the two can be
        // set at different times; only resetProductCache clears both.
        mCacheItemRef = itemRef;
    }

    @Nullable
    public RetailItemCommunication getProductInfoFromCache() {
        return mCachedProduct;
    }

    public void storeRetailItemCommInCache(RetailItemCommunication product) {
        // Storing null empties just this entry; the ItemRef stays.
        mCachedProduct = product;
    }

    /**
     * Clears both product entries together so a cached product is never paired with a stale
     * ItemRef.
     */
    public void resetProductCache() {
        mCachedProduct = null;
        mCacheItemRef = null;
    }

    /**
     * Starts as an empty string, not null, until set.
     */
    public String getTmpProductID() {
        return mTmpProductID;
    }

    public void setTmpProductID(String tmpProductID) {
        // Accepts null, after which getTmpProductID no longer returns the empty-string default.
        mTmpProductID = tmpProductID;
    }

    /**
     * Defaults to true until a caller sets otherwise.
     */
    public boolean isAddToSL() {
        return mIsAddToSL;
    }

    public void setAddToSL(boolean addToSL) {
        mIsAddToSL = addToSL;
    }

}
