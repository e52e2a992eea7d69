package com.selravik.shared.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A kill switch alert, with the message for each platform.
 */
public class ConfigAlert extends com.selravik.kompis.base.config.model.ConfigAlert {

    @SerializedName("details")
    private List<AlertDetails> mDetails;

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
