/*
 * Builds the SQLite open helper for the shopping list database. RoomOpenHelper runs
 * createAllTables on a fresh file, validateMigration after migrations and onOpen on each open, and
 * compares the stored identity hash with the one passed in. The four tables hold items keyed by
 * product number and type, child items tied to their parent by a cascading foreign key, per-item
 * error flags and an event log. The invalidation tracker watches all four tables so observers
 * learn of writes. Each of the three DAO getters builds its implementation once per database and
 * shares it.
 */
package com.selravik.kompis.providers.shoppinglist;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selravik.kompis.providers.shoppinglist.db.dao.ShoppingListErrorsDao;
import com.selravik.kompis.providers.shoppinglist.db.dao.ShoppingListErrorsDao_Impl;
import com.selravik.kompis.providers.shoppinglist.db.dao.ShoppingListItemDao;
import com.selravik.kompis.providers.shoppinglist.db.dao.ShoppingListItemDao_Impl;
import com.selravik.kompis.providers.shoppinglist.db.dao.ShoppingListSyncDao;
import com.selravik.kompis.providers.shoppinglist.db.dao.ShoppingListSyncDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of ShoppingListDatabase (version 4), in the form Room 2.0 generates; the
 * tables are those that the DAO implementations and the migrations use.
 */
public final class ShoppingListDatabase_Impl extends ShoppingListDatabase {
  private volatile ShoppingListSyncDao _shoppingListSyncDao;

  private volatile ShoppingListItemDao _shoppingListItemDao;

  private volatile ShoppingListErrorsDao _shoppingListErrorsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 4 is the schema version. A file at a lower version goes through the migrations from the
    // configuration and is then checked by validateMigration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShoppingListItems` (`ProductNo` TEXT NOT NULL, `ProductType` TEXT NOT NULL, `QuantityType` TEXT, `Quantity` INTEGER NOT NULL, `IsCollected` INTEGER NOT NULL, PRIMARY KEY(`ProductNo`, `ProductType`))");
        // Deleting a ShoppingListItems row also deletes its child rows through ON DELETE CASCADE,
        // but only while foreign keys are enforced.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShoppingListChildItems` (`ParentProductNo` TEXT NOT NULL, `ParentProductType` TEXT NOT NULL, `ProductNo` TEXT NOT NULL, `Type` TEXT NOT NULL, `IsCollected` INTEGER NOT NULL, PRIMARY KEY(`ParentProductNo`, `ParentProductType`, `ProductNo`, `Type`), FOREIGN KEY(`ParentProductNo`, `ParentProductType`) REFERENCES `ShoppingListItems`(`ProductNo`, `ProductType`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ItemErrors` (`productNo` TEXT NOT NULL, `type` TEXT NOT NULL, `isOutOfStock` INTEGER NOT NULL, `isDiscontinued` INTEGER NOT NULL, `isUpdatedPrice` INTEGER NOT NULL, `isUnavailableOnline` INTEGER NOT NULL, PRIMARY KEY(`productNo`, `type`))");
        // AUTOINCREMENT keeps ids rising even after rows are deleted, so ids are never reused and
        // follow insertion order.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShoppingListEvents` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The same hash is passed as both trailing arguments of RoomOpenHelper, which compares it
        // with this stored value on open; a schema change must change all of them together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7d84e156d8bc5c19981688ff67f21241\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped. room_master_table stays, and createAllTables
        // later replaces its row through INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `ShoppingListItems`");
        _db.execSQL("DROP TABLE IF EXISTS `ShoppingListChildItems`");
        _db.execSQL("DROP TABLE IF EXISTS `ItemErrors`");
        _db.execSQL("DROP TABLE IF EXISTS `ShoppingListEvents`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added on the database builder and is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // The child table declares a foreign key, so SQLite must be told to enforce it.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // The tracker is prepared on the live connection on every open, before the builder
        // callbacks run.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives the name, the SQL type, the NOT NULL flag and the position in the
        // primary key (0 when not part of it). So ProductNo at 1 and ProductType at 2 describe the
        // composite key in that order.
        final HashMap<String, TableInfo.Column> _columnsShoppingListItems = new HashMap<String, TableInfo.Column>(5);
        _columnsShoppingListItems.put("ProductNo", new TableInfo.Column("ProductNo", "TEXT", true, 1));
        _columnsShoppingListItems.put("ProductType", new TableInfo.Column("ProductType", "TEXT", true, 2));
        _columnsShoppingListItems.put("QuantityType", new TableInfo.Column("QuantityType", "TEXT", false, 0));
        _columnsShoppingListItems.put("Quantity", new TableInfo.Column("Quantity", "INTEGER", true, 0));
        _columnsShoppingListItems.put("IsCollected", new TableInfo.Column("IsCollected", "INTEGER", true, 0));
        check(_db, new TableInfo("ShoppingListItems", _columnsShoppingListItems,
                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)), "ShoppingListItemEntity");

        final HashMap<String, TableInfo.Column> _columnsShoppingListChildItems = new HashMap<String, TableInfo.Column>(5);
        _columnsShoppingListChildItems.put("ParentProductNo", new TableInfo.Column("ParentProductNo", "TEXT", true, 1));
        _columnsShoppingListChildItems.put("ParentProductType", new TableInfo.Column("ParentProductType", "TEXT", true, 2));
        _columnsShoppingListChildItems.put("ProductNo", new TableInfo.Column("ProductNo", "TEXT", true, 3));
        _columnsShoppingListChildItems.put("Type", new TableInfo.Column("Type", "TEXT", true, 4));
        _columnsShoppingListChildItems.put("IsCollected", new TableInfo.Column("IsCollected", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShoppingListChildItems = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the parent table, the ON DELETE action, the ON UPDATE action, then the
        // child columns and the parent columns they point to, matched position by position.
        _foreignKeysShoppingListChildItems.add(new TableInfo.ForeignKey("ShoppingListItems", "CASCADE", "NO ACTION",
                Arrays.asList("ParentProductNo", "ParentProductType"), Arrays.asList("ProductNo", "ProductType")));
        check(_db, new TableInfo("ShoppingListChildItems", _columnsShoppingListChildItems,
                _foreignKeysShoppingListChildItems, new HashSet<TableInfo.Index>(0)), "ShoppingListChildEntity");

        final HashMap<String, TableInfo.Column> _columnsItemErrors = new HashMap<String, TableInfo.Column>(6);
        _columnsItemErrors.put("productNo", new TableInfo.Column("productNo", "TEXT", true, 1));
        _columnsItemErrors.put("type", new TableInfo.Column("type", "TEXT", true, 2));
        _columnsItemErrors.put("isOutOfStock", new TableInfo.Column("isOutOfStock", "INTEGER", true, 0));
        _columnsItemErrors.put("isDiscontinued", new TableInfo.Column("isDiscontinued", "INTEGER", true, 0));
        _columnsItemErrors.put("isUpdatedPrice", new TableInfo.Column("isUpdatedPrice", "INTEGER", true, 0));
        _columnsItemErrors.put("isUnavailableOnline", new TableInfo.Column("isUnavailableOnline", "INTEGER", true, 0));
        check(_db, new TableInfo("ItemErrors", _columnsItemErrors,
                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)), "ItemErrorEntity");

        final HashMap<String, TableInfo.Column> _columnsShoppingListEvents = new HashMap<String, TableInfo.Column>(2);
        _columnsShoppingListEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsShoppingListEvents.put("event", new TableInfo.Column("event", "TEXT", true, 0));
        check(_db, new TableInfo("ShoppingListEvents", _columnsShoppingListEvents,
                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)), "ShoppingListEventEntity");
      }

      private void check(SupportSQLiteDatabase _db, TableInfo _info, String _entity) {
        // TableInfo.read gathers the live table's columns, foreign keys and indices. Any mismatch,
        // such as a column missing after a migration, throws and stops the database from opening.
        final TableInfo _existing = TableInfo.read(_db, _info.name);
        if (! _info.equals(_existing)) {
          throw new IllegalStateException("Migration didn't properly handle " + _info.name
                  + "(com.selravik.kompis.providers.shoppinglist.db.entity." + _entity + ").\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
      }
    }, "7d84e156d8bc5c19981688ff67f21241", "7d84e156d8bc5c19981688ff67f21241");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the SQL table names exactly; a write to a table not listed here would
    // not notify observers.
    return new InvalidationTracker(this, "ShoppingListItems","ShoppingListChildItems","ItemErrors","ShoppingListEvents");
  }

  @Override
  public void clearAllTables() {
    // The deletes below are refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deferring foreign key checks until commit lets the parent table be emptied before its
      // children without a constraint failure partway through.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `ShoppingListItems`");
      _db.execSQL("DELETE FROM `ShoppingListChildItems`");
      _db.execSQL("DELETE FROM `ItemErrors`");
      _db.execSQL("DELETE FROM `ShoppingListEvents`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, even when a delete fails. The checkpoint copies the write-ahead log
      // into the main file. VACUUM, which SQLite refuses inside a transaction, runs only when no
      // outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ShoppingListSyncDao getShoppingListSyncDao() {
    // The volatile field lets later calls return without locking, and the second check inside
    // synchronized ensures two threads never build two DAOs.
    if (_shoppingListSyncDao != null) {
      return _shoppingListSyncDao;
    } else {
      synchronized(this) {
        if(_shoppingListSyncDao == null) {
          _shoppingListSyncDao = new ShoppingListSyncDao_Impl(this);
        }
        return _shoppingListSyncDao;
      }
    }
  }

  @Override
  public ShoppingListItemDao getShoppingListItemDao() {
    // Follows the same once-only construction as getShoppingListSyncDao.
    if (_shoppingListItemDao != null) {
      return _shoppingListItemDao;
    } else {
      synchronized(this) {
        if(_shoppingListItemDao == null) {
          _shoppingListItemDao = new ShoppingListItemDao_Impl(this);
        }
        return _shoppingListItemDao;
      }
    }
  }

  @Override
  public ShoppingListErrorsDao getShoppingListErrorsDao() {
    // Follows the same once-only construction as the two getters above.
    if (_shoppingListErrorsDao != null) {
      return _shoppingListErrorsDao;
    } else {
      synchronized(this) {
        if(_shoppingListErrorsDao == null) {
          _shoppingListErrorsDao = new ShoppingListErrorsDao_Impl(this);
        }
        return _shoppingListErrorsDao;
      }
    }
  }
}
