package com.selravik.kompis.instagram.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * This class represents an node container for the Instagram API.
 */
public class InstagramNode {

    private static final int INDEX_OF_320X320_IMAGE = 2;
    private static final int IMAGE_SIZE = 320;

    @SerializedName("thumbnail_resources")
    @Nullable
    private List<InstagramImage> mThumbnails;

    @SerializedName("code")
    @Nullable
    private String mCode;

    @NonNull
    private List<InstagramImage> getThumbnails() {
        // A fresh empty list on null, so callers never check for null; changes to it are not kept.
        return mThumbnails == null ? new ArrayList<>() : mThumbnails;
    }

    @NonNull
    public String getCode() {
        return mCode == null ? "" : mCode;
    }

    /**
     * Returns the image URL of the 320x320 thumbnail.
     *
     * @return url of the thumbnail at the 320x320 index if it exists, otherwise an empty string.
     */
    @NonNull
    public String getThumbnailUrl() {
        return isThumbnailValid() ? getThumbnails().get(INDEX_OF_320X320_IMAGE).getUrl() : "";
    }

    public boolean isThumbnailValid() {
        boolean isValid = false;
        // The list needs at least three entries for index 2 to exist; fewer means no thumbnail and
        // an empty URL.
        if(getThumbnails().size() >= (INDEX_OF_320X320_IMAGE + 1)) { // INDEX_OF_320X320_IMAGE is index of size 320x320, not size of container.
            final InstagramImage image = getThumbnails().get(INDEX_OF_320X320_IMAGE);
            // A size other than 320x320 is only logged; the thumbnail still counts as valid, so
            // the layout may get a different size.
            if (image.getHeight() != IMAGE_SIZE || image.getWidth() != IMAGE_SIZE){
                Timber.e("Thumbnail array have changed in Instagram response, new size %dx%d", image.getWidth(), image.getHeight());
            }
            isValid = true;
        }
        return isValid;
    }
}
