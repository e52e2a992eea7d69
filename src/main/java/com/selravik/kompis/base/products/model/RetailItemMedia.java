/*
 * Gson-mapped media entry with a preview image URL, a type tag and a playback URL, built on
 * RetailMedia. The media type decides both whether it counts as supported and whether it is a
 * video.
 */
package com.selravik.kompis.base.products.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * RetailItemMedia model class
 */
public class RetailItemMedia extends RetailMedia implements Serializable {

    /**
     * The one type tag that isSupported accepts and that isVideo checks for.
     */
    private static final String VIDEO_TYPE = "VIDEO";

    @Expose
    @SerializedName("MediaImageURL")
    private String mMediaImageUrl;

    @Expose
    @SerializedName("ImageType")
    private String mImageType;

    @Expose
    @SerializedName("MediaUrl")
    private String mMediaUrl;

    /**
     * Filled only in the constructor and wrapped as unmodifiable, so the accepted types cannot
     * change after construction.
     */
    private final Set<String> mSupportedTypes;

    /**
     * Gson calls a no-argument constructor when one exists, even a private one, which lets
     * mSupportedTypes be set up for deserialized instances.
     */
    private RetailItemMedia() {
        HashSet<String> set = new HashSet<>();
        set.add(VIDEO_TYPE);
        mSupportedTypes = Collections.unmodifiableSet(set);
    }

    @Override
    public boolean isSupported() {
        // The match is case-sensitive, so "video" is not supported here although isVideo would
        // accept it.
        return mSupportedTypes.contains(mImageType);
    }

    @Override
    public String getImageUrl() {
        return mMediaImageUrl;
    }

    public String getMediaUrl() {
        // Hands the playback URL and an empty-string fallback to JavaUtil.safeValue.
        return JavaUtil.safeValue(mMediaUrl, "");
    }

    public boolean isVideo() {
        return VIDEO_TYPE.equalsIgnoreCase(mImageType);
    }

}
