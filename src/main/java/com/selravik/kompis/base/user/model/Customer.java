/*
 * Wraps the customer detail parsed from the PrivateMaintCustomer key. The setter lets code replace
 * or clear it after parsing, and getCustomerDetail may return null, so callers check it before
 * going deeper.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * Customer bean class used to parse Customer details from server.
 */
public class Customer {
    
    @SerializedName("PrivateMaintCustomer")
    private CustomerDetail mCustomerDetail;
    
    public CustomerDetail getCustomerDetail() {
        return mCustomerDetail;
    }
    
    public void setCustomerDetail(CustomerDetail customerDetail) {
        this.mCustomerDetail = customerDetail;
    }
    
    @Override
    public String toString() {
        return "Customer{" +
                "mCustomerDetail=" + mCustomerDetail +
                '}';
    }
}
