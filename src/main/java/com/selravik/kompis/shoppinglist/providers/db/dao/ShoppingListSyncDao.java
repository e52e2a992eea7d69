/*
 * Stores shopping-list events in ShoppingListEvents as a queue ordered by ascending id. Callers
 * add events with insertSyncItem, read the oldest either as LiveData or synchronously, and remove
 * a handled event with delete. deleteAllEvents empties the queue.
 */
package com.selravik.kompis.shoppinglist.providers.db.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.selravik.kompis.shoppinglist.providers.db.entity.ShoppingListEventEntity;

import java.util.List;

@Dao
public abstract class ShoppingListSyncDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertSyncItem(ShoppingListEventEntity shoppingListEvent);

    @Delete
    public abstract void delete(ShoppingListEventEntity itemToSynchronize);

    @Query("SELECT * FROM ShoppingListEvents ORDER BY id ASC")
    public abstract LiveData<List<ShoppingListEventEntity>> getShoppingListEvents();

    /**
     * Both LIMIT 1 queries return the row with the lowest id, the next event to process. On an
     * empty table the result is null.
     */
    @Query("SELECT * FROM ShoppingListEvents ORDER BY id ASC LIMIT 1")
    public abstract LiveData<ShoppingListEventEntity> getCurrentShoppingListEvent();

    @Query("SELECT * FROM ShoppingListEvents ORDER BY id ASC LIMIT 1")
    public abstract ShoppingListEventEntity getShoppingListEventToProcess();

    @Query("DELETE FROM ShoppingListEvents")
    public abstract void deleteAllEvents();
}
