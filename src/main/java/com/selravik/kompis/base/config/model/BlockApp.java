/*
 * Parsed by Gson from the kill switch configuration: the type maps to BlockAppType through its
 * serialized names, and getAndroidDetails picks the entry whose platform is android. equals and
 * hashCode use only the type, so two blocks with the same reason but different messages compare
 * equal.
 */
package com.selravik.kompis.base.config.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.selravik.shared.config.model.BlockAppDetails;

import java.util.List;

import java.util.Objects;

/**
 * The kill switch's block of the app: present only while the app is blocked, with the reason and
 * the message for each platform.
 */
public class BlockApp {

    /**
     * A type string not among these names is read by Gson as null, which getBlockAppType turns
     * into BLOCKED.
     */
    public enum BlockAppType {
        @SerializedName("nonValidRegion")
        NON_VALID_REGION,
        @SerializedName("temporaryUnavailable")
        TEMPORARY_UNAVAILABLE,
        @SerializedName("blocked")
        BLOCKED
    }

    @SerializedName("type")
    private BlockAppType mBlockAppType;

    @SerializedName("details")
    private List<BlockAppDetails> mDetails;

    /**
     * The reason of the block; an unknown or missing one counts as a plain block.
     */
    public BlockAppType getBlockAppType() {
        return mBlockAppType != null ? mBlockAppType : BlockAppType.BLOCKED;
    }

    /**
     * The message for this platform, or null when the block has none.
     */
    @Nullable
    public BlockAppDetails getAndroidDetails() {
        if (mDetails != null) {
            for (BlockAppDetails details : mDetails) {
                // The platform is matched ignoring case, so "Android" also matches; the first
                // matching entry wins, and a null platform simply does not match.
                if ("android".equalsIgnoreCase(details.getPlatform())) {
                    return details;
                }
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockApp && Objects.equals(mBlockAppType, ((BlockApp) o).mBlockAppType);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mBlockAppType);
    }
}
