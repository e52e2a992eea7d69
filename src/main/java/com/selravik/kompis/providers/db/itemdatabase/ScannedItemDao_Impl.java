/*
 * Implements ScannedItemDao on a RoomDatabase using explicit SQL. Each write runs in its own
 * transaction that commits only once setTransactionSuccessful is reached, so an exception rolls
 * the change back. The delete queries that take an argument, and the delete-all query, reuse
 * SharedSQLiteStatement objects that are acquired before and released after each call. Reads
 * acquire a pooled RoomSQLiteQuery, walk the cursor, and close both in a finally block. Rows
 * become ScannedItemEntity objects through the no-argument constructor and setters, with the two
 * JSON columns decoded by ScannedItemConverter and LocalRangeItemsHolderConverter.
 */
package com.selravik.kompis.providers.db.itemdatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ScannedItemDao_Impl implements ScannedItemDao {
  private final RoomDatabase __db;

  /**
   * Binds four values in the order of the INSERT column list, so changing one without the other
   * shifts values into the wrong columns.
   */
  private final EntityInsertionAdapter<ScannedItemEntity> __insertionAdapterOfScannedItemEntity;

  private final EntityDeletionOrUpdateAdapter<ScannedItemEntity> __deletionAdapterOfScannedItemEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteScannedItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  public ScannedItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScannedItemEntity = new EntityInsertionAdapter<ScannedItemEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting an entity whose scan tag already exists deletes the old
        // row and writes the new one, instead of failing.
        return "INSERT OR REPLACE INTO `ScannedItems`(`scanTag`,`productKey`,`retailItem`,`localRangeItems`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScannedItemEntity value) {
        // A null scan tag or product key is bound as NULL, which the table's NOT NULL columns
        // reject, so the insert fails for such an entity.
        if (value.getScanTag() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getScanTag());
        }
        if (value.getProductKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProductKey());
        }
        // Both object columns are stored as text from their converters, and a null result binds
        // NULL, which the nullable retailItem and localRangeItems columns accept.
        final String _tmp;
        _tmp = ScannedItemConverter.fromRetailItemCom(value.getRetailCommunication());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = LocalRangeItemsHolderConverter.fromLocalRangeItemsHolder(value.getLocalRangeItemsHolder());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfScannedItemEntity = new EntityDeletionOrUpdateAdapter<ScannedItemEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on scan tag alone, the table's primary key, so the other fields of the passed
        // entity do not affect which row is deleted.
        return "DELETE FROM `ScannedItems` WHERE `scanTag` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScannedItemEntity value) {
        if (value.getScanTag() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getScanTag());
        }
      }
    };
    this.__preparedStmtOfDeleteScannedItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScannedItems where scanTag=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScannedItems where productKey=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ScannedItems";
        return _query;
      }
    };
  }

  @Override
  public void insertScannedItem(ScannedItemEntity scannedItem) {
    // Because setTransactionSuccessful is skipped when insert throws, endTransaction then rolls
    // the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfScannedItemEntity.insert(scannedItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertScannedItems(List<ScannedItemEntity> scannedItemEntities) {
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure on any element rolls back all
      // of them.
      __insertionAdapterOfScannedItemEntity.insert(scannedItemEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteScannedItem(ScannedItemEntity scannedItem) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfScannedItemEntity.handle(scannedItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteScannedItem(String scanTag) {
    // Acquired before the transaction and released in finally after endTransaction, so the
    // statement returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScannedItem.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // With a null tag the SQL compares scanTag=NULL, which matches no row, so nothing is
      // deleted.
      if (scanTag == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, scanTag);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteScannedItem.release(_stmt);
    }
  }

  @Override
  public void deleteItem(String productKey) {
    // Follows the same acquire, bind, execute and release order as deleteScannedItem(String), and
    // a null key likewise matches no row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteItem.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (productKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, productKey);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteItem.release(_stmt);
    }
  }

  @Override
  public void deleteAllItems() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
    __db.beginTransaction();
    try {
      // Has nothing to bind and empties the table, but unlike clearAllTables on the database it
      // runs no checkpoint or VACUUM.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllItems.release(_stmt);
    }
  }

  @Override
  public ScannedItemEntity getScannedItem(String scanTag) {
    final String _sql = "SELECT * FROM ScannedItems WHERE scanTag=?";
    // The pooled query is sized for one bind argument and is released in finally together with the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (scanTag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, scanTag);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once before reading, and getColumnIndexOrThrow throws
      // if the table lacks any of the four columns.
      final int _cursorIndexOfScanTag = _cursor.getColumnIndexOrThrow("scanTag");
      final int _cursorIndexOfProductKey = _cursor.getColumnIndexOrThrow("productKey");
      final int _cursorIndexOfRetailCommunication = _cursor.getColumnIndexOrThrow("retailItem");
      final int _cursorIndexOfLocalRangeItemsHolder = _cursor.getColumnIndexOrThrow("localRangeItems");
      final ScannedItemEntity _result;
      // Only the first row is read, because scanTag is the primary key and at most one row can
      // match; an empty cursor yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpScanTag;
        _tmpScanTag = _cursor.getString(_cursorIndexOfScanTag);
        final String _tmpProductKey;
        _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        _result = new ScannedItemEntity();
        _result.setScanTag(_tmpScanTag);
        _result.setProductKey(_tmpProductKey);
        final RetailItemCommunication _tmpRetailItemCommunication;
        // A null retailItem column reaches Gson as null and comes back null, so the entity's
        // retail item stays null.
        _tmpRetailItemCommunication = ScannedItemConverter.fromString(_cursor.getString(_cursorIndexOfRetailCommunication));
        _result.setRetailCommunication(_tmpRetailItemCommunication);
        final LocalRangeItemsHolder _tmpLocalRangeItemsHolder;
        _tmpLocalRangeItemsHolder = LocalRangeItemsHolderConverter.fromString(_cursor.getString(_cursorIndexOfLocalRangeItemsHolder));
        _result.setLocalRangeItemsHolder(_tmpLocalRangeItemsHolder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ScannedItemEntity> getScannedItems() {
    final String _sql = "SELECT * FROM ScannedItems";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfScanTag = _cursor.getColumnIndexOrThrow("scanTag");
      final int _cursorIndexOfProductKey = _cursor.getColumnIndexOrThrow("productKey");
      final int _cursorIndexOfRetailCommunication = _cursor.getColumnIndexOrThrow("retailItem");
      final int _cursorIndexOfLocalRangeItemsHolder = _cursor.getColumnIndexOrThrow("localRangeItems");
      // The list is pre-sized to the cursor's row count, and an empty table gives an empty list,
      // never null.
      final List<ScannedItemEntity> _result = new ArrayList<ScannedItemEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScannedItemEntity _item;
        final String _tmpScanTag;
        _tmpScanTag = _cursor.getString(_cursorIndexOfScanTag);
        final String _tmpProductKey;
        _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
        _item = new ScannedItemEntity();
        _item.setScanTag(_tmpScanTag);
        _item.setProductKey(_tmpProductKey);
        final RetailItemCommunication _tmpRetailItemCommunication;
        _tmpRetailItemCommunication = ScannedItemConverter.fromString(_cursor.getString(_cursorIndexOfRetailCommunication));
        _item.setRetailCommunication(_tmpRetailItemCommunication);
        final LocalRangeItemsHolder _tmpLocalRangeItemsHolder;
        _tmpLocalRangeItemsHolder = LocalRangeItemsHolderConverter.fromString(_cursor.getString(_cursorIndexOfLocalRangeItemsHolder));
        _item.setLocalRangeItemsHolder(_tmpLocalRangeItemsHolder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getItemsQuantity() {
    final String _sql = "SELECT Count(*) FROM ScannedItems";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // COUNT(*) without GROUP BY yields exactly one row, so the zero branch only covers an empty
      // cursor.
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
