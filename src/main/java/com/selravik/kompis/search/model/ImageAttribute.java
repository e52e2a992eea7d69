/*
 * Base class for attribute objects that carry an image_url list; it turns the first entry into a
 * thumbnail URL.
 */
package com.selravik.kompis.search.model;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.List;

public abstract class ImageAttribute {

    @Expose
    @SerializedName(value = "image_url")
    private List<String> mImageUrls;

    private static final String IMAGE_THUMB_WIDTH = "imwidth";

    private static final String IMAGE_THUMB_WIDTH_DEFAULT_VALUE = "60";

    /**
     * Appends imwidth=60 to the first URL and keeps its existing query. For example,
     * "/img/a.jpg?x=1" becomes "/img/a.jpg?x=1&imwidth=60".
     */
    public String getImageUrl() {
        if (mImageUrls == null || mImageUrls.isEmpty()) {
            return "";
        }
        String imageUrl = JavaUtil.safeValue(mImageUrls.get(0), "");
        // An empty first entry is returned unchanged rather than becoming "?imwidth=60", so
        // validity checks still treat it as missing.
        if (TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        //attach image property params
        return Uri.parse(imageUrl)
                .buildUpon()
                .appendQueryParameter(IMAGE_THUMB_WIDTH, IMAGE_THUMB_WIDTH_DEFAULT_VALUE)
                .build().toString();
    }
}
