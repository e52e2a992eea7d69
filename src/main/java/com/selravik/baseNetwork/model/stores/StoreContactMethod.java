/*
 * Describes one way to contact a store: a type and a text, plus phone, email and fax values read
 * from the named JSON keys. Only email and fax have setters, so the other fields stay as parsed.
 */
package com.selravik.baseNetwork.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreContactMethod implements Serializable {

    private static final long serialVersionUID = 596879597375843952L;

    @SerializedName("StoreContactMethodType")
    private String            mStoreContactMethodType;

    @SerializedName("StoreContactMethodText")
    private String            mStoreContactMethodText;

    @SerializedName("PhoneNo")
    private String            mPhoneNo;

    /**
     * Read from the JSON key "EmailAddress"; the field and accessor names differ from the key.
     */
    @SerializedName("EmailAddress")
    private String            mEmail;

    @SerializedName("FaxNo")
    private String            mFax;

    public String getEmail() {
        return mEmail;
    }

    public String getFax() {
        return mFax;
    }

    public String getPhoneNo() {
        return mPhoneNo;
    }

    public String getStoreContactMethodText() {
        return mStoreContactMethodText;
    }

    public String getStoreContactMethodType() {
        return mStoreContactMethodType;
    }

    /**
     * Replaces the parsed value without any check on its format.
     */
    public void setEmail(String email) {
        mEmail = email;
    }

    public void setFax(String fax) {
        mFax = fax;
    }

    @Override
    public String toString() {
        // Prints all five fields, including those that are null.
        return "StoreContactMethod [mStoreContactMethodType=" + mStoreContactMethodType + ", mStoreContactMethodText=" + mStoreContactMethodText
                + ", mPhoneNo=" + mPhoneNo + ", mEmail=" + mEmail + ", mFax=" + mFax + "]";
    }

}
