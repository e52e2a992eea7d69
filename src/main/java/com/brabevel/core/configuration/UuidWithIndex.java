/*
 * Gson-mapped pair of an index and a UUID, both held as unvalidated strings in public fields.
 */
package com.brabevel.core.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UuidWithIndex implements Serializable {
  @SerializedName("index")
  @Expose
  public String index;

  @SerializedName("uuid")
  @Expose
  public String uuid;
}
