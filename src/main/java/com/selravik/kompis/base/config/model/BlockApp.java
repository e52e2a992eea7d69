package com.selravik.kompis.base.config.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * The kill switch's block of the app: present only while the app is blocked, with the reason.
 */
public class BlockApp {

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

    /**
     * The reason of the block; an unknown or missing one counts as a plain block.
     */
    public BlockAppType getBlockAppType() {
        return mBlockAppType != null ? mBlockAppType : BlockAppType.BLOCKED;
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
