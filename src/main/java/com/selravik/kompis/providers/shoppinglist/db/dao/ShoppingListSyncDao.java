/*
 * Declares storage for shopping list sync events: inserting and deleting single events, clearing
 * all of them, and reading them as LiveData or synchronously, one at a time through
 * getShoppingListEventToProcess.
 */
package com.selravik.kompis.providers.shoppinglist.db.dao;

import androidx.lifecycle.LiveData;

import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListEventEntity;

import java.util.List;

public abstract class ShoppingListSyncDao {

    public abstract void insertSyncItem(final ShoppingListEventEntity event);

    public abstract LiveData<ShoppingListEventEntity> getCurrentShoppingListEvent();

    public abstract ShoppingListEventEntity getShoppingListEventToProcess();

    public abstract LiveData<List<ShoppingListEventEntity>> getShoppingListEvents();

    public abstract void delete(final ShoppingListEventEntity event);

    public abstract void deleteAllEvents();

}
