/*
 * Parses an access token and its expiration, which callers store and later read as epoch seconds.
 * A missing token reads as an empty string.
 */
package com.selravik.vision.productsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

class TokenResponse {

  @Expose
  @SerializedName("access_token")
  private String mAccessToken;

  @Expose
  @SerializedName("expiration")
  private long mExpiration;

  public String getAccessToken() {
    return JavaUtil.safeValue(mAccessToken, "");
  }

  public long getExpiration() {
    return mExpiration;
  }
}
