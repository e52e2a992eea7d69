/*
 * Keeps three per-product error flags (out of stock, updated price, discontinued) in the
 * ItemErrors table and exposes the flagged rows as observable data. Each setter first runs an
 * UPDATE keyed by product number and type. It inserts the whole entity only when no row matched
 * and the flag is true, all in one transaction. Bulk methods reset one flag on every row or delete
 * all rows. Readers subscribe through loadShoppingListErrorsDistinct, which wraps the query
 * LiveData and forwards a list only when it differs from the last one delivered.
 */
package com.selravik.kompis.shoppinglist.providers.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.Observer;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;
import android.support.annotation.Nullable;

import com.selravik.kompis.shoppinglist.providers.db.entity.ItemErrorEntity;

import java.util.List;

import timber.log.Timber;

@Dao
public abstract class ShoppingListDao {

    /**
     * On conflict, REPLACE overwrites the existing row, and it writes all three flags from the
     * entity, not just the one being set.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void insertErrorItem(ItemErrorEntity itemErrorEntity);

    @Transaction
    public void setIsOutOfStock(ItemErrorEntity itemErrorEntity) {
        boolean isOutOfStock = itemErrorEntity.isOutOfStock();
        long rows = updateIsOutOfStock(itemErrorEntity.getProductNo(), itemErrorEntity.getType(), isOutOfStock);
        if (rows <= 0 && isOutOfStock) {
            insertErrorItem(itemErrorEntity);
        }
    }

    /**
     * Same update-then-insert rule as setIsOutOfStock, applied to the price flag.
     */
    @Transaction
    public void setIsUpdatedPrice(ItemErrorEntity itemErrorEntity) {
        boolean isUpdatePrice = itemErrorEntity.isUpdatedPrice();
        long rows = updateIsUpdatedPrice(itemErrorEntity.getProductNo(), itemErrorEntity.getType(), isUpdatePrice);
        if (rows <= 0 && isUpdatePrice) {
            insertErrorItem(itemErrorEntity);
        }
    }

    /**
     * Same update-then-insert rule, applied to the discontinued flag.
     */
    @Transaction
    public void setIsDiscontinued(ItemErrorEntity itemErrorEntity) {
        boolean isDiscontinuedItem = itemErrorEntity.isDiscontinued();
        long rows = updateIsDiscontinued(itemErrorEntity.getProductNo(), itemErrorEntity.getType(), isDiscontinuedItem);
        if (rows <= 0 && isDiscontinuedItem) {
            insertErrorItem(itemErrorEntity);
        }
    }

    /**
     * Removes repeated emissions from loadShoppingListErrors. The first value is always forwarded,
     * and later ones only when List.equals says they differ from the last forwarded list.
     * postValue lets the callback deliver from any thread.
     */
    public LiveData<List<ItemErrorEntity>> loadShoppingListErrorsDistinct() {
        final MediatorLiveData<List<ItemErrorEntity>> mObservableShoppingItems = new MediatorLiveData<>();

        mObservableShoppingItems.addSource(loadShoppingListErrors(),
                new Observer<List<ItemErrorEntity>>() {
                    @Nullable
                    private List<ItemErrorEntity> mLastItems;

                    private boolean mInitialized;

                    @Override
                    public void onChanged(@Nullable List<ItemErrorEntity> shoppingListItemEntities) {
                        if (!mInitialized) {
                            mInitialized = true;
                            //initialization, notify the listener
                            mLastItems = shoppingListItemEntities;
                            mObservableShoppingItems.postValue(mLastItems);
                        } else {
                            boolean same = false;
                            if (mLastItems != null && shoppingListItemEntities != null) {
                                same = shoppingListItemEntities.equals(mLastItems);
                            }

                            Timber.d("Data changed, equal: %b", same);
                            // A null after a non-null list, or any list unequal to the previous
                            // one, is forwarded. same stays false whenever either side is null, so
                            // a change from null to a list also passes.
                            if ((shoppingListItemEntities == null && mLastItems != null) || !same) {
                                //items changed, notify observers of changes
                                mLastItems = shoppingListItemEntities;
                                mObservableShoppingItems.postValue(mLastItems);
                            }
                        }
                    }
                });
        return mObservableShoppingItems;
    }

    /**
     * Resets the flag on every row without deleting rows. Rows whose three flags are all 0 drop
     * out of loadShoppingListErrors.
     */
    @Query("UPDATE ItemErrors SET isOutOfStock=0")
    public abstract void clearIsOutOfStock();

    @Query("UPDATE ItemErrors SET isUpdatedPrice=0")
    public abstract void clearUpdatedPriceItems();

    @Query("UPDATE ItemErrors SET isDiscontinued=0")
    public abstract void clearDiscontinuedItems();

    @Query("UPDATE ItemErrors SET isOutOfStock=:isOutOfStock WHERE productNo=:productNumber AND type=:productType")
    protected abstract long updateIsOutOfStock(String productNumber, String productType, boolean isOutOfStock);

    @Query("UPDATE ItemErrors SET isUpdatedPrice=:isUpdatedPrice WHERE productNo=:productNumber AND type=:productType")
    protected abstract long updateIsUpdatedPrice(String productNumber, String productType, boolean isUpdatedPrice);

    @Query("UPDATE ItemErrors SET isDiscontinued=:isDiscontinued WHERE productNo=:productNumber AND type=:productType")
    protected abstract long updateIsDiscontinued(String productNumber, String productType, boolean isDiscontinued);

    @Query("SELECT * FROM ItemErrors WHERE isDiscontinued = 1 OR isOutOfStock = 1 OR isUpdatedPrice= 1")
    protected abstract LiveData<List<ItemErrorEntity>> loadShoppingListErrors();

    @Query("DELETE FROM ItemErrors")
    public abstract void deleteAllErrors();
}
