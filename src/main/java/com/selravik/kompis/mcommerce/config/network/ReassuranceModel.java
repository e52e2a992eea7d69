/*
 * Gson-mapped raw reassurance entry that ConfigModel checks and copies into ReassuranceHolder,
 * dropping entries without a title or text. Any field may be null when its key is missing.
 */
package com.selravik.kompis.mcommerce.config.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

class ReassuranceModel {
    @SerializedName("title")
    private String mTitle;

    @SerializedName("text")
    private String mText;

    @SerializedName("imageUrl")
    private String mImageUrl;

    @SerializedName("textUrl")
    private String mTextUrl;

    /**
     * Substring of the text that ReassuranceHolder shows in bold.
     */
    @SerializedName("textUrlMatch")
    private String mTextUrlMatch;

    @SerializedName("logoTypes")
    private List<ImageUrlModel> mLogoTypes;

    String getTitle() {
        return mTitle;
    }

    String getText() {
        return mText;
    }

    String getImageUrl() {
        return mImageUrl;
    }

    String getTextUrl() {
        return mTextUrl;
    }

    String getTextUrlMatch() {
        return mTextUrlMatch;
    }

    /**
     * Null-safe, so ConfigModel can loop over the logos directly; a missing logoTypes key gives an
     * empty list that cannot be modified.
     */
    public List<ImageUrlModel> getLogoTypes() {
        return JavaUtil.safeValue(mLogoTypes, Collections.emptyList());
    }

    @Override
    public String toString() {
        return "ReassuranceModel{" +
                "mTitle='" + mTitle + '\'' +
                ", mText='" + mText + '\'' +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mTextUrl='" + mTextUrl + '\'' +
                ", mTextUrlMatch='" + mTextUrlMatch + '\'' +
                ", mLogoTypes=" + mLogoTypes +
                '}';
    }
}
