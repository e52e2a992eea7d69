/*
 * Defines the product service contract and the stock-status rules that implementations share.
 * getInstance lazily creates one ProductAwsService under a class lock, and every instance gets the
 * standard-priority executor for its async work. Stock status is worked out in three steps: item,
 * then its first availability entry, then a decision from sales method, range codes, quantity and
 * probability code. Access or parse errors are caught and logged, and the result stays NONE.
 */
package com.selravik.kompis.base.products.service;

import android.text.TextUtils;

import com.selravik.kompis.base.model.stores.RetailItemAvailability;
import com.selravik.kompis.base.model.stores.StockAvailabilityResponse;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.AppExecutors;
import com.selravik.kompis.base.util.BasePriceUtil;
import com.selravik.kompis.base.util.ServiceCallback;

import java.util.List;
import java.util.concurrent.ExecutorService;

import timber.log.Timber;

public abstract class ProductService {
    public static final String ITEM_TYPE_ART = "ART";
    public static final String ITEM_TYPE_SPR = "SPR";
    public static final String COLLECTION_TYPE = "SCI";
    private static final String YES = "YES";

    /**
     * Read and written only inside the synchronized getInstance, so concurrent first calls still
     * create one instance.
     */
    private static ProductService sInstance;
    protected final ExecutorService mExecutorService;
    /**
     * Set to true by disableStockCheckForTest, and no method here resets it.
     */
    protected boolean mIsStockCheckDisabledForTest;

    protected ProductService() {
        mExecutorService = AppExecutors.stdPrio();
    }

    public static synchronized ProductService getInstance() {
        if (sInstance == null) {
            sInstance = new ProductAwsService();
        }
        return sInstance;
    }

    // This function will make call to getProducts API
    public abstract void getProductInfo(String itemType, String itemNo,
                                        String storeId, ServiceCallback<List<RetailItemCommunication>> itemsResult);

    public abstract void getProductInfo(List<String> items, String storeId,
                                        ServiceCallback<List<RetailItemCommunication>> itemsResult, boolean checkStock);

    public abstract void setStockAvailability(String storeId, RetailItemCommunication item);

    public abstract StockAvailabilityResponse getProductStockInfo(String storeId, String itemType, String itemNo);

    public enum STOCK_STATUS {
        IN_STOCK,
        NOT_STOCK,
        LOW_STOCK,
        NOT_INFO,
        NOT_SALE,
        NONE,
        ORDER_IN_STORE,
        ORDER_SOME_PARTS_IN_STORE,
        NO_SERVICE,
        EMPTY
    }

    /**
     * Returns NONE for a null item or an empty availability list. A null stock availability throws
     * inside the try, is logged, and also yields NONE.
     */
    public STOCK_STATUS getStockStatus(RetailItemCommunication item) {
        Timber.d("Get stock status");

        STOCK_STATUS status = STOCK_STATUS.NONE;
        try {
            // Only the first availability entry is used, and any further store entries are
            // ignored.
            if (item != null && !item.getStockAvailability().getStockAvailability().isEmpty()) {
                // food items carry no stock information
                if (BasePriceUtil.isFoodType(item)) { // food
                    Timber.d("Product is food type, return NOT_INFO");
                    status = STOCK_STATUS.NOT_INFO;
                } else {
                    RetailItemAvailability availability =
                            item.getStockAvailability().getStockAvailability().get(0).getRetailItemAvailability();
                    status = getStockStatus(availability, item.getItemType());
                }
            }
        } catch (Exception exception) {
            Timber.e(exception, "Stock quantity format exception");
        }
        return status;
    }

    public STOCK_STATUS getStockStatus(RetailItemAvailability availability, String itemType) {
        STOCK_STATUS status = STOCK_STATUS.NONE;
        try {
            if (availability != null) {
                // An empty available-stock string counts as 0. A non-integer such as "2.5" throws
                // NumberFormatException, which is caught, and NONE is returned.
                int stockQuantity = Integer.parseInt(TextUtils.isEmpty(availability.getAvailableStock()) ?
                        "0" : availability.getAvailableStock());
                String probabilityCode = availability.getInStockProbabilityCode();
                status = getStockStatus(availability.getSalesMethodCode(), availability.getInStockRangeCode(),
                        availability.getInCustomerOrderRangeCode(), stockQuantity, probabilityCode, itemType);
            } else {
                status = STOCK_STATUS.NOT_INFO;
            }
        } catch (Exception exception) {
            Timber.e(exception, "Stock quantity format exception");
        }
        return status;
    }

    /**
     * The checks run in order and the first match wins. Quantity 3 with "MEDIUM" gives IN_STOCK,
     * and quantity 0 with inStockRange "YES" gives NOT_STOCK. Quantity 0 with only
     * customerOrderRange "YES" gives ORDER_IN_STORE, and otherwise the result is NOT_SALE.
     */
    STOCK_STATUS getStockStatus(String type, String inStockRange, String customerOrderRange,
                                int quantity, String inStockProbabilityCode, String itemType) {
        // EMPTY requires all five availability values to be empty or zero, and itemType is not
        // consulted.
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(inStockRange) && TextUtils.isEmpty(customerOrderRange)
                && quantity == 0 && TextUtils.isEmpty(inStockProbabilityCode)) {
            return STOCK_STATUS.EMPTY;
        } else if (TextUtils.isEmpty(type) && ITEM_TYPE_ART.equalsIgnoreCase(itemType)) {
            // article without sales method code, don't show stock info
            return STOCK_STATUS.NOT_INFO;
        } else if (quantity > 0) {
            // Probability codes are matched case-insensitively, but the "YES" range checks below
            // are case-sensitive. A positive quantity with a missing or unknown probability code
            // gives NOT_INFO.
            if ("low".equalsIgnoreCase(inStockProbabilityCode)) {
                return STOCK_STATUS.LOW_STOCK;
            } else if ("high".equalsIgnoreCase(inStockProbabilityCode) || "medium".equalsIgnoreCase(inStockProbabilityCode)) {
                return STOCK_STATUS.IN_STOCK;
            } else {
                return STOCK_STATUS.NOT_INFO;
            }
        } else if (YES.equals(inStockRange)) {
            return STOCK_STATUS.NOT_STOCK;
        } else if (YES.equals(customerOrderRange)) {
            return STOCK_STATUS.ORDER_IN_STORE;
        } else {
            return STOCK_STATUS.NOT_SALE;
        }
    }

    public void getProductAvailabilityAsync(final ServiceCallback<StockAvailabilityResponse> callback,
                                            final String storeID,
                                            final RetailItemCommunication item) {
        // The callback runs on the executor thread. A null item throws inside the try and is
        // reported to the callback as the error with a null response.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StockAvailabilityResponse response = getProductStockInfo(storeID, item.getItemType(), item.getItemNo());
                    callback.callbackDone(response, null);
                } catch (Exception e) {
                    Timber.e("getProductStockInfo api failed");
                    callback.callbackDone(null, e);
                }
            }
        });
    }

    /**
     * Always classifies through the shared instance and counts only LOW_STOCK and NOT_STOCK, so
     * ORDER_IN_STORE, NOT_SALE and NONE all return false.
     */
    public static boolean isLowOrOutOfStock(RetailItemCommunication retailItemCommunication) {
        ProductService.STOCK_STATUS stockStatus = getInstance().getStockStatus(retailItemCommunication);
        return stockStatus == STOCK_STATUS.LOW_STOCK || stockStatus == STOCK_STATUS.NOT_STOCK;
    }

    public void disableStockCheckForTest() {
        mIsStockCheckDisabledForTest = true;
    }
}
