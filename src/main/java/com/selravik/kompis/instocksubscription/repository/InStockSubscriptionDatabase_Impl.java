/*
 * Concrete Room database for in-stock subscriptions: it defines the single InStockSubscriptions
 * table, builds the SQLite open helper, tracks table changes, clears data and hands out one shared
 * DAO. On a fresh file createAllTables creates the table and Room's master table holding the
 * schema identity hash; on later opens RoomOpenHelper compares the stored hash with the one passed
 * to it, and validateMigration checks the real table shape after a migration. onOpen keeps the
 * database and starts invalidation tracking before user callbacks run.
 */
package com.selravik.kompis.instocksubscription.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selravik.kompis.instocksubscription.repository.db.dao.InStockSubscriptionDao;
import com.selravik.kompis.instocksubscription.repository.db.dao.InStockSubscriptionDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class InStockSubscriptionDatabase_Impl extends InStockSubscriptionDatabase {
  private volatile InStockSubscriptionDao _inStockSubscriptionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; the first hash passed after the delegate must equal
    // the one written into room_master_table, and a mismatch when opening means the schema changed
    // without a version change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key allows one row per product number, product type and store;
        // those three plus TimeAdded and RetailCode are NOT NULL, so an insert with any of them
        // null fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InStockSubscriptions` (`ProductNumber` TEXT NOT NULL, `ProductType` TEXT NOT NULL, `StoreId` TEXT NOT NULL, `StoreName` TEXT, `ProductName` TEXT, `ProductDesc` TEXT, `ProductImageUri` TEXT, `TimeAdded` INTEGER NOT NULL, `RetailCode` TEXT NOT NULL, PRIMARY KEY(`ProductNumber`, `ProductType`, `StoreId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The master table keeps a single row under a fixed id, so INSERT OR REPLACE overwrites
        // the stored hash rather than adding rows.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b589b9b2326d9f431d3cb2f3ef0297c1\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the subscription table is dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `InStockSubscriptions`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered with the builder, hence the check
        // before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker initialised before the callbacks
        // run, so a callback that queries or observes already sees a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column takes name, type, a NOT NULL flag and the column's position in the primary
        // key, where 0 means not part of the key; here ProductNumber, ProductType and StoreId are
        // key positions 1 to 3.
        final HashMap<String, TableInfo.Column> _columnsInStockSubscriptions = new HashMap<String, TableInfo.Column>(9);
        _columnsInStockSubscriptions.put("ProductNumber", new TableInfo.Column("ProductNumber", "TEXT", true, 1));
        _columnsInStockSubscriptions.put("ProductType", new TableInfo.Column("ProductType", "TEXT", true, 2));
        _columnsInStockSubscriptions.put("StoreId", new TableInfo.Column("StoreId", "TEXT", true, 3));
        _columnsInStockSubscriptions.put("StoreName", new TableInfo.Column("StoreName", "TEXT", false, 0));
        _columnsInStockSubscriptions.put("ProductName", new TableInfo.Column("ProductName", "TEXT", false, 0));
        _columnsInStockSubscriptions.put("ProductDesc", new TableInfo.Column("ProductDesc", "TEXT", false, 0));
        _columnsInStockSubscriptions.put("ProductImageUri", new TableInfo.Column("ProductImageUri", "TEXT", false, 0));
        _columnsInStockSubscriptions.put("TimeAdded", new TableInfo.Column("TimeAdded", "INTEGER", true, 0));
        _columnsInStockSubscriptions.put("RetailCode", new TableInfo.Column("RetailCode", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInStockSubscriptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInStockSubscriptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInStockSubscriptions = new TableInfo("InStockSubscriptions", _columnsInStockSubscriptions, _foreignKeysInStockSubscriptions, _indicesInStockSubscriptions);
        final TableInfo _existingInStockSubscriptions = TableInfo.read(_db, "InStockSubscriptions");
        // Any difference in columns, types, nullability, key positions, foreign keys or indices
        // fails the open with both table descriptions in the message.
        if (! _infoInStockSubscriptions.equals(_existingInStockSubscriptions)) {
          throw new IllegalStateException("Migration didn't properly handle InStockSubscriptions(com.selravik.kompis.instocksubscription.repository.db.entity.InStockSubscriptionEntity).\n"
                  + " Expected:\n" + _infoInStockSubscriptions + "\n"
                  + " Found:\n" + _existingInStockSubscriptions);
        }
      }
    }, "b589b9b2326d9f431d3cb2f3ef0297c1", "47aee80162bf1d9b3db6b2a97fffd926");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The concrete SQLite helper comes from the factory held in the configuration, using the
    // configured name and the callback built above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only InStockSubscriptions is tracked, so observable queries on it are re-run after writes to
    // that table.
    return new InvalidationTracker(this, "InStockSubscriptions");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below all
    // block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `InStockSubscriptions`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended even if the delete fails; a failed delete is rolled back because
      // setTransactionSuccessful was never reached.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file first, so VACUUM can then
      // shrink that file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when a caller's transaction
      // is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InStockSubscriptionDao getInStockSubscriptionDao() {
    // Double-checked locking: the volatile read avoids locking once the DAO exists, and the second
    // check under the lock keeps two racing threads from each creating one.
    if (_inStockSubscriptionDao != null) {
      return _inStockSubscriptionDao;
    } else {
      synchronized(this) {
        if(_inStockSubscriptionDao == null) {
          _inStockSubscriptionDao = new InStockSubscriptionDao_Impl(this);
        }
        return _inStockSubscriptionDao;
      }
    }
  }
}
