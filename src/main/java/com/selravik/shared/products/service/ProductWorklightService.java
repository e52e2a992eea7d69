/*
 * Fetches product details and, when a store is given, store stock availability over the network,
 * delivering the product result through a callback. The public product call runs on the inherited
 * executor and fetches the item synchronously through the private two-argument overload. It then
 * attaches stock data from the stock method when a store ID is present. Stock lookups never fail
 * the product call, because they return null when the config disables them or on any error.
 */
package com.selravik.shared.products.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.baseNetwork.network.KompisRequest;
import com.selravik.baseNetwork.util.NetworkCaller;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.network.RequestUtil;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.stores.model.StockAvailabilityResponse;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import timber.log.Timber;

/**
 * @see ProductService
 * See {@link ProductService} for class documentation
 */
@Deprecated
class ProductWorklightService extends ProductService {

    protected ProductWorklightService() {
    }

    @Override
    public void getProductInfo(final String subCategory, @Nullable final String itemNumber, final String storeID, @NonNull final ServiceCallback<RetailItemCommunication> callback) {
        // All work runs on the inherited executor, so the callback fires on that worker thread and
        // every network call below blocks only it.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                RetailItemCommunication mRetailItemCommunication = null;
                try {
                    Timber.i("getProductInfo, subCategory: %s, item Number: %s", subCategory, itemNumber);
                    // An empty or null item number skips every request and reports a null result
                    // with a null error, not a failure.
                    if (!TextUtils.isEmpty(itemNumber)) {
                        // With two arguments this resolves to the private overload, which blocks
                        // until the response is parsed and lets errors reach the catches below.
                        mRetailItemCommunication = getProductInfo(subCategory, itemNumber);

                        // Stock is looked up only when the product was found and a store is known,
                        // and a null stock result from a disabled or failed check is still set on
                        // the item.
                        if (mRetailItemCommunication != null && !TextUtils.isEmpty(storeID)) {
                            StockAvailabilityResponse stockAvailability = getProductStockInfo(storeID, mRetailItemCommunication);
                            mRetailItemCommunication.setStockAvailability(stockAvailability);
                        }
                    }
                    callback.callbackDone(mRetailItemCommunication, null);

                } catch (JsonSyntaxException e) {
                    Timber.e(e, "getProductInfo info api failed due to wrong json syntax.");
                    callback.callbackDone(null, e);
                } catch (SSLHandshakeException e) {
                    // SSLHandshakeException is a subclass of IOException, so its catch must come
                    // before the IOException one or the code would not compile.
                    Timber.w(e, "getProductInfo info api failed due to SSLHandshakeException.");
                    callback.callbackDone(null, e);
                } catch (IOException e) {
                    Timber.d(e, "getProductInfo info api failed due to network timeout..");
                    callback.callbackDone(null, e);
                } catch (IkeaNetworkRequestThrowable e) {
                    Timber.w(e, "getProductInfo info api returned error.");
                    // The request error is rewrapped as a plain Exception carrying only its
                    // message, so the callback sees neither its original type nor its stack trace.
                    callback.callbackDone(null, new Exception(e.getMessage()));
                } catch (Exception e) {
                    Timber.e(e, "getProductInfo info api failed.");
                    callback.callbackDone(null, e);
                }
            }
        });
    }

    @Override
    public StockAvailabilityResponse getProductStockInfo(@NonNull String storeID, @NonNull RetailItemCommunication item) {
        StockAvailabilityResponse result = null;

        // Don't perform stock check if config disabled
        if (!AppConfigManager.getInstance().isPerformStockCheck()) {
            // Returning null here leaves the product without stock data instead of failing the
            // caller.
            return result;
        }

        KompisRequest request = RequestUtil.getProductStockInfoRequest(storeID, item);
        try {
            // Runs synchronously on the calling thread, and every failure below is logged and
            // swallowed, so the method returns null instead of throwing.
            result = new NetworkCaller<>(StockAvailabilityResponse.class).execute(request);
        } catch (JsonSyntaxException e) {
            Timber.e(e, "Unable to get product stock info due to wrong json syntax.");
        } catch (SSLHandshakeException e) {
            Timber.w(e, "Unable to get product stock info due to SSLHandshakeException.");
        } catch (IOException e) {
            Timber.d(e, "Unable to get product stock info due to network timeout.");
        } catch (IkeaNetworkRequestThrowable e) {
            Timber.w(e, "Get product stock info return error status code.");
        } catch (Exception e) {
            Timber.e(e, "Unable to get product stock info.");
        }

        return result;
    }

    /**
     * Builds the product request and executes it on the calling thread, leaving parse, network and
     * request errors to the executor task, which maps them to the callback.
     */
    private RetailItemCommunication getProductInfo(String subCategory, @NonNull String itemNumber) throws Exception, IkeaNetworkRequestThrowable {
        KompisRequest request = RequestUtil.getPIPRequest(subCategory, itemNumber);
        RetailItemCommunication response = new NetworkCaller<>(RetailItemCommunication.class).execute(request);
        return response;
    }

}
