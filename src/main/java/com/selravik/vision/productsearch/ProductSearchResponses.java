/*
 * Parses the search reply's product list and response id. A missing list reads as an immutable
 * empty list, and a missing id reads as an empty string.
 */
package com.selravik.vision.productsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

class ProductSearchResponses {

  @Expose
  @SerializedName("products")
  public List<ProductSearchProduct> products = null;

  @Expose
  @SerializedName("response_id")
  private String mResponseId;

  List<ProductSearchProduct> getProductSearchProducts() {
    return JavaUtil.safeValue(products, Collections.emptyList());
  }

  public String getResponseId() {
    return JavaUtil.safeValue(mResponseId, "");
  }

}
