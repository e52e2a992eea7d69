/*
 * Holds the contact method list and the birth date, kept as the raw string from the BirthDate key;
 * both getters return null when the JSON lacked that key.
 */
package com.selravik.shared.user.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/*
 * Pojo for User CustomerDetail, parsed as part of Authentication JSON
 */

public class CustomerDetail {

    @SerializedName("ContactMethodList")
    private ContactMethodList mContactMethodList;

    @Nullable
    public ContactMethodList getContactMethodList() {
        return mContactMethodList;
    }

    @SerializedName("BirthDate")
    private String mBirthDate;

    @Nullable
    public String getBirthDate() {
        return mBirthDate;
    }


}
