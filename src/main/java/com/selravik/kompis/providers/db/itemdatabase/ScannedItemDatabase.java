/*
 * Keeps one process-wide Room database for scanned items, built on first request and returned on
 * every later call; its DAO is reached through getScannedItemDao.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import timber.log.Timber;

@Database(entities = {ScannedItemEntity.class}, version = 1, exportSchema = false)
@TypeConverters({ScannedItemConverter.class, LocalRangeItemsHolderConverter.class})
public abstract class ScannedItemDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "scanned-item-db";

    private static ScannedItemDatabase sScannedItemDatabase;

    public abstract ScannedItemDao getScannedItemDao();

    // Synchronized so that two concurrent first calls cannot build two instances. The application
    // context stops the singleton from keeping a shorter-lived context, and the path is logged
    // only on that first build.
    public static synchronized ScannedItemDatabase getScannedItemDatabase(final Context context) {
        if (sScannedItemDatabase == null) {
            sScannedItemDatabase = Room.databaseBuilder(context.getApplicationContext(),
                    ScannedItemDatabase.class,
                    DATABASE_NAME).build();
            Timber.d("Databasepath: %s", context.getDatabasePath(DATABASE_NAME).getAbsolutePath());
        }
        return sScannedItemDatabase;
    }
}
