/*
 * Declares Room access to the Config table, whose rows are matched by retail code and language.
 * save replaces any row with the same key, get returns an observable row, delete removes a row by
 * its key, and updateCheckoutTimerValue changes only the checkout timeout.
 */
package com.selravik.kompis.mcommerce.db;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface ConfigDao {
    @Insert(onConflict = REPLACE)
    void save(MComConfigHolder configHolder);

    @Query("SELECT * FROM Config WHERE RetailCode = :retailCode AND LanguageCode = :language")
    LiveData<MComConfigHolder> get(String retailCode, String language);

    @Delete
    void delete(MComConfigHolder configHolder);

    @Query("UPDATE Config SET CheckoutTimeoutInMillis=:checkoutTimerValue WHERE RetailCode = :retailCode AND LanguageCode = :language")
    void updateCheckoutTimerValue(String retailCode, String language, long checkoutTimerValue);
}
