/*
 * Carries out the InStockSubscriptionDao operations against a RoomDatabase, mapping
 * InStockSubscriptionEntity fields to and from the nine table columns by fixed position. The two
 * writes run inside database transactions, using an insertion adapter and a reusable delete
 * statement built once in the constructor. The list read runs synchronously on the calling thread
 * and closes its cursor before returning. The single-row read binds its arguments once and hands
 * back LiveData that re-runs the query whenever the InStockSubscriptions table is invalidated.
 */
package com.selravik.kompis.instocksubscription.repository.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selravik.kompis.instocksubscription.repository.db.entity.InStockSubscriptionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class InStockSubscriptionDao_Impl extends InStockSubscriptionDao {
  /**
   * The database that every statement, query and transaction in this class goes through.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT OR REPLACE statement and binds one entity's fields into it for each
   * insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfInStockSubscriptionEntity;

  /**
   * Holds one compiled DELETE statement that deleteSubscription reuses across calls instead of
   * recompiling it each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSubscription;

  public InStockSubscriptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in createQuery must match the bind indices below, because index 1 is
    // ProductNumber, index 8 is TimeAdded, and so on.
    this.__insertionAdapterOfInStockSubscriptionEntity = new EntityInsertionAdapter<InStockSubscriptionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `InStockSubscriptions`(`ProductNumber`,`ProductType`,`StoreId`,`StoreName`,`ProductName`,`ProductDesc`,`ProductImageUri`,`TimeAdded`,`RetailCode`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InStockSubscriptionEntity value) {
        // Each String field that is null is bound as SQL NULL, since bindString does not take
        // null.
        if (value.getProductNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProductNumber());
        }
        if (value.getProductType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductType());
        }
        if (value.getStoreId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStoreId());
        }
        if (value.getStoreName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStoreName());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductName());
        }
        if (value.getProductDesc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductDesc());
        }
        if (value.getProductImageUri() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getProductImageUri());
        }
        // TimeAdded is a primitive long, so it is always bound and has no null branch.
        stmt.bindLong(8, value.getTimeAdded());
        if (value.getRetailCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRetailCode());
        }
      }
    };
    // The three placeholders take productNumber, productType and storeId, in that order.
    this.__preparedStmtOfDeleteSubscription = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM InStockSubscriptions WHERE ProductNumber = ? AND ProductType = ? AND StoreId = ? ";
        return _query;
      }
    };
  }

  @Override
  public void insertSubscription(InStockSubscriptionEntity inStockSubscription) {
    // endTransaction commits only if setTransactionSuccessful has run, so an exception thrown by
    // insert rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInStockSubscriptionEntity.insert(inStockSubscription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSubscription(String productNumber, String productType, String storeId) {
    // The statement is acquired before the transaction begins and released in the finally block,
    // so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSubscription.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null argument binds SQL NULL, and "column = NULL" is never true in SQL, so a null key
      // deletes no rows.
      if (productNumber == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productNumber);
      }
      _argIndex = 2;
      if (productType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productType);
      }
      _argIndex = 3;
      if (storeId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, storeId);
      }
      // The count of deleted rows is not used, so deleting a key that does not exist passes
      // silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSubscription.release(_stmt);
    }
  }

  @Override
  public List<InStockSubscriptionEntity> getInStockSubscription() {
    final String _sql = "SELECT * FROM InStockSubscriptions";
    // The query has no placeholders, so it is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs on the calling thread and returns only after all rows have been read.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop, and getColumnIndexOrThrow
      // throws if a column is missing from the result.
      final int _cursorIndexOfProductNumber = _cursor.getColumnIndexOrThrow("ProductNumber");
      final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("ProductType");
      final int _cursorIndexOfStoreId = _cursor.getColumnIndexOrThrow("StoreId");
      final int _cursorIndexOfStoreName = _cursor.getColumnIndexOrThrow("StoreName");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("ProductName");
      final int _cursorIndexOfProductDesc = _cursor.getColumnIndexOrThrow("ProductDesc");
      final int _cursorIndexOfProductImageUri = _cursor.getColumnIndexOrThrow("ProductImageUri");
      final int _cursorIndexOfTimeAdded = _cursor.getColumnIndexOrThrow("TimeAdded");
      final int _cursorIndexOfRetailCode = _cursor.getColumnIndexOrThrow("RetailCode");
      // The list is sized from the row count; an empty table returns an empty list, not null.
      final List<InStockSubscriptionEntity> _result = new ArrayList<InStockSubscriptionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InStockSubscriptionEntity _item;
        final String _tmpProductNumber;
        _tmpProductNumber = _cursor.getString(_cursorIndexOfProductNumber);
        final String _tmpProductType;
        _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
        final String _tmpStoreId;
        _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
        final String _tmpStoreName;
        _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpProductDesc;
        _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
        final String _tmpProductImageUri;
        _tmpProductImageUri = _cursor.getString(_cursorIndexOfProductImageUri);
        final long _tmpTimeAdded;
        _tmpTimeAdded = _cursor.getLong(_cursorIndexOfTimeAdded);
        final String _tmpRetailCode;
        _tmpRetailCode = _cursor.getString(_cursorIndexOfRetailCode);
        // The constructor arguments follow the entity's declared parameter order, not the order of
        // the cursor indexes.
        _item = new InStockSubscriptionEntity(_tmpProductNumber,_tmpProductType,_tmpStoreId,_tmpStoreName,_tmpProductName,_tmpProductDesc,_tmpProductImageUri,_tmpTimeAdded,_tmpRetailCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<InStockSubscriptionEntity>  getProductInStockSubscription(String productNumber,
      String productType, String storeId) {
    final String _sql = "SELECT * FROM InStockSubscriptions WHERE ProductNumber = ? AND ProductType = ? AND StoreId = ? ";
    // Arguments are bound only once, here, and every later recompute reuses the bound statement,
    // because the key does not change for the life of this LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (productNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productNumber);
    }
    _argIndex = 2;
    if (productType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productType);
    }
    _argIndex = 3;
    if (storeId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeId);
    }
    // compute runs on the database's query executor rather than on the thread that observes the
    // LiveData.
    return new ComputableLiveData<InStockSubscriptionEntity>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected InStockSubscriptionEntity compute() {
        // The table observer is created on the first compute only. The tracker holds it weakly, so
        // this object's field is what keeps it alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("InStockSubscriptions") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Any change to InStockSubscriptions marks the value stale, and the query runs again
              // to deliver the current row.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProductNumber = _cursor.getColumnIndexOrThrow("ProductNumber");
          final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("ProductType");
          final int _cursorIndexOfStoreId = _cursor.getColumnIndexOrThrow("StoreId");
          final int _cursorIndexOfStoreName = _cursor.getColumnIndexOrThrow("StoreName");
          final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("ProductName");
          final int _cursorIndexOfProductDesc = _cursor.getColumnIndexOrThrow("ProductDesc");
          final int _cursorIndexOfProductImageUri = _cursor.getColumnIndexOrThrow("ProductImageUri");
          final int _cursorIndexOfTimeAdded = _cursor.getColumnIndexOrThrow("TimeAdded");
          final int _cursorIndexOfRetailCode = _cursor.getColumnIndexOrThrow("RetailCode");
          final InStockSubscriptionEntity _result;
          // With the three key columns as primary key, at most one row can match; if none does,
          // for example after deleteSubscription with the same key, the LiveData delivers null.
          if(_cursor.moveToFirst()) {
            final String _tmpProductNumber;
            _tmpProductNumber = _cursor.getString(_cursorIndexOfProductNumber);
            final String _tmpProductType;
            _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            final String _tmpStoreId;
            _tmpStoreId = _cursor.getString(_cursorIndexOfStoreId);
            final String _tmpStoreName;
            _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpProductDesc;
            _tmpProductDesc = _cursor.getString(_cursorIndexOfProductDesc);
            final String _tmpProductImageUri;
            _tmpProductImageUri = _cursor.getString(_cursorIndexOfProductImageUri);
            final long _tmpTimeAdded;
            _tmpTimeAdded = _cursor.getLong(_cursorIndexOfTimeAdded);
            final String _tmpRetailCode;
            _tmpRetailCode = _cursor.getString(_cursorIndexOfRetailCode);
            _result = new InStockSubscriptionEntity(_tmpProductNumber,_tmpProductType,_tmpStoreId,_tmpStoreName,_tmpProductName,_tmpProductDesc,_tmpProductImageUri,_tmpTimeAdded,_tmpRetailCode);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement is shared by every recompute, so it is released only when this object
      // is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
