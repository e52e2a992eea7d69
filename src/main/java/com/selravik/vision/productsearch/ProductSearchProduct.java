package com.selravik.vision.productsearch;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

public class ProductSearchProduct implements Comparable<ProductSearchProduct> {

  /** ART and SPR are article numbers looked up in a store; any other type is searched in the catalogue. */
  public enum ProductType {
    ART, SPR, OTHER
  }

  @Expose
  @SerializedName("ProductKeyId")
  private String mProductNo;

  @Expose
  @SerializedName("ProductType")
  private String mItemType;

  @Expose
  @SerializedName("id")
  private String mGrokstyleProductId;

  // Adding this custom attribute for log interaction to identify response
  private String mResponseId;

  // Position in the search response (best match first), set with the response id
  private int mRank;

  public String getProductId() {
    return JavaUtil.safeValue(mProductNo, "");
  }

  public String getGrokstyleProductId() {
    return JavaUtil.safeValue(mGrokstyleProductId, "");
  }

  /**
   * Only both values non-empty give "type,number", for example "ART" and "123" give "ART,123";
   * otherwise "".
   */
  public String getRealProductName() {
    if (TextUtils.isEmpty(mItemType) || TextUtils.isEmpty(mProductNo)) {
      return "";
    }
    return mItemType + "," + mProductNo;
  }

  /**
   * Not read from JSON; searchWithToken copies the response-level id onto every product so a later
   * logInteraction can cite it.
   */
  public void setResponseId(String responseId) {
    mResponseId = responseId;
  }

  public String getResponseId() {
    return JavaUtil.safeValue(mResponseId, "");
  }

  public ProductType getProductType() {
    if ("ART".equalsIgnoreCase(mItemType)) {
      return ProductType.ART;
    }
    return "SPR".equalsIgnoreCase(mItemType) ? ProductType.SPR : ProductType.OTHER;
  }

  void setRank(int rank) {
    mRank = rank;
  }

  /** Orders by the position in the search response, best match first. */
  @Override
  public int compareTo(ProductSearchProduct other) {
    return Integer.compare(mRank, other.mRank);
  }
}
