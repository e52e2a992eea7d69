/*
 * Keeps a queue of shopping-list sync events in the Room table ShoppingListEvents. Each row holds
 * an auto-assigned id and the event stored as JSON text by SyncEventModelConverter. Inserts,
 * single-row deletes and delete-all each run inside their own transaction. Every read orders by
 * ascending id, so the lowest id comes first. Two reads return LiveData that re-query on the
 * database's query executor whenever the table changes; getShoppingListEventToProcess reads once
 * on the calling thread. delete removes a row by its id.
 */
package com.selravik.kompis.providers.shoppinglist.db.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListEventEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.SyncEventModelConverter;
import com.selravik.kompis.providers.shoppinglist.network.SyncEventModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ShoppingListSyncDao_Impl extends ShoppingListSyncDao {
  private final RoomDatabase db;

  /**
   * Binds an entity's id and JSON-encoded event into the insert statement below; Room reuses it
   * for every insertSyncItem call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfShoppingListEventEntity;

  /**
   * Binds only the id, so delete matches rows by id alone and ignores the event payload.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfShoppingListEventEntity;

  /**
   * A single prepared statement that Room hands out on acquire and takes back on release, so
   * deleteAllEvents does not recompile its SQL on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEvents;

  public ShoppingListSyncDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfShoppingListEventEntity = new EntityInsertionAdapter<ShoppingListEventEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0, the value of an entity that was never read back, into
        // NULL so SQLite assigns a fresh id. For example, a new entity with id 0 gets the next
        // rowid, while an entity read back with id 5 replaces row 5 through OR REPLACE.
        return "INSERT OR REPLACE INTO `ShoppingListEvents`(`id`,`event`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShoppingListEventEntity value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // Column 2 gets the event as JSON text, or SQL NULL when the converter returns null.
        _tmp = SyncEventModelConverter.shoppingBagRequestItemToString(value.getSyncEventModel());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfShoppingListEventEntity = new EntityDeletionOrUpdateAdapter<ShoppingListEventEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ShoppingListEvents` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShoppingListEventEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ShoppingListEvents";
        return _query;
      }
    };
  }

  @Override
  public void insertSyncItem(ShoppingListEventEntity item) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
    // leaving the table unchanged.
    db.beginTransaction();
    try {
      __insertionAdapterOfShoppingListEventEntity.insert(item);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(ShoppingListEventEntity item) {
    db.beginTransaction();
    try {
      // handle deletes the row whose id matches; an entity whose id is still 0 matches no row.
      __deletionAdapterOfShoppingListEventEntity.handle(item);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAllEvents() {
    // The statement is acquired before the transaction and released in finally, so it returns to
    // the shared slot even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEvents.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAllEvents.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ShoppingListEventEntity>> getShoppingListEvents() {
    final String _sql = "SELECT * FROM ShoppingListEvents ORDER BY id ASC";
    // The query has no bind arguments, hence 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<ShoppingListEventEntity>>(db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ShoppingListEventEntity> compute() {
        // The observer is registered on the first compute only, once for each LiveData. A weak
        // observer keeps the tracker from holding this LiveData alive, and invalidate() schedules
        // a recompute after any write to ShoppingListEvents.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ShoppingListEvents") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfEvent = _cursor.getColumnIndexOrThrow("event");
          // The list is presized to the row count.
          final List<ShoppingListEventEntity> _result = new ArrayList<ShoppingListEventEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ShoppingListEventEntity _item;
            final SyncEventModel _tmpSyncEventModel;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfEvent);
            // The constructor takes only the event, so the id is set afterwards from its own
            // column.
            _tmpSyncEventModel = SyncEventModelConverter.stringToShoppingBagRequestItem(_tmp);
            _item = new ShoppingListEventEntity(_tmpSyncEventModel);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Each recompute reuses the same query object, so it is released only when this LiveData
        // object is finalized.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<ShoppingListEventEntity> getCurrentShoppingListEvent() {
    // LIMIT 1 with ascending order yields only the row with the lowest id.
    final String _sql = "SELECT * FROM ShoppingListEvents ORDER BY id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<ShoppingListEventEntity>(db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected ShoppingListEventEntity compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ShoppingListEvents") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfEvent = _cursor.getColumnIndexOrThrow("event");
          final ShoppingListEventEntity _result;
          if(_cursor.moveToFirst()) {
            final SyncEventModel _tmpSyncEventModel;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfEvent);
            _tmpSyncEventModel = SyncEventModelConverter.stringToShoppingBagRequestItem(_tmp);
            _result = new ShoppingListEventEntity(_tmpSyncEventModel);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            // An empty table makes the LiveData emit null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public ShoppingListEventEntity getShoppingListEventToProcess() {
    final String _sql = "SELECT * FROM ShoppingListEvents ORDER BY id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfEvent = _cursor.getColumnIndexOrThrow("event");
      final ShoppingListEventEntity _result;
      if(_cursor.moveToFirst()) {
        final SyncEventModel _tmpSyncEventModel;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEvent);
        _tmpSyncEventModel = SyncEventModelConverter.stringToShoppingBagRequestItem(_tmp);
        _result = new ShoppingListEventEntity(_tmpSyncEventModel);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // Returns null when the table is empty, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is used once, so it is released together with the cursor.
      _statement.release();
    }
  }
}
