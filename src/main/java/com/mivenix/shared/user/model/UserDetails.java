package com.mivenix.shared.user.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class is a POJO for the user details sent on sign-up and profile edits.
 */
public class UserDetails implements Serializable {

    @SerializedName("firstName")
    private String mFirstName;
    @SerializedName("lastName")
    private String mLastName;
    @SerializedName("emailId")
    private String mEmailid;
    @SerializedName("contactNumber")
    private String mContactNumber;
    @SerializedName("password")
    private String mPassword;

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

    public String getContactNumber() {
        return mContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        mContactNumber = contactNumber;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }
}
