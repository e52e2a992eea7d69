/*
 * Stores and reads queue tickets and their live monitor state in two SQLite tables, Ticket and
 * TicketMonitor, through a RoomDatabase. The constructor builds two insert-or-replace adapters and
 * three reusable update and delete statements once. Each write method borrows one of them, binds
 * its arguments and runs it inside its own transaction, which rolls back if anything throws before
 * setTransactionSuccessful. The three read methods return LiveData that re-runs its SELECT
 * whenever the invalidation tracker reports a change to an observed table, so writes made here
 * reach observers without extra calls. Queue states pass through TicketMonitorTypeConvertor in
 * both directions, so stored CurrentStatus text must match what that converter produces.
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

import com.selravik.kompis.digitalticket.db.entity.TicketEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorTypeConvertor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter fields are declared with the raw EntityInsertionAdapter type, so their insert calls
 * are unchecked; the suppression covers those calls.
 */
@SuppressWarnings("unchecked")
public class TicketDao_Impl extends TicketDao {
  /**
   * Every statement, transaction and query here runs against this database, which also supplies
   * the invalidation tracker the LiveData queries listen to.
   */
  private final RoomDatabase db;

  /**
   * Writes one TicketEntity per call; with INSERT OR REPLACE, a row that collides with an existing
   * one on a unique key replaces it instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTicketEntity;

  /**
   * Same replace-on-conflict insert for TicketMonitor rows, used only by updateMonitorStatus.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTicketMonitorEntity;

  /**
   * Shared statements are handed out by acquire and must be handed back with release after each
   * use, which the methods below do in finally blocks so an exception cannot keep one checked out.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  /**
   * Sets status and wait time for one visit; used by updateTicketStatusAndWaitTime.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTicketStatusAndWaitTime;

  /**
   * Sets status and served time for one visit; used by updateTicketStatusAndServedTime.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTicketStatusAndServedTime;

  public TicketDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfTicketEntity = new EntityInsertionAdapter<TicketEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Ticket`(`Checksum`,`TicketNumber`,`BranchId`,`VisitId`,`ServiceId`,`ServiceName`,`ServedTime`,`WaitTime`,`CurrentStatus`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketEntity value) {
        if (value.getChecksum() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getChecksum());
        }
        if (value.getTicketNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTicketNumber());
        }
        stmt.bindLong(3, value.getBranchId());
        stmt.bindLong(4, value.getVisitId());
        stmt.bindLong(5, value.getServiceId());
        if (value.getServiceName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getServiceName());
        }
        stmt.bindLong(7, value.getServedTime());
        stmt.bindLong(8, value.getWaitTime());
        // Status is stored as the converter's text; a null from the converter is written as SQL
        // NULL, and reads pass that back through toQueueState.
        final String _tmp;
        _tmp = TicketMonitorTypeConvertor.toDbString(value.getStatus());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
      }
    };
    this.__insertionAdapterOfTicketMonitorEntity = new EntityInsertionAdapter<TicketMonitorEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TicketMonitor`(`VisitId`,`QueueSize`,`position`,`ServicePointName`,`staffFirstName`,`CurrentServiceName`,`CurrentStatus`,`WaitingTime`,`TotalWaitingTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TicketMonitorEntity value) {
        stmt.bindLong(1, value.getVisitId());
        stmt.bindLong(2, value.getQueueSize());
        stmt.bindLong(3, value.getPosition());
        if (value.getServicePointName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getServicePointName());
        }
        if (value.getStaffFirstName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStaffFirstName());
        }
        if (value.getCurrentServiceName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCurrentServiceName());
        }
        final String _tmp;
        _tmp = TicketMonitorTypeConvertor.toDbString(value.getStatus());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        stmt.bindLong(8, value.getWaitTime());
        stmt.bindLong(9, value.getTotalWaitTime());
      }
    };
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // ServedTime is divided by 1000 to turn milliseconds into the seconds that 'unixepoch'
        // expects, and both sides are reduced to UTC calendar days. On day D, a USED ticket served
        // on day D-1 or earlier is deleted, while one served earlier on day D stays. Tickets in
        // any other status are never removed here.
        final String _query = "DELETE FROM Ticket WHERE CurrentStatus='USED' AND DATE(ServedTime/1000, 'unixepoch') <= DATE('now', '-1 day')";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTicketStatusAndWaitTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by VisitId only, so every Ticket row with that id changes; matching no row is a
        // normal outcome and raises no error.
        final String _query = "UPDATE Ticket SET CurrentStatus=?, WaitTime=? WHERE VisitId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTicketStatusAndServedTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Ticket SET CurrentStatus=?, ServedTime=? WHERE VisitId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertTicket(TicketEntity ticketEntity) {
    db.beginTransaction();
    try {
      __insertionAdapterOfTicketEntity.insert(ticketEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  protected void updateMonitorStatus(TicketMonitorEntity ticketMonitorEntity) {
    db.beginTransaction();
    try {
      __insertionAdapterOfTicketMonitorEntity.insert(ticketMonitorEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateStatus(TicketMonitorEntity ticketMonitorEntity) {
    db.beginTransaction();
    try {
      super.updateStatus(ticketMonitorEntity);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteExpiredTicketsNotFromCurrentDay() {
    // The statement is taken before the transaction starts and released only after endTransaction,
    // so it is never returned to the pool while still running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteExpired.release(_stmt);
    }
  }

  @Override
  protected void updateTicketStatusAndWaitTime(int visitId, TicketMonitorEntity.QueueState queueState, int waitTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTicketStatusAndWaitTime.acquire();
    db.beginTransaction();
    try {
      // Argument slots follow the placeholders in the UPDATE text: status first, then wait time,
      // then the VisitId filter.
      int _argIndex = 1;
      final String _tmp;
      _tmp = TicketMonitorTypeConvertor.toDbString(queueState);
      // A null from the converter is bound as NULL, which leaves CurrentStatus NULL for the
      // matched rows.
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      // The int wait time is widened to long for binding; the value itself is unchanged.
      _stmt.bindLong(_argIndex, waitTime);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, visitId);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfUpdateTicketStatusAndWaitTime.release(_stmt);
    }
  }

  @Override
  protected void updateTicketStatusAndServedTime(int visitId, TicketMonitorEntity.QueueState queueState,
      long servedTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTicketStatusAndServedTime.acquire();
    db.beginTransaction();
    try {
      // Same slot order as the wait-time update, with ServedTime in slot 2 in place of WaitTime.
      int _argIndex = 1;
      final String _tmp;
      _tmp = TicketMonitorTypeConvertor.toDbString(queueState);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _tmp);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, servedTime);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, visitId);
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfUpdateTicketStatusAndServedTime.release(_stmt);
    }
  }

  @Override
  protected LiveData<TicketEntity> getLatestTicket() {
    final String _sql = "SELECT * FROM Ticket ORDER BY VisitId DESC LIMIT 1";
    // The query has no arguments, hence the count of 0; the pooled query object is given back only
    // in finalize, once the LiveData is no longer reachable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<TicketEntity>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected TicketEntity compute() {
        // The observer is created on the first compute and kept in a field, because the tracker
        // holds it only weakly; without this field it could be collected and updates would stop.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Ticket") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // Marks the LiveData stale so compute runs again and observers receive the fresh
              // row.
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          // Columns are looked up by name, so SELECT * still works if the table's column order
          // differs, but a renamed column throws here.
          final int _cursorIndexOfChecksum = _cursor.getColumnIndexOrThrow("Checksum");
          final int _cursorIndexOfTicketNumber = _cursor.getColumnIndexOrThrow("TicketNumber");
          final int _cursorIndexOfBranchId = _cursor.getColumnIndexOrThrow("BranchId");
          final int _cursorIndexOfVisitId = _cursor.getColumnIndexOrThrow("VisitId");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("ServiceId");
          final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("ServiceName");
          final int _cursorIndexOfServedTime = _cursor.getColumnIndexOrThrow("ServedTime");
          final int _cursorIndexOfWaitTime = _cursor.getColumnIndexOrThrow("WaitTime");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("CurrentStatus");
          final TicketEntity _result;
          // Only the first row is read; LIMIT 1 already guarantees at most one.
          if(_cursor.moveToFirst()) {
            final String _tmpChecksum;
            _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
            final String _tmpTicketNumber;
            _tmpTicketNumber = _cursor.getString(_cursorIndexOfTicketNumber);
            final int _tmpBranchId;
            _tmpBranchId = _cursor.getInt(_cursorIndexOfBranchId);
            final int _tmpVisitId;
            _tmpVisitId = _cursor.getInt(_cursorIndexOfVisitId);
            final int _tmpServiceId;
            _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
            final String _tmpServiceName;
            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            final int _tmpWaitTime;
            _tmpWaitTime = _cursor.getInt(_cursorIndexOfWaitTime);
            final TicketMonitorEntity.QueueState _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = TicketMonitorTypeConvertor.toQueueState(_tmp);
            // The constructor takes no served time, so it is set afterwards from the cursor;
            // skipping the setter would leave the entity's default in place.
            _result = new TicketEntity(_tmpChecksum,_tmpTicketNumber,_tmpBranchId,_tmpVisitId,_tmpServiceId,_tmpStatus,_tmpWaitTime,_tmpServiceName);
            final long _tmpServedTime;
            _tmpServedTime = _cursor.getLong(_cursorIndexOfServedTime);
            _result.setServedTime(_tmpServedTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even if a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query to Room's cache once this LiveData is garbage-collected.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<TicketEntity>> getUsedTickets() {
    // Returns at most 10 USED tickets, most recently served first; with none it emits an empty
    // list, never null.
    final String _sql = "SELECT * FROM Ticket WHERE CurrentStatus='USED' ORDER BY ServedTime DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<TicketEntity>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<TicketEntity> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Ticket") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfChecksum = _cursor.getColumnIndexOrThrow("Checksum");
          final int _cursorIndexOfTicketNumber = _cursor.getColumnIndexOrThrow("TicketNumber");
          final int _cursorIndexOfBranchId = _cursor.getColumnIndexOrThrow("BranchId");
          final int _cursorIndexOfVisitId = _cursor.getColumnIndexOrThrow("VisitId");
          final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("ServiceId");
          final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("ServiceName");
          final int _cursorIndexOfServedTime = _cursor.getColumnIndexOrThrow("ServedTime");
          final int _cursorIndexOfWaitTime = _cursor.getColumnIndexOrThrow("WaitTime");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("CurrentStatus");
          // The list is sized to the cursor's row count, so at most 10 slots are reserved.
          final List<TicketEntity> _result = new ArrayList<TicketEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so an empty cursor skips the loop entirely.
          while(_cursor.moveToNext()) {
            final TicketEntity _item;
            final String _tmpChecksum;
            _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
            final String _tmpTicketNumber;
            _tmpTicketNumber = _cursor.getString(_cursorIndexOfTicketNumber);
            final int _tmpBranchId;
            _tmpBranchId = _cursor.getInt(_cursorIndexOfBranchId);
            final int _tmpVisitId;
            _tmpVisitId = _cursor.getInt(_cursorIndexOfVisitId);
            final int _tmpServiceId;
            _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
            final String _tmpServiceName;
            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            final int _tmpWaitTime;
            _tmpWaitTime = _cursor.getInt(_cursorIndexOfWaitTime);
            final TicketMonitorEntity.QueueState _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = TicketMonitorTypeConvertor.toQueueState(_tmp);
            _item = new TicketEntity(_tmpChecksum,_tmpTicketNumber,_tmpBranchId,_tmpVisitId,_tmpServiceId,_tmpStatus,_tmpWaitTime,_tmpServiceName);
            final long _tmpServedTime;
            _tmpServedTime = _cursor.getLong(_cursorIndexOfServedTime);
            _item.setServedTime(_tmpServedTime);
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
  public LiveData<TicketMonitorEntity> activeTicketStatus() {
    // Joins the two tables through a subquery: a monitor row is returned only while its ticket is
    // in neither USED nor SERVED state. A ticket whose CurrentStatus is NULL also drops out,
    // because the != comparisons yield NULL, not true.
    final String _sql = "SELECT * FROM TicketMonitor WHERE VisitId IN (SELECT VisitId FROM Ticket WHERE CurrentStatus!='USED' AND CurrentStatus!='SERVED')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<TicketMonitorEntity>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected TicketMonitorEntity compute() {
        if (_observer == null) {
          // Both tables are watched because the subquery reads Ticket; a status change there can
          // hide or reveal a monitor row even if TicketMonitor itself is untouched.
          _observer = new InvalidationTracker.Observer("TicketMonitor","Ticket") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfVisitId = _cursor.getColumnIndexOrThrow("VisitId");
          final int _cursorIndexOfQueueSize = _cursor.getColumnIndexOrThrow("QueueSize");
          final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
          final int _cursorIndexOfServicePointName = _cursor.getColumnIndexOrThrow("ServicePointName");
          final int _cursorIndexOfStaffFirstName = _cursor.getColumnIndexOrThrow("staffFirstName");
          final int _cursorIndexOfCurrentServiceName = _cursor.getColumnIndexOrThrow("CurrentServiceName");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("CurrentStatus");
          final int _cursorIndexOfWaitTime = _cursor.getColumnIndexOrThrow("WaitingTime");
          final int _cursorIndexOfTotalWaitTime = _cursor.getColumnIndexOrThrow("TotalWaitingTime");
          final TicketMonitorEntity _result;
          // Only the first matching row is mapped; with no ORDER BY, which one comes first is up
          // to SQLite when several visits are active, and null is emitted when none are.
          if(_cursor.moveToFirst()) {
            final int _tmpVisitId;
            _tmpVisitId = _cursor.getInt(_cursorIndexOfVisitId);
            final int _tmpQueueSize;
            _tmpQueueSize = _cursor.getInt(_cursorIndexOfQueueSize);
            final int _tmpPosition;
            _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
            final String _tmpServicePointName;
            _tmpServicePointName = _cursor.getString(_cursorIndexOfServicePointName);
            final String _tmpStaffFirstName;
            _tmpStaffFirstName = _cursor.getString(_cursorIndexOfStaffFirstName);
            final String _tmpCurrentServiceName;
            _tmpCurrentServiceName = _cursor.getString(_cursorIndexOfCurrentServiceName);
            final TicketMonitorEntity.QueueState _tmpStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = TicketMonitorTypeConvertor.toQueueState(_tmp);
            final int _tmpWaitTime;
            _tmpWaitTime = _cursor.getInt(_cursorIndexOfWaitTime);
            final int _tmpTotalWaitTime;
            _tmpTotalWaitTime = _cursor.getInt(_cursorIndexOfTotalWaitTime);
            // The constructor takes status fourth, ahead of the name fields, unlike the column
            // order in the table.
            _result = new TicketMonitorEntity(_tmpVisitId,_tmpQueueSize,_tmpPosition,_tmpStatus,_tmpServicePointName,_tmpStaffFirstName,_tmpCurrentServiceName,_tmpWaitTime,_tmpTotalWaitTime);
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
}
