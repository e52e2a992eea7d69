/*
 * Gson bean pairing the session context with the customer profile, read from the SessionContext
 * and CustomerProfile keys. Either getter may return null.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * Profile bean class used to parse profile from server.
 */
public class Profile {
    @SerializedName("SessionContext")
    private SessionContext mSessionContext;
    @SerializedName("CustomerProfile")
    private Customer mCustomer;

    public Customer getCustomer() {
        return mCustomer;
    }

    public SessionContext getSessionContext() {
        return mSessionContext;
    }

    /**
     * Prints only the session context and leaves out the customer.
     */
    @Override
    public String toString() {
        return "Profile [mSessionContext=" + mSessionContext + "]";
    }
    
}
