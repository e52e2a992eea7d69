/*
 * Implements MComDatabase for the single Config table on top of a SQLite open helper.
 * createOpenHelper gives RoomOpenHelper a schema-version-1 delegate that creates, drops and
 * validates the table and writes the identity hash to room_master_table. On open, the delegate
 * stores the database handle, starts invalidation tracking and forwards the event to registered
 * callbacks. clearAllTables empties Config off the main thread, and configDao hands out one lazily
 * built ConfigDao_Impl per database instance.
 */
package com.selravik.kompis.mcommerce.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class MComDatabase_Impl extends MComDatabase {
  /**
   * Volatile so that the unsynchronized first read in configDao sees a fully built DAO published
   * by another thread.
   */
  private volatile ConfigDao _configDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; the first hash passed at the end is the same one
    // inserted into room_master_table, and RoomOpenHelper compares the two when the database
    // opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types follow MComConfigHolder: lists become TEXT, while booleans and longs become
        // INTEGER NOT NULL; only Reassurances, GoogleGeocodeCityKey, TermsAndConditionsUrl and the
        // two embedded help columns may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Config` (`RetailCode` TEXT NOT NULL, `LanguageCode` TEXT NOT NULL, `CustomerSupportNumber` TEXT NOT NULL, `PaymentMethods` TEXT NOT NULL, `Reassurances` TEXT, `GoogleGeocodeCityKey` TEXT, `UserDetailFields` TEXT NOT NULL, `IsLocationServiceEnabled` INTEGER NOT NULL, `CheckoutTimeoutInMillis` INTEGER NOT NULL, `DeliveryPriceTimeoutInMillis` INTEGER NOT NULL, `TermsAndConditionsUrl` TEXT, `DiscountCodeEnabled` INTEGER NOT NULL, `DiscountFamilyEnabled` INTEGER NOT NULL, `ShowVat` INTEGER NOT NULL, `PostalCodeHelpText` TEXT, `PostalCodeHelpUrl` TEXT, PRIMARY KEY(`RetailCode`, `LanguageCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps room_master_table at one row, even when
        // createAllTables runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a22296882436ef67743949256c9a0fc9\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only Config; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `Config`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards creation to every registered callback in list order; a null list means none
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and invalidation tracking is set up before callbacks run, so
        // callbacks that touch the database see it ready.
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
        // Builds the expected shape of Config: 16 columns, with primary key positions 1 and 2 for
        // RetailCode and LanguageCode and 0 for every other column, and no foreign keys or
        // indices. Any difference from the table actually read from disk throws, and the message
        // includes both descriptions.
        final HashMap<String, TableInfo.Column> _columnsConfig = new HashMap<String, TableInfo.Column>(16);
        _columnsConfig.put("RetailCode", new TableInfo.Column("RetailCode", "TEXT", true, 1));
        _columnsConfig.put("LanguageCode", new TableInfo.Column("LanguageCode", "TEXT", true, 2));
        _columnsConfig.put("CustomerSupportNumber", new TableInfo.Column("CustomerSupportNumber", "TEXT", true, 0));
        _columnsConfig.put("PaymentMethods", new TableInfo.Column("PaymentMethods", "TEXT", true, 0));
        _columnsConfig.put("Reassurances", new TableInfo.Column("Reassurances", "TEXT", false, 0));
        _columnsConfig.put("GoogleGeocodeCityKey", new TableInfo.Column("GoogleGeocodeCityKey", "TEXT", false, 0));
        _columnsConfig.put("UserDetailFields", new TableInfo.Column("UserDetailFields", "TEXT", true, 0));
        _columnsConfig.put("IsLocationServiceEnabled", new TableInfo.Column("IsLocationServiceEnabled", "INTEGER", true, 0));
        _columnsConfig.put("CheckoutTimeoutInMillis", new TableInfo.Column("CheckoutTimeoutInMillis", "INTEGER", true, 0));
        _columnsConfig.put("DeliveryPriceTimeoutInMillis", new TableInfo.Column("DeliveryPriceTimeoutInMillis", "INTEGER", true, 0));
        _columnsConfig.put("TermsAndConditionsUrl", new TableInfo.Column("TermsAndConditionsUrl", "TEXT", false, 0));
        _columnsConfig.put("DiscountCodeEnabled", new TableInfo.Column("DiscountCodeEnabled", "INTEGER", true, 0));
        _columnsConfig.put("DiscountFamilyEnabled", new TableInfo.Column("DiscountFamilyEnabled", "INTEGER", true, 0));
        _columnsConfig.put("ShowVat", new TableInfo.Column("ShowVat", "INTEGER", true, 0));
        _columnsConfig.put("PostalCodeHelpText", new TableInfo.Column("PostalCodeHelpText", "TEXT", false, 0));
        _columnsConfig.put("PostalCodeHelpUrl", new TableInfo.Column("PostalCodeHelpUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConfig = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConfig = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConfig = new TableInfo("Config", _columnsConfig, _foreignKeysConfig, _indicesConfig);
        final TableInfo _existingConfig = TableInfo.read(_db, "Config");
        if (! _infoConfig.equals(_existingConfig)) {
          throw new IllegalStateException("Migration didn't properly handle Config(com.selravik.kompis.mcommerce.db.MComConfigHolder).\n"
                  + " Expected:\n" + _infoConfig + "\n"
                  + " Found:\n" + _existingConfig);
        }
      }
    }, "a22296882436ef67743949256c9a0fc9", "5cf3f171d209d447e2a3bf1baf3a83bf");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    // The factory from the configuration decides which SupportSQLiteOpenHelper implementation is
    // used.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Registers Config as the only table whose changes observers can be notified about.
    return new InvalidationTracker(this, "Config");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction, and endTransaction sits in finally, so a failed
      // DELETE is rolled back instead of leaving the transaction open.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Config`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the write-ahead log so the deleted data leaves it. VACUUM cannot run inside a
      // transaction, so it is skipped when the caller still holds an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConfigDao configDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDao_Impl(this);
        }
        return _configDao;
      }
    }
  }
}
