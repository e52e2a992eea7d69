/*
 * Gson-mapped notification payload holding an alert text, an action and an internal flag, exposed
 * through plain accessors.
 */
package com.brabevel.core.notification;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class NotificationMessage {
    @SerializedName("alert")
    private String alert;

    @SerializedName("action")
    private NotificationActions action;


    @SerializedName("isInternal")
    private boolean isInternal;

    public String getAlert() {
        return this.alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }


    public NotificationActions getAction() {
        return this.action;
    }

    public void setAction(NotificationActions actions) {
        this.action = actions;
    }

    public boolean isInternal() {
        return isInternal;
    }

    /**
     * Writes the value into isInternal, the same flag that isInternal() returns and that is
     * serialized under the isInternal key.
     */
    public void setIsCustom(boolean custom) {
        this.isInternal = custom;
    }
}
