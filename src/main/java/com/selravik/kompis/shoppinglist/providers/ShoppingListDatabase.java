/*
 * Stores per-item error flags and queued sync events in a local Room database of schema version 2,
 * shared by the whole process as one lazily built instance. Callers obtain it through getInstance
 * and reach rows only through the two DAO getters. MIGRATION_1_2 is what lets an existing
 * version-1 file be opened at version 2.
 */
package com.selravik.kompis.shoppinglist.providers;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.selravik.kompis.shoppinglist.providers.db.dao.ShoppingListDao;
import com.selravik.kompis.shoppinglist.providers.db.dao.ShoppingListSyncDao;
import com.selravik.kompis.shoppinglist.providers.db.entity.ItemErrorEntity;
import com.selravik.kompis.shoppinglist.providers.db.entity.ShoppingListEventEntity;

import timber.log.Timber;

/**
 * ShoppingListDatabase is an app-local Room database for storing shopping list errors and sync events.
 */
@Database(
        entities = {
                ItemErrorEntity.class,
                ShoppingListEventEntity.class,
        },
        version = 2)
public abstract class ShoppingListDatabase extends RoomDatabase {

    // File name under the app's database directory; renaming it opens a new empty database and
    // leaves existing rows behind. Not "shopping-list-db": providers.shoppinglist keeps its own
    // (version 4) database there.
    private static final String DATABASE_NAME = "shopping-list-sync-db";

    // singleton instance
    private static ShoppingListDatabase sInstance;

    // Synchronized, so concurrent first calls build only one database. Every later call returns
    // that same instance whatever context or flag it passes. Only the application context is kept,
    // so an Activity passed in is not retained.
    public static synchronized ShoppingListDatabase getInstance(final Context context,
            boolean isInMemory) {
        if (sInstance == null) {
            Timber.d("Create shopping list db, isInMemory: %b, isDebug: %b", isInMemory,
                    false);
            final RoomDatabase.Builder<ShoppingListDatabase> builder =
                    Room.databaseBuilder(context.getApplicationContext(), ShoppingListDatabase.class,
                            DATABASE_NAME);

            // On opening a version-1 file, Room runs MIGRATION_1_2 before use. Without a
            // registered path from 1 to 2, Room throws on that upgrade.
            sInstance = builder
                    .addMigrations(MIGRATION_1_2)
                    .build();
        }
        return sInstance;
    }

    // Implemented by ShoppingListDatabase_Impl, which creates the DAO once per database instance.
    public abstract ShoppingListDao getShoppingListDao();

    public abstract ShoppingListSyncDao getShoppingListSyncDao();

    // The CREATE statement must give exactly the columns, types, nullability and key that
    // ShoppingListDatabase_Impl.validateMigration expects for ShoppingListEvents, or opening an
    // upgraded database throws.
    @VisibleForTesting
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `ShoppingListEvents` "
                    + "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event` TEXT NOT NULL)");
        }
    };

}
