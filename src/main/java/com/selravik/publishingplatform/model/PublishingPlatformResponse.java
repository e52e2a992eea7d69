/*
 * Gson model of the publishing platform's reply: mUrl is filled from the "url" field, while
 * mContentId is written through setContentId.
 */
package com.selravik.publishingplatform.model;

import com.google.gson.annotations.SerializedName;

/**
 * The publishing platform's answer for an inspiration tag: the address of the content to show.
 * The content id is the tag's id, set by the service.
 */
public class PublishingPlatformResponse extends BaseResponse {

    @SerializedName("url")
    private String mUrl;

    private String mContentId;

    public String getUrl() {
        return mUrl;
    }

    public String getContentId() {
        return mContentId;
    }

    public void setContentId(String contentId) {
        mContentId = contentId;
    }
}
