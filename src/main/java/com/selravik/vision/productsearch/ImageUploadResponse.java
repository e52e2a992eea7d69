/*
 * Holds the image key and URL from an upload reply, as parsed by Gson. Both getters return an
 * empty string when a field is absent, so callers never see null.
 */
package com.selravik.vision.productsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

public class ImageUploadResponse {

  @Expose
  @SerializedName("image_key")
  private String mImageKey;

  @Expose
  @SerializedName("image_url")
  private String mImageUrl;

  public String getImageKey() {
    return JavaUtil.safeValue(mImageKey, "");
  }

  public String getImageUrl() {
    return JavaUtil.safeValue(mImageUrl, "");
  }
}
