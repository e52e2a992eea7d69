/*
 * Gson model of one kill switch alert, read by BlockingMessageHelper. That class shows the alert
 * only while it is active, when its version list names the running version and when
 * lastUpdatedTime is newer than the stored one. getAndroidAlertDetails returns the first detail
 * whose platform is android, ignoring case.
 */
package com.selravik.kompis.base.config.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.shared.config.model.AlertDetails;

import java.util.List;

/**
 * An alert of the kill switch for the app versions it lists (comma separated), shown once per
 * update time, with the message for each platform.
 */
public class ConfigAlert {

    /**
     * An unknown or missing type reaches getConfigAlertType as null and is treated as UPGRADE.
     */
    public enum ConfigAlertType {
        @SerializedName("upgrade")
        UPGRADE,
        @SerializedName("promoteLogin")
        PROMOTE_LOGIN
    }

    @SerializedName("type")
    private ConfigAlertType mConfigAlertType;

    @SerializedName("version")
    private String mVersion;

    /**
     * Compared with the stored LAST_CONFIG_ALERT_TIME; an alert without this field reads as 0 and
     * so never counts as new.
     */
    @SerializedName("lastUpdatedTime")
    private long mLastUpdatedTime;

    /**
     * A missing field reads as false, so an alert stays off unless the JSON switches it on.
     */
    @SerializedName("active")
    private boolean mActive;

    @SerializedName("details")
    private List<AlertDetails> mDetails;

    public ConfigAlertType getConfigAlertType() {
        return mConfigAlertType != null ? mConfigAlertType : ConfigAlertType.UPGRADE;
    }

    public String getVersion() {
        return mVersion;
    }

    public long getLastUpdatedTime() {
        return mLastUpdatedTime;
    }

    /**
     * True while the alert is switched on.
     */
    public boolean checkStatus() {
        return mActive;
    }

    /**
     * The message for this platform, or null when the alert has none.
     */
    @Nullable
    public AlertDetails getAndroidAlertDetails() {
        if (mDetails != null) {
            for (AlertDetails details : mDetails) {
                if ("android".equalsIgnoreCase(details.getPlatform())) {
                    return details;
                }
            }
        }
        return null;
    }
}
