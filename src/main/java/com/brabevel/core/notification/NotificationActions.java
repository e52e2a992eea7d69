/*
 * Notification actions with their JSON names; when reading, Gson also accepts UPDATE's alternate
 * name but writes only the primary one.
 */
package com.brabevel.core.notification;

import com.google.gson.annotations.SerializedName;

public enum NotificationActions {
    @SerializedName("insert")
    INSERT,

    @SerializedName(value = "internalDataUpdate", alternate = {"pointr-data-update"})
    UPDATE,

    @SerializedName("delete")
    DELETE

}
