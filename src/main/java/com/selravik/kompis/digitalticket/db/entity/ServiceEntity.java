/*
 * Describes one service offered at a branch together with its current queue figures, stored in
 * Room's Service table. The primary key combines ServiceId and BranchId, so the same service id
 * can appear once per branch. Instances are immutable, and equals, hashCode and toString all use
 * the same five fields.
 */
package com.selravik.kompis.digitalticket.db.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import androidx.annotation.NonNull;

/**
 * Room entity class, also depict the corresponding queue entry
 */
@Entity(tableName = "Service", primaryKeys = {"ServiceId", "BranchId"})
public class ServiceEntity {

    @ColumnInfo(name = "ServiceId")
    private final int mId;

    @ColumnInfo(name = "ServiceName")
    @NonNull
    private final String mServiceName;

    @ColumnInfo(name = "CustomersInQueue")
    private final int mCustomersInQueue;

    @ColumnInfo(name = "WaitingTime")
    private final int mWaitingTime;

    @ColumnInfo(name = "BranchId")
    private final int mBranchId;


    public ServiceEntity(final int id, @NonNull final String serviceName,
            final int customersInQueue, final int waitingTime, final int branchId) {
        mId = id;
        mServiceName = serviceName;
        mCustomersInQueue = customersInQueue;
        mWaitingTime = waitingTime;
        mBranchId = branchId;
    }

    @NonNull
    public String getServiceName() {
        return mServiceName;
    }

    public int getId() {
        return mId;
    }

    public int getCustomersInQueue() {
        return mCustomersInQueue;
    }

    public int getWaitingTime() {
        return mWaitingTime;
    }

    public int getBranchId() {
        return mBranchId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final ServiceEntity that = (ServiceEntity) o;

        if (mId != that.mId) {
            return false;
        }
        if (mBranchId != that.mBranchId) {
            return false;
        }
        if (mCustomersInQueue != that.mCustomersInQueue) {
            return false;
        }
        if (mWaitingTime != that.mWaitingTime) {
            return false;
        }
        // mServiceName is marked non-null, but the comparison still treats two null names as equal
        // and a single null as unequal.
        return mServiceName != null ? mServiceName.equals(that.mServiceName)
                : that.mServiceName
                        == null;
    }

    @Override
    public int hashCode() {
        int result = mId;
        // The branch id is mixed in right after the service id, so the same service at two
        // branches usually hashes differently.
        result = 31 * result + mBranchId;
        result = 31 * result + (mServiceName != null ? mServiceName.hashCode() : 0);
        result = 31 * result + mCustomersInQueue;
        result = 31 * result + mWaitingTime;
        return result;
    }

    @Override
    public String toString() {
        // Produces text such as "[Id=3, BranchId=7, ServiceName=Cards, CustomersInQueue=2,
        // WaitingTime=10]", listing every field.
        return "[Id=" + mId
                + ", BranchId=" + mBranchId
                + ", ServiceName=" + mServiceName
                + ", CustomersInQueue=" + mCustomersInQueue
                + ", WaitingTime=" + mWaitingTime + "]";
    }
}
