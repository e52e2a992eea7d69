/*
 * Runs the DAO's SQL against the RoomDatabase it is given. Insert and delete run inside a
 * transaction, each reusing a statement held by this object. getTaskRabbit returns LiveData that
 * is recomputed on the query executor whenever the invalidation tracker reports a change to
 * TaskRabbitEntity.
 */
package com.selravik.kompis.taskrabbit.db.dao;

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

import com.selravik.kompis.taskrabbit.db.entity.TaskRabbitEntity;

import java.util.Set;

/**
 * Room implementation of TaskRabbitDao, in the form Room generates.
 */
@SuppressWarnings("unchecked")
public final class TaskRabbitDao_Impl implements TaskRabbitDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTaskRabbitEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTaskRabbit;

  public TaskRabbitDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused; INSERT OR REPLACE makes a second insert for the same store_id
    // overwrite the existing row.
    this.__insertionAdapterOfTaskRabbitEntity = new EntityInsertionAdapter<TaskRabbitEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TaskRabbitEntity`(`store_id`,`link_url`,`image_url`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaskRabbitEntity value) {
        // Parameter positions 1 to 3 follow the column order in the statement above.
        bindString(stmt, 1, value.getStoreId());
        bindString(stmt, 2, value.getLinkUrl());
        bindString(stmt, 3, value.getImageUrl());
      }
    };
    this.__preparedStmtOfDeleteTaskRabbit = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM TaskRabbitEntity WHERE store_id = ?";
      }
    };
  }

  /**
   * Null values are bound with bindNull rather than passed to bindString, so a missing link url or
   * image url is stored as SQL NULL.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertTaskRabbit(TaskRabbitEntity taskRabbitEntity) {
    __db.beginTransaction();
    try {
      // A null store id breaks the NOT NULL column and the insert throws; endTransaction then
      // rolls back, because setTransactionSuccessful was skipped.
      __insertionAdapterOfTaskRabbitEntity.insert(taskRabbitEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTaskRabbit(String storeId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTaskRabbit.acquire();
    __db.beginTransaction();
    try {
      bindString(_stmt, 1, storeId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement can be acquired again even when the delete
      // throws.
      __preparedStmtOfDeleteTaskRabbit.release(_stmt);
    }
  }

  @Override
  public LiveData<TaskRabbitEntity> getTaskRabbit(String storeId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM TaskRabbitEntity WHERE store_id = ?", 1);
    if (storeId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, storeId);
    }
    return new ComputableLiveData<TaskRabbitEntity>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected TaskRabbitEntity compute() {
        // The observer is created on the first compute and added weakly, so the tracker does not
        // keep this LiveData alive; a change to the table calls invalidate, which runs compute
        // again.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("TaskRabbitEntity") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // At most one row matches because store_id is the primary key; when no row matches, the
          // result is null.
          if (_cursor.moveToFirst()) {
            return new TaskRabbitEntity(_cursor.getString(_cursor.getColumnIndexOrThrow("store_id")),
                _cursor.getString(_cursor.getColumnIndexOrThrow("link_url")),
                _cursor.getString(_cursor.getColumnIndexOrThrow("image_url")));
          }
          return null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query when this object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }
}
