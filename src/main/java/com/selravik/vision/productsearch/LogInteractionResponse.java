/*
 * Parses the interaction-logging reply. A missing flag stays false, so isLogged reports it as not
 * logged.
 */
package com.selravik.vision.productsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class LogInteractionResponse {

  @Expose
  @SerializedName("interaction_logged")
  private boolean mInteractionLogged;

  public boolean isLogged() {
    return mInteractionLogged;
  }
}
