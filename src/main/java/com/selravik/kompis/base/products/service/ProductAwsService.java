/*
 * Implements ProductService with blocking Retrofit calls against a catalog endpoint and a
 * store-stock endpoint. Product lookups are queued on the shared executor. There getProductList
 * executes the request, can add stock data to each returned item by calling getProductStockInfo
 * one item at a time, and reports through the callback. Stock lookups return null instead of
 * throwing for collection items, disabled stock checks, missing input, failed statuses, 204
 * responses and IO errors. Item types are lower-cased with Locale.US before they go into a path
 * segment.
 */
package com.selravik.kompis.base.products.service;

import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.StockAvailabilityResponse;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.ServiceCallback;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

/**
 * API Handler for Product AWS Service
 * <p>
 * This class abstracts the server call for all the Product detail API
 */

class ProductAwsService extends ProductService {

    protected ProductAwsService() {
    }

    /**
     * Make a Async request to get product details, like article details
     * <p>
     * API: GET /product/{ProductList}
     * ProductList: single product or a list of product codes separated by ";"
     *
     * @param itemType    {@link RetailItemCommunication#getItemType()}
     * @param itemNo      {@link RetailItemCommunication#getItemNo()}
     * @param storeId     store ID to check stock
     * @param itemsResult {@link RetailItemCommunication} the object holding product details
     */
    @Override
    public void getProductInfo(String itemType,
                               String itemNo,
                               String storeId,
                               final ServiceCallback<List<RetailItemCommunication>> itemsResult) {
        Timber.i("getProductInfo, subCategory: %s, item Number: %s", itemType, itemNo);
        // An empty number or type is answered at once on the caller's thread with a null list and
        // a null error, and no request is made.
        if (TextUtils.isEmpty(itemNo) || TextUtils.isEmpty(itemType)) {
            itemsResult.callbackDone(null, null);
            return;
        }
        // A single item becomes one "type,no" entry, e.g. "ART" and "123" give "art,123", and
        // stock checking is always requested on this path.
        getProductInfo(Collections.singletonList(itemType.toLowerCase(Locale.US) + "," + itemNo), storeId,
                itemsResult, true);
    }

    @Override
    public void setStockAvailability(String storeId, RetailItemCommunication item) {
        // getProductStockInfo runs a blocking request here, so this must be called from a
        // background thread, as getProductList does.
        if (!TextUtils.isEmpty(storeId) && item != null) {
            item.setStockAvailability(getProductStockInfo(storeId, item.getItemType(),
                    item.getItemNo()));
        } else {
            Timber.w("StoreId %s item is null %b", storeId, item == null);
        }
    }

    @Override
    public void getProductInfo(List<String> items,
                               String storeId,
                               final ServiceCallback<List<RetailItemCommunication>> itemsResult, boolean checkStock) {
        // The request and the callback both run on the executor thread, so callers receive results
        // off the thread that invoked this method.
        mExecutorService.execute(() -> {
            ProductNetworkService networkService = RetrofitHelper.getRetrofit().create(ProductNetworkService.class);
            // Entries are joined as given and are not lower-cased here, so callers must supply
            // ready "type,no" strings, e.g. ["art,1","spr,2"] gives "art,1;spr,2".
            String subParts = TextUtils.join(";", items);
            Call<List<RetailItemCommunication>> call =
                    networkService.getProducts(AppConfigManager.getInstance().getRetailCode(),
                            AppConfigManager.getInstance().getLanguageCode(), subParts);
            getProductList(call, storeId, itemsResult, checkStock);
        });
    }

    /**
     * @param storeId  see {@link StockAvailabilityService#getStockAvailability(String, String, String, String)}
     * @param itemType see {@link StockAvailabilityService#getStockAvailability(String, String, String, String)}
     * @param itemNo   see {@link StockAvailabilityService#getStockAvailability(String, String, String, String)}
     */
    @Override
    public StockAvailabilityResponse getProductStockInfo(String storeId, String itemType, String itemNo) {
        boolean mIsStockCheckDisabledForTest = this.mIsStockCheckDisabledForTest;
        // SCI is the collection type, which has no stock information
        if (TextUtils.equals(itemType, COLLECTION_TYPE)) {
            Timber.d("itemType: %s don't support stock check", itemType);
            return null;
        }

        // The global configuration switch turns off every stock request, whatever the item.
        if (!AppConfigManager.getInstance().isPerformStockCheck()) {
            Timber.d("Stock requests are disabled, return null");
            return null;
        }
        if (TextUtils.isEmpty(itemType) || TextUtils.isEmpty(itemNo)) {
            Timber.e(new IllegalArgumentException(
                    "Invalid stock request item: " + itemNo + ", type: " + itemType));
            return null;
        }

        StockAvailabilityService networkService =
                RetrofitHelper.getRetrofit().create(StockAvailabilityService.class);
        // For example, "SPR" and "456" give "spr,456" for the product path segment.
        String subParts = itemType.toLowerCase(Locale.US) + "," + itemNo;
        Call<StockAvailabilityResponse> call = networkService.getStockAvailability(
                AppConfigManager.getInstance().getRetailCode(),
                AppConfigManager.getInstance().getLanguageCode(), storeId,
                subParts);
        try {
            Timber.d("Execute url: %s", call.request().url());
            Response<StockAvailabilityResponse> response = call.execute();
            if (response.isSuccessful()) {
                // A 204 counts as successful but carries no availability, so it is mapped to null
                // like every other failure case.
                return response.code() != 204 ? response.body() : null;
            } else {
                Timber.w(new Exception("onRequestFailure, response code: " + response.code()));
                return null;
            }
        } catch (IOException e) {
            Timber.w(e, "Unable to get stock availability");
            return null;
        }
    }

    /**
     * Runs on the executor thread and calls itemsResult once on each path. A failed status gives
     * an empty list plus an exception, and an IOException gives a null list plus the exception. A
     * success gives the body, or an empty list for 204; the body can still be null.
     */
    private void getProductList(final Call<List<RetailItemCommunication>> call, final String storeId,
                                final ServiceCallback<List<RetailItemCommunication>> itemsResult, boolean checkStock) {
        try {
            Timber.d("Execute url: %s", call.request().url());
            Response<List<RetailItemCommunication>> response = call.execute();
            if (!response.isSuccessful()) {
                Exception exception = new Exception("onRequestFailure, response code: " + response.code());
                Timber.w(exception);
                itemsResult.callbackDone(Collections.emptyList(), exception);
            } else {
                // The 204 check comes first so that no-content responses give an empty list
                // instead of a body that may be null.
                List<RetailItemCommunication> items = response.code() != 204 ? response.body() : Collections.emptyList();
                // Stock is filled in serially, one blocking request per item, so five items mean
                // five extra requests before the callback fires.
                if (checkStock && !TextUtils.isEmpty(storeId) && items != null) {
                    for (RetailItemCommunication item : items) {
                        setStockAvailability(storeId, item);
                    }
                }
                itemsResult.callbackDone(items, null);
            }
        } catch (IOException e) {
            Timber.w(e, "Unable to get product result");
            itemsResult.callbackDone(null, e);
        }
    }

    /**
     * Interface to get product detail using subPart type like ART, SCI, SPR
     */
    interface ProductNetworkService {
        /**
         * {products} takes one or more "type,no" entries joined by ';', matching what
         * getProductInfo builds.
         */
        @GET("catalog/v2/{cc}/{lc}/product/{products}")
        Call<List<RetailItemCommunication>> getProducts(@Path("cc") String cc, @Path("lc") String lc,
                                                        @Path("products") String subParts);
    }

    /**
     * Interface to get stock availability based on item and item type
     */
    interface StockAvailabilityService {
        /**
         * Queries stock for a single "type,no" product at one store.
         */
        @GET("stores/v1/{cc}/{lc}/store/{storeId}/product/{product}")
        Call<StockAvailabilityResponse> getStockAvailability(@Path("cc") String cc, @Path("lc") String lc,
                                                             @Path("storeId") String storeId, @Path("product") String product);
    }
}
