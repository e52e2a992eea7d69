/*
 * Holds one way of contacting a store, as Gson fills it from the JSON keys named in each field's
 * annotation: an email address, a fax number, a phone number, a free-text description and a type
 * string. Every field is a plain string that stays null when its key is absent. Only the email and
 * fax can be changed after deserialization, through their setters.
 */
package com.selravik.shared.stores.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreContactMethod implements Serializable {
    
    /**
     * Fixed so that instances written with Java serialization can still be read back after
     * compatible changes to the fields.
     */
    private static final long serialVersionUID = 596879597375843952L;
    
    @SerializedName("EmailAddress")
    private String mEmail;
    
    @SerializedName("FaxNo")
    private String mFax;
    
    @SerializedName("PhoneNo")
    private String mPhoneNo;
    
    @SerializedName("StoreContactMethodText")
    private String mStoreContactMethodText;
    
    @SerializedName("StoreContactMethodType")
    private String mStoreContactMethodType;
    
    /**
     * @return mEmail
     */
    public String getEmail() {
        return this.mEmail;
    }
    
    /**
     * @return mFax
     */
    public String getFax() {
        return this.mFax;
    }
    
    /**
     * @return mPhoneNo
     */
    public String getPhoneNo() {
        return this.mPhoneNo;
    }
    
    /**
     * @return mStoreContactMethodText
     */
    public String getStoreContactMethodText() {
        return this.mStoreContactMethodText;
    }
    
    /**
     * @return mStoreContactMethodType
     */
    public String getStoreContactMethodType() {
        return this.mStoreContactMethodType;
    }
    
    /**
     * @param email
     *            the email to set
     */
    public void setEmail(String email) {
        this.mEmail = email;
    }
    
    /**
     * @param fax
     *            the fax to set
     */
    public void setFax(String fax) {
        this.mFax = fax;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints all five fields for logging, starting with the type and the text.
        return "StoreContactMethod [mStoreContactMethodType=" + this.mStoreContactMethodType
                + ", mStoreContactMethodText=" + this.mStoreContactMethodText + ", mPhoneNo=" + this.mPhoneNo
                + ", mEmail=" + this.mEmail + ", mFax=" + this.mFax + "]";
    }
    
}
