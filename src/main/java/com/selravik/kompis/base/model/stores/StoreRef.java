/*
 * Represents one store entry in a list, keyed by its store number for persistence. Its equals and
 * hashCode depend mainly on the store name. They fall back to the store number only when the name
 * is null, so two refs with the same name count as equal even when their numbers differ.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.Persistable;

import java.io.Serializable;

public class StoreRef implements Serializable, Persistable {

  private static final long serialVersionUID = -2157688303255835994L;
  
  @SerializedName("StoreInformation")
  private StoreInformation mStoreInformation;
  @SerializedName("StoreNo")
  private String mStoreNo;
  @SerializedName("StoreName")
  private String mStoreName;
  @SerializedName("StoreLocation")
  private StoreLocation mStoreLocation;

  /**
   * The store number acts as the Persistable key, which can differ from the identity that equals
   * uses.
   */
  @Override
  public String getPersistableId() {
    return mStoreNo;
  }
  
  public StoreInformation getStoreInformation() {
    return mStoreInformation;
  }

  public StoreLocation getStoreLocation() {
    return mStoreLocation;
  }

  public String getStoreName() {
    return mStoreName;
  }

  /** The store number, as the other StoreRef copies name it. */
  public String getId() {
    return mStoreNo;
  }

  public String getStoreNo() {
    return mStoreNo;
  }
  
  /**
   * Because the name drives both equals and hashCode, renaming a ref that is already held in a
   * HashSet or used as a HashMap key leaves it in its old hash bucket.
   */
  public void setStoreName(String mStoreName) {
    this.mStoreName = mStoreName;
  }

  @Override
  public String toString() {
    return "StoreRef [mStoreInformation=" + mStoreInformation + ", mStoreNo="
        + mStoreNo + ", mStoreName=" + mStoreName + ", mStoreLocation="
        + mStoreLocation + "]";
  }

  /**
   * Hashes the store name, or the store number when the name is null, matching equals. A null field contributes 0.
   */
  @Override
  public int hashCode() {
    int result = mStoreName != null ? mStoreName.hashCode()
        : (mStoreNo != null ? mStoreNo.hashCode() : 0);
    return result;
  }

  /**
   * When this name is non-null, only the names are compared. When it is null, the other name must
   * also be null, and then the store numbers decide. For example, name null with number "5"
   * against name "X" with number "5" gives false.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    StoreRef storeRef = (StoreRef) o;
    return this.mStoreName != null? this.mStoreName.equals(storeRef.mStoreName)
			: storeRef.mStoreName == null && (this.mStoreNo !=null ? this.mStoreNo.equals(storeRef.mStoreNo) : storeRef.mStoreNo == null);

  }
}
