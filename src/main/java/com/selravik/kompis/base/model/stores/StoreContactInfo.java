/*
 * Groups a store's contact data parsed from JSON: contact methods, paragraphs and links. Only the
 * contact-method list goes through JavaUtil.safeValue. The paragraph and link lists are returned
 * exactly as Gson left them.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.model.LinkList;
import com.selravik.kompis.base.util.JavaUtil;

import java.io.Serializable;

public class StoreContactInfo implements Serializable {

  private static final long serialVersionUID = -8870261667521233378L;
  @SerializedName("StoreContactMethodList")
  private StoreContactMethodList mStoreContactMethodList;
  @SerializedName("ParagraphList")
  private ParagraphList mParagraphList;
  @SerializedName("LinkList")
  private LinkList mLinkList;

  @Override
  public String toString() {
    return "StoreContactInfo [mStoreContactMethodList="
        + mStoreContactMethodList + "]";
  }

  /**
   * Builds a new empty StoreContactMethodList as the default on every call, so nothing written to
   * it is kept.
   */
  public StoreContactMethodList getStoreContactMethodList() {
    return JavaUtil.safeValue(mStoreContactMethodList, new StoreContactMethodList());
  }

  /**
   * Returns null when the JSON has no "ParagraphList" key; the same holds for getLinkList.
   */
  public ParagraphList getParagraphList() {
    return mParagraphList;
  }

  public LinkList getLinkList() {
    return mLinkList;
  }
  
}
