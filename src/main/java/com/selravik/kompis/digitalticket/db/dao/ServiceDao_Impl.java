/*
 * Runs ServiceDao against a RoomDatabase. insertService runs a prepared INSERT OR REPLACE inside
 * its own transaction. loadServiceInfo returns LiveData whose list is rebuilt from a
 * BranchId-filtered query whenever the Service table is invalidated.
 */
package com.selravik.kompis.digitalticket.db.dao;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import androidx.annotation.NonNull;

import com.selravik.kompis.digitalticket.db.entity.ServiceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ServiceDao_Impl implements ServiceDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfServiceEntity;

    public ServiceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfServiceEntity = new EntityInsertionAdapter<ServiceEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Service`(`ServiceId`,`BranchId`,`ServiceName`,`CustomersInQueue`,`WaitingTime`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ServiceEntity value) {
                // Values are bound at positions 1 to 5, in the same order as the column list in
                // createQuery.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getBranchId());
                // A null name is bound as SQL NULL through bindNull instead of going through
                // bindString.
                if (value.getServiceName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getServiceName());
                }
                stmt.bindLong(4, value.getCustomersInQueue());
                stmt.bindLong(5, value.getWaitingTime());
            }
        };
    }

    @Override
    public void insertService(final ServiceEntity serviceEntity) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfServiceEntity.insert(serviceEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<ServiceEntity>> loadServiceInfo(int branchId) {
        final String _sql = "SELECT * FROM Service WHERE BranchId=?";
        // The query takes one argument, at 1-based index 1. branchId is bound once, so each
        // returned LiveData stays tied to that branch, and another branch needs another call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, branchId);
        return new ComputableLiveData<List<ServiceEntity>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<ServiceEntity> compute() {
                if (_observer == null) {
                    // The observer watches the whole Service table, so an insert for any branch
                    // makes this query run again.
                    _observer = new InvalidationTracker.Observer("Service") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("ServiceId");
                    final int _cursorIndexOfBranchId = _cursor.getColumnIndexOrThrow("BranchId");
                    final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("ServiceName");
                    final int _cursorIndexOfCustomersInQueue = _cursor.getColumnIndexOrThrow("CustomersInQueue");
                    final int _cursorIndexOfWaitingTime = _cursor.getColumnIndexOrThrow("WaitingTime");
                    // The list is sized from the row count. With no matching rows, the value is an
                    // empty list, not null.
                    final List<ServiceEntity> _result = new ArrayList<ServiceEntity>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row,
                    // starting with the first.
                    while(_cursor.moveToNext()) {
                        final ServiceEntity _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpBranchId;
                        _tmpBranchId = _cursor.getInt(_cursorIndexOfBranchId);
                        final String _tmpServiceName;
                        _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
                        final int _tmpCustomersInQueue;
                        _tmpCustomersInQueue = _cursor.getInt(_cursorIndexOfCustomersInQueue);
                        final int _tmpWaitingTime;
                        _tmpWaitingTime = _cursor.getInt(_cursorIndexOfWaitingTime);
                        // The constructor takes its values in a different order from the table's
                        // columns: id, name, customers in queue, waiting time, then branch id.
                        _item = new ServiceEntity(_tmpId,_tmpServiceName,_tmpCustomersInQueue,_tmpWaitingTime,_tmpBranchId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query when this LiveData is finalized.
                _statement.release();
            }
        }.getLiveData();
    }
}
