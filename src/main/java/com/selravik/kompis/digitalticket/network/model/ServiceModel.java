/*
 * Gson-mapped shape of one service entry from the wait-info endpoint, read-only after
 * deserialisation; the serialized names map the JSON fields onto the prefixed fields, and
 * getServiceName turns a missing name into an empty string so callers never receive null.
 */
package com.selravik.kompis.digitalticket.network.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class ServiceModel {

    @SerializedName("serviceId")
    private int mId;

    @SerializedName("serviceName")
    @Nullable
    private String mServiceName;

    @SerializedName("customersWaitingInDefaultQueue")
    private int mCustomersInQueue;

    @SerializedName("waitingTimeInDefaultQueue")
    private int mWaitingTime;

    @NonNull
    public String getServiceName() {
        return mServiceName != null ? mServiceName : "";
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
}
