/*
 * Builds the JSON body for a token request. The caller supplies the user id and the app version,
 * while the platform is fixed to "Android" and the device is the build model.
 */
package com.selravik.vision.productsearch;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class TokenRequest {
  @Expose
  @SerializedName("uuid")
  private String mUserUuid;

  @Expose
  @SerializedName("platform")
  private String mUserPlatform;

  @Expose
  @SerializedName("device")
  private String mUserDevice;

  @Expose
  @SerializedName("app_version")
  private String mUserAppVersion;

  TokenRequest(String uuid, String versionName) {
    mUserUuid = uuid;
    mUserPlatform = "Android";
    mUserDevice = Build.MODEL;
    mUserAppVersion = versionName;
  }
}
