/*
 * Wraps the checkout sales-order REST endpoints behind one shared instance and returns each call
 * as an RxJava Single of an app-level result. Public methods read the retail and language path
 * codes from AppConfigManager. They take the user id and session cookie from parameters, from the
 * logged-in User, or from the ActiveCheckout session, build a small Gson-serialized request body
 * and send a Retrofit POST through the private API interfaces. Each response then goes through a
 * parse method that converts a successful body to a holder and maps failing status codes to
 * CheckoutError, DeliveryAddressError or IOException, so callers see failures only through the
 * Single's error path. Delivery price chains up to three requests in order: optional guest
 * creation, optional family discount, then the price itself.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.DeveloperAnalyticsUtil;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.StringUtil;
import com.selravik.kompis.mcommerce.checkout.ActiveCheckout;
import com.selravik.kompis.mcommerce.checkout.DeliveryAddressError;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;
import com.selravik.kompis.mcommerce.checkout.changedelivery.ChangeDeliveryDateListItem;
import com.selravik.kompis.mcommerce.deliveryprice.CheckoutError;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryPriceHolder;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryTimeWindowHolder;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestItem;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestItemList;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestSection;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncUtil;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

import timber.log.Timber;

/**
 * Holds no instance fields; each request creates its API proxy through
 * RetrofitHelper.getRetrofit().create, so calls share no state here besides the singleton.
 */
public class MCommCheckoutNetworkService {
    /**
     * Every StateBody sends this as orderState, so finalizeSalesOrder always requests this one
     * state.
     */
    private static final String ORDER_STATE_SUBMITTED = "SUBMITTED";
    /**
     * parseSalesOrderResponse treats this status as a failure whose message should be shown
     * (showMessage true).
     */
    private static final int HTTP_ERROR_STATUS_CODE_TIMEOUT = 419;
    /**
     * Three parsers handle 422 differently: a hidden message for sales-order calls, a shown
     * message for time-window updates, and a structured DeliveryAddressError for
     * putDeliveryAddress.
     */
    private static final int HTTP_ERROR_STATUS_CODE_UNPROCESSABLE = 422;

    /**
     * The instance is created by LazyHolder on the first call and returned unchanged afterwards.
     */
    public static MCommCheckoutNetworkService getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Private so that LazyHolder is the only place an instance is built.
     */
    private MCommCheckoutNetworkService() {
    }

    /**
     * Runs on the Android main thread, because getDeliveryPrice applies this map after observeOn.
     * Success needs both a body and a non-null conversion; if either is null, it throws
     * CheckoutError with no message. Only 404 tries to read a server message; every other failure
     * code gives CheckoutError(null).
     */
    private DeliveryPriceHolder parseDeliveryPriceResponse(retrofit2.Response<DeliveryPriceModel> response) throws CheckoutError {
        final int responseCode = response.code();
        Timber.d("parseDeliveryPriceResponse, status code: %d", responseCode);
        if (response.isSuccessful()) {
            final DeliveryPriceModel responseBody = response.body();
            if (responseBody == null) {
                throw new CheckoutError(null);
            }
            final DeliveryPriceHolder deliveryPriceHolder = DeliveryPriceModel.convertToLocalObject(responseBody);
            if (deliveryPriceHolder == null) {
                throw new CheckoutError(null);
            }
            Timber.d("Response code: %d, response: %s", responseCode, responseBody);
            return deliveryPriceHolder;
        }
        // For a 404 with no error body, parseError returns an empty model, so the message comes
        // from getFirstErrorMessage on that empty model. A body that fails to parse gives null, so
        // no message is set.
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            final MCommErrorModel error = parseError(response);
            if (error == null) {
                throw new CheckoutError(null);
            }
            throw new CheckoutError(error.getFirstErrorMessage());
        } else {
            Timber.w("Unsuccessful request, status code: %d", responseCode);
            throw new CheckoutError(null);
        }
    }

    /**
     * Shared by postDiscount and requestPaymentId. The failure code picks the showMessage flag:
     * 419 gives true, while 422 and 404 give false. For example, a 422 with a parsable body throws
     * CheckoutError(firstMessage, false). Any other non-2xx throws CheckoutError(null).
     */
    private SalesOrderHolder parseSalesOrderResponse(Response<SalesOrderModel> response) throws CheckoutError {
        final int responseCode = response.code();
        Timber.d("parseSalesOrderResponse, status code: %d", responseCode);
        if (response.isSuccessful()) {
            final SalesOrderModel responseBody = response.body();
            if (responseBody == null) {
                throw new CheckoutError(null);
            }
            final SalesOrderHolder salesOrderHolder = SalesOrderModel.convertToLocalObject(responseBody);
            if (salesOrderHolder == null) {
                throw new CheckoutError(null);
            }
            Timber.d("Response code: %d, response: %s", responseCode, salesOrderHolder);
            return salesOrderHolder;
        }
        // handleSalesOrderErrorWithMessage never returns normally. The return only satisfies the
        // compiler, and the thrown CheckoutError becomes the Single's error inside map.
        if (responseCode == HTTP_ERROR_STATUS_CODE_TIMEOUT) {
            return handleSalesOrderErrorWithMessage(response, true);
        }
        if (responseCode == HTTP_ERROR_STATUS_CODE_UNPROCESSABLE) {
            return handleSalesOrderErrorWithMessage(response, false);
        }
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            return handleSalesOrderErrorWithMessage(response, false);
        } else {
            Timber.w("Unsuccessful request, status code: %d", responseCode);
            throw new CheckoutError(null);
        }
    }

    /**
     * Has three outcomes. No error body gives an empty MCommErrorModel, a body the converter
     * cannot read gives null (logged), and otherwise it returns the converted model. Callers treat
     * null as having no message.
     */
    private static MCommErrorModel parseError(retrofit2.Response<?> response) {
        final ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return new MCommErrorModel();
        }
        // Reads the error JSON with the converter factories registered on the shared Retrofit
        // instance; the empty annotation array passes no per-call hints.
        final Converter<ResponseBody, MCommErrorModel> converter = RetrofitHelper.getRetrofit()
                .responseBodyConverter(MCommErrorModel.class, new Annotation[]{});
        try {
            return converter.convert(errorBody);
        } catch (IOException e) {
            Timber.w(e, "Unable to parse error");
        }
        return null;
    }

    /**
     * requestPaymentId applies this after parseSalesOrderResponse. A sales order without payment
     * tokens becomes an IOException, which map delivers as the Single's error. Otherwise the same
     * holder is returned unchanged.
     */
    private SalesOrderHolder validatePaymentToken(SalesOrderHolder salesOrderModel) throws IOException {
        if (salesOrderModel.getPaymentTokensHolder() == null) {
            throw new IOException("Unable to find a valid payment token in sales order");
        }
        return salesOrderModel;
    }

    /**
     * Unlike the sales-order parsers, every failure here is an IOException: a non-2xx code, a null
     * body, or a null conversion. A non-2xx code is also sent to developer analytics with its
     * status, for example "status code: 500". The delivery option goes to the converter so it can
     * build the list items.
     */
    private List<ChangeDeliveryDateListItem> parseDeliveryTimeWindowsResponse(
            retrofit2.Response<DeliveryTimeWindowsResponse> response, DeliveryOption deliveryOption)
            throws IOException {
        Timber.d("Callback from requestDeliveryTimeWindows, code: %d", response.code());
        if (!response.isSuccessful()) {
            final String errorMessage = "Unsuccessful requestDeliveryTimeWindows, status code: " + response.code();
            DeveloperAnalyticsUtil.logEvent(errorMessage);
            Timber.w(errorMessage);
            throw new IOException(errorMessage);
        }
        final DeliveryTimeWindowsResponse responseBody = response.body();
        if (responseBody == null) {
            Timber.w("Response body is null");
            throw new IOException("Unable to parse response");
        }
        final List<ChangeDeliveryDateListItem> listItems = DeliveryTimeWindowsResponse.convertToLocalObject(
                responseBody, deliveryOption);
        if (listItems == null) {
            throw new IOException("Unable to convert response to a valid time windows response");
        }
        return listItems;
    }

    /**
     * The mapping from status to flag differs from parseSalesOrderResponse: 400 and 422 throw with
     * showMessage true, 404 throws with false, and other codes give CheckoutError(null). The
     * status code is logged only on the failure path.
     */
    private SalesOrderHolder parsePutDeliveryTimeWindowResponse(
            retrofit2.Response<SalesOrderModel> response) throws CheckoutError {
        final int responseCode = response.code();
        if (response.isSuccessful()) {
            final SalesOrderModel responseBody = response.body();
            if (responseBody == null) {
                throw new CheckoutError(null);
            }
            final SalesOrderHolder salesOrderHolder = SalesOrderModel.convertToLocalObject(responseBody);
            if (salesOrderHolder == null) {
                throw new CheckoutError(null);
            }
            Timber.d("Response code: %d, response: %s", responseCode, salesOrderHolder);
            return salesOrderHolder;
        }
        Timber.d("parsePutDeliveryTimeWindowResponse, status code: %d", responseCode);
        if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            return handleSalesOrderErrorWithMessage(response, true);
        }
        if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
            return handleSalesOrderErrorWithMessage(response, false);
        }
        if (responseCode == HTTP_ERROR_STATUS_CODE_UNPROCESSABLE) {
            return handleSalesOrderErrorWithMessage(response, true);
        } else {
            Timber.w("Unsuccessful request, status code: %d", responseCode);
            throw new CheckoutError(null);
        }
    }

    /**
     * Always throws; the return type lets parsers write "return
     * handleSalesOrderErrorWithMessage(...)". A parsable error body supplies its first message,
     * and a null parse result gives no message. showMessage is passed through unchanged in both
     * cases.
     */
    private SalesOrderHolder handleSalesOrderErrorWithMessage(retrofit2.Response<?> response, boolean showMessage) throws CheckoutError {
        final MCommErrorModel error = parseError(response);
        if (error == null) {
            throw new CheckoutError(null, showMessage);
        }
        throw new CheckoutError(error.getFirstErrorMessage(), showMessage);
    }

    /**
     * Needs a non-empty user id and a non-empty cookie; otherwise it fails at once without sending
     * a request. The request is subscribed on the io scheduler and parsed there. No observeOn is
     * applied, so the result is delivered on an io thread unless the caller adds one.
     */
    public Single<SalesOrderHolder> postDiscount(String userId, String userCookie,
                                                 SalesOrderHolder.DiscountType discountType,
                                                 String discountId) {
        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(userCookie)) {
            Timber.e("postDiscount called without any session user");
            return Single.error(new CheckoutError(null));
        }
        return RetrofitHelper.getRetrofit().create(DiscountApi.class)
                .postDiscount(
                        AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        userCookie,
                        new PostDiscountBody(userId, discountType, discountId))
                .subscribeOn(Schedulers.io())
                .map(response -> parseSalesOrderResponse(response));
    }

    // Posts the discount but swallows both the result and any error
    private Single<Object> postDiscountIgnoreResult(String userId, String userCookie,
                                                    SalesOrderHolder.DiscountType discountType,
                                                    String discountId) {
        // Mapping both outcomes to a plain Object lets the flatMap in getDeliveryPrice go on to
        // the price request whatever the discount outcome was.
        return postDiscount(userId, userCookie, discountType, discountId)
                .map(holder -> new Object())
                .onErrorReturnItem(new Object());
    }


    //----------------------------------------------------------------------------------------------
    // DelIveryPrice
    //----------------------------------------------------------------------------------------------
    public Single<DeliveryPriceHolder> getDeliveryPrice(String postalCode, String familyCardNumber) {
        final User user = UserService.getInstance().getUser();
        final boolean isLoggedIn = user.isLoggedIn();
        Timber.d("Fetch delivery price, isLoggedIn: %b, local family card: %s", isLoggedIn, familyCardNumber);
        final Single<Response<DeliveryPriceModel>> request;
        // The logged-in flag picks the path: either the session user from UserService, or a
        // temporary guest user created from the local shopping list.
        if (isLoggedIn) {
            final String userId = user.getSessionUserId();
            if (StringUtil.isEmpty(userId)) {
                Timber.e("Fetch delivery price called without session user id");
                return Single.error(new CheckoutError(null));
            }
            // This placeholder ensures the price request always has a step to follow. It is
            // replaced by the discount post when a family card number is given.
            Single<Object> updateSingle = Single.just(new Object());
            if (!StringUtil.isEmpty(familyCardNumber)) {
                updateSingle = postDiscountIgnoreResult(user.getSessionUserId(), user.getSessionKey(),
                                                        SalesOrderHolder.DiscountType.FAMILY, familyCardNumber)
                        .onErrorReturnItem(new Object()); // Update familyCard; ignore errors
            }
            // flatMap sends the price request only after the discount step emits, so the discount
            // post has completed first. The Cookie header carries the session key.
            request = updateSingle.flatMap(ignored ->
                                                   RetrofitHelper.getRetrofit().create(DeliveryPriceApi.class)
                                                           .getDeliveryPrice(
                                                                   AppConfigManager.getInstance().getRetailCode(),
                                                                   AppConfigManager.getInstance().getLanguageCode(),
                                                                   user.getSessionKey(),
                                                                   new DeliveryPriceBody(userId, postalCode)));
        } else {
            // Guest path: the list from ShoppingListSyncUtil becomes the body of the
            // guest-creation request.
            final List<ShoppingBagRequestItem> shoppingList = ShoppingListSyncUtil.getPostItemList();
            final CreateGuestUserBody createGuestUserBody = new CreateGuestUserBody(
                    new ShoppingBagRequestSection(new ShoppingBagRequestItemList(shoppingList)));
            final Single<GuestUserModel> createGuestUserRequest = RetrofitHelper.getRetrofit()
                    .create(DeliveryPriceApi.class)
                    .createGuestUser(
                            AppConfigManager.getInstance().getRetailCode(),
                            AppConfigManager.getInstance().getLanguageCode(),
                            createGuestUserBody)
                    .flatMap(response -> {
                        // A failed guest creation, a null body, or a missing id or cookie each
                        // stop the chain with CheckoutError(null) before any price request is
                        // sent.
                        if (!response.isSuccessful()) {
                            return Single.error(new CheckoutError(null));
                        }
                        final GuestUserModel model = response.body();
                        if (model == null) {
                            Timber.e("Unable to parse guest user body, response: %s", response);
                            return Single.error(new CheckoutError(null));
                        }
                        final String userId = model.getUserId();
                        final String userCookie = model.getCookie();
                        if (StringUtil.isEmpty(userId) || StringUtil.isEmpty(userCookie)) {
                            Timber.e("Unable to get guest delivery price, invalid response: %s", model);
                            return Single.error(new CheckoutError(null));
                        }
                        Timber.d("Guest user created. Get delivery price, local family card: %s", familyCardNumber);
                        // Either way the guest model is passed on, so the next step can use its id
                        // and cookie; the discount result itself is discarded.
                        final Single<GuestUserModel> updateSingle;
                        if (StringUtil.isEmpty(familyCardNumber)) {
                            updateSingle = Single.just(model);
                        } else {
                            updateSingle = postDiscountIgnoreResult(userId, userCookie,
                                                                    SalesOrderHolder.DiscountType.FAMILY, familyCardNumber)
                                    .map(ignored -> model);
                        }
                        return updateSingle;
                    });
            // The price request uses the guest's own id and cookie from the model just created.
            request = createGuestUserRequest
                    .flatMap(model -> {
                        final DeliveryPriceBody body = new DeliveryPriceBody(model.getUserId(), postalCode);
                        return RetrofitHelper.getRetrofit().create(DeliveryPriceApi.class)
                                .getDeliveryPrice(
                                        AppConfigManager.getInstance().getRetailCode(),
                                        AppConfigManager.getInstance().getLanguageCode(),
                                        model.getCookie(), body);
                    });
        }
        // subscribeOn starts the network calls of both paths on io, and observeOn moves the parse
        // step and its result to the Android main thread. The early Single.error returns above
        // skip both schedulers.
        return request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::parseDeliveryPriceResponse);
    }

    /**
     * Retrofit endpoints for the delivery-price flow; {cc} and {lc} are filled with the retail
     * code and the language code from AppConfigManager.
     */
    private interface DeliveryPriceApi {
        @Headers({"Content-Type: application/json"})
        @POST("salesorder/v1/{cc}/{lc}/guest")
        Single<retrofit2.Response<GuestUserModel>> createGuestUser(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Body CreateGuestUserBody body);

        /**
         * The Cookie header carries either the logged-in session key or the guest cookie.
         */
        @Headers("Content-Type: application/json")
        @POST("salesorder/v1/{cc}/{lc}/deliveryprice")
        Single<retrofit2.Response<DeliveryPriceModel>> getDeliveryPrice(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionCookie,
                @Body DeliveryPriceBody body);
    }

    /**
     * The constructor takes userId first, the reverse of the field order; Gson writes the fields
     * under postalCode and userId.
     */
    private static class DeliveryPriceBody {
        @SerializedName("postalCode")
        @Expose
        private final String mPostalCode;
        @SerializedName("userId")
        @Expose
        private final String mUserId;

        private DeliveryPriceBody(String userId, String postalCode) {
            mUserId = userId;
            mPostalCode = postalCode;
        }
    }

    /**
     * Places the shopping-list section under the shoppingList key of the guest-creation request.
     */
    private static class CreateGuestUserBody {
        @SerializedName("shoppingList")
        private final ShoppingBagRequestSection mShoppingBagRequestSection;

        private CreateGuestUserBody(ShoppingBagRequestSection shoppingBagRequestSection) {
            mShoppingBagRequestSection = shoppingBagRequestSection;
        }
    }

    //----------------------------------------------------------------------------------------------
    // PutDeliveryAddress
    //----------------------------------------------------------------------------------------------
    public Single<SalesOrderHolder> putDeliveryAddress(final DeliveryAddress delivery, final DeliveryAddress billing) {
        // Without an ActiveCheckout session user it fails at once with DeliveryAddressError(true).
        // No scheduler is set here, so the request runs on whatever thread the caller subscribes
        // on.
        final ActiveCheckout.SessionUserHolder sessionUserHolder = ActiveCheckout.getInstance()
                .getSessionUser();
        if (sessionUserHolder == null) {
            Timber.e("getDeliveryPrice called without any session user");
            return Single.error(new DeliveryAddressError(true));
        }
        final String userId = sessionUserHolder.sessionId;
        final String userCookie = sessionUserHolder.sessionCookie;
        return RetrofitHelper.getRetrofit()
                .create(DeliveryAddressApi.class)
                .putDeliveryAddress(
                        AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        userCookie,
                        new DeliveryAddressBody(userId, delivery, billing))
                .map(response -> parseDeliveryAddressResponse(response));
    }

    /**
     * The success path matches the sales-order parsers, but its failures are
     * DeliveryAddressError(false). Every non-2xx code goes to developer analytics. Only 422 reads
     * the body: Gson decodes it straight into DeliveryAddressErrorModel, and toHolder turns that
     * into the error that is thrown. A missing body, a null decode or a null toHolder result all
     * fall back to DeliveryAddressError(false).
     */
    private SalesOrderHolder parseDeliveryAddressResponse(final retrofit2.Response<SalesOrderModel> response) throws DeliveryAddressError {
        if (response.isSuccessful()) {
            final SalesOrderModel responseBody = response.body();
            if (responseBody == null) {
                throw new DeliveryAddressError(false);
            }

            final SalesOrderHolder salesOrderHolder = SalesOrderModel.convertToLocalObject(responseBody);
            if (salesOrderHolder == null) {
                throw new DeliveryAddressError(false);
            }
            return salesOrderHolder;
        }

        DeveloperAnalyticsUtil.logEvent("Delivery Address error: " + response.code());
        if (response.code() != HTTP_ERROR_STATUS_CODE_UNPROCESSABLE) {
            // Unexpected error code
            throw new DeliveryAddressError(false);
        }
        // Try to parse error info
        DeliveryAddressError providedError = null;
        final ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            // A malformed body makes Gson throw here inside map, so that also reaches the Single
            // as an error rather than a DeliveryAddressError.
            final DeliveryAddressErrorModel errorModel = new Gson()
                    .fromJson(errorBody.charStream(), DeliveryAddressErrorModel.class);
            Timber.d("Unsuccessful putDeliveryAddress, errorBody: %s", errorModel);
            if (errorModel != null) {
                providedError = errorModel.toHolder();
            } else {
                Timber.e("Unable to parse response from putDeliveryAddress");
            }
        } else {
            Timber.e("Empty error response from putDeliveryAddress");
        }

        if (providedError != null) {
            throw providedError;
        } else {
            throw new DeliveryAddressError(false);
        }
    }

    /**
     * A single endpoint whose body carries both the delivery address and the billing address.
     */
    private interface DeliveryAddressApi {
        @Headers("Content-Type: application/json")
        @POST("salesorder/v1/{cc}/{lc}/address")
        Single<retrofit2.Response<SalesOrderModel>> putDeliveryAddress(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionCookie,
                @Body DeliveryAddressBody deliveryAddressRequest);
    }

    /**
     * Addresses are sent exactly as passed; nothing on this path calls isValid, so validation is
     * left to the caller.
     */
    private static class DeliveryAddressBody {
        @SerializedName("deliveryAddress")
        @Expose
        private DeliveryAddress mDeliveryAddress;

        @SerializedName("billingAddress")
        @Expose
        private DeliveryAddress mBillingAddress;

        @SerializedName("userId")
        @Expose
        private final String mUserId;

        private DeliveryAddressBody(String userId, DeliveryAddress deliveryAddress, DeliveryAddress billingAddress) {
            mUserId = userId;
            mDeliveryAddress = deliveryAddress;
            mBillingAddress = billingAddress;
        }
    }

    /**
     * Gson writes each field under the key in its annotation; for example, mAddressLine is sent as
     * addressLine1.
     */
    public static class DeliveryAddress {
        @SerializedName("firstName")
        @Expose
        private final String mFirstName;
        @SerializedName("lastName")
        @Expose
        private final String mLastName;
        @SerializedName("addressLine1")
        @Expose
        private final String mAddressLine;
        @SerializedName("postalCode")
        @Expose
        private final String mPostalCode;
        @SerializedName("city")
        @Expose
        private final String mCity;
        @SerializedName("email")
        @Expose
        private final String mEmail;
        @SerializedName("mobileNumber")
        @Expose
        private final String mMobileNumber;
        @SerializedName("company")
        @Expose
        private final String mCompany;

        /**
         * Arguments come in the order firstName, lastName, addressLine, postalCode, city, email,
         * mobileNumber, company. hasValidInput uses a different order, with city before email and
         * postalCode last.
         */
        public DeliveryAddress(String firstName, String lastName, String addressLine,
                      String postalCode, String city, String email, String mobileNumber, String company) {
            mFirstName = firstName;
            mLastName = lastName;
            mAddressLine = addressLine;
            mPostalCode = postalCode;
            mCity = city;
            mEmail = email;
            mMobileNumber = mobileNumber;
            mCompany = company;
        }

        /**
         * True only when all seven arguments are non-empty under TextUtils, where both null and
         * length 0 count as empty. Company is not checked, so an address with company null still
         * passes. Strings of only whitespace count as filled.
         */
        public static boolean hasValidInput(String firstName, String lastName, String addressLine,
                                             String city, String email,
                                             String mobileNumber, String postalCode) {
            return !TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) &&
                    !TextUtils.isEmpty(addressLine) && !TextUtils.isEmpty(city) &&
                    !TextUtils.isEmpty(email) && !TextUtils.isEmpty(mobileNumber) &&
                    !TextUtils.isEmpty(postalCode);
        }

        /**
         * Passes the stored fields in hasValidInput's parameter order; for example, an address
         * whose mobileNumber is an empty string returns false.
         */
        public boolean isValid() {
            return hasValidInput(mFirstName, mLastName, mAddressLine, mCity, mEmail, mMobileNumber, mPostalCode);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Payment
    //----------------------------------------------------------------------------------------------
    public Single<SalesOrderHolder> requestPaymentId() {
        // Without a session user it returns a bare IOException. Otherwise the sales order is
        // parsed on io and must then carry payment tokens, so the caller gets either a holder with
        // tokens or an error.
        final ActiveCheckout.SessionUserHolder sessionUserHolder = ActiveCheckout.getInstance()
                .getSessionUser();
        if (sessionUserHolder == null) {
            Timber.e("requestPaymentId called without any session user");
            return Single.error(new IOException());
        }
        final String userId = sessionUserHolder.sessionId;
        final String userCookie = sessionUserHolder.sessionCookie;
        return RetrofitHelper.getRetrofit()
                .create(PaymentApi.class)
                .requestPaymentId(
                        AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        userCookie,
                        new PaymentBody(userId))
                .subscribeOn(Schedulers.io())
                .map(response -> parseSalesOrderResponse(response))
                .map(this::validatePaymentToken);
    }

    /**
     * Sends the payment group id with the session user id and returns the raw Retrofit response
     * without parsing or status checks, so the caller must inspect the code and body. No scheduler
     * is set here.
     */
    public Single<Response<ResponseBody>> requestPaymentStatus(String paymentGroupId) {
        final ActiveCheckout.SessionUserHolder sessionUserHolder = ActiveCheckout.getInstance()
                .getSessionUser();
        if (sessionUserHolder == null) {
            Timber.e("requestPaymentStatus called without any session user");
            return Single.error(new IOException());
        }
        final String userId = sessionUserHolder.sessionId;
        final String userCookie = sessionUserHolder.sessionCookie;
        final PaymentStatusBody body = new PaymentStatusBody(userId, paymentGroupId);
        return RetrofitHelper.getRetrofit()
                .create(PaymentApi.class)
                .requestPaymentState(
                        AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        userCookie,
                        body);

    }

    /**
     * Posts the SUBMITTED order state for the session user. Like requestPaymentStatus, it returns
     * the unparsed response and sets no scheduler.
     */
    public Single<Response<ResponseBody>> finalizeSalesOrder() {
        final ActiveCheckout.SessionUserHolder sessionUserHolder = ActiveCheckout.getInstance()
                .getSessionUser();
        if (sessionUserHolder == null) {
            Timber.e("finalizeSalesOrder called without any session user");
            return Single.error(new IOException());
        }
        final String userId = sessionUserHolder.sessionId;
        final String userCookie = sessionUserHolder.sessionCookie;
        return RetrofitHelper.getRetrofit()
                .create(PaymentApi.class)
                .finalizeSalesOrder(
                        AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        userCookie,
                        new StateBody(userId));

    }

    /**
     * The payment endpoint returns a sales order, while paymentgroup and state return raw bodies.
     */
    private interface PaymentApi {
        @Headers("Content-Type: application/json")
        @POST("salesorder/v1/{cc}/{lc}/payment")
        Single<Response<SalesOrderModel>> requestPaymentId(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionCookie,
                @Body PaymentBody deliveryAddressRequest);

        @Headers("Content-Type: application/json")
        @POST("salesorder/v1/{cc}/{lc}/paymentgroup")
        Single<Response<ResponseBody>> requestPaymentState(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionCookie,
                @Body PaymentStatusBody body);

        @Headers("Content-Type: application/json")
        @POST("salesorder/v1/{cc}/{lc}/state")
        Single<Response<ResponseBody>> finalizeSalesOrder(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionCookie,
                @Body StateBody body);
    }

    private static class PaymentBody {
        @SerializedName("userId")
        @Expose
        private final String mUserId;

        private PaymentBody(String userId) {
            mUserId = userId;
        }
    }

    private static class PaymentStatusBody {
        @SerializedName("userId")
        @Expose
        private final String mUserId;

        @SerializedName("paymentGroupId")
        @Expose
        private final String mPaymentGroupId;

        private PaymentStatusBody(String userId, String paymentGroupId) {
            mUserId = userId;
            mPaymentGroupId = paymentGroupId;
        }
    }

    /**
     * mOrderState is fixed by its initializer, so every instance serializes orderState as
     * SUBMITTED.
     */
    private static class StateBody {
        @SerializedName("userId")
        @Expose
        private final String mUserId;

        @SerializedName("orderState")
        @Expose
        private final String mOrderState = ORDER_STATE_SUBMITTED;

        private StateBody(String userId) {
            mUserId = userId;
        }
    }

    //----------------------------------------------------------------------------------------------
    // Change delivery date
    //----------------------------------------------------------------------------------------------
    public Single<List<ChangeDeliveryDateListItem>> requestDeliveryTimeWindows(
            final DeliveryOption deliveryOption) {
        // Error types differ here: a missing session gives CheckoutError, while response problems
        // from parseDeliveryTimeWindowsResponse are IOException. Only the option's time group id
        // goes into the request; the whole option goes to the parser.
        final ActiveCheckout.SessionUserHolder sessionUserHolder = ActiveCheckout.getInstance()
                .getSessionUser();
        if (sessionUserHolder == null) {
            Timber.e("requestTimeWindows called without any session user");
            return Single.error(new CheckoutError(null));
        }
        final String userId = sessionUserHolder.sessionId;
        final String userCookie = sessionUserHolder.sessionCookie;
        return RetrofitHelper.getRetrofit()
                .create(ChangeDeliveryDateApi.class)
                .requestTimeWindows(
                        AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        userCookie,
                        new TimeWindowsBody(userId, deliveryOption.getTimeGroupId()))
                .subscribeOn(Schedulers.io())
                .map(response -> parseDeliveryTimeWindowsResponse(response, deliveryOption));
    }

    /**
     * Copies the group id, window id and from/to date strings of the chosen window into the body.
     * The response is a full sales order, parsed with the 400/404/422 rules of
     * parsePutDeliveryTimeWindowResponse, on io.
     */
    public Single<SalesOrderHolder> putDeliveryTimeWindow(final DeliveryTimeWindowHolder deliveryTimeWindow) {
        final ActiveCheckout.SessionUserHolder sessionUserHolder = ActiveCheckout.getInstance()
                .getSessionUser();
        if (sessionUserHolder == null) {
            Timber.e("putDeliveryTimeWindow called without any session user");
            return Single.error(new CheckoutError(null));
        }
        final String userId = sessionUserHolder.sessionId;
        final String userCookie = sessionUserHolder.sessionCookie;
        return RetrofitHelper.getRetrofit()
                .create(ChangeDeliveryDateApi.class)
                .putTimeWindow(
                        AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        userCookie,
                        new PutTimeWindowBody(userId, deliveryTimeWindow.getTimeGroupId(),
                                              deliveryTimeWindow.getWindowId(),
                                              deliveryTimeWindow.getFromDateTime(),
                                              deliveryTimeWindow.getToDateTime()))
                .subscribeOn(Schedulers.io())
                .map(response -> parsePutDeliveryTimeWindowResponse(response));
    }

    /**
     * The singular timewindow path stores one chosen window and returns a sales order; the plural
     * timewindows path lists the windows for a time group.
     */
    private interface ChangeDeliveryDateApi {
        @Headers({"Content-Type: application/json"})
        @POST("salesorder/v1/{cc}/{lc}/timewindow")
        Single<retrofit2.Response<SalesOrderModel>> putTimeWindow(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionCookie,
                @Body PutTimeWindowBody body);

        @Headers({"Content-Type: application/json"})
        @POST("salesorder/v1/{cc}/{lc}/timewindows")
        Single<retrofit2.Response<DeliveryTimeWindowsResponse>> requestTimeWindows(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionCookie,
                @Body TimeWindowsBody body);
    }

    /**
     * Dates are sent as the exact strings the holder returns, under fromDate and toDate.
     */
    private static class PutTimeWindowBody {
        @SerializedName("userId")
        @Expose
        private final String mUserId;

        @SerializedName("timeGroupId")
        @Expose
        private final String mTimeGroupId;

        @SerializedName("windowId")
        @Expose
        private final String mWindowId;

        @SerializedName("fromDate")
        @Expose
        private final String mFromDate;

        @SerializedName("toDate")
        @Expose
        private final String mToDate;

        private PutTimeWindowBody(String userId, String timeGroupId, String windowId,
                                  String fromDate, String toDate) {
            mUserId = userId;
            mTimeGroupId = timeGroupId;
            mWindowId = windowId;
            mFromDate = fromDate;
            mToDate = toDate;
        }
    }

    private static class TimeWindowsBody {
        @SerializedName("userId")
        @Expose
        private final String mUserId;

        @SerializedName("timeGroupId")
        @Expose
        private final String mTimeGroupId;

        private TimeWindowsBody(String userId, String timeGroupId) {
            mUserId = userId;
            mTimeGroupId = timeGroupId;
        }
    }

    //----------------------------------------------------------------------------------------------
    // PostDiscount
    //----------------------------------------------------------------------------------------------
    private interface DiscountApi {
        /**
         * Returns a sales order, which postDiscount parses with parseSalesOrderResponse.
         */
        @Headers({"Content-Type: application/json"})
        @POST("salesorder/v1/{cc}/{lc}/discount")
        Single<Response<SalesOrderModel>> postDiscount(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionCookie,
                @Body PostDiscountBody body);
    }

    private static class PostDiscountBody {
        @SerializedName("userId")
        @Expose
        private final String mUserId;

        @SerializedName("discountType")
        @Expose
        private final String mDiscountType;

        @SerializedName("discountId")
        @Expose
        private final String mDiscountId;

        /**
         * Sends the enum constant's name, so DiscountType.FAMILY becomes "FAMILY". A null type
         * throws here before any request is made.
         */
        private PostDiscountBody(String userId, SalesOrderHolder.DiscountType discountType, String discountId) {
            mUserId = userId;
            mDiscountType = discountType.name();
            mDiscountId = discountId;
        }
    }

    /**
     * Class initialization runs once, on first access from getInstance, and the JVM makes other
     * threads wait for it, so exactly one instance is created without explicit locking.
     */
    private static class LazyHolder {
        private final static MCommCheckoutNetworkService INSTANCE = new MCommCheckoutNetworkService();
    }
}
