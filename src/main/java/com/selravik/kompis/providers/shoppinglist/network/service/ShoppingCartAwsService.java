/*
 * Talks to the shopping list web endpoints for signed-in users and for guests, using Retrofit
 * calls that run synchronously and block the calling thread. Every call puts the configured retail
 * and language codes into the URL path and sends a ShoppingCartBody holding a user id, a bag id
 * and an item section. Account calls also send the user's session key as a Cookie header. The
 * account operations share doRequest, which throws with the HTTP status on failure and turns a 204
 * into an empty ShoppingBags, while the guest product lookup repeats those steps for a
 * ProductListing. A missing user id or bag id returns null before any request, and every account
 * operation except getShoppingBags also tracks a sync failure with code 0.
 */
package com.selravik.kompis.providers.shoppinglist.network.service;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.analytics.DeveloperAnalyticsUtil;
import com.selravik.kompis.base.browse.model.ProductListing;
import com.selravik.kompis.base.network.IkeaNetworkRequestThrowable;
import com.selravik.kompis.base.network.RetrofitHelper;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;
import com.selravik.kompis.providers.shoppinglist.network.SyncEventModel;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestItem;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestSection;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBags;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import timber.log.Timber;

@SuppressWarnings("PackageVisibleField")
class ShoppingCartAwsService extends ShoppingListNetworkService {

    /**
     * Instances come from ShoppingListNetworkService.getInstance, which creates this class lazily.
     */
    protected ShoppingCartAwsService() {}

    /**
     * Looks up product details for a guest list, so it sends neither a session key nor a user id,
     * and the body carries only the item section. A null or empty list returns null without any
     * request, because createPostData then yields null.
     */
    @Override
    protected ProductListing getGuestShoppingBagsSync(List<ShoppingBagRequestItem> shoppingList) throws IkeaNetworkRequestThrowable, IOException {
        ShoppingBagRequestSection bagRequestSection = createPostData(shoppingList);
        Timber.d("getGuestShoppingBagsSync, shoppingList: %s", bagRequestSection);
        if (bagRequestSection == null) {
            Timber.i("The current guest shopping list is empty, no need to sync");
            return null;
        }
        Call<ProductListing> call = RetrofitHelper.getRetrofit().create(ShoppingCartNetworkService.class)
                .getItemsInfoFromShoppingList(
                        AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        new ShoppingCartBody(null, null, bagRequestSection));

        // The URL is read from the prepared request before execution so that it can be logged and
        // put into the error message.
        HttpUrl url = call.request().url();
        Timber.d("Execute url: %s", url);
        // execute blocks until the response arrives or an IOException is thrown, so this must not
        // run on the main thread.
        Response<ProductListing> response = call.execute();
        if (!response.isSuccessful()) {
            String errorMessage = String.format("Unsuccessful request, status code: %s, url: %s",
                    response.code(), url);
            DeveloperAnalyticsUtil.logEvent(errorMessage);
            Timber.w(errorMessage);
            // Any non-2xx status, for example 404, is logged to developer analytics and then
            // thrown as the network request throwable carrying that code.
            throw new IkeaNetworkRequestThrowable(response.code());
        }
        // Retrofit gives a null body for 204 No Content, so an empty ProductListing is returned in
        // its place.
        return response.code() != 204 ? response.body() : new ProductListing();
    }

    /**
     * Sends the event's items with a PUT to the items path. If the user id is empty or the event
     * has no items, it tracks a sync failure under the event's name and returns null without
     * sending anything.
     */
    @Override
    protected ShoppingBags addItemSync(SyncEventModel syncEventModel, User user) throws IOException, IkeaNetworkRequestThrowable {
        String userId = user.getUserId();
        if (TextUtils.isEmpty(userId)) {
            Timber.e("addItemSync called without any user id");
            Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(0, syncEventModel
                    .getEvent(), "Add item called without any user id");
            return null;
        }
        ShoppingBagRequestSection bagRequestSection = createPostData(syncEventModel.getItems());
        if (bagRequestSection == null) {
            Timber.e("addItemSync call with no items, syncEventModel: %s", syncEventModel);
            Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(0, syncEventModel
                    .getEvent(), "Add item called without any items");
            return null;
        }
        // The bag id comes from ShoppingListRepository and not from the event, so the items go to
        // whichever bag is current when the call is built.
        Call<ShoppingBags> call = RetrofitHelper.getRetrofit().create(ShoppingCartNetworkService.class)
                .addItem(AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        user.getSessionKey(),
                        new ShoppingCartBody(userId, ShoppingListRepository.getInstance().getShoppingBagId(), bagRequestSection));

        return doRequest(call);
    }

    /**
     * Sends the event's items with a POST to the same items path that addItemSync uses with PUT.
     * Only the user id is checked, so the item section is passed on as createPostData returns it,
     * even when that is null.
     */
    @Override
    protected ShoppingBags updateItemSync(SyncEventModel syncEventModel, User user) throws IOException, IkeaNetworkRequestThrowable {
        String userId = user.getUserId();
        if (TextUtils.isEmpty(userId)) {
            Timber.e("updateItemSync called without any user id");
            Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(0, syncEventModel
                    .getEvent(), "Update item called without any user id");
            return null;
        }
        ShoppingBagRequestSection bagRequestSection = createPostData(syncEventModel.getItems());
        Call<ShoppingBags> call = RetrofitHelper.getRetrofit().create(ShoppingCartNetworkService.class)
                .updateItem(AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        user.getSessionKey(),
                        new ShoppingCartBody(userId, ShoppingListRepository.getInstance().getShoppingBagId(), bagRequestSection));

        return doRequest(call);
    }

    /**
     * Fetches the contents of one bag. The bag id is checked before the user id, and if either is
     * empty it tracks a failure under SYNC and returns null. The body carries the user and bag id
     * but no item section.
     */
    @Override
    protected ShoppingBags getShoppingListItems(User user, String shoppingBagId) throws IOException, IkeaNetworkRequestThrowable {
        Timber.d("getShoppingListItems, shoppingBagId: %s", shoppingBagId);
        if (TextUtils.isEmpty(shoppingBagId)) {
            Timber.e("getShoppingListItems called without any bag id");
            Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(0, "SYNC",
                    "Get shopping list items called without any bag id");
            return null;
        }
        String userId = user.getUserId();
        if (TextUtils.isEmpty(userId)) {
            Timber.e("getShoppingListItems called without any user id");
            Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(0, "SYNC",
                    "Get shopping list items called without any user id");
            return null;
        }
        Call<ShoppingBags> call = RetrofitHelper.getRetrofit().create(ShoppingCartNetworkService.class)
                .getShoppingListItems(AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        user.getSessionKey(),
                        new ShoppingCartBody(userId, shoppingBagId, null));

        return doRequest(call);
    }

    /**
     * Lists the user's bags. With no user id it returns null without tracking anything, and
     * ShoppingBagsManager's task turns that null into an empty list.
     */
    @Override
    public ShoppingBags getShoppingBags(User user) throws IOException, IkeaNetworkRequestThrowable {
        String userId = user.getUserId();
        if (TextUtils.isEmpty(userId)) {
            Timber.i("getShoppingBags called without any logged in user, return null");
            return null;
        }
        Call<ShoppingBags> call = RetrofitHelper.getRetrofit().create(ShoppingCartNetworkService.class)
                .getShoppingLists(AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        user.getSessionKey(),
                        new ShoppingCartBody(userId, null, null));
        // Only IOException is converted here; the throwable that doRequest raises for a non-2xx
        // status passes through with its own code.
        try {
            return doRequest(call);
        } catch (IOException e) {
            Timber.e(e, "Unable to get shopping bags");
            // I/O failures are reported as a server error
            throw new IkeaNetworkRequestThrowable(500);
        }
    }

    @Override
    protected ShoppingBags removeItemSync(SyncEventModel syncEventModel, User user) throws IOException, IkeaNetworkRequestThrowable {
        String userId = user.getUserId();
        if (TextUtils.isEmpty(userId)) {
            Timber.e("removeItemSync called without any user id");
            Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(0, syncEventModel.getEvent(),
                    "Remove item called without any user id");
            return null;
        }
        ShoppingBagRequestSection bagRequestSection = createPostData(syncEventModel.getItems());
        Call<ShoppingBags> call = RetrofitHelper.getRetrofit().create(ShoppingCartNetworkService.class)
                .removeItems(AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        user.getSessionKey(),
                        new ShoppingCartBody(userId, ShoppingListRepository.getInstance().getShoppingBagId(), bagRequestSection));

        return doRequest(call);
    }

    /**
     * Pushes a whole list into the current bag and tracks a missing user id under LOGIN_SYNC. A
     * null or empty list still sends a request, with a null item section.
     */
    @Override
    protected ShoppingBags syncShoppingList(User user, List<ShoppingBagRequestItem> shoppingList) throws IOException, IkeaNetworkRequestThrowable {
        String userId = user.getUserId();
        if (TextUtils.isEmpty(userId)) {
            Timber.e("syncShoppingList called without any user id");
            Analytics.ShoppingListSyncFailures.trackShoppingListSyncFailure(0, "LOGIN_SYNC",
                    "Sync shopping list called without any user id");
            return null;
        }
        ShoppingBagRequestSection bagRequestSection = createPostData(shoppingList);
        ShoppingCartNetworkService shoppingCartNetworkService = RetrofitHelper.getRetrofit().create(ShoppingCartNetworkService.class);
        // The bag id is read once here so that the log line and the request carry the same value.
        String bagId = ShoppingListRepository.getInstance().getShoppingBagId();
        Timber.d("syncShoppingList, bagId: %s, postData: %s", bagId, bagRequestSection);
        Call<ShoppingBags> call = shoppingCartNetworkService
                .syncShoppingList(
                        AppConfigManager.getInstance().getRetailCode(),
                        AppConfigManager.getInstance().getLanguageCode(),
                        user.getSessionKey(),
                        new ShoppingCartBody(userId, bagId, bagRequestSection));

        return doRequest(call);
    }

    /**
     * Runs a prepared bag call synchronously and shapes the result for every account operation. A
     * non-2xx status is logged and thrown with its code, for example 401 becomes the throwable
     * carrying 401, while an IOException from execute propagates unchanged.
     */
    private ShoppingBags doRequest(Call<ShoppingBags> call) throws IOException, IkeaNetworkRequestThrowable {
        HttpUrl url = call.request().url();
        Timber.d("Execute url: %s", url);
        Response<ShoppingBags> response = call.execute();
        if (!response.isSuccessful()) {
            String errorMessage = String.format("Unsuccessful request, status code: %s, url: %s",
                    response.code(), url);
            DeveloperAnalyticsUtil.logEvent(errorMessage);
            Timber.w(errorMessage);
            throw new IkeaNetworkRequestThrowable(response.code());
        }
        // A 204 has a null body in Retrofit, so an empty ShoppingBags is returned in its place,
        // and any other 2xx code returns the parsed body.
        ShoppingBags shoppingBags = response.code() != 204 ? response.body() : new ShoppingBags();
        Timber.d("Response code: %d, response: %s", response.code(), shoppingBags);
        return shoppingBags;
    }

    /**
     * Retrofit builds the implementation of this interface from RetrofitHelper's instance. The
     * {cc} and {lc} segments take the retail and language codes, and every method declares a JSON
     * content type.
     */
    private interface ShoppingCartNetworkService {
        // get shopping bags, account user post
        @Headers("Content-Type: application/json")
        @POST("customer/v1/{cc}/{lc}/shoppinglist/bags")
        Call<ShoppingBags> getShoppingLists(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @SuppressWarnings("SameParameterValue") @Header("Cookie") String sessionKey,
                @Body ShoppingCartBody body);

        // get items of a shopping bag, account user post
        @Headers("Content-Type: application/json")
        @POST("customer/v1/{cc}/{lc}/shoppingbag")
        Call<ShoppingBags> getShoppingListItems(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionKey,
                @Body ShoppingCartBody body);

        // remove items, account user
        @Headers("Content-Type: application/json")
        @HTTP(method = "DELETE", path = "customer/v1/{cc}/{lc}/shoppinglist/item",
                hasBody = true)
        Call<ShoppingBags> removeItems(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionKey,
                @Body ShoppingCartBody body);

        // product info for a guest shopping list
        @Headers("Content-Type: application/json")
        @POST("customer/v1/{cc}/{lc}/shoppinglist/products")
        Call<ProductListing> getItemsInfoFromShoppingList(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Body ShoppingCartBody body);

        /**
         * Differs from addItem only by using POST instead of PUT on the same path; updateItemSync
         * uses it.
         */
        @Headers("Content-Type: application/json")
        @POST("customer/v1/{cc}/{lc}/shoppinglist/items")
        Call<ShoppingBags> updateItem(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionKey,
                @Body ShoppingCartBody body);

        /**
         * Posts a whole list into the given bag; syncShoppingList uses it.
         */
        @Headers("Content-Type: application/json")
        @POST("customer/v1/{cc}/{lc}/shoppinglist/sync")
        Call<ShoppingBags> syncShoppingList(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionKey,
                @Body ShoppingCartBody body);

        /**
         * Adds items with a PUT; addItemSync uses it.
         */
        @Headers("Content-Type: application/json")
        @PUT("customer/v1/{cc}/{lc}/shoppinglist/items")
        Call<ShoppingBags> addItem(
                @Path("cc") String countryCode,
                @Path("lc") String languageCode,
                @Header("Cookie") String sessionKey,
                @Body ShoppingCartBody body);

    }

    /**
     * Request body for every endpoint in this class. Gson maps the fields to the keys user, bagId
     * and shoppingList, and callers pass null for whatever a given endpoint does not use, for
     * example only user for the bag list.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private static class ShoppingCartBody {
        @SerializedName("user")
        @Expose
        private final String mUser;
        @SerializedName("bagId")
        @Expose
        private final String mBagId;
        @SerializedName("shoppingList")
        @Expose
        private final ShoppingBagRequestSection mShoppingBagSection;

        private ShoppingCartBody(String user, String bagId, ShoppingBagRequestSection shoppingBagSection) {
            mUser = user;
            mBagId = bagId;
            mShoppingBagSection = shoppingBagSection;
        }
    }
}
