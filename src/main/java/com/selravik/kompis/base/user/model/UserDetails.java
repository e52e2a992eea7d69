/*
 * Carries the sign-up form to the server as JSON through Gson, with each field sent under the key
 * in its SerializedName. Setters fill it from the form and getters read it back. The privacy flag
 * has a setter but no getter, so it is only ever sent. Being Serializable, an instance can also
 * travel in an Intent or Bundle.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * User details bean class posted to the server on sign-up.
 */
public class UserDetails implements Serializable {

    @SerializedName("firstName")
    private String mFirstName;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("emailId")
    private String mEmailid;
    @SerializedName("password")
    private String mPassword;
    @SerializedName("mobileNumber")
    private String mMobileNumber;
    /**
     * A primitive, so the key is always sent, as false when the setter was never called.
     */
    @SerializedName("privacyPolicyChecked")
    private boolean mPrivacyPolicyChecked;
    @SerializedName("contactNumber")
    private String mContactNumber;

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getEmailid() {
        return mEmailid;
    }

    public void setEmailid(String emailid) {
        mEmailid = emailid;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getMobileNumber() {
        return mMobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        mMobileNumber = mobileNumber;
    }

    public void setPrivacyPolicyChecked(boolean privacyPolicyChecked) {
        mPrivacyPolicyChecked = privacyPolicyChecked;
    }

    public String getContactNumber() {
        return mContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        mContactNumber = contactNumber;
    }
}
