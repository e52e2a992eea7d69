/*
 * Declares the ScannedItems operations: inserts that replace any row with the same scan tag,
 * deletes by entity, scan tag, product key or all rows, and reads of one row, all rows or the row
 * count.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ScannedItemDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScannedItem(ScannedItemEntity scannedItem);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScannedItems(List<ScannedItemEntity> scannedItemEntities);

    @Delete()
    void deleteScannedItem(ScannedItemEntity scannedItem);

    @Query("DELETE FROM ScannedItems where scanTag=:scanTag")
    void deleteScannedItem(String scanTag);

    /**
     * The product key is not the primary key, so this can remove several rows at once.
     */
    @Query("DELETE FROM ScannedItems where productKey=:productKey")
    void deleteItem(String productKey);

    @Query("DELETE FROM ScannedItems")
    void deleteAllItems();

    @Query("SELECT * FROM ScannedItems WHERE scanTag=:scanTag")
    ScannedItemEntity getScannedItem(String scanTag);

    @Query("SELECT * FROM ScannedItems")
    List<ScannedItemEntity> getScannedItems();

    @Query("SELECT Count(*) FROM ScannedItems")
    int getItemsQuantity();

}
