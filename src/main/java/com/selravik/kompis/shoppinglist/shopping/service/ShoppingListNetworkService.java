/*
 * Abstract base for the shopping-list network layer, holding a lazily created process-wide
 * instance, a helper that wraps item lists into the request section sent to the server, and the
 * blocking operations a concrete service must supply. getInstance always creates
 * ShoppingCartAwsService, so callers work through this type while that subclass performs the HTTP
 * calls. The operations are marked for worker threads and may return null.
 */
package com.selravik.kompis.shoppinglist.shopping.service;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.selravik.baseNetwork.network.IkeaNetworkRequestThrowable;
import com.selravik.kompis.base.browse.model.ProductListing;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBagRequestItem;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBagRequestItemList;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBagRequestSection;
import com.selravik.kompis.shoppinglist.cart.model.ShoppingBags;
import com.selravik.kompis.shoppinglist.cart.model.SyncEventModel;

import java.io.IOException;
import java.util.List;

abstract class ShoppingListNetworkService {

    /**
     * Set once by getInstance and kept for the rest of the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static ShoppingListNetworkService sInstance = null;

    /**
     * synchronized so that two threads calling at the same time cannot each create an instance;
     * the first call builds the only one.
     */
    public static synchronized ShoppingListNetworkService getInstance() {
        if (sInstance == null) {
            sInstance = new ShoppingCartAwsService();
        }
        return sInstance;
    }

    /**
     * Returns null for a null or empty list so callers can skip the request; otherwise it wraps
     * the items, so a list of three items becomes a section holding an item list of those three.
     */
    @Nullable
    protected ShoppingBagRequestSection createPostData(@Nullable List<ShoppingBagRequestItem> items) {
        ShoppingBagRequestSection postData = null;

        if (items != null && !items.isEmpty()) {
            final ShoppingBagRequestItemList shoppingBagRequestItemList = new ShoppingBagRequestItemList(items);
            postData = new ShoppingBagRequestSection(shoppingBagRequestItemList);
        }

        return postData;
    }

    @WorkerThread
    @Nullable
    protected abstract ShoppingBags addItemSync(@NonNull final SyncEventModel syncEventModel, @NonNull final User user) throws IOException, IkeaNetworkRequestThrowable;

    @WorkerThread
    @Nullable
    protected abstract ProductListing getGuestShoppingBagsSync(@NonNull final List<ShoppingBagRequestItem> shoppingBagRequestItems) throws Exception, IkeaNetworkRequestThrowable;

    @WorkerThread
    @Nullable
    protected abstract ShoppingBags getShoppingBagSync(@NonNull final User user, String shoppingBagId) throws IOException, IkeaNetworkRequestThrowable;

    /**
     * The only public operation; the others are protected and reached from within this package or
     * from subclasses.
     */
    @WorkerThread
    @Nullable
    public abstract ShoppingBags getShoppingBags(@NonNull final User user) throws IOException, IkeaNetworkRequestThrowable;

    @WorkerThread
    @Nullable
    protected abstract ShoppingBags removeItemSync(@NonNull final SyncEventModel syncEventModel, @NonNull final User user) throws IOException, IkeaNetworkRequestThrowable;

    @WorkerThread
    @Nullable
    protected abstract ShoppingBags syncShoppingList(@NonNull final User user, @NonNull final List<ShoppingBagRequestItem> shoppingBagRequestItems) throws IOException, IkeaNetworkRequestThrowable;

    @WorkerThread
    @Nullable
    protected abstract ShoppingBags updateItemSync(@NonNull final SyncEventModel syncEventModel, @NonNull final User user) throws IOException, IkeaNetworkRequestThrowable;
}
