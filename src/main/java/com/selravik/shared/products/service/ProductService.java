/*
 * Abstract entry point for product and stock lookups. getInstance picks the concrete backend from
 * AppConfigManager, subclasses supply the product and stock requests, and this class turns
 * availability data into a STOCK_STATUS. The three getStockStatus overloads narrow the input step
 * by step: the whole product, then its first availability record, then the raw codes and quantity.
 * getProductAvailabilityAsync runs the blocking stock lookup on the shared executor.
 */
package com.selravik.shared.products.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.selravik.baseNetwork.util.AppExecutors;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.stores.model.RetailItemAvailability;
import com.selravik.shared.stores.model.StockAvailabilityResponse;
import com.selravik.shared.util.BasePriceUtil;

import java.util.concurrent.ExecutorService;

import timber.log.Timber;

/**
 * Service that contains methods to get product info.
 */
public abstract class ProductService {
    /**
     * Compared case-sensitively with equals, unlike the case-insensitive checks on probability and
     * item type.
     */
    private static final String YES = "YES";

    protected final ExecutorService mExecutorService = AppExecutors.stdPrio();

    /**
     * Holds the current backend; getInstance replaces it when the configured backend changes.
     */
    private static ProductService sInstance;

    /**
     * The getStockStatus overloads here produce only NONE, NOT_INFO, IN_STOCK, LOW_STOCK,
     * NOT_STOCK, ORDER_IN_STORE and NOT_SALE.
     */
    public enum STOCK_STATUS {
        IN_STOCK,
        NOT_STOCK,
        LOW_STOCK,
        NOT_INFO,
        NOT_SALE,
        NONE,
        ORDER_IN_STORE,
        ORDER_SOME_PARTS_IN_STORE,
        NO_SERVICE
    }

    /**
     * Default constructor.
     */
    protected ProductService() {

    }

    /**
     * Synchronized so that concurrent callers share one instance. An empty back-end URL selects
     * ProductWorklightService, and any other URL selects ProductAwsService. The instanceof checks
     * keep the existing object while the setting is unchanged and swap it when the URL is set or
     * cleared, so a cached reference can be stale after a config change.
     */
    public synchronized static ProductService getInstance() {
        boolean isWorklight = TextUtils.isEmpty(AppConfigManager.getInstance().getBackEndUrl());

        if (isWorklight) {
            if (!(sInstance instanceof ProductWorklightService)) {
                sInstance = new ProductWorklightService();
            }

        } else {
            if (!(sInstance instanceof ProductAwsService)) {
                sInstance = new ProductAwsService();
            }
        }

        return sInstance;
    }

    /**
     * Get stock status from the response object
     * @param item response object containing stock information
     * @return stock status
     */
    public STOCK_STATUS getStockStatus(RetailItemCommunication item) {
        // NONE is the result for a null item, missing or empty stock data, or any exception caught
        // while reading them.
        STOCK_STATUS result = STOCK_STATUS.NONE;

        if (item != null) {
            try {
                if (item.getStockAvailability() != null && item.getStockAvailability().getStockAvailability() != null
                        && !item.getStockAvailability().getStockAvailability().isEmpty()) {
                    // Food items get no stock status
                    if (BasePriceUtil.isFoodType(item)) {
                        result = STOCK_STATUS.NOT_INFO;
                    } else {
                        RetailItemAvailability retailItemAvailability;
                        // Only the first entry of the stock list is used; any later entries are
                        // ignored.
                        retailItemAvailability = item.getStockAvailability().getStockAvailability().get(0)
                                .getRetailItemAvailability();

                        result = getStockStatus(retailItemAvailability, item.getItemType());
                    }
                }

            } catch (Exception ie) {
                Timber.e(ie, "Stock quantity format exception");
            }
        }

        return result;
    }

    /**
     * Get stock status.
     *
     * @param retailItemAvailability The retail item
     * @param itemType               Type of article, e.g. "ART"
     */
    public STOCK_STATUS getStockStatus(@Nullable RetailItemAvailability retailItemAvailability, String itemType) {

        // NONE is kept when parsing the quantity throws, e.g. for "12a"; a null record gives
        // NOT_INFO instead.
        STOCK_STATUS result = STOCK_STATUS.NONE;
        int stockQty;

        try {
            if (retailItemAvailability != null) {
                // A null or empty available-stock string counts as 0, so the item is judged by the
                // range codes below.
                stockQty = Integer.parseInt(TextUtils.isEmpty(retailItemAvailability.getAvailableStock()) ? "0"
                        : retailItemAvailability.getAvailableStock());

                String stockProbilty = retailItemAvailability.getInStockProbabilityCode();
                String salesMethodCode = retailItemAvailability.getSalesMethodCode();
                String inStockRangeCode = retailItemAvailability.getInStockRangeCode();
                String inCustomerOrderRangeCode = retailItemAvailability.getInCustomerOrderRangeCode();

                result = getStockStatus(salesMethodCode, inStockRangeCode, inCustomerOrderRangeCode, stockQty,
                        stockProbilty, itemType);
            } else {
                result = STOCK_STATUS.NOT_INFO;
            }

        } catch (Exception ie) {
            Timber.e(ie, "Stock quantity format exception");
        }

        return result;

    }

    /**
     * Checks run in this order. A missing sales method code on an ART item gives NOT_INFO.
     * Otherwise a positive quantity is rated by probability: low gives LOW_STOCK, high or medium
     * gives IN_STOCK, and anything else gives NOT_INFO. With no stock, YES in the stock range code
     * gives NOT_STOCK, YES in the customer-order code gives ORDER_IN_STORE, and otherwise the
     * result is NOT_SALE. Example: quantity 0, stock range "NO" and customer-order "YES" give
     * ORDER_IN_STORE.
     */
    @VisibleForTesting
    STOCK_STATUS getStockStatus(String salesMethodCode, String inStockRangeCode,
                                String inCustomerOrderRangeCode, int stockQty,
                                String stockProbability, String itemType) {
        STOCK_STATUS result;

        // A non-ART item with no sales method code passes this check and is judged on quantity and
        // range codes.
        if (TextUtils.isEmpty(salesMethodCode) && "ART".equalsIgnoreCase(itemType)) {
            result = STOCK_STATUS.NOT_INFO;

        } else if (stockQty > 0) {
            if ("low".equalsIgnoreCase(stockProbability)) {
                result = STOCK_STATUS.LOW_STOCK;
            } else if ("high".equalsIgnoreCase(stockProbability) || "medium".equalsIgnoreCase(stockProbability)) {
                result = STOCK_STATUS.IN_STOCK;
            } else {
                result = STOCK_STATUS.NOT_INFO;
            }
        } else if (YES.equals(inStockRangeCode)) {
            result = STOCK_STATUS.NOT_STOCK;
        } else if (YES.equals(inCustomerOrderRangeCode)) {
            result = STOCK_STATUS.ORDER_IN_STORE;
        } else {
            result = STOCK_STATUS.NOT_SALE;
        }
        return result;
    }

    /**
     * Given item, performs async stock availability check
     *
     * @param callback allows passing of result of the stock check, no UI operation should be done on this thread
     * @param storeID  - store id
     * @param item     - item information
     */
    public void getProductAvailabilityAsync(final ServiceCallback<StockAvailabilityResponse> callback,
                                            final String storeID, final RetailItemCommunication item) {

        // The callback fires on the worker thread, with the lookup result (possibly null) or with
        // any exception it threw.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StockAvailabilityResponse sl = getProductStockInfo(storeID, item);
                    callback.callbackDone(sl, null);
                } catch (Exception e) {
                    Timber.e("getProductStockInfo api failed");
                    callback.callbackDone(null, e);
                }
            }
        });
    }

    /**
     * Get product info from the server
     *
     * @param subCategory    - sub category name
     * @param itemNumber     - given item number
     * @param storeId        - store id
     * @param serviceCallback - service callback
     */
    public abstract void getProductInfo(String subCategory,
                                        @Nullable String itemNumber,
                                        String storeId,
                                        @NonNull ServiceCallback<RetailItemCommunication> serviceCallback);

    /**
     * Query network service for product availibility
     *  <br>
     *  <b>Warning: Never call on main thread</b>
     *
     * @param storeID - store id
     * @param item    - item information
     * @return {@link StockAvailabilityResponse} object
     */
    @Nullable
    public abstract StockAvailabilityResponse getProductStockInfo(@NonNull String storeID,
                                                                  @NonNull RetailItemCommunication item);
}
