/*
 * Supplies the concrete Room database for ScannedItems. Room calls createOpenHelper with its
 * configuration, and the delegate's callbacks create, drop, validate or open the schema when
 * SQLite creates or opens the file. onOpen stores the database and starts invalidation tracking
 * before handing the database to any registered callbacks. The class also offers a table-clearing
 * method and a lazily created, shared DAO.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class ScannedItemDatabase_Impl extends ScannedItemDatabase {
  /**
   * Volatile so that a DAO published by one thread under the lock is seen fully built by threads
   * reading it without the lock.
   */
  private volatile ScannedItemDao _scannedItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Must match the entity: scanTag and productKey are NOT NULL, the two object columns are
        // nullable text, and scanTag is the sole primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScannedItems` (`scanTag` TEXT NOT NULL, `productKey` TEXT NOT NULL, `retailItem` TEXT, `localRangeItems` TEXT, PRIMARY KEY(`scanTag`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in a fixed row of room_master_table, so later opens can
        // compare it with the hash passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"dbc4a61691aa4ffba6e15266fecbea76\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ScannedItems`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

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

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The Column arguments are name, type, not-null flag and primary-key position, so scanTag
        // at position 1 is the only key column.
        final HashMap<String, TableInfo.Column> _columnsScannedItems = new HashMap<String, TableInfo.Column>(4);
        _columnsScannedItems.put("scanTag", new TableInfo.Column("scanTag", "TEXT", true, 1));
        _columnsScannedItems.put("productKey", new TableInfo.Column("productKey", "TEXT", true, 0));
        _columnsScannedItems.put("retailItem", new TableInfo.Column("retailItem", "TEXT", false, 0));
        _columnsScannedItems.put("localRangeItems", new TableInfo.Column("localRangeItems", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScannedItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScannedItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScannedItems = new TableInfo("ScannedItems", _columnsScannedItems, _foreignKeysScannedItems, _indicesScannedItems);
        final TableInfo _existingScannedItems = TableInfo.read(_db, "ScannedItems");
        // Any difference in columns, keys or indices between the expected and the actual table
        // stops the open with an exception listing both.
        if (! _infoScannedItems.equals(_existingScannedItems)) {
          throw new IllegalStateException("Migration didn't properly handle ScannedItems(com.selravik.kompis.providers.db.itemdatabase.ScannedItemEntity).\n"
                  + " Expected:\n" + _infoScannedItems + "\n"
                  + " Found:\n" + _existingScannedItems);
        }
      }
    }, "dbc4a61691aa4ffba6e15266fecbea76", "86f0baee653bf564a8a3fa4e298cf80c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "ScannedItems");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete and VACUUM below block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ScannedItems`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint first writes pending pages back to the main file. VACUUM then
      // shrinks that file, but is skipped inside an outer transaction because SQLite refuses it
      // there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ScannedItemDao getScannedItemDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock stops two threads from each creating a DAO.
    if (_scannedItemDao != null) {
      return _scannedItemDao;
    } else {
      synchronized(this) {
        if(_scannedItemDao == null) {
          _scannedItemDao = new ScannedItemDao_Impl(this);
        }
        return _scannedItemDao;
      }
    }
  }
}
