/*
 * Gson bean for a customer's name parts, country code and list of contact methods. Every getter
 * returns the parsed field as it is, so any of them may be null when its key is missing.
 * getContactMethod hands out the list itself, so changes that callers make to it show up in this
 * object.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * ContactMethodList bean class used to parse ContactMethodList from server.
 */
public class ContactMethodList {
    @SerializedName("CountryCode")
    private String mCountryCode;
    
    @SerializedName("FirstName")
    private String mFirstName;
    
    @SerializedName("LastName")
    private String mLastName;
    
    @SerializedName("MiddleName")
    private String mMiddleName;
    
    @SerializedName("NamePrefix")
    private String mNamePrefix;
    
    /**
     * This field stays null, not empty, when the ContactMethod key is absent, so callers must
     * check it before iterating.
     */
    @SerializedName("ContactMethod")
    private ArrayList<ContactMethod> mContactMethod;
    
    public String getCountryCode() {
        return mCountryCode;
    }
    
    public String getFirstName() {
        return mFirstName;
    }
    
    public String getLastName() {
        return mLastName;
    }
    
    public String getMiddleName() {
        return mMiddleName;
    }
    
    public String getNamePrefix() {
        return mNamePrefix;
    }

    public ArrayList<ContactMethod> getContactMethod() {
        return mContactMethod;
    }

    /**
     * Prints only the five string fields and leaves out the contact methods.
     */
    @Override
    public String toString() {
        return "ContactMethodList{" +
                "mCountryCode='" + mCountryCode + '\'' +
                ", mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mMiddleName='" + mMiddleName + '\'' +
                ", mNamePrefix='" + mNamePrefix + '\'' +
                '}';
    }
}
