/*
 * Opens and maintains the SQLite file behind ShoppingListDatabase. The open helper creates both
 * tables and records an identity hash on first creation. After a migration it reads each table's
 * real layout and compares it with the expected one. An invalidation tracker watches both tables
 * so that query observers are refreshed after writes. Each DAO is created lazily, once per
 * database object.
 */
package com.selravik.kompis.shoppinglist.providers;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.selravik.kompis.shoppinglist.providers.db.dao.ShoppingListDao;
import com.selravik.kompis.shoppinglist.providers.db.dao.ShoppingListDao_Impl;
import com.selravik.kompis.shoppinglist.providers.db.dao.ShoppingListSyncDao;
import com.selravik.kompis.shoppinglist.providers.db.dao.ShoppingListSyncDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class ShoppingListDatabase_Impl extends ShoppingListDatabase {
  private volatile ShoppingListDao _shoppingListDao;

  private volatile ShoppingListSyncDao _shoppingListSyncDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 must equal the @Database version. The identity hash passed at the end must equal the
    // one written into room_master_table, or Room rejects the file on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key allows one row per (productNo, type) pair; the same product
        // number with another type is a separate row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ItemErrors` (`productNo` TEXT NOT NULL, `type` TEXT NOT NULL, `isOutOfStock` INTEGER NOT NULL, `isDiscontinued` INTEGER NOT NULL, `isUpdatedPrice` INTEGER NOT NULL, PRIMARY KEY(`productNo`, `type`))");
        // AUTOINCREMENT keeps ids increasing and never reuses the id of a deleted event.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShoppingListEvents` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"af9000bfded4a13e1692ff8a9b78fe9e\")");
      }

      // Drops only the entity tables; room_master_table is left in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ItemErrors`");
        _db.execSQL("DROP TABLE IF EXISTS `ShoppingListEvents`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // The database reference and invalidation tracker are set up before user callbacks run, so
      // callbacks can already issue tracked queries.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // The last Column argument is the column's position in the primary key, with 0 meaning not
      // part of it. For example, ItemErrors expects productNo at 1 and type at 2, so a table keyed
      // (type, productNo) fails. Any difference in name, type, nullability, keys or indices throws
      // IllegalStateException and the open fails.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsItemErrors = new HashMap<String, TableInfo.Column>(5);
        _columnsItemErrors.put("productNo", new TableInfo.Column("productNo", "TEXT", true, 1));
        _columnsItemErrors.put("type", new TableInfo.Column("type", "TEXT", true, 2));
        _columnsItemErrors.put("isOutOfStock", new TableInfo.Column("isOutOfStock", "INTEGER", true, 0));
        _columnsItemErrors.put("isDiscontinued", new TableInfo.Column("isDiscontinued", "INTEGER", true, 0));
        _columnsItemErrors.put("isUpdatedPrice", new TableInfo.Column("isUpdatedPrice", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemErrors = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItemErrors = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItemErrors = new TableInfo("ItemErrors", _columnsItemErrors, _foreignKeysItemErrors, _indicesItemErrors);
        final TableInfo _existingItemErrors = TableInfo.read(_db, "ItemErrors");
        if (!_infoItemErrors.equals(_existingItemErrors)) {
          throw new IllegalStateException("Migration didn't properly handle ItemErrors(com.selravik.kompis.shoppinglist.providers.db.entity.ItemErrorEntity).\n"
                  + " Expected:\n" + _infoItemErrors + "\n"
                  + " Found:\n" + _existingItemErrors);
        }
        final HashMap<String, TableInfo.Column> _columnsShoppingListEvents = new HashMap<String, TableInfo.Column>(2);
        _columnsShoppingListEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsShoppingListEvents.put("event", new TableInfo.Column("event", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShoppingListEvents = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShoppingListEvents = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShoppingListEvents = new TableInfo("ShoppingListEvents", _columnsShoppingListEvents, _foreignKeysShoppingListEvents, _indicesShoppingListEvents);
        final TableInfo _existingShoppingListEvents = TableInfo.read(_db, "ShoppingListEvents");
        if (!_infoShoppingListEvents.equals(_existingShoppingListEvents)) {
          throw new IllegalStateException("Migration didn't properly handle ShoppingListEvents(com.selravik.kompis.shoppinglist.providers.db.entity.ShoppingListEventEntity).\n"
                  + " Expected:\n" + _infoShoppingListEvents + "\n"
                  + " Found:\n" + _existingShoppingListEvents);
        }
      }
    }, "af9000bfded4a13e1692ff8a9b78fe9e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the table names exactly. LiveData queries on them are re-run when a
    // committed write touches the tables.
    return new InvalidationTracker(this, "ItemErrors","ShoppingListEvents");
  }

  /**
   * Throws if called on the main thread. Both deletes share one transaction, so either both tables
   * are emptied or neither is. The checkpoint and VACUUM in finally run even when a delete throws.
   * VACUUM cannot run inside a transaction, so it is skipped if an outer transaction is still
   * open.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ItemErrors`");
      _db.execSQL("DELETE FROM `ShoppingListEvents`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the volatile read avoids locking once the DAO exists, and the second
   * check under the lock stops two threads from each creating one.
   */
  @Override
  public ShoppingListDao getShoppingListDao() {
    if (_shoppingListDao != null) {
      return _shoppingListDao;
    } else {
      synchronized(this) {
        if(_shoppingListDao == null) {
          _shoppingListDao = new ShoppingListDao_Impl(this);
        }
        return _shoppingListDao;
      }
    }
  }

  @Override
  public ShoppingListSyncDao getShoppingListSyncDao() {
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
}
