/*
 * Retrofit-backed ProductService that fetches a product and, optionally, its stock for one store.
 * getProductInfo checks its inputs on the caller's thread and then runs the catalog request on the
 * shared executor. When a store id is given, it calls getProductStockInfo on that same worker
 * thread before handing the result to the callback. getProductStockInfo blocks, is gated by the
 * stock-check flag in AppConfigManager, and returns null for a disabled check, an empty response
 * or a failure. Both requests build their paths from the retail and language codes in
 * AppConfigManager and a product key made of the lowercased type, a comma and the item number.
 */
package com.selravik.shared.products.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.network.RetrofitHelper;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.stores.model.StockAvailabilityResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Path;

import timber.log.Timber;

/**
 * Used to get product info and stock info from the server.
 */
class ProductAwsService extends ProductService {
    /**
     * Default constructor.
     */
    protected ProductAwsService() {
        super();
    }

    @Override
    public void getProductInfo(final String subCategory,
                               @Nullable final String itemNumber,
                               final String storeId,
                               @NonNull final ServiceCallback<RetailItemCommunication> callback) {

        Timber.i("getProductInfo, subCategory: %s, item Number: %s", subCategory, itemNumber);

        // An empty item number or sub-category completes at once on the calling thread with no
        // result and no error, so a null, null callback means "nothing found", not "failed".
        if (TextUtils.isEmpty(itemNumber) || TextUtils.isEmpty(subCategory)) {
            // Nothing to look up, just return
            callback.callbackDone(null, null);
            return;
        }

        // The Retrofit call below blocks, so it runs on the executor, and the callbacks after this
        // point run on that worker thread.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Retrofit retrofit = RetrofitHelper.getRetrofit();
                ProductNetworkService service = retrofit.create(ProductNetworkService.class);

                // For subCategory "ART" and item "12345" the segment is "art,12345"; Locale.US
                // keeps the lowercasing independent of the device language.
                String product = subCategory.toLowerCase(Locale.US) + "," + itemNumber;
                AppConfigManager configManager = AppConfigManager.getInstance();
                Call<RetailItemCommunication> call = service
                        .getProduct(configManager.getRetailCode(), configManager.getLanguageCode(), product);
                try {
                    RetailItemCommunication retailItemCommunication;
                    Timber.d("Execute url: %s", call.request().url());
                    Response<RetailItemCommunication> response = call.execute();
                    if (response.isSuccessful()) {
                        // A 204 success means the item has no data and gives a null result with no
                        // error; any other 2xx uses the parsed body.
                        switch (response.code()) {
                            case HttpURLConnection.HTTP_NO_CONTENT:
                                // Given item number has no information
                                retailItemCommunication = null;
                                break;
                            default:
                                retailItemCommunication = response.body();

                                // The stock lookup needs the product's type and number, so it runs
                                // after the product arrives. Its null result (check disabled or
                                // failed) is stored as it is, and the product is still returned.
                                if (!TextUtils.isEmpty(storeId)) {
                                    // Perform stock check
                                    StockAvailabilityResponse stockAvailabilityResponse =
                                            getProductStockInfo(storeId, retailItemCommunication);
                                    retailItemCommunication.setStockAvailability(stockAvailabilityResponse);
                                }
                                break;
                        }

                        callback.callbackDone(retailItemCommunication, null);
                    } else {
                        // A non-2xx code becomes a generic exception carrying the code, which is
                        // passed to the callback as the error with no result.
                        Exception e = new Exception("onRequestFailure, response code: " + response.code());
                        Timber.w(e);
                        callback.callbackDone(null, e);
                    }
                } catch (IOException e) {
                    Timber.w(e, "Unable to get product result");
                    callback.callbackDone(null, e);
                }
            }
        });
    }

    /**
     * Query network service for product availibility
     *
     * <br>
     * <b>Warning: Never call on main thread</b>
     *
     * @param storeID - store id
     * @param item    - item information
     * @return {@link StockAvailabilityResponse} object
     */
    @Nullable
    @Override
    @WorkerThread
    public StockAvailabilityResponse getProductStockInfo(@NonNull String storeID,
                                                         @NonNull RetailItemCommunication item) {

        // With stock checking turned off no request is made, and callers get null, the same value
        // a failure gives.
        if (!AppConfigManager.getInstance().isPerformStockCheck()) {
            // Stock check is turned off
            return null;
        }

        Retrofit retrofit = RetrofitHelper.getRetrofit();
        StockAvailabilityService service = retrofit.create(StockAvailabilityService.class);
        String itemType = item.getItemType();
        // A missing item type is logged but not fatal: it becomes empty, so the product segment is
        // just a comma and the number, e.g. ",12345".
        if (itemType == null) {
            Timber.e(new IllegalArgumentException("Item type is null for item: " + item.getItemNo()));
            itemType = "";
        }
        String product = itemType.toLowerCase(Locale.US) + "," + item.getItemNo();
        AppConfigManager configManager = AppConfigManager.getInstance();
        Call<StockAvailabilityResponse> call = service
                .getStockAvailability(configManager.getRetailCode(),
                        configManager.getLanguageCode(),
                        storeID, product);
        try {
            Timber.d("Execute url: %s", call.request().url());
            Response<StockAvailabilityResponse> response = call.execute();
            if (response.isSuccessful()) {
                // A 204 success returns null because there is no stock data; other 2xx codes
                // return the parsed body.
                switch (response.code()) {
                    case HttpURLConnection.HTTP_NO_CONTENT:
                        // Given item number has no information
                        return null;

                    default:
                        return response.body();
                }
            } else {
                // The exception is built only to log the code; it is not thrown, so execution
                // falls through to the final null.
                Exception e = new Exception("onRequestFailure, response code: " + response.code());
                Timber.w(e);
            }
        } catch (IOException e) {
            Timber.w(e, "Unable to get stock availability");
        }

        return null;
    }

    /**
     * Catalog endpoint: cc and lc take the retail and language codes, and product takes the
     * type,number key.
     */
    interface ProductNetworkService {
        @GET("v1/catalog/{cc}/{lc}/product/{product}")
        Call<RetailItemCommunication> getProduct(@Path("cc") String retailCode,
                                                 @Path("lc") String languageCode,
                                                 @Path("product") String product);
    }

    /**
     * Stock endpoint, with the same path scheme as the catalog plus the store number before the
     * product key.
     */
    interface StockAvailabilityService {
        @GET("v1/stock/{cc}/{lc}/store/{storeNumber}/product/{product}")
        Call<StockAvailabilityResponse> getStockAvailability(@Path("cc") String retailCode,
                                                             @Path("lc") String languageCode,
                                                             @Path("storeNumber") String storeNumber,
                                                             @Path("product") String product);
    }

}
