/*
 * Holds one contact entry as a type and its data, filled by Gson from the ContactMethodType and
 * ContactMethodData keys; either may be null when absent.
 */
package com.selravik.shared.user.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/*
 * Pojo for User Contact Method
 */

public class ContactMethod {

    @Nullable
    public String getMethodType() {
        return mMethodType;
    }

    public String getMethodData() {
        return mMethodData;
    }

    @SerializedName("ContactMethodType")
    private String mMethodType;

    @SerializedName("ContactMethodData")
    private String mMethodData;
}
