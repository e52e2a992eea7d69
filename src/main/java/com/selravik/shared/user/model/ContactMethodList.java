/*
 * Groups a person's name parts, country code, gender code and list of contact methods as Gson
 * parses them from the keys in the SerializedName annotations. Each getter returns the parsed
 * value, or null when the key was missing.
 */
package com.selravik.shared.user.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/*
 * Pojo for User ContactMethodList, parsed as part of Authentication JSON
 */

public class ContactMethodList {

    /**
     * These fields are final and start as null, so no code here changes them; Gson writes them by
     * reflection, and since null is not a compile-time constant the getters return whatever Gson
     * stored.
     */
    @SerializedName("CountryCode")
    private final String mCountryCode = null;

    @SerializedName("FirstName")
    private final String mFirstName = null;

    @SerializedName("LastName")
    private final String mLastName = null;

    @SerializedName("MiddleName")
    private final String mMiddleName = null;

    @SerializedName("NamePrefix")
    private final String mNamePrefix = null;

    @SerializedName("ContactMethod")
    private final ArrayList<ContactMethod> mContactMethod = null;

    @Nullable
    public String getCountryCode() {
        return mCountryCode;
    }

    @Nullable
    public String getFirstName() {
        return mFirstName;
    }

    @Nullable
    public String getLastName() {
        return mLastName;
    }

    @Nullable
    public String getMiddleName() {
        return mMiddleName;
    }

    @Nullable
    public String getNamePrefix() {
        return mNamePrefix;
    }

    @SerializedName("GenderCode")
    private final String mGenderCode = null;

    @Nullable
    public String getGenderCode() {
        return mGenderCode;
    }

    @Nullable
    public ArrayList<ContactMethod> getContactMethod() {
        return mContactMethod;
    }

    /**
     * Leaves out the gender code and the contact method list.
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
