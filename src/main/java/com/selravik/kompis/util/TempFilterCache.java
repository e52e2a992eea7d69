package com.selravik.kompis.util;

import com.selravik.kompis.base.filter.model.AppliedFilters;
import com.selravik.kompis.base.filter.model.AvailableFilters;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.sort.model.SortList;

import android.content.Context;

import java.util.List;

/**
 * A process-wide holder for filter, sort and product-list state that is shared across screens.
 */
public class TempFilterCache {

    private static TempFilterCache sInstance;
    /**
     * Lists and filters are kept as the references passed in, so later changes to them show
     * through here.
     */
    private List<RetailItemCommunication> mCurrentCachedRetailItemComm;
    private List<RetailItemCommunication> mOrignalCachedRetailItemComm;
    private AvailableFilters mAvailableCachedFilter;
    private SortList mCachedSortList;
    private SortList mPrevSortList;
    private AvailableFilters mAvailableCurrentCachedFilter;
    private AppliedFilters mAppliedCurrentCachedFilters;
    private AvailableFilters mAvalaiblePrevFilters;
    /**
     * No reset method clears this count or mResetFilters.
     */
    private int mOriginalProductCount;
    private boolean mResetFilters;
    private int mColorIndex;
    private int mCategoryIndex;
    private int mPriceIndex;
    private boolean mFromFilter;

    private TempFilterCache() {
        // no op
    }

    /**
     * Created lazily on first call. Only this method is synchronized, and the fields below are
     * read and written without locking.
     */
    public static synchronized TempFilterCache getInstance() {
        if (sInstance == null) {
            sInstance = new TempFilterCache();
        }
        return sInstance;
    }

    /** The accessor of the older callers. */
    public static TempFilterCache i(Context context) {
        return getInstance();
    }

    /** Marks the current cached list as the result of a filter. */
    public void setFromFilter(final boolean fromFilter) {
        mFromFilter = fromFilter;
    }

    /**
     * get current Cached RetailItemCommunication List.
     *
     * @return list of RetailItemCommunication.
     */
    public List<RetailItemCommunication> getCurrentCachedRetailItemComm() {
        return mCurrentCachedRetailItemComm;
    }

    /**
     * method to cache a product list in this class.
     *
     * @param currentCachedRetailItemComm list of current RetailItemCommunication.
     */
    public void cacheCurrentRetailItemComm(
            final List<RetailItemCommunication> currentCachedRetailItemComm) {
        mCurrentCachedRetailItemComm = currentCachedRetailItemComm;
    }

    /**
     * used for getting initial data once filter is applied.
     *
     * @return list of Original RetailItemCommunication.
     */
    public List<RetailItemCommunication> getOrignalCachedProductListData() {
        return mOrignalCachedRetailItemComm;
    }

    /**
     * method to cache a product list in this class.
     *
     * @param orignalCachedRetailItemComm list of original RetailItemCommunication.
     */
    public void cacheOrignalRetailItemComm(
            final List<RetailItemCommunication> orignalCachedRetailItemComm) {
        mOrignalCachedRetailItemComm = orignalCachedRetailItemComm;
    }

    /**
     * @return cached original product count.
     */
    public int getOriginalProductCount() {
        return mOriginalProductCount;
    }

    /**
     * method to cache a original product count.
     *
     * @param originalProductCount original product count.
     */
    public void cacheOriginalProductCount(final int originalProductCount) {
        mOriginalProductCount = originalProductCount;
    }

    /**
     * returns available Cached filter.
     *
     * @return available Cached filter.
     */
    public AvailableFilters getAvailableCachedFilter() {
        return mAvailableCachedFilter;
    }

    /**
     * @param pAvailableCachedFilter caches available filter.
     */
    public void setAvailableCachedFilter(final AvailableFilters pAvailableCachedFilter) {
        mAvailableCachedFilter = pAvailableCachedFilter;
    }

    /**
     * @return cached sortlist.
     */
    public SortList getCachedSortList() {
        return mCachedSortList;
    }

    /**
     * @param pSortList to cache sorted list.
     */
    public void setCachedSortList(final SortList pSortList) {
        mCachedSortList = pSortList;
    }

    /**
     * returns available current filter.
     *
     * @return available current filter.
     */

    public AvailableFilters getAvailableCurrentCachedFilter() {
        return mAvailableCurrentCachedFilter;
    }

    /**
     * @param pAvailableCurrentCachedFilter caches available current filter.
     */
    public void setAvailableCurrentCachedFilter(
            final AvailableFilters pAvailableCurrentCachedFilter) {
        mAvailableCurrentCachedFilter = pAvailableCurrentCachedFilter;
    }

    /**
     * returns the AppliedFilters.
     */

    public AppliedFilters getAppliedCurrentCachedFilters() {
        return mAppliedCurrentCachedFilters;
    }

    /**
     * @param pAppliedCurrentCachedFilters set the applied filter in current fragment.
     */
    public void setAppliedCurrentCachedFilters(
            final AppliedFilters pAppliedCurrentCachedFilters) {
        this.mAppliedCurrentCachedFilters = pAppliedCurrentCachedFilters;
    }

    /**
     * check for reset filter.
     *
     * @return boolean if the cached filter for reset filters.
     */
    public boolean isResetFilters() {
        return mResetFilters;
    }

    /**
     * called to reset the filter.
     *
     * @param resetFilters boolean value to reset filters.
     */
    public void setResetFilters(final boolean resetFilters) {
        mResetFilters = resetFilters;
    }

    /**
     * store available previous filters.
     *
     * @param pAvailableFilters set available filters.
     */
    public void setPrevFilter(final AvailableFilters pAvailableFilters) {
        mAvalaiblePrevFilters = pAvailableFilters;
    }

    /**
     * returns Available filters.
     *
     * @return available filter.
     */
    public AvailableFilters getPrevFilter() {
        return mAvalaiblePrevFilters;
    }

    /**
     * store current sortlist.
     */
    public void setPrevSortList(final SortList pSortList) {
        // This writes a field of its own, apart from setCachedSortList.
        mPrevSortList = pSortList;
    }

    /**
     * @return previous sortlist.
     */
    public SortList getPrevSortList() {
        // This returns a field of its own, apart from getCachedSortList.
        return mPrevSortList;
    }

    /**
     * method to reset the filter cache.
     */
    public void resetFilterCache() {
        // Clears every filter, sort list, product list and index, but leaves the original product
        // count and the reset flag as they were.
        mAvailableCachedFilter = null;
        mCachedSortList = null;
        mPrevSortList = null;
        mAvailableCurrentCachedFilter = null;
        mAppliedCurrentCachedFilters = null;
        mAvalaiblePrevFilters = null;
        mOrignalCachedRetailItemComm = null;
        mCurrentCachedRetailItemComm = null;
        mColorIndex = 0;
        mCategoryIndex = 0;
        mPriceIndex = 0;
    }

    /**
     * Reset the index values.
     */
    public void resetIndex() {
        // Only the indices are cleared. Cached filters and lists stay.
        mColorIndex = 0;
        mCategoryIndex = 0;
        mPriceIndex = 0;
    }

    public void resetAllCachedRetailItemComm() {
        // Only the two product lists are cleared. Filters, sort and indices stay.
        mOrignalCachedRetailItemComm = null;
        mCurrentCachedRetailItemComm = null;
    }

    public int getColorIndex() {
        return this.mColorIndex;
    }


    public void setColorIndex(final int colorIndex) {
        this.mColorIndex = colorIndex;
    }

    public int getCategoryIndex() {
        return this.mCategoryIndex;
    }


    public void setCategoryIndex(final int categoryIndex) {
        this.mCategoryIndex = categoryIndex;
    }


    public int getPriceIndex() {
        return this.mPriceIndex;
    }

    public void setPriceIndex(final int priceIndex) {
        this.mPriceIndex = priceIndex;
    }
}
