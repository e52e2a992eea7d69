/*
 * Holds the single Room database behind the local-range item tables and hands out its DAO; the
 * first call to getLocalRangeItemsDatabase builds it and later calls return the same instance.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import timber.log.Timber;

/**
 * Schema version 1 over three tables; the converters listed apply to every entity and DAO here,
 * storing model objects as TEXT.
 */
@Database(entities = {
        LocalRangeItemEntity.class,
        RicItemEntity.class,
        RicItemChildEntity.class
}, version = 1, exportSchema = false)
@TypeConverters({
        RetailItemCommunicationTypeConverter.class,
        RetailItemCommunicationChildTypeConverter.class,
        LocalRangeItemsHolderConverter.class})
public abstract class LocalRangeItemsDatabase extends RoomDatabase {
    private static LocalRangeItemsDatabase sLocalRangeItemsDatabase;
    private static final String DATABASE_NAME = "local-range-items-db";

    public abstract LocalRangeItemsDao getLocalRangeItemsDao();

    // synchronized so two first callers cannot each build a database; the application context
    // keeps the singleton from holding a shorter-lived context.
    public static synchronized LocalRangeItemsDatabase getLocalRangeItemsDatabase(
            Context pContext) {
        if (sLocalRangeItemsDatabase == null) {
            // On a version change without a migration, the destructive fallback drops and
            // recreates all tables, losing stored scans.
            sLocalRangeItemsDatabase = Room.databaseBuilder(
                    pContext.getApplicationContext(), LocalRangeItemsDatabase.class,
                    DATABASE_NAME)
                    // FIXME implement migrations properly
                    .fallbackToDestructiveMigration()
                    .build();
            Timber.d("Databasepath: %s", pContext.getDatabasePath(DATABASE_NAME).getAbsolutePath());
        }
        return sLocalRangeItemsDatabase;
    }
}
