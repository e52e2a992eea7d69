/*
 * Implements the error DAO against a RoomDatabase, storing the flags in the ItemErrors table.
 * Writes go through cached statements: the constructor builds one insertion adapter, one deletion
 * adapter and seven shared statements, and each write acquires its statement, runs it inside a
 * transaction and releases it afterwards. setIsOutOfStock and setIsUpdatedPrice wrap the parent's
 * update-then-insert logic in an outer transaction, so the nested update and insert calls commit
 * together. Queries return ComputableLiveData that re-runs its SELECT on the database's query
 * executor whenever ItemErrors is invalidated.
 */
package com.selravik.kompis.providers.shoppinglist.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selravik.kompis.providers.shoppinglist.db.entity.ItemErrorEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ShoppingListErrorsDao_Impl extends ShoppingListErrorsDao {
  /**
   * Shared by every adapter and statement below; all transactions and queries run on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds all six columns of an entity; used only by insertErrorItem.
   */
  private final EntityInsertionAdapter __insertionAdapterOfItemErrorEntity;

  /**
   * Deletes by productNo and type alone, ignoring the flag columns.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfItemErrorEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllErrors;

  private final SharedSQLiteStatement __preparedStmtOfClearIsOutOfStock;

  private final SharedSQLiteStatement __preparedStmtOfClearUpdatedPriceItems;

  /**
   * The three single-flag update statements return affected row counts that the parent class uses
   * to decide whether to insert.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsOutOfStock;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUnavailableOnline;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsUpdatedPrice;

  public ShoppingListErrorsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemErrorEntity = new EntityInsertionAdapter<ItemErrorEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a conflicting row with every column of the entity,
        // including isDiscontinued, which no update statement here touches.
        return "INSERT OR REPLACE INTO `ItemErrors`(`productNo`,`type`,`isOutOfStock`,`isDiscontinued`,`isUpdatedPrice`,`isUnavailableOnline`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemErrorEntity value) {
        // Null key parts bind SQL NULL rather than throwing; the booleans below are stored as 1 or
        // 0.
        if (value.getProductNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProductNo());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        final int _tmp;
        _tmp = value.isOutOfStock() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isDiscontinued() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isUpdatedPrice() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isUnavailableOnline() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
      }
    };
    this.__deletionAdapterOfItemErrorEntity = new EntityDeletionOrUpdateAdapter<ItemErrorEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ItemErrors` WHERE `productNo` = ? AND `type` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemErrorEntity value) {
        if (value.getProductNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProductNo());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
      }
    };
    // Each SharedSQLiteStatement supplies fixed SQL through createQuery, and acquire hands out a
    // compiled statement for it.
    this.__preparedStmtOfDeleteAllErrors = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ItemErrors";
        return _query;
      }
    };
    this.__preparedStmtOfClearIsOutOfStock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Resets both isOutOfStock and isUnavailableOnline on every row while leaving the rows in
        // place. Afterwards rows leave both queries, except those with isUpdatedPrice still 1,
        // which stay in loadShoppingListErrors.
        final String _query = "UPDATE ItemErrors SET isOutOfStock=0, isUnavailableOnline=0";
        return _query;
      }
    };
    this.__preparedStmtOfClearUpdatedPriceItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ItemErrors SET isUpdatedPrice=0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsOutOfStock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters bind in the order flag, productNo, type; since productNo=NULL is never true
        // in SQL, a null key updates nothing and returns 0.
        final String _query = "UPDATE ItemErrors SET isOutOfStock=? WHERE productNo=? AND type=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnavailableOnline = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Written only when the isMCommerceEnabled check in the parent passes.
        final String _query = "UPDATE ItemErrors SET isUnavailableOnline=? WHERE productNo=? AND type=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsUpdatedPrice = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ItemErrors SET isUpdatedPrice=? WHERE productNo=? AND type=?";
        return _query;
      }
    };
  }

  @Override
  protected void insertErrorItem(final ItemErrorEntity errorItem) {
    // Single-row insert wrapped in its own transaction; when called from setIsOutOfStock or
    // setIsUpdatedPrice it nests inside their outer transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfItemErrorEntity.insert(errorItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteErrors(final List<ItemErrorEntity> errorItems) {
    __db.beginTransaction();
    try {
      // Deletes each entity in the list by its key within one transaction, so a failure part way
      // leaves none of them deleted.
      __deletionAdapterOfItemErrorEntity.handleMultiple(errorItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setIsOutOfStock(final ItemErrorEntity error) {
    // The outer transaction spans the update calls and the possible insert; on Android a nested
    // transaction that ends without being marked successful makes the whole outer one roll back.
    __db.beginTransaction();
    try {
      super.setIsOutOfStock(error);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setIsUpdatedPrice(final ItemErrorEntity error) {
    __db.beginTransaction();
    try {
      super.setIsUpdatedPrice(error);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllErrors() {
    // Acquire precedes beginTransaction and release follows endTransaction in the finally block,
    // so the statement returns to the shared pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllErrors.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, whatever its flags.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllErrors.release(_stmt);
    }
  }

  @Override
  public void clearIsOutOfStock() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearIsOutOfStock.acquire();
    __db.beginTransaction();
    try {
      // Affects all rows in one statement; the affected count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearIsOutOfStock.release(_stmt);
    }
  }

  @Override
  public void clearUpdatedPriceItems() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUpdatedPriceItems.acquire();
    __db.beginTransaction();
    try {
      // Only isUpdatedPrice is reset; the out-of-stock and unavailable flags keep their values.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUpdatedPriceItems.release(_stmt);
    }
  }

  @Override
  protected long updateIsOutOfStock(final String productNo, final String type,
      final boolean isOutOfStock) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsOutOfStock.acquire();
    __db.beginTransaction();
    try {
      // Argument index 1 is the flag as 1 or 0, then productNo at 2 and type at 3, matching the
      // placeholder order in the UPDATE.
      int _argIndex = 1;
      final int _tmp;
      _tmp = isOutOfStock ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (productNo == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productNo);
      }
      _argIndex = 3;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      // Number of rows matched and changed: 1 when a row for the key exists, even if its flag
      // already had this value, and 0 when it doesn't. This count decides whether setIsOutOfStock
      // inserts.
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsOutOfStock.release(_stmt);
    }
  }

  @Override
  protected long updateUnavailableOnline(final String productNo, final String type,
      final boolean isUnavailableOnline) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnavailableOnline.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isUnavailableOnline ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (productNo == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productNo);
      }
      _argIndex = 3;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      // The returned count is added to the out-of-stock count in setIsOutOfStock.
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUnavailableOnline.release(_stmt);
    }
  }

  @Override
  protected long updateIsUpdatedPrice(final String productNo, final String type,
      final boolean isUpdatedPrice) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsUpdatedPrice.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isUpdatedPrice ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (productNo == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productNo);
      }
      _argIndex = 3;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      // Drives setIsUpdatedPrice: 0 means no row matched, and the entity is then inserted if its
      // flag is set.
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsUpdatedPrice.release(_stmt);
    }
  }

  @Override
  protected LiveData<List<ItemErrorEntity>> loadShoppingListErrors() {
    // Selects rows with the out-of-stock or updated-price flag set; a row marked only unavailable
    // online is left out here and reported by getShoppingListItemsUnavailableOnline instead.
    final String _sql = "SELECT * FROM ItemErrors WHERE isOutOfStock = 1 OR isUpdatedPrice= 1";
    // The query has no arguments, hence 0 bind slots; the same RoomSQLiteQuery is reused for every
    // recompute until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<ItemErrorEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ItemErrorEntity> compute() {
        // The invalidation observer is registered lazily, on the first compute and only once. It
        // is weak, so the tracker doesn't keep this LiveData alive, and any change to ItemErrors
        // calls invalidate, which schedules compute again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ItemErrors") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs on the query executor; the cursor is closed in finally even if a column lookup
        // throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow fails with an exception if the result lacks any of the six
          // columns, instead of reading a wrong index.
          final int _cursorIndexOfProductNo = _cursor.getColumnIndexOrThrow("productNo");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfIsOutOfStock = _cursor.getColumnIndexOrThrow("isOutOfStock");
          final int _cursorIndexOfIsDiscontinued = _cursor.getColumnIndexOrThrow("isDiscontinued");
          final int _cursorIndexOfIsUpdatedPrice = _cursor.getColumnIndexOrThrow("isUpdatedPrice");
          final int _cursorIndexOfIsUnavailableOnline = _cursor.getColumnIndexOrThrow("isUnavailableOnline");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<ItemErrorEntity> _result = new ArrayList<ItemErrorEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ItemErrorEntity _item;
            final String _tmpProductNo;
            _tmpProductNo = _cursor.getString(_cursorIndexOfProductNo);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            // The entity is built from its key, and each flag is then set from its integer column,
            // where any nonzero value reads as true.
            _item = new ItemErrorEntity(_tmpProductNo,_tmpType);
            final boolean _tmpIsOutOfStock;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOutOfStock);
            _tmpIsOutOfStock = _tmp != 0;
            _item.setIsOutOfStock(_tmpIsOutOfStock);
            final boolean _tmpIsDiscontinued;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDiscontinued);
            _tmpIsDiscontinued = _tmp_1 != 0;
            _item.setIsDiscontinued(_tmpIsDiscontinued);
            final boolean _tmpIsUpdatedPrice;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpdatedPrice);
            _tmpIsUpdatedPrice = _tmp_2 != 0;
            _item.setIsUpdatedPrice(_tmpIsUpdatedPrice);
            final boolean _tmpIsUnavailableOnline;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsUnavailableOnline);
            _tmpIsUnavailableOnline = _tmp_3 != 0;
            _item.setIsUnavailableOnline(_tmpIsUnavailableOnline);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query once this object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  protected LiveData<List<ItemErrorEntity>> getShoppingListItemsUnavailableOnline() {
    // Only rows flagged unavailable online, whatever their other flags.
    final String _sql = "SELECT * FROM ItemErrors WHERE isUnavailableOnline = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<ItemErrorEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ItemErrorEntity> compute() {
        // Same lazy, one-time weak observer on ItemErrors as in loadShoppingListErrors.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ItemErrors") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProductNo = _cursor.getColumnIndexOrThrow("productNo");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfIsOutOfStock = _cursor.getColumnIndexOrThrow("isOutOfStock");
          final int _cursorIndexOfIsDiscontinued = _cursor.getColumnIndexOrThrow("isDiscontinued");
          final int _cursorIndexOfIsUpdatedPrice = _cursor.getColumnIndexOrThrow("isUpdatedPrice");
          final int _cursorIndexOfIsUnavailableOnline = _cursor.getColumnIndexOrThrow("isUnavailableOnline");
          // Row mapping is identical to loadShoppingListErrors, reading all six columns into each
          // entity.
          final List<ItemErrorEntity> _result = new ArrayList<ItemErrorEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ItemErrorEntity _item;
            final String _tmpProductNo;
            _tmpProductNo = _cursor.getString(_cursorIndexOfProductNo);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item = new ItemErrorEntity(_tmpProductNo,_tmpType);
            final boolean _tmpIsOutOfStock;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOutOfStock);
            _tmpIsOutOfStock = _tmp != 0;
            _item.setIsOutOfStock(_tmpIsOutOfStock);
            final boolean _tmpIsDiscontinued;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDiscontinued);
            _tmpIsDiscontinued = _tmp_1 != 0;
            _item.setIsDiscontinued(_tmpIsDiscontinued);
            final boolean _tmpIsUpdatedPrice;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsUpdatedPrice);
            _tmpIsUpdatedPrice = _tmp_2 != 0;
            _item.setIsUpdatedPrice(_tmpIsUpdatedPrice);
            final boolean _tmpIsUnavailableOnline;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsUnavailableOnline);
            _tmpIsUnavailableOnline = _tmp_3 != 0;
            _item.setIsUnavailableOnline(_tmpIsUnavailableOnline);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query when this object is collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
