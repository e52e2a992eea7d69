/*
 * Shared paging logic for the promotion product lists, built on BaseManager's mDataList and
 * callbacks; subclasses only issue the network request for an index range. A first request fetches
 * the carousel-sized range, and a later load-more fetches up to index MAX_NUMBER_OF_ITEMS - 1.
 * mCallback appends the results and decides when the end is reached. Two counters track the last
 * range requested and the last index held, and a request counts as in flight while the second is
 * behind the first. Language changes and invalidation clear the list and start again from index 0.
 */
package com.selravik.kompis.promotion;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.network.NetworkCallback;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.DebugUtil;
import com.selravik.kompis.util.ProductUtil;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

abstract class PromotionProductsManager extends BaseManager<RetailItemCommunication> implements AppConfigManager.LanguageListener{
    /**
     * Hard cap on the number of items held; once the list reaches 50, the end of data is set.
     */
    private static final int MAX_NUMBER_OF_ITEMS = 50;

    private final int mNumberOfItemsToLoadForCarousel;
    /**
     * indexTo of the latest request, or 0 after a reset.
     */
    private int mHighestInitiatedDownloadIndex = 0;
    /**
     * Last index in mDataList after the latest successful page. While it is below
     * mHighestInitiatedDownloadIndex, a request is treated as pending.
     */
    private int mHighestDownloadedIndex = 0;
    private boolean mEndOfData = false;

    /**
     * Each singleton registers for language changes once, when it is first built.
     */
    PromotionProductsManager() {
        AppConfigManager.getInstance().registerLanguageListener(this);
        mNumberOfItemsToLoadForCarousel = IkeaApplication.getContext().getResources().getInteger(R.integer.carousel_max_no_of_products);
    }

    @Override
    public void onInvalidated() {
        reloadProducts();
    }

    @Override
    public void onLanguageChanged() {
        reloadProducts();
    }

    /**
     * This has a side effect: when the data is invalid, it also resets the paging counters, so the
     * next request starts from index 0.
     */
    @Override
    protected boolean isDataUpdateNeeded() {
        if(isDataValid()){
            return false;
        }
        else
        {
            clearDownloadStatus();
            return true;
        }
    }

    @Override
    protected void loadDataFromCloud() {
        loadProductsFromCloud(mCallback);
    }

    @Override
    protected boolean isDataValid() {
        // Validity is judged from the first item only, and an empty list always counts as invalid.
        return !mDataList.isEmpty() && isDataValid(mDataList.get(0));
    }

    private boolean isDataValid(RetailItemCommunication topPoductsList) {
        boolean isDataValid = ProductUtil.isFromCurrentCountryAndLanguage(topPoductsList);
        Timber.d("Check if %s data is valid: correct cc/lc: %b", getClass().getSimpleName(), isDataValid);
        return isDataValid;
    }


    boolean hasMoreData() {
        return !mEndOfData;
    }

    void loadMoreProducts(){
        if(!mEndOfData) {
            loadProductsFromCloud(mCallback);
        } else {
            Timber.e(new IllegalStateException("loadMoreProducts called even though no more data exists"));
            onChanged(); //need to call onChanged to disable progress spinner
        }
    }

    private final NetworkCallback<List<RetailItemCommunication>> mCallback = new NetworkCallback<List<RetailItemCommunication>>() {
        @Override
        public void onSuccess(List<RetailItemCommunication> list, int totalNumberOfItems) {
            if(!mEndOfData) {
                appendData(list);
                mHighestDownloadedIndex = mDataList.size() - 1;
            }

            if(mDataList.size() >= MAX_NUMBER_OF_ITEMS || mDataList.size() <= mHighestInitiatedDownloadIndex){
                //End of data is reached if limit is exceeded, or if the downloaded number of items does not match what was requested
                mEndOfData = true;
            }
        }

        @Override
        public void onRequestFailure(int errorAdditionalCode) {
            notifyIfEmptyDataSet();
        }

        @Override
        public void onFailure(Throwable error) {
            notifyIfEmptyDataSet();
        }

        // On failure with nothing loaded, the counters are reset and an empty list is published
        // through setData. With data already present, the list is kept and notifyDataExits is
        // called.
        private void notifyIfEmptyDataSet() {
            if (mDataList.isEmpty()) {
                clearDownloadStatus();
                setData(new ArrayList<>());
            }
            else
                notifyDataExits();
        }
    };

    /**
     * The list and counters are cleared before the request, so the call below takes the initial
     * path and requests (0, carousel size).
     */
    private void reloadProducts(){
        mDataList.clear();
        clearDownloadStatus();
        loadProductsFromCloud(mCallback);
    }

    private void clearDownloadStatus() {
        mEndOfData = false;
        mHighestInitiatedDownloadIndex = 0;
        mHighestDownloadedIndex = 0;
    }

    private void loadProductsFromCloud(NetworkCallback<List<RetailItemCommunication>> callback) {
        // The counters are plain unsynchronized ints, so this path expects the main thread, which
        // DebugUtil.checkIfMainThread is asked to check.
        DebugUtil.checkIfMainThread(getClass().getSimpleName(), "loadProductsFromCloud");

        // isDataUpdateNeeded has already reset the counters in this branch. The stale list is
        // emptied and a fresh first page requested.
        if(isDataUpdateNeeded() && !mDataList.isEmpty()){
            //scenario when loadmore is called during download of new language list
            setData(new ArrayList<>()); //clear list
            loadProductsFromCloud(callback, 0, mNumberOfItemsToLoadForCarousel);
        } else if (mHighestDownloadedIndex < mHighestInitiatedDownloadIndex) {
            Timber.d("Loading from cloud already ongoing, wait for response");
        } else {
            // A first page runs from 0 to the carousel size. Later pages start after the last held
            // index and run to MAX_NUMBER_OF_ITEMS - 1, for example from 11 to 49.
            int indexFrom = 0;
            if(mHighestDownloadedIndex != 0) {//not initial loadMore
                indexFrom = mHighestDownloadedIndex + 1;
                mHighestInitiatedDownloadIndex = MAX_NUMBER_OF_ITEMS - 1;
            } else {//initial loadMore
                mHighestInitiatedDownloadIndex = mNumberOfItemsToLoadForCarousel;
            }

            // Guards an empty or inverted range, for example when 50 items are held: indexFrom 50
            // against indexTo 49.
            if (mHighestInitiatedDownloadIndex <= indexFrom) {
                Timber.e(new Exception(), "loadProductsFromCloud initiated with indexFrom higherthen indexTo");
                return;
            }

            loadProductsFromCloud(callback, indexFrom, mHighestInitiatedDownloadIndex);
        }
    }

    abstract void loadProductsFromCloud(NetworkCallback<List<RetailItemCommunication>> callback, int indexFrom, int indexTo);
}
