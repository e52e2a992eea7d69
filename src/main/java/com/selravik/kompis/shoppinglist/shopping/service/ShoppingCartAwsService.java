/*
 * Talks to the remote shopping-list endpoints through Retrofit, blocking on a worker thread. Each
 * signed-in operation checks that the user has an email, turns its items into a request section
 * with the inherited createPostData, and builds a ShoppingCartBody from the email, a bag id and
 * that section. It sends this with the retail and language codes as path segments and the session
 * key as a Cookie header. Every bag call ends in doRequest, which throws on a non-2xx status and
 * maps 204 to an empty result, while the guest product lookup repeats that logic for
 * ProductListing.
 */
package com.selravik.kompis.shoppinglist.shopping.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.DeveloperAnalyticsUtil;
import com.selravik.kompis.base.browse.model.ProductListing;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.shoppinglist.cart.ShoppingCart;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBagRequestItem;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBagRequestSection;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBags;
import com.selravik.kompis.shoppinglist.cart.model.SyncEventModel;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import timber.log.Timber;

/**
 * Built by ShoppingListNetworkService.getInstance, which returns this class as the concrete
 * service.
 */
class ShoppingCartAwsService extends ShoppingListNetworkService {
    protected ShoppingCartAwsService() {
    }

    @Override
    @WorkerThread
    @Nullable
    protected ProductListing getGuestShoppingBagsSync(@NonNull final List<ShoppingBagRequestItem> shoppingBagRequestItems) throws Exception, IkeaNetworkRequestThrowable {
        // createPostData returns null for an empty list, so the null check below is what stops an
        // empty guest list from reaching the server.
        final ShoppingBagRequestSection shoppingList = createPostData(shoppingBagRequestItems);

        Timber.d("getGuestShoppingBagsSync, shoppingList: %s", shoppingList);

        if (shoppingList == null) {
            Timber.i("The current guest shopping list is empty, no need to sync");
            return null;
        }

        // The endpoint interface is turned into a Retrofit proxy on every call rather than kept in
        // a field.
        final Retrofit retrofit = RetrofitHelper.getRetrofit();
        final ShoppingCartNetworkService service = retrofit.create(ShoppingCartNetworkService.class);
        // The guest lookup sends no Cookie header and passes null user and bag id, so only the
        // shopping list section reaches the server.
        final Call<ProductListing> call = service.getItemsInfoFromShoppingList(
                AppConfigManager.getInstance().getRetailCode(),
                AppConfigManager.getInstance().getLanguageCode(), new ShoppingCartBody(null, null, shoppingList));

        ProductListing productListing = null;
        final HttpUrl url = call.request().url();
        Timber.d("Execute url: %s", url);
        // execute() blocks until the response arrives and throws IOException on a transport
        // failure, which is why this must run off the main thread.
        final Response<ProductListing> response = call.execute();

        // isSuccessful covers 200 to 299, so a status such as 401 is logged to developer analytics
        // and rethrown carrying that code, and the switch below only ever sees 2xx codes.
        if (!response.isSuccessful()) {
            final String errorMessage = String.format("Unsuccessful request, status code: %s, url: %s", response.code(), url);

            DeveloperAnalyticsUtil.logEvent(errorMessage);
            Timber.w(errorMessage);
            throw new IkeaNetworkRequestThrowable(response.code());
        }
        // A 204 has no body, so an empty listing is built and callers get a non-null object rather
        // than the null returned for an empty request; 200, 206 and any other 2xx code return the
        // parsed body.
        switch (response.code()) {
            case 204:
                // No content: use an empty listing
                productListing = new ProductListing();
                break;
            case 206:
            case 200:
            default:
                productListing = response.body();
                break;
        }
        return productListing;
    }

    @Override
    @WorkerThread
    protected ShoppingBags addItemSync(@NonNull final SyncEventModel syncEventModel, @NonNull final User user) throws IOException, IkeaNetworkRequestThrowable {

        // Signed-in calls identify the user by email, so without one the method returns null and
        // no request is made.
        if (TextUtils.isEmpty(user.getEmail())) {
            Timber.e("addItemSync called without any user id");
            return null;
        }

        final ShoppingBagRequestSection postData = createPostData(syncEventModel.getItems());

        // With no items there is nothing to add, so null is returned before any request.
        if (postData == null) {
            Timber.e("addItemWLSync call with no items, syncEventModel: %s", syncEventModel);
            return null;
        }

        final Retrofit retrofit = RetrofitHelper.getRetrofit();
        final ShoppingCartNetworkService service = retrofit.create(ShoppingCartNetworkService.class);
        // The body carries whatever bag id the ShoppingCart singleton holds at this moment, and
        // the session key goes out as the Cookie header.
        final Call<ShoppingBags> call = service.addItem(
                AppConfigManager.getInstance().getRetailCode(),
                AppConfigManager.getInstance().getLanguageCode(),
                user.getSessionKey(), new ShoppingCartBody(user.getEmail(), ShoppingCart.getInstance().getShoppingBagId(), postData));

        return doRequest(call);

    }

    @Override
    @WorkerThread
    protected ShoppingBags updateItemSync(@NonNull final SyncEventModel syncEventModel, @NonNull final User user) throws IOException, IkeaNetworkRequestThrowable {
        if (TextUtils.isEmpty(user.getEmail())) {
            Timber.e("updateItemSync called without any user id");
            return null;
        }
        // Unlike addItemSync, an empty item list is not rejected here: postData is null and the
        // request is still sent without a shoppingList section.
        final ShoppingBagRequestSection postData = createPostData(syncEventModel.getItems());

        final Retrofit retrofit = RetrofitHelper.getRetrofit();
        final ShoppingCartNetworkService service = retrofit.create(ShoppingCartNetworkService.class);
        // Uses the same path as addItem but is sent as POST, where addItem uses PUT.
        final Call<ShoppingBags> call = service.updateItem(
                AppConfigManager.getInstance().getRetailCode(),
                AppConfigManager.getInstance().getLanguageCode(),
                user.getSessionKey(), new ShoppingCartBody(user.getEmail(), ShoppingCart.getInstance().getShoppingBagId(), postData));

        return doRequest(call);
    }

    @Override
    @WorkerThread
    protected ShoppingBags getShoppingBagSync(@NonNull final User user, final String shoppingBagId) throws IOException, IkeaNetworkRequestThrowable {
        Timber.d("getShoppingBagSync, shoppingBagId: %s", shoppingBagId);

        if (TextUtils.isEmpty(user.getEmail())) {
            Timber.e("getShoppingBagSync called without any user id");
            return null;
        }

        final Retrofit retrofit = RetrofitHelper.getRetrofit();
        final ShoppingCartNetworkService service = retrofit.create(ShoppingCartNetworkService.class);
        // The bag id comes from the argument rather than from ShoppingCart, and no item section is
        // sent.
        final Call<ShoppingBags> call = service.getShoppingListItems(AppConfigManager.getInstance().getRetailCode(),
                AppConfigManager.getInstance().getLanguageCode(),
                user.getSessionKey(),
                new ShoppingCartBody(user.getEmail(), shoppingBagId, null));

        return doRequest(call);
    }

    @Nullable
    @Override
    @WorkerThread
    public ShoppingBags getShoppingBags(@NonNull final User user) throws IOException, IkeaNetworkRequestThrowable {
        if (TextUtils.isEmpty(user.getEmail())) {
            Timber.i("getShoppingBags called without any logged in user, return null");
            return null;
        }

        final Retrofit retrofit = RetrofitHelper.getRetrofit();
        final ShoppingCartNetworkService service = retrofit.create(ShoppingCartNetworkService.class);
        final Call<ShoppingBags> call = service.getShoppingLists(
                AppConfigManager.getInstance().getRetailCode(),
                AppConfigManager.getInstance().getLanguageCode(),
                user.getSessionKey(),
                new ShoppingCartBody(user.getEmail(), null, null));

        // Only IOException is converted, so a transport failure is reported as status 500, while a
        // non-2xx response from doRequest already carries its real code and passes through
        // unchanged.
        try {
            return doRequest(call);
        } catch (IOException e) {
            Timber.w(e, "Unable to get shopping bags");
            throw new IkeaNetworkRequestThrowable(500);
        }
    }

    @Override
    @WorkerThread
    protected ShoppingBags removeItemSync(@NonNull final SyncEventModel syncEventModel, @NonNull final User user) throws IOException, IkeaNetworkRequestThrowable {
        if (TextUtils.isEmpty(user.getEmail())) {
            Timber.e("removeItemSync called without any user id");
            return null;
        }

        // As in updateItemSync, an empty item list gives a null section that is still sent.
        final ShoppingBagRequestSection postData = createPostData(syncEventModel.getItems());

        final Retrofit retrofit = RetrofitHelper.getRetrofit();
        final ShoppingCartNetworkService service = retrofit.create(ShoppingCartNetworkService.class);
        final Call<ShoppingBags> call = service.removeItems(
                AppConfigManager.getInstance().getRetailCode(),
                AppConfigManager.getInstance().getLanguageCode(),
                user.getSessionKey(), new ShoppingCartBody(user.getEmail(), ShoppingCart.getInstance().getShoppingBagId(), postData));

        return doRequest(call);
    }


    @Override
    @WorkerThread
    protected ShoppingBags syncShoppingList(@NonNull final User user, @NonNull final List<ShoppingBagRequestItem> shoppingBagItems) throws IOException, IkeaNetworkRequestThrowable {

        if (TextUtils.isEmpty(user.getEmail())) {
            Timber.e("syncShoppingList called without any user id");
            return null;
        }

        // The whole local list goes out in one request; an empty list still sends a request whose
        // section is null.
        final ShoppingBagRequestSection postData = createPostData(shoppingBagItems);
        final Retrofit retrofit = RetrofitHelper.getRetrofit();
        final ShoppingCartNetworkService service = retrofit.create(ShoppingCartNetworkService.class);

        // The bag id is read once so the logged value is the same one placed in the body.
        final String bagId = ShoppingCart.getInstance().getShoppingBagId();
        Timber.d("syncShoppingList, bagId: %s, postData: %s", bagId, postData);

        final Call<ShoppingBags> call = service.syncShoppingList(
                AppConfigManager.getInstance().getRetailCode(),
                AppConfigManager.getInstance().getLanguageCode(),
                user.getSessionKey(),
                new ShoppingCartBody(user.getEmail(), bagId, postData));

        return doRequest(call);
    }

    /**
     * Shared execution path for every signed-in operation: it runs the call once, throws on any
     * non-2xx status, and returns the parsed body, an empty ShoppingBags for 204, or null when a
     * 2xx response parsed to no body.
     */
    @WorkerThread
    private ShoppingBags doRequest(@NonNull final Call<ShoppingBags> call) throws IOException, IkeaNetworkRequestThrowable {
        final HttpUrl url = call.request().url();
        Timber.d("Execute url: %s", url);
        ShoppingBags shoppingBags = null;
        Response<ShoppingBags> response = call.execute();

        if (!response.isSuccessful()) {
            final String errorMessage = String.format("Unsuccessful request, status code: %s, url: %s", response.code(), url);

            DeveloperAnalyticsUtil.logEvent(errorMessage);
            Timber.w(errorMessage);
            throw new IkeaNetworkRequestThrowable(response.code());
        }

        // The 200, 206 and default branches all return the parsed body, and only 204 differs: it
        // yields new ShoppingBags(), so callers get a non-null object.
        switch (response.code()) {
            case 200:
                shoppingBags = response.body();
                break;
            case 206:
                shoppingBags = response.body();
                break;
            case 204:
                // No content: use an empty shopping bag
                shoppingBags = new ShoppingBags();
                break;
            default:
                shoppingBags = response.body();
                break;
        }

        Timber.d("Response code: %d, response: %s", response.code(), shoppingBags);

        return shoppingBags;
    }

    /**
     * Retrofit endpoint definitions in which {cc} and {lc} are filled from the retail and language
     * codes, and the Cookie header carries the session key on every endpoint except the guest
     * product lookup.
     */
    private interface ShoppingCartNetworkService {
        @PUT("v1/customer/{cc}/{lc}/shoppinglist/items")
        @Headers("Content-Type: application/json")
        Call<ShoppingBags> addItem(@Path("cc") final String retailCode,
                                   @Path("lc") final String languageCode,
                                   @Header("Cookie") final String sessionKey,
                                   @Body final ShoppingCartBody shoppingCartBody);

        @POST("v1/customer/{cc}/{lc}/shoppinglist/products")
        @Headers("Content-Type: application/json")
        Call<ProductListing> getItemsInfoFromShoppingList(@Path("cc") final String retailCode,
                                                          @Path("lc") final String languageCode,
                                                          @Body final ShoppingCartBody shoppingCartBody);


        @POST("v1/customer/{cc}/{lc}/shoppingbag")
        @Headers("Content-Type: application/json")
        Call<ShoppingBags> getShoppingListItems(@Path("cc") final String retailCode,
                                                @Path("lc") final String languageCode,
                                                @Header("Cookie") final String sessionKey,
                                                @Body final ShoppingCartBody shoppingCartBody);

        @POST("v1/customer/{cc}/{lc}/shoppinglist/bags")
        @Headers("Content-Type: application/json")
        Call<ShoppingBags> getShoppingLists(@Path("cc") final String retailCode,
                                            @Path("lc") final String languageCode,
                                            @Header("Cookie") final String sessionKey,
                                            @Body final ShoppingCartBody shoppingCartBody);

        @HTTP(method = "DELETE", path = "v1/customer/{cc}/{lc}/shoppinglist/item", hasBody = true)
        @Headers("Content-Type: application/json")
        Call<ShoppingBags> removeItems(@Path("cc") final String retailCode,
                                       @Path("lc") final String languageCode,
                                       @Header("Cookie") final String sessionKey,
                                       @Body final ShoppingCartBody shoppingCartBody);

        @POST("v1/customer/{cc}/{lc}/shoppinglist/items")
        @Headers("Content-Type: application/json")
        Call<ShoppingBags> updateItem(@Path("cc") final String retailCode,
                                      @Path("lc") final String languageCode,
                                      @Header("Cookie") final String sessionKey,
                                      @Body final ShoppingCartBody shoppingCartBody);

        @POST("v1/customer/{cc}/{lc}/shoppinglist/sync")
        @Headers("Content-Type: application/json")
        Call<ShoppingBags> syncShoppingList(@Path("cc") final String retailCode,
                                            @Path("lc") final String languageCode,
                                            @Header("Cookie") final String sessionKey,
                                            @Body final ShoppingCartBody shoppingCartBody);
    }

    /**
     * JSON request body for every endpoint, serialized under the keys user, bagId and
     * shoppingList, where each field may be null depending on the operation: the guest lookup sets
     * only shoppingList and the bag list sets only user.
     */
    private static class ShoppingCartBody {
        @Expose
        @SerializedName("user")
        private final String mUser;
        @Expose
        @SerializedName("bagId")
        private final String mBagId;
        @Expose
        @SerializedName("shoppingList")
        private final ShoppingBagRequestSection mShoppingBagSection;

        private ShoppingCartBody(@Nullable final String user, @Nullable final String bagId, @Nullable final ShoppingBagRequestSection shoppingBagSection) {
            mUser = user;
            mBagId = bagId;
            mShoppingBagSection = shoppingBagSection;
        }
    }
}
