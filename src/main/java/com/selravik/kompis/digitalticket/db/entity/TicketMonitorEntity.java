/*
 * Holds the live queue state of one visit (size, position, status, service point, staff and
 * waiting times) for Room's TicketMonitor table and for JSON read by Gson. VisitId is both the
 * primary key and a foreign key to Ticket.VisitId, so each ticket has at most one monitor row, and
 * deleting the ticket removes that row by cascade. The object is immutable: getStatus maps a
 * missing status to IN_QUEUE, and equals and hashCode use all nine fields.
 */
package com.selravik.kompis.digitalticket.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "TicketMonitor",
        foreignKeys = @ForeignKey(entity = TicketEntity.class, parentColumns = "VisitId",
                childColumns = "VisitId", onDelete = ForeignKey.CASCADE),
        indices = {@Index("VisitId")})
public class TicketMonitorEntity {
    @SerializedName("visitId")
    @ColumnInfo(name = "VisitId")
    @PrimaryKey
    private final int mVisitId;

    @SerializedName("queueSize")
    @ColumnInfo(name = "QueueSize")
    private final int mQueueSize;

    @SerializedName("position")
    @ColumnInfo(name = "position")
    private final int mPosition;

    // TicketMonitorTypeConvertor maps this enum to and from its constant name for the
    // CurrentStatus column. When read from JSON, a value that matches no constant comes back from
    // Gson as null.
    @SerializedName("currentStatus")
    @ColumnInfo(name = "CurrentStatus")
    @Nullable
    private final QueueState mStatus;

    @SerializedName("servicePointName")
    @ColumnInfo(name = "ServicePointName")
    @Nullable
    private final String mServicePointName;

    @SerializedName("staffFirstName")
    @ColumnInfo(name = "staffFirstName")
    @Nullable
    private final String mStaffFirstName;

    @SerializedName("currentServiceName")
    @ColumnInfo(name = "CurrentServiceName")
    @Nullable
    private final String mCurrentServiceName;

    @SerializedName("waitingTime")
    @ColumnInfo(name = "WaitingTime")
    private final int mWaitTime;

    @SerializedName("totalWaitingTime")
    @ColumnInfo(name = "TotalWaitingTime")
    private final int mTotalWaitTime;


    public TicketMonitorEntity(final int visitId, final int queueSize, final int position,
            @Nullable final QueueState status, @Nullable final String servicePointName,
            @Nullable final String staffFirstName, @Nullable final String currentServiceName,
            final int waitTime, final int totalWaitTime) {
        mVisitId = visitId;
        mQueueSize = queueSize;
        mPosition = position;
        mStatus = status;
        mServicePointName = servicePointName;
        mStaffFirstName = staffFirstName;
        mCurrentServiceName = currentServiceName;
        mWaitTime = waitTime;
        mTotalWaitTime = totalWaitTime;
    }

    public int getVisitId() {
        return mVisitId;
    }


    public int getQueueSize() {
        return mQueueSize;
    }

    public int getPosition() {
        return mPosition;
    }

    @NonNull
    public TicketMonitorEntity.QueueState getStatus() {
        // A null status, whether from JSON without currentStatus or from a null column, reads as
        // IN_QUEUE, so callers cannot tell it apart from an explicit IN_QUEUE.
        return mStatus == null ? QueueState.IN_QUEUE : mStatus;
    }

    @Nullable
    public String getServicePointName() {
        return mServicePointName;
    }

    @Nullable
    public String getCurrentServiceName() {
        return mCurrentServiceName;
    }

    @Nullable
    public String getStaffFirstName() {
        return mStaffFirstName;
    }

    public int getWaitTime() {
        return mWaitTime;
    }

    public int getTotalWaitTime() {
        return mTotalWaitTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TicketMonitorEntity that = (TicketMonitorEntity) o;

        if (mVisitId != that.mVisitId) {
            return false;
        }
        if (mQueueSize != that.mQueueSize) {
            return false;
        }
        if (mPosition != that.mPosition) {
            return false;
        }
        if (mWaitTime != that.mWaitTime) {
            return false;
        }
        if (mTotalWaitTime != that.mTotalWaitTime) {
            return false;
        }
        // The three nullable strings are compared null-safely: both null counts as equal, and one
        // null does not.
        if (mServicePointName != null ? !mServicePointName.equals(that.mServicePointName)
                : that.mServicePointName
                        != null) {
            return false;
        }
        if (mStaffFirstName != null ? !mStaffFirstName.equals(that.mStaffFirstName)
                : that.mStaffFirstName
                        != null) {
            return false;
        }
        if (mCurrentServiceName != null ? !mCurrentServiceName.equals(that.mCurrentServiceName)
                : that.mCurrentServiceName
                        != null) {
            return false;
        }
        // Enum constants are singletons, so == is enough and also handles null on either side.
        return mStatus == that.mStatus;
    }

    @Override
    public int hashCode() {
        // Combines the same nine fields as equals with the 31-multiplier scheme, nulls adding 0,
        // so equal monitors always hash alike.
        int result = mVisitId;
        result = 31 * result + mQueueSize;
        result = 31 * result + mPosition;
        result = 31 * result + (mServicePointName != null ? mServicePointName.hashCode() : 0);
        result = 31 * result + (mStaffFirstName != null ? mStaffFirstName.hashCode() : 0);
        result = 31 * result + (mCurrentServiceName != null ? mCurrentServiceName.hashCode() : 0);
        result = 31 * result + (mStatus != null ? mStatus.hashCode() : 0);
        result = 31 * result + mWaitTime;
        result = 31 * result + mTotalWaitTime;
        return result;
    }

    // Constants are stored and parsed by name, so renaming one makes existing rows fail to convert
    // and old JSON values stop matching. Reordering the constants does not change what this code
    // stores.
    public enum QueueState {
        IN_QUEUE, CALLED, DELAYED, USED, SERVED, ERROR
    }
}
