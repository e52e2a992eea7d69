/*
 * Implements the Room database by building the SQLite open helper whose delegate creates, drops,
 * checks and opens the SurveyMessage table. Room calls createOpenHelper and
 * createInvalidationTracker while initialising; the delegate methods run later, when the helper
 * actually opens the file. The hash written to room_master_table is compared with the one passed
 * to RoomOpenHelper on later opens to detect a schema mismatch. The DAO is created once per
 * database instance on first request.
 */
package com.selravik.kompis.survey;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.selravik.kompis.survey.db.dao.SurveyMessageDao;
import com.selravik.kompis.survey.db.dao.SurveyMessageDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class SurveyDatabase_Impl extends SurveyDatabase {
  private volatile SurveyMessageDao _surveyMessageDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 1 given here matches the version declared on SurveyDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SurveyMessage` (`Id` TEXT NOT NULL, `Title` TEXT NOT NULL, `Teaser` TEXT NOT NULL, `Action` TEXT NOT NULL, `ShowTime` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // Row 42 of room_master_table stores the schema hash that later opens are checked against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d0d46c9c35b48c21846098744b838061\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only SurveyMessage is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `SurveyMessage`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Forwards to the callbacks added on the builder; this is how the seeding callback in
        // SurveyDatabase gets run.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker set up before user callbacks
        // run, so they see a ready database.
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
        // Expected schema: every column not null, Id at primary key position 1 and the others at
        // 0, with no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsSurveyMessage = new HashMap<String, TableInfo.Column>(5);
        _columnsSurveyMessage.put("Id", new TableInfo.Column("Id", "TEXT", true, 1));
        _columnsSurveyMessage.put("Title", new TableInfo.Column("Title", "TEXT", true, 0));
        _columnsSurveyMessage.put("Teaser", new TableInfo.Column("Teaser", "TEXT", true, 0));
        _columnsSurveyMessage.put("Action", new TableInfo.Column("Action", "TEXT", true, 0));
        _columnsSurveyMessage.put("ShowTime", new TableInfo.Column("ShowTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSurveyMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSurveyMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSurveyMessage = new TableInfo("SurveyMessage", _columnsSurveyMessage, _foreignKeysSurveyMessage, _indicesSurveyMessage);
        final TableInfo _existingSurveyMessage = TableInfo.read(_db, "SurveyMessage");
        // Any difference from the table found on disk fails the open with both descriptions in the
        // message.
        if (! _infoSurveyMessage.equals(_existingSurveyMessage)) {
          throw new IllegalStateException("Migration didn't properly handle SurveyMessage(com.selravik.kompis.survey.db.entity.SurveyMessageEntity).\n"
                  + " Expected:\n" + _infoSurveyMessage + "\n"
                  + " Found:\n" + _existingSurveyMessage);
        }
      }
    }, "d0d46c9c35b48c21846098744b838061", "47f502ae8171dc35a9dd64c01b626c38");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only SurveyMessage is tracked, so only writes to it notify observers.
    return new InvalidationTracker(this, "SurveyMessage");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Deleting inside a transaction clears all rows or none.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SurveyMessage`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint flushes the write-ahead log first; VACUUM runs only outside a transaction
      // because SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public SurveyMessageDao getSurveyMessageDao() {
    // Double-checked locking on the volatile field: the unlocked read handles the common case, the
    // locked recheck stops two threads from each building a DAO.
    if (_surveyMessageDao != null) {
      return _surveyMessageDao;
    } else {
      synchronized(this) {
        if(_surveyMessageDao == null) {
          _surveyMessageDao = new SurveyMessageDao_Impl(this);
        }
        return _surveyMessageDao;
      }
    }
  }
}
