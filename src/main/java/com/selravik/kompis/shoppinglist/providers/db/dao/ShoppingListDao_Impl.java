/*
 * Implements ShoppingListDao against a RoomDatabase by binding SQL statements directly. The
 * constructor builds one insertion adapter and seven reusable statements, one per write query.
 * Each write method borrows its statement, binds arguments, runs it inside a transaction and hands
 * it back. The inherited flag setters are wrapped in an outer transaction, so their nested update
 * and insert calls join it and commit or roll back together. The error query returns a LiveData
 * that recomputes its list whenever the ItemErrors table is invalidated.
 */
package com.selravik.kompis.shoppinglist.providers.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.selravik.kompis.shoppinglist.providers.db.entity.ItemErrorEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ShoppingListDao_Impl extends ShoppingListDao {
  /**
   * Database used by every statement here; all transactions begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole ItemErrorEntity rows with INSERT OR REPLACE; in this class only insertErrorItem
   * uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfItemErrorEntity;

  /**
   * Statements without parameters, for the bulk delete and the three flag resets.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllErrors;

  private final SharedSQLiteStatement __preparedStmtOfClearIsOutOfStock;

  private final SharedSQLiteStatement __preparedStmtOfClearUpdatedPriceItems;

  private final SharedSQLiteStatement __preparedStmtOfClearDiscontinuedItems;

  /**
   * Statements for per-product updates; their three placeholders are bound on each call because
   * the statement object is reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIsOutOfStock;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsUpdatedPrice;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIsDiscontinued;

  public ShoppingListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItemErrorEntity = new EntityInsertionAdapter<ItemErrorEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 to 5 follow this column list, and bind must fill them in the
        // same order.
        return "INSERT OR REPLACE INTO `ItemErrors`(`productNo`,`type`,`isOutOfStock`,`isDiscontinued`,`isUpdatedPrice`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemErrorEntity value) {
        // Null strings are bound as SQL NULL instead of being passed to bindString.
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
        // Booleans are stored as integers, 1 for true and 0 for false; loadShoppingListErrors
        // reads any nonzero value back as true.
        final int _tmp = value.isOutOfStock() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1 = value.isDiscontinued() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2 = value.isUpdatedPrice() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
      }
    };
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
        final String _query = "UPDATE ItemErrors SET isOutOfStock=0";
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
    this.__preparedStmtOfClearDiscontinuedItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ItemErrors SET isDiscontinued=0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIsOutOfStock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ItemErrors SET isOutOfStock=? WHERE productNo=? AND type=?";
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
    this.__preparedStmtOfUpdateIsDiscontinued = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ItemErrors SET isDiscontinued=? WHERE productNo=? AND type=?";
        return _query;
      }
    };
  }

  @Override
  protected void insertErrorItem(ItemErrorEntity itemErrorEntity) {
    // Opens its own transaction for the insert; when called from a flag setter, it nests inside
    // the caller's transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfItemErrorEntity.insert(itemErrorEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setIsOutOfStock(ItemErrorEntity itemErrorEntity) {
    // setTransactionSuccessful runs only if super returns normally, so an exception rolls back
    // both the update and the insert.
    __db.beginTransaction();
    try {
      super.setIsOutOfStock(itemErrorEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setIsUpdatedPrice(ItemErrorEntity itemErrorEntity) {
    __db.beginTransaction();
    try {
      super.setIsUpdatedPrice(itemErrorEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setIsDiscontinued(ItemErrorEntity itemErrorEntity) {
    __db.beginTransaction();
    try {
      super.setIsDiscontinued(itemErrorEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllErrors() {
    // acquire borrows the compiled statement, and release in finally returns it even if execution
    // or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllErrors.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllErrors.release(_stmt);
    }
  }

  @Override
  public void clearIsOutOfStock() {
    // Sets isOutOfStock to 0 on every row and leaves the rows in place.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearIsOutOfStock.acquire();
    __db.beginTransaction();
    try {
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
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearUpdatedPriceItems.release(_stmt);
    }
  }

  @Override
  public void clearDiscontinuedItems() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearDiscontinuedItems.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearDiscontinuedItems.release(_stmt);
    }
  }

  @Override
  protected long updateIsOutOfStock(String productNumber, String productType,
      boolean isOutOfStock) {
    // Bind positions match the query: 1 is the new flag as 1 or 0, 2 is the product number, 3 is
    // the type. Every index is bound on each call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsOutOfStock.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp = isOutOfStock ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (productNumber == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productNumber);
      }
      _argIndex = 3;
      if (productType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productType);
      }
      // executeUpdateDelete returns the number of rows changed. 0 means no row has this product
      // number and type, which makes setIsOutOfStock insert.
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsOutOfStock.release(_stmt);
    }
  }

  @Override
  protected long updateIsUpdatedPrice(String productNumber, String productType,
      boolean isUpdatedPrice) {
    // Same bind layout and row-count result as updateIsOutOfStock; the count feeds
    // setIsUpdatedPrice.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsUpdatedPrice.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp = isUpdatedPrice ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (productNumber == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productNumber);
      }
      _argIndex = 3;
      if (productType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productType);
      }
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsUpdatedPrice.release(_stmt);
    }
  }

  @Override
  protected long updateIsDiscontinued(String productNumber, String productType,
      boolean isDiscontinued) {
    // Same bind layout and row-count result, feeding setIsDiscontinued.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIsDiscontinued.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp = isDiscontinued ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (productNumber == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productNumber);
      }
      _argIndex = 3;
      if (productType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productType);
      }
      final long _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateIsDiscontinued.release(_stmt);
    }
  }

  @Override
  protected LiveData<List<ItemErrorEntity>> loadShoppingListErrors() {
    // A row is selected if any of its three flags is 1; rows with all flags at 0 stay in the table
    // but are excluded.
    final String _sql = "SELECT * FROM ItemErrors WHERE isDiscontinued = 1 OR isOutOfStock = 1 OR isUpdatedPrice= 1";
    // Takes zero bind arguments; the query object lives as long as the LiveData wrapper and is
    // released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<ItemErrorEntity>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ItemErrorEntity> compute() {
        // The observer is registered on the first compute. Any change to ItemErrors calls
        // invalidate, which schedules compute again and pushes the new list. The weak registration
        // lets the tracker drop it once this LiveData is no longer referenced.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ItemErrors") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // compute runs off the main thread, so this blocking query can run here.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up once per query; getColumnIndexOrThrow throws
          // IllegalArgumentException if a column is missing.
          final int _cursorIndexOfProductNo = _cursor.getColumnIndexOrThrow("productNo");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfIsOutOfStock = _cursor.getColumnIndexOrThrow("isOutOfStock");
          final int _cursorIndexOfIsDiscontinued = _cursor.getColumnIndexOrThrow("isDiscontinued");
          final int _cursorIndexOfIsUpdatedPrice = _cursor.getColumnIndexOrThrow("isUpdatedPrice");
          // Presized to the row count; an empty result gives an empty list, not null.
          final List<ItemErrorEntity> _result = new ArrayList<ItemErrorEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ItemErrorEntity _item;
            final String _tmpProductNo;
            _tmpProductNo = _cursor.getString(_cursorIndexOfProductNo);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            // Built from the key columns; each flag is then set from its integer column, with
            // nonzero meaning true.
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
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed even if mapping a row throws.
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
