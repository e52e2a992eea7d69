package com.selravik.shared.user.model;

import com.google.gson.annotations.SerializedName;

/*
 * POJO for the Profile element which can be part of Authentication JSON
 */

public class Profile {

    @SerializedName("SessionContext")
    private SessionContext mSessionContext;
    /**
     * Mapped from the "CustomerProfile" key.
     */
    @SerializedName("CustomerProfile")
    private Customer mCustomer;

    public Customer getCustomer() {
        return mCustomer;
    }

    public SessionContext getSessionContext() {
        return mSessionContext;
    }

    @Override
    public String toString() {
        // Only the session context is printed; the customer is left out.
        return "Profile [mSessionContext=" + mSessionContext + "]";
    }

}
