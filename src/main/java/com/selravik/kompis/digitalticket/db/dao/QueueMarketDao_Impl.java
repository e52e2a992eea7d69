/*
 * Runs QueueMarketDao against a RoomDatabase. Inserts bind entity fields into an INSERT OR REPLACE
 * statement, deletes reuse one shared DELETE statement, and loadQueueMarket returns LiveData that
 * runs its query again each time QueueMarket is invalidated. Each write method wraps its work in
 * beginTransaction, setTransactionSuccessful and endTransaction, so an exception before
 * setTransactionSuccessful rolls the work back.
 */
package com.selravik.kompis.digitalticket.db.dao;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import androidx.annotation.NonNull;

import com.selravik.kompis.digitalticket.db.entity.QueueMarketEntity;

import java.util.Set;

public class QueueMarketDao_Impl extends QueueMarketDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfQueueMarketEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public QueueMarketDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfQueueMarketEntity = new EntityInsertionAdapter<QueueMarketEntity>(__db) {
            
            @Override
            public String createQuery() {
                // The columns are listed in the same order as the placeholders 1 to 7 filled in by
                // bind below.
                return "INSERT OR REPLACE INTO `QueueMarket`(`MarketId`,`Name`,`Open`,`Longitude`,`Latitude`,`OpenTime`,`ClosingTime`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QueueMarketEntity value) {
                stmt.bindLong(1, value.getId());
                // A null string is bound with bindNull instead of being passed to bindString, so
                // the column stores SQL NULL.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                // The open flag is stored as 1 or 0; compute reads any non-zero value as true.
                stmt.bindLong(3, value.isQueueOpen() ? 1L : 0L);
                stmt.bindLong(4, value.getLongitude());
                stmt.bindLong(5, value.getLatitude());
                if (value.getOpenTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getOpenTime());
                }
                if (value.getClosingTime() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getClosingTime());
                }
            }
        };
        // One compiled DELETE is cached here and handed out through acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM QueueMarket";
                return _query;
            }
        };
    }

    @Override
    void insertQueueMarket(final QueueMarketEntity marketEntity) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfQueueMarketEntity.insert(marketEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearTableAndInsertNew(final QueueMarketEntity marketEntity) {
        // deleteAll and insertQueueMarket open their own transactions, which nest inside this one,
        // so the delete and the insert commit or roll back together.
        __db.beginTransaction();
        try {
            super.clearTableAndInsertNew(marketEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    void deleteAll() {
        // Acquired before the transaction starts and released in the finally block after it ends,
        // so the cached statement is returned even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public LiveData<QueueMarketEntity> loadQueueMarket() {
        final String _sql = "SELECT * FROM QueueMarket LIMIT 1";
        // The query has no arguments. It is acquired once for this LiveData, reused by every
        // compute and released in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<QueueMarketEntity>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected QueueMarketEntity compute() {
                // The observer is created on the first compute and registered weakly, so the
                // tracker does not keep the LiveData alive. onInvalidated calls invalidate, which
                // runs compute again.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("QueueMarket") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are looked up by name; getColumnIndexOrThrow throws
                    // IllegalArgumentException if one is missing.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("MarketId");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
                    final int _cursorIndexOfQueueOpen = _cursor.getColumnIndexOrThrow("Open");
                    final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("Longitude");
                    final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("Latitude");
                    final int _cursorIndexOfOpenTime = _cursor.getColumnIndexOrThrow("OpenTime");
                    final int _cursorIndexOfClosingTime = _cursor.getColumnIndexOrThrow("ClosingTime");
                    final QueueMarketEntity _result;
                    // An empty table gives null as the LiveData value.
                    if(_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final boolean _tmpQueueOpen;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfQueueOpen);
                        _tmpQueueOpen = _tmp != 0;
                        final long _tmpLongitude;
                        _tmpLongitude = _cursor.getLong(_cursorIndexOfLongitude);
                        final long _tmpLatitude;
                        _tmpLatitude = _cursor.getLong(_cursorIndexOfLatitude);
                        final String _tmpOpenTime;
                        _tmpOpenTime = _cursor.getString(_cursorIndexOfOpenTime);
                        final String _tmpClosingTime;
                        _tmpClosingTime = _cursor.getString(_cursorIndexOfClosingTime);
                        _result = new QueueMarketEntity(_tmpId,_tmpName,_tmpQueueOpen,_tmpLongitude,_tmpLatitude,_tmpOpenTime,_tmpClosingTime);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closed in finally, so the cursor is released even when reading a column
                    // throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
