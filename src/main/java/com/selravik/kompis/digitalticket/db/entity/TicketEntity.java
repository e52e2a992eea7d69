/*
 * Represents a ticket in Room's Ticket table, one row per visit id. Its identity fields are mapped
 * from JSON, while status, served time and wait time are local fields that setters can change
 * later. getStatus reports a missing status as IN_QUEUE. isTicketWithinServedThreshold combines
 * the raw status with the served time to tell whether a served ticket is still recent.
 */
package com.selravik.kompis.digitalticket.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.TimeUnit;

@Entity(tableName = "Ticket")
public class TicketEntity {

    /**
     * Five minutes as milliseconds (300000), so it can be compared with differences between
     * System.currentTimeMillis values.
     */
    private static final long SERVED_THRESHOLD_TIME = TimeUnit.MINUTES.toMillis(5);

    @SerializedName("checksum")
    @ColumnInfo(name = "Checksum")
    @NonNull
    private final String mChecksum;

    @SerializedName("ticketNumber")
    @ColumnInfo(name = "TicketNumber")
    @NonNull
    private final String mTicketNumber;

    @SerializedName("branchId")
    @ColumnInfo(name = "BranchId")
    private final int mBranchId;

    @SerializedName("visitId")
    @ColumnInfo(name = "VisitId")
    @PrimaryKey
    private final int mVisitId;

    @SerializedName("serviceId")
    @ColumnInfo(name = "ServiceId")
    private final int mServiceId;


    @ColumnInfo(name = "CurrentStatus")
    @Nullable
    private TicketMonitorEntity.QueueState mStatus;

    /**
     * Not a constructor parameter, so it is 0 on a new instance until setServedTime sets it; Room
     * can fill this column through that setter.
     */
    @ColumnInfo(name = "ServedTime")
    private long mServedTime;

    @ColumnInfo(name = "WaitTime")
    private int mWaitTime;

    @SerializedName("serviceName")
    @ColumnInfo(name = "ServiceName")
    private final String mServiceName;

    public TicketEntity(@NonNull final String checksum, @NonNull final String ticketNumber,
            final int branchId, final int visitId, final int serviceId,
            @Nullable final TicketMonitorEntity.QueueState status, final int waitTime,
            @NonNull final String serviceName) {
        mChecksum = checksum;
        mTicketNumber = ticketNumber;
        mBranchId = branchId;
        mVisitId = visitId;
        mServiceId = serviceId;
        mStatus = status;
        mWaitTime = waitTime;
        mServiceName = serviceName;
    }

    public int getServiceId() {
        return mServiceId;
    }

    @NonNull
    public TicketMonitorEntity.QueueState getStatus() {
        return mStatus == null ? TicketMonitorEntity.QueueState.IN_QUEUE : mStatus;
    }

    public int getBranchId() {
        return mBranchId;
    }

    @NonNull
    public String getChecksum() {
        return mChecksum;
    }

    @NonNull
    public String getTicketNumber() {
        return mTicketNumber;
    }

    public int getVisitId() {
        return mVisitId;
    }

    public long getServedTime() {
        return mServedTime;
    }

    public void setServedTime(final long servedTime) {
        mServedTime = servedTime;
    }

    public void setStatus(@Nullable final TicketMonitorEntity.QueueState status) {
        mStatus = status;
    }

    public int getWaitTime() {
        return mWaitTime;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public boolean isTicketWithinServedThreshold() {
        // Uses the raw field, so a null status never counts as SERVED. Served at T and checked at
        // T plus 4 minutes gives 240000 ms, within 300000, so true; at T plus 6 minutes it gives
        // 360000, so false. A served time left at 0 gives a huge difference and false.
        return TicketMonitorEntity.QueueState.SERVED.equals(mStatus) && System.currentTimeMillis()
                - mServedTime <= SERVED_THRESHOLD_TIME;
    }

    public void setWaitTime(final int waitTime) {
        mWaitTime = waitTime;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TicketEntity that = (TicketEntity) o;

        if (mBranchId != that.mBranchId) {
            return false;
        }
        if (mVisitId != that.mVisitId) {
            return false;
        }
        if (mServiceId != that.mServiceId) {
            return false;
        }
        // Service name, checksum and ticket number are dereferenced directly, so equals throws
        // NullPointerException if any of them is null on this instance.
        if (!mServiceName.equals(that.mServiceName)) {
            return false;
        }
        if (mWaitTime != that.mWaitTime) {
            return false;
        }
        if (!mChecksum.equals(that.mChecksum)) {
            return false;
        }
        if (!mTicketNumber.equals(that.mTicketNumber)) {
            return false;
        }
        // Compares the raw status, so null and IN_QUEUE are unequal here even though getStatus
        // returns IN_QUEUE for both; the served time plays no part in equality.
        return mStatus == that.mStatus;
    }

    @Override
    public int hashCode() {
        // Uses a subset of the fields in equals (no service name), so equal tickets hash alike.
        // Wait time and status are included and settable, so changing either after storing the
        // ticket in a hash set or as a map key changes its hash.
        int result = mChecksum.hashCode();
        result = 31 * result + mTicketNumber.hashCode();
        result = 31 * result + mBranchId;
        result = 31 * result + mVisitId;
        result = 31 * result + mServiceId;
        result = 31 * result + mWaitTime;
        result = 31 * result + (mStatus != null ? mStatus.hashCode() : 0);
        return result;
    }
}
