package com.selravik.shared.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The kill switch's block of the app, with the message for each platform.
 */
public class BlockApp extends com.selravik.kompis.base.config.model.BlockApp {

    @SerializedName("details")
    private List<BlockAppDetails> mDetails;

    /**
     * The message for this platform, or null when the block has none.
     */
    @Nullable
    public BlockAppDetails getAndroidDetails() {
        if (mDetails != null) {
            for (BlockAppDetails details : mDetails) {
                if ("android".equalsIgnoreCase(details.getPlatform())) {
                    return details;
                }
            }
        }
        return null;
    }
}
