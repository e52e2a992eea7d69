package com.selravik.kompis.taskrabbit.network;

import com.google.gson.annotations.SerializedName;

/**
 * Data model to store a single task rabbit value from network response JSON.
 */
@SuppressWarnings("WeakerAccess")
class TaskRabbitModel {

    @SerializedName("linkUrl")
    private String mLinkUrl;

    @SerializedName("imageUrl")
    private String mImageUrl;

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Used in logs when the mapper rejects a model.
     */
    @Override
    public String toString() {
        return "TaskRabbitModel{" +
            "mLinkUrl='" + mLinkUrl + '\'' +
            ", mImageUrl='" + mImageUrl + '\'' +
            '}';
    }
}
