/*
 * Stores shopping-list items and their child items in two SQLite tables through Room, and reads
 * them back either once or as LiveData that refreshes itself. The constructor builds the insertion
 * and deletion adapters and the shared UPDATE/DELETE statements once, and each write later runs in
 * its own transaction on the database held in __db. Composite operations inherited from
 * ShoppingListItemDao are wrapped in a transaction here, so the writes their bodies make commit or
 * roll back together. LiveData queries register a table observer on their first compute and re-run
 * the same bound query whenever the watched table changes.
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

import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListChildEntity;
import com.selravik.kompis.providers.shoppinglist.db.entity.ShoppingListItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements the abstract DAO's query and write primitives against the one RoomDatabase passed to
 * the constructor, so all members share its transactions, query executor and invalidation tracker.
 */
@SuppressWarnings("unchecked")
public final class ShoppingListItemDao_Impl extends ShoppingListItemDao {
  /**
   * Database that every statement below runs on; writes use its transactions, LiveData reads use
   * its query executor and invalidation tracker.
   */
  private final RoomDatabase __db;

  /**
   * Writes complete ShoppingListItems rows, and is used by insert and insertProducts; the column
   * order in its SQL fixes the bind indexes 1 to 5.
   */
  private final EntityInsertionAdapter __insertionAdapterOfShoppingListItemEntity;

  /**
   * Writes complete ShoppingListChildItems rows for insertChild, keyed in its SQL by both the
   * parent's number and type and the child's own number and type.
   */
  private final EntityInsertionAdapter __insertionAdapterOfShoppingListChildEntity;

  /**
   * Deletes ShoppingListItems rows matched on ProductNo and ProductType only; the entity's
   * quantity and collected fields play no part in the match.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfShoppingListItemEntity;

  /**
   * Each SharedSQLiteStatement field holds one fixed SQL text that is compiled when first acquired
   * and then reused by later calls that acquire and release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfRemoveCollectedItems;

  /**
   * Takes three arguments in order: the collected flag, the product number and the product type.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetCollectedState;

  /**
   * Updates the collected flag of every child row under one parent in a single statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetChildCollectedStateForParent;

  /**
   * Updates the collected flag of one child row, identified by all four key columns.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetChildCollectedState;

  public ShoppingListItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShoppingListItemEntity = new EntityInsertionAdapter<ShoppingListItemEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing row on a key or unique
        // constraint removes that row and takes its place instead of failing, so re-inserting an
        // item overwrites its quantity and collected state.
        return "INSERT OR REPLACE INTO `ShoppingListItems`(`ProductNo`,`ProductType`,`QuantityType`,`Quantity`,`IsCollected`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShoppingListItemEntity value) {
        // Nulls are bound with bindNull so the column stores SQL NULL; the same null check repeats
        // for every text column in this file.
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
        final String _tmp;
        _tmp = value.getQuantityType();
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        // The int quantity widens to a long for binding, so any int value is stored without loss.
        stmt.bindLong(4, value.getQuantity());
        final int _tmp_1;
        // The boolean is stored as an integer, true as 1 and false as 0; the readers below treat
        // any non-zero value as true, so a stored 1 reads back as true.
        _tmp_1 = value.isCollected() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
      }
    };
    this.__insertionAdapterOfShoppingListChildEntity = new EntityInsertionAdapter<ShoppingListChildEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ShoppingListChildItems`(`ParentProductNo`,`ParentProductType`,`ProductNo`,`Type`,`IsCollected`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShoppingListChildEntity value) {
        if (value.getParentProductNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getParentProductNo());
        }
        if (value.getParentProductType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentProductType());
        }
        if (value.getProductNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductNo());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        final int _tmp;
        _tmp = value.isCollected() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfShoppingListItemEntity = new EntityDeletionOrUpdateAdapter<ShoppingListItemEntity>(__db) {
      @Override
      public String createQuery() {
        // A null key is bound as NULL, and in SQL a comparison with NULL is never true, so an
        // entity whose product number or type is null deletes no row.
        return "DELETE FROM `ShoppingListItems` WHERE `ProductNo` = ? AND `ProductType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShoppingListItemEntity value) {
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
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ShoppingListItems";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveCollectedItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite column names are not case-sensitive, so isCollected here matches the IsCollected
        // column that the insert adapter writes. Only top-level items are removed;
        // ShoppingListChildItems rows are left untouched by this statement.
        final String _query = "DELETE FROM ShoppingListItems WHERE isCollected = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSetCollectedState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ShoppingListItems SET isCollected = ? WHERE ProductNo = ? AND ProductType=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetChildCollectedStateForParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the parent columns only, so one call sets the same flag on every child of
        // that parent, for example all three children of a bundle become collected at once.
        final String _query = "UPDATE ShoppingListChildItems SET isCollected = ? WHERE ParentProductNo = ? AND ParentProductType=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetChildCollectedState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All four key values must match for a row to change; a single differing value means no
        // row is updated.
        final String _query = "UPDATE ShoppingListChildItems SET isCollected = ? WHERE ParentProductNo = ? AND ParentProductType = ? AND ProductNo= ? AND Type = ?";
        return _query;
      }
    };
  }

  @Override
  protected void insertProducts(List<ShoppingListItemEntity> products) {
    // The whole list is inserted in one transaction: if any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row already written in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfShoppingListItemEntity.insert(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void insert(ShoppingListItemEntity product) {
    __db.beginTransaction();
    try {
      // When this runs inside an inherited method that has already begun a transaction, this begin
      // nests inside it, and the row becomes permanent only when the outer transaction succeeds.
      __insertionAdapterOfShoppingListItemEntity.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void insertChild(ShoppingListChildEntity product) {
    __db.beginTransaction();
    try {
      // Same nesting as insert; a child written during insertProduct or insertMultipleProducts is
      // committed or rolled back together with the rest of that call.
      __insertionAdapterOfShoppingListChildEntity.insert(product);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ShoppingListItemEntity shoppingListItemEntity) {
    __db.beginTransaction();
    try {
      // handle deletes the row matching this one entity's key; if no row matches, nothing changes
      // and no error is raised.
      __deletionAdapterOfShoppingListItemEntity.handle(shoppingListItemEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<ShoppingListItemEntity> shoppingListItemEntity) {
    __db.beginTransaction();
    try {
      // handleMultiple deletes each entity of the list in turn inside this single transaction, so
      // a failure part way through leaves every row in place.
      __deletionAdapterOfShoppingListItemEntity.handleMultiple(shoppingListItemEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertProduct(ShoppingListItemEntity product, List<ShoppingListChildEntity> childProducts) {
    __db.beginTransaction();
    try {
      // The inherited body runs between begin and end here, so every write it makes through this
      // DAO nests in this transaction and lands as one unit or not at all.
      super.insertProduct(product, childProducts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleProducts(List<ShoppingListItemEntity> products,
      List<ShoppingListChildEntity> childProducts) {
    __db.beginTransaction();
    try {
      // Wraps the inherited bulk insert in one transaction, so its item and child writes succeed
      // or fail together.
      super.insertMultipleProducts(products, childProducts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCollectedStates(String productNo, String type, boolean collectedState) {
    __db.beginTransaction();
    try {
      // The inherited body's updates, which may touch both tables, share this one transaction.
      super.updateCollectedStates(productNo, type, collectedState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChildCollectedStates(String parentProductNo, String parentProductType,
      String productNo, String productType, boolean collectedState) {
    __db.beginTransaction();
    try {
      // The inherited body runs inside this transaction, so each change it makes to the child
      // table and any parent item is applied atomically.
      super.updateChildCollectedStates(parentProductNo, parentProductType, productNo, productType, collectedState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateShoppingBagFromServer(List<ShoppingListItemHolder> shoppingListItemHolders) {
    __db.beginTransaction();
    try {
      // Whatever the inherited sync does with the server's holders commits as one unit; an
      // exception anywhere rolls back the whole batch.
      super.updateShoppingBagFromServer(shoppingListItemHolders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Clears only ShoppingListItems; rows in ShoppingListChildItems remain. The affected-row
      // count that executeUpdateDelete returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void removeCollectedItems() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveCollectedItems.acquire();
    __db.beginTransaction();
    try {
      // Deletes every collected top-level item in one statement; with no collected rows it affects
      // zero rows and still commits normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveCollectedItems.release(_stmt);
    }
  }

  @Override
  protected void setCollectedState(String productNo, String type, boolean collected) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetCollectedState.acquire();
    __db.beginTransaction();
    try {
      // Bind indexes follow the placeholders in order: 1 is the flag, 2 the product number, 3 the
      // type. For example, ("123", "FOOD", true) binds 1, "123", "FOOD" and sets IsCollected to 1
      // on the matching row.
      int _argIndex = 1;
      final int _tmp;
      _tmp = collected ? 1 : 0;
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
      // When no row matches, zero rows change and no error is raised, so callers cannot tell a
      // missing product apart from a successful update.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetCollectedState.release(_stmt);
    }
  }

  @Override
  protected void setChildCollectedStateForParent(String parentProductNo,
      String parentProductType, boolean collectedState) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetChildCollectedStateForParent.acquire();
    __db.beginTransaction();
    try {
      // Same bind order as setCollectedState: flag first, then the parent number and the parent
      // type.
      int _argIndex = 1;
      final int _tmp;
      _tmp = collectedState ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (parentProductNo == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, parentProductNo);
      }
      _argIndex = 3;
      if (parentProductType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, parentProductType);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetChildCollectedStateForParent.release(_stmt);
    }
  }

  @Override
  protected void setChildCollectedState(String parentProductNo, String parentProductType,
      String productNo, String productType, boolean collectedState) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetChildCollectedState.acquire();
    __db.beginTransaction();
    try {
      // Five slots in placeholder order: the flag, parent number, parent type, child number and
      // child type.
      int _argIndex = 1;
      final int _tmp;
      _tmp = collectedState ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (parentProductNo == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, parentProductNo);
      }
      _argIndex = 3;
      if (parentProductType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, parentProductType);
      }
      _argIndex = 4;
      if (productNo == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productNo);
      }
      _argIndex = 5;
      if (productType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productType);
      }
      // The shared statement keeps these bindings until the next caller rebinds every slot, which
      // each caller does before it executes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetChildCollectedState.release(_stmt);
    }
  }

  @Override
  public LiveData<List<ShoppingListItemEntity>> getShoppingListItemsLiveData() {
    // Reads every top-level item with no WHERE clause, so the emitted list is empty, not null,
    // when the table is empty.
    final String _sql = "SELECT * FROM ShoppingListItems";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the database's query executor, so the query stays off the
    // observer's thread, and getLiveData hands out the LiveData that receives each result.
    return new ComputableLiveData<List<ShoppingListItemEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ShoppingListItemEntity> compute() {
        // The observer is created only on the first compute, so later recomputes do not register
        // it again; the weak registration lets the tracker drop it once this LiveData is no longer
        // referenced.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ShoppingListItems") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to ShoppingListItems, including inserts, deletes and updates from this
              // DAO, marks the data stale and schedules a new compute that re-runs the same
              // statement.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same RoomSQLiteQuery object serves every recompute, so it is not released here but
        // in finalize.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved by name on every compute; getColumnIndexOrThrow throws
          // if the table lacks one of these columns.
          final int _cursorIndexOfProductNo = _cursor.getColumnIndexOrThrow("ProductNo");
          final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("ProductType");
          final int _cursorIndexOfQuantityType = _cursor.getColumnIndexOrThrow("QuantityType");
          final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("Quantity");
          final int _cursorIndexOfIsCollected = _cursor.getColumnIndexOrThrow("IsCollected");
          // Sizing the list to the row count avoids regrowth while the rows are copied.
          final List<ShoppingListItemEntity> _result = new ArrayList<ShoppingListItemEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ShoppingListItemEntity _item;
            final String _tmpProductNo;
            _tmpProductNo = _cursor.getString(_cursorIndexOfProductNo);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfProductType);
            final String _tmpQuantityType;
            _tmpQuantityType = _cursor.getString(_cursorIndexOfQuantityType);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final boolean _tmpCollected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCollected);
            _tmpCollected = _tmp_1 != 0;
            _item = new ShoppingListItemEntity(_tmpProductNo,_tmpType,_tmpQuantityType,_tmpQuantity,_tmpCollected);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Each compute closes its own cursor, so repeated invalidations do not keep cursors
          // open.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this object is garbage-collected, since any later
        // invalidation would still need its SQL and bindings.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<ShoppingListItemEntity> getShoppingListItems() {
    // One-shot read that runs on the calling thread and returns a plain list, empty when there are
    // no rows.
    final String _sql = "SELECT * FROM ShoppingListItems";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfProductNo = _cursor.getColumnIndexOrThrow("ProductNo");
      final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("ProductType");
      final int _cursorIndexOfQuantityType = _cursor.getColumnIndexOrThrow("QuantityType");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("Quantity");
      final int _cursorIndexOfIsCollected = _cursor.getColumnIndexOrThrow("IsCollected");
      final List<ShoppingListItemEntity> _result = new ArrayList<ShoppingListItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShoppingListItemEntity _item;
        final String _tmpProductNo;
        _tmpProductNo = _cursor.getString(_cursorIndexOfProductNo);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfProductType);
        final String _tmpQuantityType;
        _tmpQuantityType = _cursor.getString(_cursorIndexOfQuantityType);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        final boolean _tmpCollected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCollected);
        _tmpCollected = _tmp_1 != 0;
        _item = new ShoppingListItemEntity(_tmpProductNo,_tmpType,_tmpQuantityType,_tmpQuantity,_tmpCollected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData readers, nothing reuses this query, so it is released right after the
      // cursor closes.
      _statement.release();
    }
  }

  @Override
  public LiveData<ShoppingListItemEntity> getShoppingListItem(String productNo, String productType) {
    final String _sql = "SELECT * FROM ShoppingListItems WHERE ProductNo = ? AND ProductType=?";
    // Two argument slots, filled below in placeholder order: product number, then product type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (productNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productNo);
    }
    _argIndex = 2;
    if (productType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productType);
    }
    return new ComputableLiveData<ShoppingListItemEntity>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected ShoppingListItemEntity compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ShoppingListItems") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfProductNo = _cursor.getColumnIndexOrThrow("ProductNo");
          final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("ProductType");
          final int _cursorIndexOfQuantityType = _cursor.getColumnIndexOrThrow("QuantityType");
          final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("Quantity");
          final int _cursorIndexOfIsCollected = _cursor.getColumnIndexOrThrow("IsCollected");
          final ShoppingListItemEntity _result;
          // Only the first row is read; when no item matches, the LiveData emits null, and emits a
          // new value again once the row is inserted.
          if(_cursor.moveToFirst()) {
            final String _tmpProductNo;
            _tmpProductNo = _cursor.getString(_cursorIndexOfProductNo);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfProductType);
            final String _tmpQuantityType;
            _tmpQuantityType = _cursor.getString(_cursorIndexOfQuantityType);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final boolean _tmpCollected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCollected);
            _tmpCollected = _tmp_1 != 0;
            _result = new ShoppingListItemEntity(_tmpProductNo,_tmpType,_tmpQuantityType,_tmpQuantity,_tmpCollected);
          } else {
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
  public LiveData<List<ShoppingListChildEntity>> getShoppingListChildItems(String parentProductNo,
      String parentProductType) {
    // Lists the children of one parent; a parent with no children emits an empty list rather than
    // null.
    final String _sql = "SELECT * FROM ShoppingListChildItems WHERE ParentProductNo = ? AND ParentProductType=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (parentProductNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentProductNo);
    }
    _argIndex = 2;
    if (parentProductType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentProductType);
    }
    return new ComputableLiveData<List<ShoppingListChildEntity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ShoppingListChildEntity> compute() {
        if (_observer == null) {
          // Watches ShoppingListChildItems, not the parent table, so changes to parent items alone
          // do not trigger a recompute.
          _observer = new InvalidationTracker.Observer("ShoppingListChildItems") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfParentProductNo = _cursor.getColumnIndexOrThrow("ParentProductNo");
          final int _cursorIndexOfParentProductType = _cursor.getColumnIndexOrThrow("ParentProductType");
          final int _cursorIndexOfProductNo = _cursor.getColumnIndexOrThrow("ProductNo");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("Type");
          final int _cursorIndexOfIsCollected = _cursor.getColumnIndexOrThrow("IsCollected");
          final List<ShoppingListChildEntity> _result = new ArrayList<ShoppingListChildEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ShoppingListChildEntity _item;
            final String _tmpParentProductNo;
            _tmpParentProductNo = _cursor.getString(_cursorIndexOfParentProductNo);
            final String _tmpParentProductType;
            _tmpParentProductType = _cursor.getString(_cursorIndexOfParentProductType);
            final String _tmpProductNo;
            _tmpProductNo = _cursor.getString(_cursorIndexOfProductNo);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpCollected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCollected);
            _tmpCollected = _tmp != 0;
            _item = new ShoppingListChildEntity(_tmpParentProductNo,_tmpParentProductType,_tmpProductNo,_tmpType,_tmpCollected);
            _result.add(_item);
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
  public LiveData<ShoppingListChildEntity> getShoppingListChildItem(String parentProductNo,
      String parentProductType, String productNo, String productType) {
    final String _sql = "SELECT * FROM ShoppingListChildItems WHERE ParentProductNo = ? AND ParentProductType=? AND ProductNo= ? AND Type = ?";
    // Four slots in placeholder order: parent number, parent type, child number and child type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (parentProductNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentProductNo);
    }
    _argIndex = 2;
    if (parentProductType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentProductType);
    }
    _argIndex = 3;
    if (productNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productNo);
    }
    _argIndex = 4;
    if (productType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productType);
    }
    return new ComputableLiveData<ShoppingListChildEntity>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected ShoppingListChildEntity compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ShoppingListChildItems") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfParentProductNo = _cursor.getColumnIndexOrThrow("ParentProductNo");
          final int _cursorIndexOfParentProductType = _cursor.getColumnIndexOrThrow("ParentProductType");
          final int _cursorIndexOfProductNo = _cursor.getColumnIndexOrThrow("ProductNo");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("Type");
          final int _cursorIndexOfIsCollected = _cursor.getColumnIndexOrThrow("IsCollected");
          final ShoppingListChildEntity _result;
          // Reads the first matching child only; no match emits null.
          if(_cursor.moveToFirst()) {
            final String _tmpParentProductNo;
            _tmpParentProductNo = _cursor.getString(_cursorIndexOfParentProductNo);
            final String _tmpParentProductType;
            _tmpParentProductType = _cursor.getString(_cursorIndexOfParentProductType);
            final String _tmpProductNo;
            _tmpProductNo = _cursor.getString(_cursorIndexOfProductNo);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final boolean _tmpCollected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCollected);
            _tmpCollected = _tmp != 0;
            _result = new ShoppingListChildEntity(_tmpParentProductNo,_tmpParentProductType,_tmpProductNo,_tmpType,_tmpCollected);
          } else {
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
  public List<ShoppingListItemEntity> getCollectedItems() {
    // One-shot read of the collected top-level items, ignoring child rows; the result is empty
    // when nothing is collected.
    final String _sql = "SELECT * FROM ShoppingListItems WHERE isCollected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfProductNo = _cursor.getColumnIndexOrThrow("ProductNo");
      final int _cursorIndexOfProductType = _cursor.getColumnIndexOrThrow("ProductType");
      final int _cursorIndexOfQuantityType = _cursor.getColumnIndexOrThrow("QuantityType");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("Quantity");
      final int _cursorIndexOfIsCollected = _cursor.getColumnIndexOrThrow("IsCollected");
      final List<ShoppingListItemEntity> _result = new ArrayList<ShoppingListItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShoppingListItemEntity _item;
        final String _tmpProductNo;
        _tmpProductNo = _cursor.getString(_cursorIndexOfProductNo);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfProductType);
        final String _tmpQuantityType;
        _tmpQuantityType = _cursor.getString(_cursorIndexOfQuantityType);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        final boolean _tmpCollected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCollected);
        _tmpCollected = _tmp_1 != 0;
        _item = new ShoppingListItemEntity(_tmpProductNo,_tmpType,_tmpQuantityType,_tmpQuantity,_tmpCollected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Integer> getNumberOfCollectedItems() {
    // COUNT(*) always yields exactly one non-null row, so the null branches below are not taken
    // and the value is 0 when nothing is collected.
    final String _sql = "SELECT COUNT(*) FROM ShoppingListItems WHERE isCollected = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<Integer>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Integer compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ShoppingListItems") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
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
  public LiveData<Integer> getTotalNumberOfItemsIgnoreMeter() {
    // Non-METER rows add their quantities while each METER row adds only 1. For example,
    // quantities 2 and 3 of other types plus one METER row of 150 give 5 + 1 = 6. A row whose
    // QuantityType is NULL matches neither comparison and adds nothing.
    final String _sql = "SELECT SUM(quantity) + (SELECT COUNT(*) FROM ShoppingListItems WHERE QuantityType == 'METER') FROM ShoppingListItems WHERE QuantityType != 'METER'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<Integer>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Integer compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ShoppingListItems") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // SUM over zero rows is NULL, and NULL plus the count stays NULL, so this emits null
            // when the table is empty or every row is METER.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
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
  protected int getUncollectedChildItems(String parentProductNo, String parentProductType) {
    // Counts the children of one parent that are still uncollected; a result of 0 means every
    // child is collected or the parent has no children at all.
    final String _sql = "SELECT COUNT(*) FROM ShoppingListChildItems WHERE ParentProductNo = ? AND ParentProductType=? AND isCollected = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (parentProductNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentProductNo);
    }
    _argIndex = 2;
    if (parentProductType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentProductType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT always returns a row, so the 0 fallback only covers a cursor that comes back empty.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
