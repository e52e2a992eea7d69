/*
 * Gson bean with the session fields the server sends: user type, previous session time, email,
 * user name and user id. Every getter returns the raw parsed string, which is null when its key
 * was missing, and nothing is checked or trimmed.
 */
package com.selravik.kompis.base.user.model;

import com.google.gson.annotations.SerializedName;

/**
 * SessionContext bean class used to parse SessionContext from server.
 */
public class SessionContext {
    @SerializedName("UserType")
    private String mUserType;

    /**
     * Kept as the raw string from the server and never parsed into a date here.
     */
    @SerializedName("PreviousUserSessionDateTime")
    private String mPreviousUserSessionDateTime;

    @SerializedName("EmailAddress")
    private String mEmailAddress;

    @SerializedName("UserName")
    private String mUserName;

    @SerializedName("UserId")
    private String mUserId;

    public String getUserType() {
        return mUserType;
    }

    public String getPreviousUserSessionDateTime() {
        return mPreviousUserSessionDateTime;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUserId() {
        return mUserId;
    }

    @Override
    public String toString() {
        return "SessionContext [UserType=" + mUserType + ", PreviousUserSessionDateTime=" + mPreviousUserSessionDateTime
                + ", EmailAddress=" + mEmailAddress + ", UserName=" + mUserName + ", UserId=" + mUserId + "]";
    }
}
