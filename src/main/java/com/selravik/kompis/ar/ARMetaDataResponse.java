package com.selravik.kompis.ar;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for the JSON metadata attached to a cloud recognition result. Any field absent from
 * the JSON stays null.
 */
class ARMetaDataResponse
{
    @SerializedName("targetName")
    @Nullable
    private String mTargetName;

    @SerializedName("targetVideoUrl")
    @Nullable
    private String mTargetVideoUrl;

    @SerializedName("targetImageUrl")
    @Nullable
    private String mTargetImageUrl;

    /**
     * Get the target name.
     *
     * @return Target name or null.
     */
    @Nullable
    public String getTargetName() {
        return mTargetName;
    }

    /**
     * Get the video url
     *
     * @return Video url or null.
     */
    @Nullable
    public String getTargetVideoUrl() {
        return mTargetVideoUrl;
    }

    /**
     * Get the image url for this target.
     *
     * @return Image url or null.
     */
    @Nullable
    public String getTargetImageUrl() {
        return mTargetImageUrl;
    }
}
