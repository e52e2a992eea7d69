/*
 * Sends checkout and cancel requests for the scan-and-shop flow to the scan endpoint. Each request
 * takes the country, language and favourite store id from AppConfigManager. Checkout turns the
 * scan codes into a JSON body and posts it, then turns the reply into a CheckoutResponseHolder.
 * Any failure of the call itself comes back as an empty holder. Delete turns the HTTP status into
 * a DeleteResponse. Both calls run on the RxJava IO scheduler.
 */
package com.selravik.kompis.providers.network;

import com.google.gson.GsonBuilder;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.providers.ScanAndShopCheckoutError;
import com.selravik.kompis.providers.holders.CheckoutResponseHolder;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import timber.log.Timber;

public class ScanAndShopService {

    /**
     * Created on first use by getInstance and shared from then on.
     */
    private static ScanAndShopService sScanAndShopService;

    /**
     * Retrofit fills the cc, lc and storeId path placeholders from the values each public method
     * reads from the config.
     */
    interface CheckoutService {

        @POST("scan/v1/{cc}/{lc}/checkout/{storeId}")
        Single<CheckoutResponse> postCheckout(@Path("cc") String countryCode,
                                              @Path("lc") String languageCode,
                                              @Path("storeId") int storeId,
                                              @Body RequestBody checkoutScanCodes);

        /**
         * Because encoded is true, Retrofit puts the guid into the query string as given, with no
         * percent-encoding, so callers must pass a URL-safe value.
         */
        @DELETE("scan/v1/{cc}/{lc}/checkout/{storeId}")
        Single<Response<Void>> deleteTransaction(@Path("cc") String _countryCode,
                                                 @Path("lc") String _langCode,
                                                 @Path("storeId") int storeId,
                                                 @Query(value = "transactionGuid", encoded = true) String transactionGuid);

    }


    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static ScanAndShopService getInstance() {
        if (sScanAndShopService == null) {
            sScanAndShopService = new ScanAndShopService();
        }
        return sScanAndShopService;
    }

    private ScanAndShopService() {
    }

    /**
     * Builds the request on the calling thread and sends it only on subscription. The Single
     * succeeds with a parsed holder, or with an empty holder when the call fails. It fails only
     * when no favourite store is set.
     */
    public Single<CheckoutResponseHolder> checkoutProducts(CheckoutScanCodes shoppingCartScanCodes) {

        final String countryCode = AppConfigManager.getInstance().getCountryCode();
        final String language = AppConfigManager.getInstance().getLanguageCode();
        final int favStoreId = AppConfigManager.getInstance().getFavStoreId();
        // A negative store id means no favourite store. The request is never built, and the caller
        // gets a ScanAndShopCheckoutError that wraps an empty holder.
        if (favStoreId < 0) {
             Timber.e(new IllegalStateException("No favourite store"));
             return  Single.error(new ScanAndShopCheckoutError(new CheckoutResponseHolder()));
        }
        // With HTML escaping off, characters such as <, > and = in scan codes are written as they
        // are and not as unicode escapes.
        final String transactionJson = new GsonBuilder().disableHtmlEscaping().create().toJson(shoppingCartScanCodes);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), transactionJson);

        // onErrorReturnItem turns network, HTTP and parse failures into one empty
        // CheckoutResponseHolder, so subscribers see a value and not an error.
        return RetrofitHelper.getRetrofit()
                .create(CheckoutService.class)
                .postCheckout(countryCode, language, favStoreId, body)
                .subscribeOn(Schedulers.io())
                .map(this::parseCheckoutResponse)
                .onErrorReturnItem(new CheckoutResponseHolder());
    }

    /**
     * A null response is mapped to an empty holder, like the error path in checkoutProducts.
     */
    private CheckoutResponseHolder parseCheckoutResponse(CheckoutResponse response) {

        CheckoutResponseHolder responseHolder;
        if (response != null) {
            responseHolder = CheckoutResponse.convertToCheckoutResponseHolder(response);
        } else {
            Timber.d("Request was unsuccessful");
            responseHolder = new CheckoutResponseHolder();
        }
        return responseHolder;
    }

    /**
     * This chain has no error fallback, so transport failures reach the subscriber as errors. A
     * missing favourite store fails with IllegalStateException.
     */
    public Single<DeleteResponse> deleteTransaction(final String transactionGuid) {

        final String countryCode = AppConfigManager.getInstance().getCountryCode();
        final String language = AppConfigManager.getInstance().getLanguageCode();
        final int favStoreId = AppConfigManager.getInstance().getFavStoreId();
        if (favStoreId < 0) {
             return  Single.error(new IllegalStateException("No favourite store"));
        }

        return RetrofitHelper.getRetrofit()
                .create(CheckoutService.class)
                .deleteTransaction(countryCode, language, favStoreId, transactionGuid)
                .subscribeOn(Schedulers.io())
                .map((Response<Void> response) -> transformToDeleteResponse(response, transactionGuid));
    }

    /**
     * isSuccessful is true only for 2xx codes. A 404, for example, becomes DeleteResponse(false,
     * guid) and not an error, because the raw Response type does not throw on HTTP error codes.
     */
    private DeleteResponse transformToDeleteResponse(final Response<Void> response, String transactionGuid) {
        return new DeleteResponse(response.isSuccessful(), transactionGuid);
    }
}
