/*
 * Stores and reads a queue of sync events in the ShoppingListEvents table, with each event's
 * SyncEventModel kept as text in the event column through SyncEventModelConverter. Writes run
 * inside a database transaction, and every read orders rows by ascending id so the lowest id comes
 * first. Two reads return LiveData that reruns its query whenever the table changes; the third
 * runs once on the calling thread and returns the current head row or null.
 */
package com.selravik.kompis.shoppinglist.providers.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.selravik.kompis.shoppinglist.cart.model.SyncEventModel;
import com.selravik.kompis.shoppinglist.providers.db.entity.ShoppingListEventEntity;
import com.selravik.kompis.shoppinglist.providers.db.entity.SyncEventModelConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public class ShoppingListSyncDao_Impl extends ShoppingListSyncDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfShoppingListEventEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfShoppingListEventEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllEvents;

  public ShoppingListSyncDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShoppingListEventEntity = new EntityInsertionAdapter<ShoppingListEventEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh id: a new entity with id 0
        // becomes a new row, while an entity already carrying id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `ShoppingListEvents`(`id`,`event`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShoppingListEventEntity value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // A null result from the converter is bound as SQL NULL; any other text is stored as the
        // event column.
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
        // Rows are matched by id alone, so the stored event text plays no part in which row is
        // deleted.
        return "DELETE FROM `ShoppingListEvents` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShoppingListEventEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // One prepared statement is shared across calls; each use must pair acquire with release.
    this.__preparedStmtOfDeleteAllEvents = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ShoppingListEvents";
        return _query;
      }
    };
  }

  @Override
  public void insertSyncItem(final ShoppingListEventEntity shoppingListEventEntity) {
    // Running the insert in a transaction makes the write all-or-nothing; endTransaction in
    // finally rolls it back if insert throws before setTransactionSuccessful.
    __db.beginTransaction();
    try {
      __insertionAdapterOfShoppingListEventEntity.insert(shoppingListEventEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ShoppingListEventEntity shoppingListEventEntity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfShoppingListEventEntity.handle(shoppingListEventEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllEvents() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllEvents.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllEvents.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ShoppingListEventEntity>> getShoppingListEvents() {
    final String _sql = "SELECT * FROM ShoppingListEvents ORDER BY id ASC";
    // The query has no placeholders, hence zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<ShoppingListEventEntity>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ShoppingListEventEntity> compute() {
        // The observer is created on the first compute only and registered weakly, so the field
        // here keeps it alive for as long as this LiveData source exists; any change to
        // ShoppingListEvents calls invalidate, which runs compute again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ShoppingListEvents") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSyncEventModel = _cursor.getColumnIndexOrThrow("event");
          // Sizing the list from the cursor count avoids regrowth; an empty table yields an empty
          // list, not null.
          final List<ShoppingListEventEntity> _result = new ArrayList<ShoppingListEventEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ShoppingListEventEntity _item;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSyncEventModel);
            final SyncEventModel _tmpSyncEventModel;
            _tmpSyncEventModel = SyncEventModelConverter.stringToShoppingBagRequestItem(_tmp);
            // The entity constructor takes only the model, so the id read from the row is applied
            // afterwards with setId.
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

      // The query object is reused by every recompute, so it is released only when this LiveData
      // source is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<ShoppingListEventEntity> getCurrentShoppingListEvent() {
    // LIMIT 1 with ascending order picks the single row with the lowest id, i.e. the head of the
    // queue.
    final String _sql = "SELECT * FROM ShoppingListEvents ORDER BY id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<ShoppingListEventEntity>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected ShoppingListEventEntity compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ShoppingListEvents") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSyncEventModel = _cursor.getColumnIndexOrThrow("event");
          final ShoppingListEventEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSyncEventModel);
            final SyncEventModel _tmpSyncEventModel;
            _tmpSyncEventModel = SyncEventModelConverter.stringToShoppingBagRequestItem(_tmp);
            _result = new ShoppingListEventEntity(_tmpSyncEventModel);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            // An empty table emits null to observers.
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
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSyncEventModel = _cursor.getColumnIndexOrThrow("event");
      final ShoppingListEventEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfSyncEventModel);
        final SyncEventModel _tmpSyncEventModel;
        _tmpSyncEventModel = SyncEventModelConverter.stringToShoppingBagRequestItem(_tmp);
        _result = new ShoppingListEventEntity(_tmpSyncEventModel);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
