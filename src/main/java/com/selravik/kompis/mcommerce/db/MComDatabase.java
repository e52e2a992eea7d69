/*
 * Opens the single Room database that holds MComConfigHolder rows and exposes its ConfigDao. The
 * first call to getDatabase decides whether the store lives in memory or in the file mcom-db;
 * later calls return the same instance.
 */
package com.selravik.kompis.mcommerce.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

/**
 * Room database of the market's m-commerce settings (table Config), shared through one
 * process-wide instance.
 */
@Database(entities = {MComConfigHolder.class}, version = 1, exportSchema = false)
@TypeConverters({StringListConverters.class, ReassuranceConverter.class, UserDetailsFieldConverter.class})
public abstract class MComDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "mcom-db";
    private static MComDatabase sInstance;

    /**
     * Only the first call's isInMemory counts.
     */
    public static synchronized MComDatabase getDatabase(Context context, boolean isInMemory) {
        if (sInstance == null) {
            // The application context is used so the singleton never holds an Activity passed in
            // by a caller.
            Context appContext = context.getApplicationContext();
            // No migrations are supplied, so on a version change Room drops and recreates the
            // tables, losing stored settings rather than failing to open.
            sInstance = (isInMemory
                    ? Room.inMemoryDatabaseBuilder(appContext, MComDatabase.class)
                    : Room.databaseBuilder(appContext, MComDatabase.class, DATABASE_NAME))
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return sInstance;
    }

    public abstract ConfigDao configDao();
}
