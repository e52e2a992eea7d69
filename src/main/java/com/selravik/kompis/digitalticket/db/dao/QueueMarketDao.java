/*
 * Stores and observes the market in the QueueMarket table. clearTableAndInsertNew empties the
 * table and inserts one entity in a single transaction, and loadQueueMarket observes the first row
 * as LiveData.
 */
package com.selravik.kompis.digitalticket.db.dao;

import androidx.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.selravik.kompis.digitalticket.db.entity.QueueMarketEntity;

@Dao
public abstract class QueueMarketDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertQueueMarket(QueueMarketEntity marketEntity);

    @Transaction
    public void clearTableAndInsertNew(QueueMarketEntity marketEntity) {
        // Delete must run before insert, or the new row would be removed along with the old ones.
        deleteAll();
        insertQueueMarket(marketEntity);
    }

    @Query("SELECT * FROM QueueMarket LIMIT 1")
    public abstract LiveData<QueueMarketEntity> loadQueueMarket();

    @Query("DELETE FROM QueueMarket")
    abstract void deleteAll();
}
