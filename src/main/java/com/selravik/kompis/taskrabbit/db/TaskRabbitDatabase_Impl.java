/*
 * Creates and opens the SQLite file behind TaskRabbitDatabase. createOpenHelper wraps a
 * RoomOpenHelper whose delegate creates the table, checks the stored identity hash and validates
 * the schema after a migration, and onOpen starts the invalidation tracker. That tracker, built in
 * createInvalidationTracker for the TaskRabbitEntity table, is what makes the DAO's LiveData
 * queries reload after a write. getTaskRabbitDao lazily creates one TaskRabbitDao_Impl bound to
 * this database.
 */
package com.selravik.kompis.taskrabbit.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selravik.kompis.taskrabbit.db.dao.TaskRabbitDao;
import com.selravik.kompis.taskrabbit.db.dao.TaskRabbitDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room implementation of the schema (written in the form Room generates, as the build runs no Room
 * processor): one table keyed by store id.
 */
public final class TaskRabbitDatabase_Impl extends TaskRabbitDatabase {
  /**
   * Written into room_master_table when the tables are created and checked by RoomOpenHelper when
   * the database opens; it is passed twice below, as both the identity hash and the legacy hash.
   */
  private static final String IDENTITY_HASH = "5d1a4e3b9c2f7a8e6b0d4c1f3a2e9b7d";
  private volatile TaskRabbitDao _taskRabbitDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // store_id is the NOT NULL primary key, so the table holds at most one row per store.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TaskRabbitEntity` (`store_id` TEXT NOT NULL, `link_url` TEXT, `image_url` TEXT, PRIMARY KEY(`store_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"" + IDENTITY_HASH + "\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity table; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `TaskRabbitEntity`");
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
        // The open database is stored first, and the invalidation tracker is then set up on it.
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
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
        // The boolean marks NOT NULL, and the last argument is the primary key position: 1 for
        // store_id and 0 for columns outside the key.
        _columns.put("store_id", new TableInfo.Column("store_id", "TEXT", true, 1));
        _columns.put("link_url", new TableInfo.Column("link_url", "TEXT", false, 0));
        _columns.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0));
        final TableInfo _info = new TableInfo("TaskRabbitEntity", _columns,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "TaskRabbitEntity");
        // Any difference from the expected table in columns, types, nullability or key throws, so
        // the database never opens with a schema the DAO does not expect.
        if (!_info.equals(_existing)) {
          throw new IllegalStateException("Migration didn't properly handle TaskRabbitEntity.\n"
                  + " Expected:\n" + _info + "\n Found:\n" + _existing);
        }
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "TaskRabbitEntity");
  }

  @Override
  public void clearAllTables() {
    // This database does not allow main-thread queries, so this call throws on the main thread;
    // the delete runs in a transaction, so the table is either emptied or left unchanged.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TaskRabbitEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public TaskRabbitDao getTaskRabbitDao() {
    // Double-checked locking: the volatile field makes the first check work without the lock, and
    // the second check under the lock stops two threads from each creating a DAO.
    if (_taskRabbitDao != null) {
      return _taskRabbitDao;
    }
    synchronized (this) {
      if (_taskRabbitDao == null) {
        _taskRabbitDao = new TaskRabbitDao_Impl(this);
      }
      return _taskRabbitDao;
    }
  }
}
