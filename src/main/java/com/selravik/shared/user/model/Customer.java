/*
 * Holds a parsed customer profile: the detail object taken from the PrivateMaintCustomer key and
 * the number of children kept as a string. The setter lets code replace the detail after parsing.
 */
package com.selravik.shared.user.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/*
 * Pojo for User Customer, parsed as part of Authentication JSON
 */

public class Customer {

    @Nullable
    public CustomerDetail getCustomerDetail() {
        return mCustomerDetail;
    }

    public void setCustomerDetail(CustomerDetail customerDetail) {
        mCustomerDetail = customerDetail;
    }

    @SerializedName("PrivateMaintCustomer")
    private CustomerDetail mCustomerDetail;

    @SerializedName("NoOfChildren")
    private String mNoOfChildren;

    @Nullable
    public String getNoOfChildren() {
        return mNoOfChildren;
    }

    /**
     * Prints only the customer detail, not the number of children.
     */
    @Override
    public String toString() {
        return "Customer{" +
                "mCustomerDetail=" + mCustomerDetail +
                '}';
    }
}
