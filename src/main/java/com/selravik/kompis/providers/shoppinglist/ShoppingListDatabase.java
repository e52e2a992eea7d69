/*
 * Room database holding shopping list rows, child rows, item errors and pending sync events at
 * schema version 4, shared across the process through getInstance. Migrations chain from 1 to 4,
 * and a version with no path is rebuilt destructively, losing its data. In-memory mode allows
 * main-thread queries. The three abstract DAO getters are the way callers read and write the
 * tables.
 */
package com.selravik.kompis.providers.shoppinglist;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selravik.kompis.providers.shoppinglist.db.dao.ShoppingListErrorsDao;
import com.selravik.kompis.providers.shoppinglist.db.dao.ShoppingListItemDao;
import com.selravik.kompis.providers.shoppinglist.db.dao.ShoppingListSyncDao;
import com.selravik.kompis.providers.shoppinglist.db.entity.ItemErrorEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListChildEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListEventEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;

import timber.log.Timber;

@Database(entities = {ShoppingListItemEntity.class, ShoppingListChildEntity.class,
        ItemErrorEntity.class, ShoppingListEventEntity.class}, version = 4, exportSchema = false)
public abstract class ShoppingListDatabase extends RoomDatabase {
    // File name of the on-disk database; in-memory mode does not use it.
    static final String DATABASE_NAME = "shopping-list-db";
    @VisibleForTesting
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // adds the table holding pending shopping list events
            database.execSQL(
                    "CREATE TABLE `"
                            + "ShoppingListEvents" + "` (" +
                            "`" + "id" + "` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`" + "event" + "` TEXT NOT NULL" +
                            ")");
        }
    };
    @VisibleForTesting
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `" + "ItemErrors" + "` ADD COLUMN " +
                    "`" + "isUnavailableOnline" + "` INTEGER NOT NULL DEFAULT 0");
        }
    };
    @VisibleForTesting
    static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `ShoppingListItems` "
                    + "(`ProductNo` TEXT NOT NULL, "
                    + "`ProductType` TEXT NOT NULL, "
                    + "`QuantityType` TEXT, "
                    + "`Quantity` INTEGER NOT NULL, "
                    + "`IsCollected` INTEGER NOT NULL, PRIMARY KEY(`ProductNo`, `ProductType`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `ShoppingListChildItems` "
                    + "(`ParentProductNo` TEXT NOT NULL, "
                    + "`ParentProductType` TEXT NOT NULL, "
                    + "`ProductNo` TEXT NOT NULL, "
                    + "`Type` TEXT NOT NULL, "
                    + "`IsCollected` INTEGER NOT NULL, PRIMARY KEY(`ParentProductNo`, "
                    + "`ParentProductType`, `ProductNo`, `Type`), "
                    + "FOREIGN KEY(`ParentProductNo`, `ParentProductType`) "
                    + "REFERENCES `ShoppingListItems`(`ProductNo`, `ProductType`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        }
    };
    private static ShoppingListDatabase sInstance;

    // Synchronized so that concurrent first calls build one instance. The context and isInMemoryDb
    // matter only on the first call; later calls return the existing instance whatever they pass.
    public static synchronized ShoppingListDatabase getInstance(
            Context context,
            boolean isInMemoryDb) {
        if (sInstance == null) {
            final boolean isDebugBuild = false;
            Timber.d("Create shopping list db, isInMemory: %b, isDebug: %b", isInMemoryDb, isDebugBuild);
            final Builder<ShoppingListDatabase> builder;
            if (isInMemoryDb) {
                builder = Room.inMemoryDatabaseBuilder(context.getApplicationContext(),
                        ShoppingListDatabase.class).allowMainThreadQueries();
            } else {
                builder = Room.databaseBuilder(context.getApplicationContext(),
                        ShoppingListDatabase.class, DATABASE_NAME);
            }
            // Migrations run in sequence from the stored version; when Room finds no path,
            // fallbackToDestructiveMigration recreates all tables empty.
            sInstance = builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return sInstance;
    }

    public abstract ShoppingListSyncDao getShoppingListSyncDao();

    public abstract ShoppingListItemDao getShoppingListItemDao();

    public abstract ShoppingListErrorsDao getShoppingListErrorsDao();
}
