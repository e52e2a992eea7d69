/*
 * Stores and reads three related kinds of item rows in SQLite through Room: LocalRangeItem rows
 * keyed by store and scan code, RicItem rows under a parent scan code, and RicItemChild rows under
 * a grandparent scan code and a parent product id. Writes go either through insert adapters that
 * run INSERT OR REPLACE or through shared UPDATE statements, and every write method opens its own
 * transaction. Reads map cursor columns back into entity objects. The LiveData readers re-run
 * whenever their table changes, while the non-collected readers run once on the calling thread.
 * Booleans are stored as 1 or 0, and the embedded ProductId is spread over the type, productId and
 * definedProductId columns.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Concrete DAO that implements the abstract queries of LocalRangeItemsDao with explicitly bound
 * SQL; it calls into the base class only from insertNewLocalRangeItem, which it wraps in a
 * transaction.
 */
public final class LocalRangeItemsDao_Impl extends LocalRangeItemsDao {
  /**
   * The database that every adapter, statement and query below is bound to; a write made while
   * insertNewLocalRangeItem's transaction is open runs inside that transaction.
   */
  private final RoomDatabase __db;

  /**
   * Writes RicItemChild rows; the adapter compiles its INSERT once and reuses it for each element
   * of a list insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRicItemChildEntity;

  /**
   * Writes RicItem rows, binding the embedded ProductId into the last three columns.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRicItemEntity;

  /**
   * Writes LocalRangeItem rows; unlike the other two tables, this one has no ProductId columns.
   */
  private final EntityInsertionAdapter __insertionAdapterOfLocalRangeItemEntity;

  /**
   * Each of these five shared statements holds one compiled UPDATE that a call acquires, binds and
   * releases; releasing it lets the next call reuse it instead of compiling a fresh copy.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalRangeItemQuantity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalRangeItemCollected;

  /**
   * The RicItem statements match on parent scan code, product id and type together, so the same
   * product under two different parents is updated independently.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRicItemQuantity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRicItemCollected;

  /**
   * The RicItemChild statement matches on parentProductId rather than on the grandparent scan
   * code, so a child is addressed by the RicItem product it belongs to plus its own product id and
   * type.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRicItemChildCollected;

  public LocalRangeItemsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds a RicItemChildEntity into seven positional parameters in the column order of the
    // INSERT; each nullable string becomes SQL NULL, because bindString rejects null.
    this.__insertionAdapterOfRicItemChildEntity = new EntityInsertionAdapter<RicItemChildEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that a row colliding with an existing one on the table's primary
        // key or a unique constraint deletes the old row and inserts this one, so re-inserting a
        // child also overwrites its stored collected flag.
        return "INSERT OR REPLACE INTO `RicItemChild`(`grandParentScanCode`,`parentProductId`,`retailItemCommChild`,`collected`,`type`,`productId`,`definedProductId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RicItemChildEntity value) {
        if (value.getGrandParentScanCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGrandParentScanCode());
        }
        if (value.getParentProductId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getParentProductId());
        }
        final String _tmp;
        // The child payload object is turned into a single string column by its converter, and a
        // null result is stored as NULL.
        _tmp = RetailItemCommunicationChildTypeConverter.fromItemToGson(value.getRetailItemCommChild());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1;
        // SQLite has no boolean type, so collected is stored as 1 or 0 and read back as true for
        // any non-zero value.
        _tmp_1 = value.isCollected() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        // ProductId is flattened into columns 5 to 7, and a null ProductId binds all three as
        // NULL; the readers still build a non-null ProductId from such a row, with null fields.
        final ProductId _tmpProductId = value.getProductId();
        if (_tmpProductId != null) {
          if (_tmpProductId.getType() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpProductId.getType());
          }
          if (_tmpProductId.getProductId() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpProductId.getProductId());
          }
          if (_tmpProductId.getDefinedProductId() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpProductId.getDefinedProductId());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
        }
      }
    };
    // Uses the same binding scheme as the child adapter, for RicItem rows; quantity is a primitive
    // and is always bound as a number.
    this.__insertionAdapterOfRicItemEntity = new EntityInsertionAdapter<RicItemEntity>(__db) {
      @Override
      public String createQuery() {
        // Replacing on a key conflict lets a repeated insert of the same RicItem overwrite
        // quantity and collected with the values in the new entity.
        return "INSERT OR REPLACE INTO `RicItem`(`parentScanCode`,`collected`,`quantity`,`retailItemCommunication`,`type`,`productId`,`definedProductId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RicItemEntity value) {
        if (value.getParentScanCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getParentScanCode());
        }
        final int _tmp;
        _tmp = value.isCollected() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getQuantity());
        final String _tmp_1;
        // The RetailItemCommunication object is stored as one string made by its converter, and
        // fromString turns it back when the row is read.
        _tmp_1 = RetailItemCommunicationTypeConverter.fromRetailItemCommunication(value.getRetailItemCommunication());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final ProductId _tmpProductId = value.getProductId();
        if (_tmpProductId != null) {
          if (_tmpProductId.getType() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpProductId.getType());
          }
          if (_tmpProductId.getProductId() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpProductId.getProductId());
          }
          if (_tmpProductId.getDefinedProductId() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpProductId.getDefinedProductId());
          }
        } else {
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
        }
      }
    };
    // Binds LocalRangeItemEntity fields in the column order of its INSERT, which differs from the
    // order of arguments to the entity constructor used by the readers.
    this.__insertionAdapterOfLocalRangeItemEntity = new EntityInsertionAdapter<LocalRangeItemEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocalRangeItem`(`type`,`productName`,`productDescription`,`storeId`,`scanCode`,`quantity`,`collected`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalRangeItemEntity value) {
        if (value.getType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getType());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductName());
        }
        if (value.getProductDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProductDescription());
        }
        // storeId is a primitive int, so it is always bound and never NULL; it is one of the two
        // columns getLocalRangeItem filters on.
        stmt.bindLong(4, value.getStoreId());
        // The entity's scan tag value goes into the scanCode column, and the readers map scanCode
        // back into that same field.
        if (value.getScanTag() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getScanTag());
        }
        // quantity and collected are both always bound, so this adapter never writes NULL into
        // those two columns.
        stmt.bindLong(6, value.getQuantity());
        final int _tmp;
        _tmp = value.isCollected() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    // Sets quantity on every LocalRangeItem row with the given scan code in all stores, because
    // the WHERE clause does not test storeId.
    this.__preparedStmtOfUpdateLocalRangeItemQuantity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE LocalRangeItem SET quantity = ? WHERE scanCode = ?";
        return _query;
      }
    };
    // Same shape as the quantity statement but for the collected flag, and likewise not limited to
    // one store.
    this.__preparedStmtOfUpdateLocalRangeItemCollected = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE LocalRangeItem SET collected = ? WHERE scanCode = ?";
        return _query;
      }
    };
    // Keyed by parentScanCode, productId and type; definedProductId is not part of the match.
    this.__preparedStmtOfUpdateRicItemQuantity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RicItem SET quantity = ? WHERE parentScanCode = ? AND productId = ? AND type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRicItemCollected = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RicItem SET collected = ? WHERE parentScanCode = ? AND productId = ? AND type = ?";
        return _query;
      }
    };
    // Keyed by parentProductId, productId and type; the grandparent scan code is not checked, so
    // matching children under different grandparents are all updated.
    this.__preparedStmtOfUpdateRicItemChildCollected = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE RicItemChild SET collected = ? WHERE parentProductId = ? AND productId = ? AND type = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole child list in one transaction; if any row throws, setTransactionSuccessful
   * is skipped and endTransaction in finally rolls back the entire list, and an empty list commits
   * nothing.
   */
  @Override
  void doInsertChildren(List<RicItemChildEntity> adjustedChildList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRicItemChildEntity.insert(adjustedChildList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the RicItem list atomically, in the same way as doInsertChildren.
   */
  @Override
  void doInsertRics(List<RicItemEntity> ricList) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfRicItemEntity.insert(ricList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts or replaces one LocalRangeItem row inside its own transaction.
   */
  @Override
  void doInsertParent(LocalRangeItemEntity adjustedItem) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalRangeItemEntity.insert(adjustedItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the base class's insertNewLocalRangeItem inside one transaction, so every write it makes
   * through this database commits together or rolls back together; transactions opened by insert
   * methods during the call are nested inside this one.
   */
  @Override
  public void insertNewLocalRangeItem(LocalRangeItemsHolder holder, int storeId) {
    __db.beginTransaction();
    try {
      // The success mark is set only after the base method returns normally; an exception skips
      // it, and endTransaction in finally then rolls back.
      super.insertNewLocalRangeItem(holder, storeId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites quantity for the matching scan code; the affected-row count from
   * executeUpdateDelete is discarded, so a scan code with no row does nothing and reports nothing.
   */
  @Override
  public void updateLocalRangeItemQuantity(String scanCode, int count) {
    // The statement is acquired before the transaction and released last in finally, after
    // endTransaction, so it goes back for reuse even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalRangeItemQuantity.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, count);
      _argIndex = 2;
      // A null scanCode is bound as NULL; since scanCode = NULL is never true in SQL, the update
      // then changes no rows.
      if (scanCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, scanCode);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLocalRangeItemQuantity.release(_stmt);
    }
  }

  /**
   * Writes isCollected as 1 or 0 to each LocalRangeItem row with this scan code; for example, true
   * sets collected = 1 on that code's row in every store.
   */
  @Override
  public void updateLocalRangeItemCollected(String scanCode, boolean isCollected) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalRangeItemCollected.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isCollected ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (scanCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, scanCode);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLocalRangeItemCollected.release(_stmt);
    }
  }

  /**
   * Sets quantity on the RicItem rows under parentScanCode whose productId and type both match;
   * the values are bound as count, parentScanCode, productId, type so that they line up with the
   * four placeholders.
   */
  @Override
  public void updateRicItemQuantity(String parentScanCode, String productId, String type,
      int count) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRicItemQuantity.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, count);
      _argIndex = 2;
      // If any of the three keys is null, it binds NULL and that equality is false, so no row is
      // updated.
      if (parentScanCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, parentScanCode);
      }
      _argIndex = 3;
      if (productId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productId);
      }
      _argIndex = 4;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRicItemQuantity.release(_stmt);
    }
  }

  /**
   * Uses the same key match as updateRicItemQuantity, but writes the collected flag as 1 or 0
   * instead of a count.
   */
  @Override
  public void updateRicItemCollected(String parentScanCode, String productId, String type,
      boolean isCollected) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRicItemCollected.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isCollected ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (parentScanCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, parentScanCode);
      }
      _argIndex = 3;
      if (productId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productId);
      }
      _argIndex = 4;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRicItemCollected.release(_stmt);
    }
  }

  /**
   * Sets the collected flag on RicItemChild rows matched by parent product id, product id and
   * type; a null value for any key matches nothing.
   */
  @Override
  public void updateRicItemChildCollected(String parentProductId, String productId, String type,
      boolean isCollected) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRicItemChildCollected.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isCollected ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (parentProductId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, parentProductId);
      }
      _argIndex = 3;
      if (productId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productId);
      }
      _argIndex = 4;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRicItemChildCollected.release(_stmt);
    }
  }

  /**
   * Returns the first LocalRangeItem for this store and scan code, or null when there is none; it
   * runs on the caller's thread, and the cursor and the pooled query are closed and released in
   * finally, whether mapping succeeds or throws.
   */
  @Override
  LocalRangeItemEntity getLocalRangeItem(int storeId, String scanCode) {
    final String _sql = "SELECT * FROM LocalRangeItem WHERE storeId = ? AND scanCode = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 2;
    if (scanCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanCode);
    }
    // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a schema
    // mismatch fails here instead of reading the wrong column.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfProductDescription = _cursor.getColumnIndexOrThrow("productDescription");
      final int _cursorIndexOfStoreId = _cursor.getColumnIndexOrThrow("storeId");
      final int _cursorIndexOfScanCode = _cursor.getColumnIndexOrThrow("scanCode");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
      final int _cursorIndexOfCollected = _cursor.getColumnIndexOrThrow("collected");
      final LocalRangeItemEntity _result;
      // LIMIT 1 together with moveToFirst means at most one row is mapped; with no row, _result
      // stays null.
      if(_cursor.moveToFirst()) {
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final String _tmpScanTag;
        _tmpScanTag = _cursor.getString(_cursorIndexOfScanCode);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        final boolean _tmpCollected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCollected);
        _tmpCollected = _tmp != 0;
        // The constructor takes scan tag and quantity before storeId, unlike the SELECT column
        // order, so the arguments follow the constructor's order.
        _result = new LocalRangeItemEntity(_tmpType,_tmpProductName,_tmpProductDescription,_tmpScanTag,_tmpQuantity,_tmpStoreId,_tmpCollected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData over every LocalRangeItem of one store; the query runs on Room's query
   * executor when the LiveData becomes active, and again each time the LocalRangeItem table is
   * invalidated.
   */
  @Override
  public LiveData<List<LocalRangeItemEntity>> getAllLocalRangeItems(int storeID) {
    final String _sql = "SELECT * FROM LocalRangeItem WHERE storeId = ?";
    // The bound statement lives as long as the LiveData, because each recompute runs it again; it
    // is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, storeID);
    return new ComputableLiveData<List<LocalRangeItemEntity>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<LocalRangeItemEntity> compute() {
        // The invalidation observer is created on the first compute and registered as a weak
        // observer, so it does not keep this LiveData alive; it watches the whole LocalRangeItem
        // table, so a write for any store triggers a new query.
        if (_observer == null) {
          _observer = new Observer("LocalRangeItem") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute reads a fresh cursor and builds a new list; the cursor is closed in
        // finally, but the statement stays bound for the next run.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
          final int _cursorIndexOfProductDescription = _cursor.getColumnIndexOrThrow("productDescription");
          final int _cursorIndexOfStoreId = _cursor.getColumnIndexOrThrow("storeId");
          final int _cursorIndexOfScanCode = _cursor.getColumnIndexOrThrow("scanCode");
          final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
          final int _cursorIndexOfCollected = _cursor.getColumnIndexOrThrow("collected");
          // The list is sized to the cursor's row count; a store with no rows yields an empty
          // list, never null.
          final List<LocalRangeItemEntity> _result = new ArrayList<LocalRangeItemEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalRangeItemEntity _item;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpProductDescription;
            _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            final int _tmpStoreId;
            _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
            final String _tmpScanTag;
            _tmpScanTag = _cursor.getString(_cursorIndexOfScanCode);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final boolean _tmpCollected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCollected);
            _tmpCollected = _tmp != 0;
            _item = new LocalRangeItemEntity(_tmpType,_tmpProductName,_tmpProductDescription,_tmpScanTag,_tmpQuantity,_tmpStoreId,_tmpCollected);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releasing in finalize returns the pooled query only when the garbage collector reclaims
        // this object, which happens at no fixed time.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * LiveData of the RicItem rows whose parentScanCode equals retailItemKey, recomputed on every
   * RicItem table change; a null key binds NULL and yields an empty list.
   */
  @Override
  public LiveData<List<RicItemEntity>> getRicEntity(String retailItemKey) {
    final String _sql = "SELECT * FROM RicItem WHERE parentScanCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (retailItemKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, retailItemKey);
    }
    return new ComputableLiveData<List<RicItemEntity>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<RicItemEntity> compute() {
        if (_observer == null) {
          _observer = new Observer("RicItem") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfParentScanCode = _cursor.getColumnIndexOrThrow("parentScanCode");
          final int _cursorIndexOfCollected = _cursor.getColumnIndexOrThrow("collected");
          final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
          final int _cursorIndexOfRetailItemCommunication = _cursor.getColumnIndexOrThrow("retailItemCommunication");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
          final int _cursorIndexOfDefinedProductId = _cursor.getColumnIndexOrThrow("definedProductId");
          final List<RicItemEntity> _result = new ArrayList<RicItemEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RicItemEntity _item;
            final String _tmpParentScanCode;
            _tmpParentScanCode = _cursor.getString(_cursorIndexOfParentScanCode);
            final boolean _tmpCollected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCollected);
            _tmpCollected = _tmp != 0;
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final RetailItemCommunication _tmpRetailItemCommunication;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfRetailItemCommunication);
            // The stored string is turned back into a RetailItemCommunication by the same
            // converter class that wrote it.
            _tmpRetailItemCommunication = RetailItemCommunicationTypeConverter.fromString(_tmp_1);
            final ProductId _tmpProductId;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpProductId_1;
            _tmpProductId_1 = _cursor.getString(_cursorIndexOfProductId);
            // definedProductId is not a ProductId constructor argument, so it is set afterwards;
            // the finished ProductId is then attached to the entity by setter.
            _tmpProductId = new ProductId(_tmpType,_tmpProductId_1);
            final String _tmpDefinedProductId;
            _tmpDefinedProductId = _cursor.getString(_cursorIndexOfDefinedProductId);
            _tmpProductId.setDefinedProductId(_tmpDefinedProductId);
            // The constructor order is parent scan code, quantity, payload, collected, which
            // differs from the column order read above.
            _item = new RicItemEntity(_tmpParentScanCode,_tmpQuantity,_tmpRetailItemCommunication,_tmpCollected);
            _item.setProductId(_tmpProductId);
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

  /**
   * LiveData of the RicItemChild rows for one grandparent scan code, queried again on any
   * RicItemChild change; each row is mapped the same way as in getNonCollectedRicChild, but
   * without the collected filter.
   */
  @Override
  public LiveData<List<RicItemChildEntity>> getChildItems(String retailItemKey) {
    final String _sql = "SELECT * FROM RicItemChild WHERE grandParentScanCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (retailItemKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, retailItemKey);
    }
    return new ComputableLiveData<List<RicItemChildEntity>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<RicItemChildEntity> compute() {
        if (_observer == null) {
          _observer = new Observer("RicItemChild") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfGrandParentScanCode = _cursor.getColumnIndexOrThrow("grandParentScanCode");
          final int _cursorIndexOfParentProductId = _cursor.getColumnIndexOrThrow("parentProductId");
          final int _cursorIndexOfRetailItemCommChild = _cursor.getColumnIndexOrThrow("retailItemCommChild");
          final int _cursorIndexOfCollected = _cursor.getColumnIndexOrThrow("collected");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
          final int _cursorIndexOfDefinedProductId = _cursor.getColumnIndexOrThrow("definedProductId");
          final List<RicItemChildEntity> _result = new ArrayList<RicItemChildEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RicItemChildEntity _item;
            final String _tmpGrandParentScanCode;
            _tmpGrandParentScanCode = _cursor.getString(_cursorIndexOfGrandParentScanCode);
            final String _tmpParentProductId;
            _tmpParentProductId = _cursor.getString(_cursorIndexOfParentProductId);
            final RetailItemCommChild _tmpRetailItemCommChild;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfRetailItemCommChild);
            // The child payload string is turned back into a RetailItemCommChild by the converter
            // that the insert adapter used.
            _tmpRetailItemCommChild = RetailItemCommunicationChildTypeConverter.fromStringToObject(_tmp);
            final ProductId _tmpProductId;
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpProductId_1;
            _tmpProductId_1 = _cursor.getString(_cursorIndexOfProductId);
            _tmpProductId = new ProductId(_tmpType,_tmpProductId_1);
            final String _tmpDefinedProductId;
            _tmpDefinedProductId = _cursor.getString(_cursorIndexOfDefinedProductId);
            _tmpProductId.setDefinedProductId(_tmpDefinedProductId);
            // RicItemChildEntity's constructor takes no collected flag and no ProductId, so both
            // are applied by the setters below; without either setter, that field would keep
            // whatever value the entity starts with.
            _item = new RicItemChildEntity(_tmpGrandParentScanCode,_tmpParentProductId,_tmpRetailItemCommChild);
            final boolean _tmpCollected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCollected);
            _tmpCollected = _tmp_1 != 0;
            _item.setCollected(_tmpCollected);
            _item.setProductId(_tmpProductId);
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

  /**
   * Synchronous snapshot of one store's LocalRangeItems still marked as not collected; rows match
   * on collected = 0, which is how the insert and update methods store false.
   */
  @Override
  public List<LocalRangeItemEntity> getNonCollectedLocalRangeItems(int storeID) {
    final String _sql = "SELECT * FROM LocalRangeItem WHERE storeId = ? AND collected = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, storeID);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("productName");
      final int _cursorIndexOfProductDescription = _cursor.getColumnIndexOrThrow("productDescription");
      final int _cursorIndexOfStoreId = _cursor.getColumnIndexOrThrow("storeId");
      final int _cursorIndexOfScanCode = _cursor.getColumnIndexOrThrow("scanCode");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
      final int _cursorIndexOfCollected = _cursor.getColumnIndexOrThrow("collected");
      final List<LocalRangeItemEntity> _result = new ArrayList<LocalRangeItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalRangeItemEntity _item;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        final int _tmpStoreId;
        _tmpStoreId = _cursor.getInt(_cursorIndexOfStoreId);
        final String _tmpScanTag;
        _tmpScanTag = _cursor.getString(_cursorIndexOfScanCode);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        final boolean _tmpCollected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCollected);
        _tmpCollected = _tmp != 0;
        _item = new LocalRangeItemEntity(_tmpType,_tmpProductName,_tmpProductDescription,_tmpScanTag,_tmpQuantity,_tmpStoreId,_tmpCollected);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Synchronous list of the RicItems under one parent scan code with collected = 0; unlike
   * getRicEntity, it is not observed, so later changes do not show up in the returned list.
   */
  @Override
  public List<RicItemEntity> getNonCollectedRicItem(String scanCode) {
    final String _sql = "SELECT * FROM RicItem WHERE parentScanCode = ? AND collected = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scanCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfParentScanCode = _cursor.getColumnIndexOrThrow("parentScanCode");
      final int _cursorIndexOfCollected = _cursor.getColumnIndexOrThrow("collected");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
      final int _cursorIndexOfRetailItemCommunication = _cursor.getColumnIndexOrThrow("retailItemCommunication");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfDefinedProductId = _cursor.getColumnIndexOrThrow("definedProductId");
      // The list starts at the cursor's row count, and each row is mapped exactly as in
      // getRicEntity, with a ProductId always attached.
      final List<RicItemEntity> _result = new ArrayList<RicItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RicItemEntity _item;
        final String _tmpParentScanCode;
        _tmpParentScanCode = _cursor.getString(_cursorIndexOfParentScanCode);
        final boolean _tmpCollected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCollected);
        _tmpCollected = _tmp != 0;
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        final RetailItemCommunication _tmpRetailItemCommunication;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfRetailItemCommunication);
        _tmpRetailItemCommunication = RetailItemCommunicationTypeConverter.fromString(_tmp_1);
        final ProductId _tmpProductId;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpProductId_1;
        _tmpProductId_1 = _cursor.getString(_cursorIndexOfProductId);
        _tmpProductId = new ProductId(_tmpType,_tmpProductId_1);
        final String _tmpDefinedProductId;
        _tmpDefinedProductId = _cursor.getString(_cursorIndexOfDefinedProductId);
        _tmpProductId.setDefinedProductId(_tmpDefinedProductId);
        _item = new RicItemEntity(_tmpParentScanCode,_tmpQuantity,_tmpRetailItemCommunication,_tmpCollected);
        _item.setProductId(_tmpProductId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Synchronous list of the uncollected RicItemChild rows for a grandparent scan code; a null code
   * binds NULL and returns an empty list.
   */
  @Override
  public List<RicItemChildEntity> getNonCollectedRicChild(String grandParentScanCode) {
    final String _sql = "SELECT * FROM RicItemChild WHERE grandParentScanCode = ? AND collected = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (grandParentScanCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, grandParentScanCode);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfGrandParentScanCode = _cursor.getColumnIndexOrThrow("grandParentScanCode");
      final int _cursorIndexOfParentProductId = _cursor.getColumnIndexOrThrow("parentProductId");
      final int _cursorIndexOfRetailItemCommChild = _cursor.getColumnIndexOrThrow("retailItemCommChild");
      final int _cursorIndexOfCollected = _cursor.getColumnIndexOrThrow("collected");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfDefinedProductId = _cursor.getColumnIndexOrThrow("definedProductId");
      final List<RicItemChildEntity> _result = new ArrayList<RicItemChildEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RicItemChildEntity _item;
        final String _tmpGrandParentScanCode;
        _tmpGrandParentScanCode = _cursor.getString(_cursorIndexOfGrandParentScanCode);
        final String _tmpParentProductId;
        _tmpParentProductId = _cursor.getString(_cursorIndexOfParentProductId);
        final RetailItemCommChild _tmpRetailItemCommChild;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRetailItemCommChild);
        _tmpRetailItemCommChild = RetailItemCommunicationChildTypeConverter.fromStringToObject(_tmp);
        final ProductId _tmpProductId;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpProductId_1;
        _tmpProductId_1 = _cursor.getString(_cursorIndexOfProductId);
        _tmpProductId = new ProductId(_tmpType,_tmpProductId_1);
        final String _tmpDefinedProductId;
        _tmpDefinedProductId = _cursor.getString(_cursorIndexOfDefinedProductId);
        _tmpProductId.setDefinedProductId(_tmpDefinedProductId);
        // As in getChildItems, collected and ProductId are set after construction, because the
        // constructor takes only the scan code, parent product id and payload.
        _item = new RicItemChildEntity(_tmpGrandParentScanCode,_tmpParentProductId,_tmpRetailItemCommChild);
        final boolean _tmpCollected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCollected);
        _tmpCollected = _tmp_1 != 0;
        _item.setCollected(_tmpCollected);
        _item.setProductId(_tmpProductId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Each synchronous read closes its cursor and releases its pooled query in finally, so a
      // mapping exception does not leak either one.
      _cursor.close();
      _statement.release();
    }
  }
}
