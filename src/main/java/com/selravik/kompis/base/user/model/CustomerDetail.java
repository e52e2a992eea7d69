package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * CustomerDetail bean class used to parse PrivateMaintCustomer from server.
 */
public class CustomerDetail {
    /**
     * This is null when absent, and User checks for that before reading names or contact methods.
     */
    @SerializedName("ContactMethodList")
    private ContactMethodList mContactMethodList;

    public ContactMethodList getContactMethodList() {
        return mContactMethodList;
    }
}
