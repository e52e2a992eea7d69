/*
 * Stores tickets and their monitor status, and moves tickets through their states. It exposes as
 * LiveData the used-ticket history, the latest ticket and the monitor row of the active ticket.
 * The mark methods set CurrentStatus and stamp ServedTime with the current time in milliseconds;
 * marking a ticket served or used also logs it and reports to DigitalTicketAnalytics. updateStatus
 * writes a monitor row and copies its status and wait time into the ticket in one transaction.
 */
package com.selravik.kompis.digitalticket.db.dao;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.selravik.kompis.base.util.livedata.DistinctObserver;
import com.selravik.kompis.digitalticket.analytics.DigitalTicketAnalytics;
import com.selravik.kompis.digitalticket.db.entity.TicketEntity;
import com.selravik.kompis.digitalticket.db.entity.TicketMonitorEntity;

import java.util.List;

import timber.log.Timber;

@Dao
public abstract class TicketDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertTicket(final TicketEntity ticket);

    /**
     * ServedTime is in milliseconds, so it is divided by 1000 before being read as a UTC date.
     * USED tickets whose served date is yesterday or earlier are removed. Example: a ticket served
     * at any time today stays, and one served on any earlier day is deleted.
     */
    @Query("DELETE FROM Ticket WHERE CurrentStatus='USED' AND DATE(ServedTime/1000, 'unixepoch') <= DATE('now', '-1 day')")
    public abstract void deleteExpiredTicketsNotFromCurrentDay();

    /**
     * Returns the ten most recently served USED tickets, newest first.
     */
    @Query("SELECT * FROM Ticket WHERE CurrentStatus='USED' ORDER BY ServedTime DESC LIMIT 10")
    public abstract LiveData<List<TicketEntity>> getUsedTickets();

    /**
     * The latest ticket is the row with the highest VisitId.
     */
    @Query("SELECT * FROM Ticket ORDER BY VisitId DESC LIMIT 1")
    protected abstract LiveData<TicketEntity> getLatestTicket();

    public LiveData<TicketEntity> getLatestTicketDistinctChanges() {
        MediatorLiveData<TicketEntity> data = new MediatorLiveData<>();
        // Each call builds a new mediator. Values from getLatestTicket pass through a
        // DistinctObserver that is given this mediator.
        data.addSource(getLatestTicket(), new DistinctObserver<>(data));
        return data;
    }

    /**
     * Picks monitor rows whose ticket is neither USED nor SERVED. The return type holds one
     * entity, so only one matching row is delivered.
     */
    @Query("SELECT * FROM TicketMonitor WHERE VisitId IN (SELECT VisitId FROM Ticket WHERE CurrentStatus!='USED' AND CurrentStatus!='SERVED')")
    public abstract LiveData<TicketMonitorEntity> activeTicketStatus();

    @Transaction
    public void updateStatus(TicketMonitorEntity monitor) {
        updateMonitorStatus(monitor);
        // A wait time of 0 falls back to the total wait time. Example: waitTime 0 and
        // totalWaitTime 120 store 120, while waitTime 45 stores 45.
        updateTicketStatusAndWaitTime(monitor.getVisitId(), monitor.getStatus(), monitor.getWaitTime() != 0 ? monitor.getWaitTime() : monitor.getTotalWaitTime());
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void updateMonitorStatus(final TicketMonitorEntity ticketMonitor);

    public void markTicketAsServed(final TicketEntity ticket) {
        Timber.d("Mark ticket as served: %s,", ticket.getTicketNumber());
        // ServedTime is in epoch milliseconds, the unit the delete query divides by 1000.
        updateTicketStatusAndServedTime(ticket.getVisitId(), TicketMonitorEntity.QueueState.SERVED, System.currentTimeMillis());
        DigitalTicketAnalytics.trackTicketServed(ticket.getServiceId(), ticket.getWaitTime());
    }

    public void markTicketWithError(final TicketEntity ticket) {
        // An error also stamps ServedTime, but is neither logged nor reported to analytics.
        updateTicketStatusAndServedTime(ticket.getVisitId(), TicketMonitorEntity.QueueState.ERROR, System.currentTimeMillis());
    }

    public void markTicketAsUsed(final TicketEntity ticket) {
        Timber.d("Mark ticket as used: %s,", ticket.getTicketNumber());
        updateTicketStatusAndServedTime(ticket.getVisitId(), TicketMonitorEntity.QueueState.USED, System.currentTimeMillis());
        DigitalTicketAnalytics.trackTicketUsed(ticket.getServiceId(), ticket.getWaitTime());
    }

    /**
     * Matches on VisitId; if no ticket has that id, nothing is updated.
     */
    @Query("UPDATE Ticket SET CurrentStatus=:status, ServedTime=:timestamp WHERE VisitId=:visitId")
    protected abstract void updateTicketStatusAndServedTime(int visitId, TicketMonitorEntity.QueueState status, long timestamp);

    @Query("UPDATE Ticket SET CurrentStatus=:status, WaitTime=:waitTime WHERE VisitId=:visitId")
    protected abstract void updateTicketStatusAndWaitTime(int visitId, TicketMonitorEntity.QueueState status, int waitTime);
}
