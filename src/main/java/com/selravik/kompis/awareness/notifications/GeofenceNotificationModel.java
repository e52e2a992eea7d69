/*
 * Holds one geofence notification's text, image address and action as Gson fills them from the
 * JSON keys title, teaser, body, image, action_title and action_target. Every getter may return
 * null when the server left a key out, and GeofenceNotificationUtil passes the values unchanged
 * into a NotificationMessage builder.
 */
package com.selravik.kompis.awareness.notifications;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

class GeofenceNotificationModel {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("teaser")
    private String mTeaser;

    @SerializedName("body")
    private String mBody;

    @SerializedName("image")
    private String mImageURL;

    @SerializedName("action_title")
    private String mActionTitle;

    @SerializedName("action_target")
    private String mActionTarget;

    @Nullable
    String getTitle() {
        return mTitle;
    }

    @Nullable
    String getBody() {
        return mBody;
    }

    @Nullable
    String getImageUrl() {
        return mImageURL;
    }

    @Nullable
    String getActionTitle() {
        return mActionTitle;
    }

    @Nullable
    String getActionTarget() {
        return mActionTarget;
    }

    @Nullable
    String getTeaser() {
        return mTeaser;
    }
}
