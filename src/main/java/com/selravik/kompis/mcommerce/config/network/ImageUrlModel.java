/*
 * Gson-mapped logo entry; its URL may be null or empty and is then skipped by ConfigModel.
 */
package com.selravik.kompis.mcommerce.config.network;

import com.google.gson.annotations.SerializedName;

class ImageUrlModel {
    @SerializedName("imageUrl")
    private String mImageUrl;

    String getImageUrl() {
        return mImageUrl;
    }
}
