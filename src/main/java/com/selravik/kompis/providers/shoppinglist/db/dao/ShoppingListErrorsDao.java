/*
 * Keeps per-product error flags (out of stock, unavailable online, updated price) in rows matched
 * by product number and type. The set methods first try an UPDATE of one flag. They fall back to
 * inserting the whole entity only when no row changed and a flag is being raised, so clearing a
 * flag on an unknown product never creates a row. The two public LiveData methods wrap an abstract
 * query source in a fresh MediatorLiveData fed through a DistinctObserver.
 */
package com.selravik.kompis.providers.shoppinglist.db.dao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.base.util.livedata.DistinctObserver;
import com.selravik.kompis.providers.shoppinglist.db.entity.ItemErrorEntity;

import java.util.List;

public abstract class ShoppingListErrorsDao {

    protected abstract void insertErrorItem(final ItemErrorEntity errorItem);

    public abstract void deleteErrors(final List<ItemErrorEntity> errorItems);

    public abstract void clearIsOutOfStock ();

    public abstract void clearUpdatedPriceItems();

    public abstract void deleteAllErrors();

    // Inserts a new error row only when no existing row was updated and a flag is set
    public void setIsOutOfStock(final ItemErrorEntity error) {
        boolean isOutOfStock = error.isOutOfStock();
        boolean isUnavailableOnline = false;
        // Row counts are summed, so with the check below passing an existing row gives 2 and a
        // missing one 0; for example a new out-of-stock product gives 0 + 0 and is inserted.
        long update = updateIsOutOfStock(error.getProductNo(), error.getType(), isOutOfStock);
        // When isMCommerceEnabled is false the unavailable-online flag is neither written nor
        // counted and stays false here, so only isOutOfStock can trigger an insert.
        if (KillSwitchManager.getInstance().isMCommerceEnabled()) {
            isUnavailableOnline = error.isUnavailableOnline();
            update += updateUnavailableOnline(error.getProductNo(), error.getType(), isUnavailableOnline);
        }

        if (update <= 0 && (isOutOfStock || isUnavailableOnline)) {
            insertErrorItem(error);
        }
    }

    public void setIsUpdatedPrice(final ItemErrorEntity error) {
        boolean upodated = error.isUpdatedPrice();
        long update = updateIsUpdatedPrice(error.getProductNo(), error.getType(), upodated);

        // Same fallback for the price flag: a missing row with upodated false is skipped, and a
        // missing row with upodated true is inserted.
        if (update <= 0 && upodated) {
            insertErrorItem(error);
        }
    }

    protected abstract LiveData<List<ItemErrorEntity>> loadShoppingListErrors();

    public LiveData<List<ItemErrorEntity>> loadShoppingListErrorsDistinct() {
        MediatorLiveData<List<ItemErrorEntity>> mediatorLiveData = new MediatorLiveData<>();
        // Each call builds a new mediator and a new source query, so callers don't share one
        // instance.
        mediatorLiveData.addSource(loadShoppingListErrors(), new DistinctObserver<>(mediatorLiveData));

        return mediatorLiveData;
    }

    protected abstract long updateIsOutOfStock(final String productNo,
                                              final String type, final boolean isOutOfStock);

    protected abstract long updateUnavailableOnline(final String productNo,
                                                   final String type,
                                                   final boolean isUnavailableOnline);

    protected abstract LiveData<List<ItemErrorEntity>> getShoppingListItemsUnavailableOnline();

    public LiveData<List<ItemErrorEntity>> getProductsUnavailableOnline() {
        MediatorLiveData<List<ItemErrorEntity>> liveData = new MediatorLiveData<>();
        liveData.addSource(getShoppingListItemsUnavailableOnline(), new DistinctObserver<>(liveData));

        return liveData;
    }

    protected abstract long updateIsUpdatedPrice(final String productNo,
                                                final String type, final boolean isUpdatedPrice);
}
