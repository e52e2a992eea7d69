/*
 * Declares the shopping list network operations as an abstract service and hands out one shared
 * implementation of it. getInstance creates a ShoppingCartAwsService on first use while holding
 * the class lock, so concurrent first calls still share one instance. createPostData wraps a list
 * of request items into the section object that implementations send as the body's shoppingList.
 * Every operation is declared to throw IOException and the network request throwable, so callers
 * must handle both.
 */
package com.selravik.kompis.providers.shoppinglist.network.service;

import com.selravik.kompis.base.browse.model.ProductListing;
import com.selravik.kompis.base.network.IkeaNetworkRequestThrowable;
import com.selravik.kompis.base.user.model.User;
import com.selravik.kompis.providers.shoppinglist.network.SyncEventModel;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestItem;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestItemList;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBagRequestSection;
import com.selravik.kompis.providers.shoppinglist.network.model.ShoppingBags;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("PackageVisibleField")
abstract class ShoppingListNetworkService {

    /**
     * Set on the first getInstance call and never reset afterwards.
     */
    private static ShoppingListNetworkService sInstance;

    public static synchronized ShoppingListNetworkService getInstance() {
        if (sInstance == null) {
            sInstance = new ShoppingCartAwsService();
        }
        return sInstance;
    }

    /**
     * Returns null for a null or empty list, which lets callers see there is nothing to send.
     * Otherwise, for example with two items, it returns one section holding an item list of those
     * two.
     */
    protected ShoppingBagRequestSection createPostData(List<ShoppingBagRequestItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        ShoppingBagRequestItemList itemList = new ShoppingBagRequestItemList(items);
        ShoppingBagRequestSection bagRequestSection = new ShoppingBagRequestSection(itemList);
        return bagRequestSection;
    }

    protected abstract ShoppingBags addItemSync(SyncEventModel syncEventModel, User user) throws IOException, IkeaNetworkRequestThrowable;

    protected abstract ShoppingBags updateItemSync(SyncEventModel syncEventModel, User user) throws IOException, IkeaNetworkRequestThrowable;

    protected abstract ShoppingBags getShoppingListItems(User user, String bagId) throws IOException, IkeaNetworkRequestThrowable;

    protected abstract ShoppingBags removeItemSync(SyncEventModel syncEventModel, User user) throws IOException, IkeaNetworkRequestThrowable;

    // guest items
    protected abstract ProductListing getGuestShoppingBagsSync(List<ShoppingBagRequestItem> shoppingList)
            throws IOException, IkeaNetworkRequestThrowable;

    public abstract ShoppingBags getShoppingBags(User user) throws IOException, IkeaNetworkRequestThrowable;

    protected abstract ShoppingBags syncShoppingList(User user, List<ShoppingBagRequestItem> shoppingList) throws IOException, IkeaNetworkRequestThrowable;

}
