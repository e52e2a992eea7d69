/*
 * Holds the session values from a login (email, user name, user id, user type and previous session
 * time), each as a string with a getter only.
 */
package com.selravik.shared.user.model;

/*
 * POJO for the SessionContext element which can be part of Authentication JSON
 */

public class SessionContext {

    /**
     * With no SerializedName annotations, Gson matches these fields by their own names, so
     * renaming one changes the JSON key it reads.
     */
    private String EmailAddress;
    private String UserName;
    private String UserId;
    private String PreviousUserSessionDateTime;
    private String UserType;

    public String getUserType() {
        return UserType;
    }

    public String getPreviousUserSessionDateTime() {
        return PreviousUserSessionDateTime;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserId() {
        return UserId;
    }

    @Override
    public String toString() {
        return "SessionContext [UserType=" + UserType + ", PreviousUserSessionDateTime="
                + PreviousUserSessionDateTime + ", EmailAddress=" + EmailAddress + ", UserName="
                + UserName + ", UserId=" + UserId + "]";
    }
}
