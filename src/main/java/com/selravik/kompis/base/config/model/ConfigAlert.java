package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * An alert of the kill switch for the app versions it lists (comma separated), shown once per
 * update time.
 */
public class ConfigAlert {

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

    @SerializedName("lastUpdatedTime")
    private long mLastUpdatedTime;

    @SerializedName("active")
    private boolean mActive;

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
}
