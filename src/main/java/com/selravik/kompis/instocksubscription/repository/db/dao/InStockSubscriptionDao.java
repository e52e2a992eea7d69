/*
 * Declares the operations on the InStockSubscriptions table: insert or replace a row, delete one
 * row by its three key columns, read all rows at once, and watch one row by the same key through
 * LiveData. The SQL sits in the annotations, and InStockSubscriptionDao_Impl supplies the method
 * bodies.
 */
package com.selravik.kompis.instocksubscription.repository.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selravik.kompis.instocksubscription.repository.db.entity.InStockSubscriptionEntity;

import java.util.List;

@Dao
public abstract class InStockSubscriptionDao {

    /**
     * A row whose ProductNumber, ProductType and StoreId match an existing row replaces that row
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertSubscription(InStockSubscriptionEntity inStockSubscription);

    @Query("DELETE FROM InStockSubscriptions WHERE ProductNumber = :productNumber " +
            "AND ProductType = :productType AND StoreId = :storeId ")
    public abstract void deleteSubscription(String productNumber, String productType, String storeId);

    @Query("SELECT * FROM InStockSubscriptions")
    public abstract List<InStockSubscriptionEntity> getInStockSubscription();

    @Query("SELECT * FROM InStockSubscriptions WHERE ProductNumber = :productNumber " +
            "AND ProductType = :productType AND StoreId = :storeId ")
    public abstract LiveData<InStockSubscriptionEntity>  getProductInStockSubscription
            (String productNumber, String productType, String storeId);


}
