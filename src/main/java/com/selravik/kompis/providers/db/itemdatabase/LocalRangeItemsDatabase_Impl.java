/*
 * Concrete Room database for LocalRangeItemsDatabase: builds the SQLite open helper, creates,
 * drops and checks the three tables, and creates the DAO on first request. Each open turns foreign
 * keys on, so the CASCADE rules tying RicItem and RicItemChild to LocalRangeItem take effect.
 * clearAllTables empties every table in one transaction, then checkpoints the write-ahead log and
 * compacts the file.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("all")
public final class LocalRangeItemsDatabase_Impl extends LocalRangeItemsDatabase {
  /**
   * volatile so the double-checked creation in getLocalRangeItemsDao hands other threads a fully
   * built DAO.
   */
  private volatile LocalRangeItemsDao _localRangeItemsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1; RoomOpenHelper calls createAllTables on a fresh file,
    // dropAllTables then createAllTables on destructive fallback, and validateMigration after a
    // migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // scanCode alone is the key and storeId is a plain column, so one code cannot be stored
        // for two stores.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocalRangeItem` (`type` TEXT NOT NULL, `productName` TEXT NOT NULL, `productDescription` TEXT NOT NULL, `storeId` INTEGER NOT NULL, `scanCode` TEXT NOT NULL, `quantity` INTEGER NOT NULL, `collected` INTEGER NOT NULL, PRIMARY KEY(`scanCode`))");
        // Four-column composite key; deleting a LocalRangeItem removes its RicItem rows through ON
        // DELETE CASCADE.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RicItem` (`parentScanCode` TEXT NOT NULL, `collected` INTEGER NOT NULL, `quantity` INTEGER NOT NULL, `retailItemCommunication` TEXT NOT NULL, `type` TEXT NOT NULL, `productId` TEXT NOT NULL, `definedProductId` TEXT NOT NULL, PRIMARY KEY(`parentScanCode`, `definedProductId`, `productId`, `type`), FOREIGN KEY(`parentScanCode`) REFERENCES `LocalRangeItem`(`scanCode`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Keyed on grandParentScanCode, productId and type, so parentProductId plays no part in
        // uniqueness; rows also cascade from LocalRangeItem.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RicItemChild` (`grandParentScanCode` TEXT NOT NULL, `parentProductId` TEXT NOT NULL, `retailItemCommChild` TEXT NOT NULL, `collected` INTEGER NOT NULL, `type` TEXT NOT NULL, `productId` TEXT NOT NULL, `definedProductId` TEXT NOT NULL, PRIMARY KEY(`grandParentScanCode`, `productId`, `type`), FOREIGN KEY(`grandParentScanCode`) REFERENCES `LocalRangeItem`(`scanCode`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // room_master_table keeps the schema identity hash, which RoomOpenHelper compares on open
        // to catch a schema that no longer matches the entities.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the row with that id, so recreating the tables never leaves
        // two hashes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6a8bc4b4fc133471dfa234a19243ce43\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Run on destructive fallback; createAllTables follows to rebuild the schema.
        _db.execSQL("DROP TABLE IF EXISTS `LocalRangeItem`");
        _db.execSQL("DROP TABLE IF EXISTS `RicItem`");
        _db.execSQL("DROP TABLE IF EXISTS `RicItemChild`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to builder-registered callbacks in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the tracker and callbacks run, so they see the open connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracking that lets LiveData queries react to writes on the three tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table and compares it with what TableInfo.read finds,
        // throwing IllegalStateException on any difference. The last Column argument is the
        // position in the primary key, 0 when outside it: RicItem has parentScanCode 1,
        // definedProductId 2, productId 3, type 4, matching its PRIMARY KEY clause.
        final HashMap<String, TableInfo.Column> _columnsLocalRangeItem = new HashMap<String, TableInfo.Column>(7);
        _columnsLocalRangeItem.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsLocalRangeItem.put("productName", new TableInfo.Column("productName", "TEXT", true, 0));
        _columnsLocalRangeItem.put("productDescription", new TableInfo.Column("productDescription", "TEXT", true, 0));
        _columnsLocalRangeItem.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0));
        _columnsLocalRangeItem.put("scanCode", new TableInfo.Column("scanCode", "TEXT", true, 1));
        _columnsLocalRangeItem.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0));
        _columnsLocalRangeItem.put("collected", new TableInfo.Column("collected", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalRangeItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalRangeItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalRangeItem = new TableInfo("LocalRangeItem", _columnsLocalRangeItem, _foreignKeysLocalRangeItem, _indicesLocalRangeItem);
        final TableInfo _existingLocalRangeItem = TableInfo.read(_db, "LocalRangeItem");
        if (! _infoLocalRangeItem.equals(_existingLocalRangeItem)) {
          throw new IllegalStateException("Migration didn't properly handle LocalRangeItem(com.selravik.kompis.providers.db.itemdatabase.LocalRangeItemEntity).\n"
                  + " Expected:\n" + _infoLocalRangeItem + "\n"
                  + " Found:\n" + _existingLocalRangeItem);
        }
        final HashMap<String, TableInfo.Column> _columnsRicItem = new HashMap<String, TableInfo.Column>(7);
        _columnsRicItem.put("parentScanCode", new TableInfo.Column("parentScanCode", "TEXT", true, 1));
        _columnsRicItem.put("collected", new TableInfo.Column("collected", "INTEGER", true, 0));
        _columnsRicItem.put("quantity", new TableInfo.Column("quantity", "INTEGER", true, 0));
        _columnsRicItem.put("retailItemCommunication", new TableInfo.Column("retailItemCommunication", "TEXT", true, 0));
        _columnsRicItem.put("type", new TableInfo.Column("type", "TEXT", true, 4));
        _columnsRicItem.put("productId", new TableInfo.Column("productId", "TEXT", true, 3));
        _columnsRicItem.put("definedProductId", new TableInfo.Column("definedProductId", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRicItem = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the referenced table, onDelete, onUpdate, then the child and parent
        // columns.
        _foreignKeysRicItem.add(new TableInfo.ForeignKey("LocalRangeItem", "CASCADE", "NO ACTION",Arrays.asList("parentScanCode"),Arrays.asList("scanCode")));
        final HashSet<TableInfo.Index> _indicesRicItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRicItem = new TableInfo("RicItem", _columnsRicItem, _foreignKeysRicItem, _indicesRicItem);
        final TableInfo _existingRicItem = TableInfo.read(_db, "RicItem");
        if (! _infoRicItem.equals(_existingRicItem)) {
          throw new IllegalStateException("Migration didn't properly handle RicItem(com.selravik.kompis.providers.db.itemdatabase.RicItemEntity).\n"
                  + " Expected:\n" + _infoRicItem + "\n"
                  + " Found:\n" + _existingRicItem);
        }
        final HashMap<String, TableInfo.Column> _columnsRicItemChild = new HashMap<String, TableInfo.Column>(7);
        _columnsRicItemChild.put("grandParentScanCode", new TableInfo.Column("grandParentScanCode", "TEXT", true, 1));
        _columnsRicItemChild.put("parentProductId", new TableInfo.Column("parentProductId", "TEXT", true, 0));
        _columnsRicItemChild.put("retailItemCommChild", new TableInfo.Column("retailItemCommChild", "TEXT", true, 0));
        _columnsRicItemChild.put("collected", new TableInfo.Column("collected", "INTEGER", true, 0));
        _columnsRicItemChild.put("type", new TableInfo.Column("type", "TEXT", true, 3));
        _columnsRicItemChild.put("productId", new TableInfo.Column("productId", "TEXT", true, 2));
        _columnsRicItemChild.put("definedProductId", new TableInfo.Column("definedProductId", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRicItemChild = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysRicItemChild.add(new TableInfo.ForeignKey("LocalRangeItem", "CASCADE", "NO ACTION",Arrays.asList("grandParentScanCode"),Arrays.asList("scanCode")));
        final HashSet<TableInfo.Index> _indicesRicItemChild = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRicItemChild = new TableInfo("RicItemChild", _columnsRicItemChild, _foreignKeysRicItemChild, _indicesRicItemChild);
        final TableInfo _existingRicItemChild = TableInfo.read(_db, "RicItemChild");
        if (! _infoRicItemChild.equals(_existingRicItemChild)) {
          throw new IllegalStateException("Migration didn't properly handle RicItemChild(com.selravik.kompis.providers.db.itemdatabase.RicItemChildEntity).\n"
                  + " Expected:\n" + _infoRicItemChild + "\n"
                  + " Found:\n" + _existingRicItemChild);
        }
      }
    }, "6a8bc4b4fc133471dfa234a19243ce43", "ac37791dde54b71bbc0f9d0760a70a53");
    // Joins the configured file name with the callback above; the configured factory then creates
    // the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker watches these table names, so observers of queries on them are told after
    // writes.
    return new InvalidationTracker(this, "LocalRangeItem","RicItem","RicItemChild");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // defer_foreign_keys needs API 21 (LOLLIPOP); older versions switch foreign keys off instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Postpones foreign key checks until commit, so the delete order among the three tables
        // cannot trip a constraint midway.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `LocalRangeItem`");
      _db.execSQL("DELETE FROM `RicItem`");
      _db.execSQL("DELETE FROM `RicItemChild`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction rolls back unless setTransactionSuccessful was reached, leaving all three
      // tables untouched after a failed delete.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes the deletions back to the main file before compacting; close
      // releases the cursor.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while one is still open on this
      // connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LocalRangeItemsDao getLocalRangeItemsDao() {
    // Fast path without locking; the synchronized block checks again so only one DAO is created
    // per database.
    if (_localRangeItemsDao != null) {
      return _localRangeItemsDao;
    } else {
      synchronized(this) {
        if(_localRangeItemsDao == null) {
          _localRangeItemsDao = new LocalRangeItemsDao_Impl(this);
        }
        return _localRangeItemsDao;
      }
    }
  }
}
