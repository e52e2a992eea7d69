package com.selravik.baseNetwork.model.stores;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.Persistable;

import java.io.Serializable;

/**
 * Lightweight store reference, persisted with the store number as its id.
 */
public class StoreRef implements Serializable, Persistable {

    private static final long serialVersionUID = -2157688303255835994L;

    /**
     * Contains information about Store like StoreName, StoreNo, openingHours, storeTimings etc.
     */
    @SerializedName("StoreInformation")
    private StoreInformation mStoreInformation;

    /**
     * Contains location of that particular store
     */
    @SerializedName("StoreLocation")
    private StoreLocation mStoreLocation;

    /**
     * Contains store name
     */
    @SerializedName("StoreName")
    private String mStoreName;

    /**
     * Contains store no
     */
    @SerializedName("StoreNo")
    private String mStoreNo;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        // The persistence id is the store number, so it is null when the number is missing.
        return mStoreNo;
    }

    @Nullable
    public StoreInformation getStoreInformation() {
        return mStoreInformation;
    }

    @Nullable
    public StoreLocation getStoreLocation() {
        return mStoreLocation;
    }

    @Nullable
    public String getStoreName() {
        return mStoreName;
    }

    /**
     * Method to get store number
     *
     * @return store number as string
     */
    @Nullable
    public String getStoreNo() {
        return mStoreNo;
    }

    /**
     * Changes equality and hash code, so do not call it while the object is a key in a hash-based
     * collection.
     */
    public void setStoreName(@Nullable String storeName) {
        this.mStoreName = storeName;
    }

    /**
     * Also changes equality and the persistence id.
     */
    @VisibleForTesting
    public void setStoreNo(String mStoreNo) {
        this.mStoreNo = mStoreNo;
    }

    @Override
    public String toString() {
        return "StoreRef [mStoreInformation=" + mStoreInformation + ", mStoreNo=" + mStoreNo + ", mStoreName=" + mStoreName
                + ", mStoreLocation=" + mStoreLocation + "]";
    }

	@Override
	public int hashCode() {
		// Combines the store name and number, as equals does, null counting as 0; each step
		// multiplies the running result by 31 before adding.
		final int prime = 31;
		int result = 0;
		result = prime * result + ((mStoreName == null) ? 0 : mStoreName.hashCode());
		result = prime * result + ((mStoreNo == null) ? 0 : mStoreNo.hashCode());
		return result;
	}

	// Equality is decided by store name and store number only
	@Override
	public boolean equals(Object obj) {
		// Same instance is equal without comparing fields.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact class, so a subclass instance never equals a StoreRef.
		if (getClass() != obj.getClass())
			return false;
		StoreRef other = (StoreRef) obj;
		// Two null names count as equal; the same rule holds for the store number below.
		if (mStoreName == null) {
			if (other.mStoreName != null)
				return false;
		} else if (!mStoreName.equals(other.mStoreName))
			return false;
		if (mStoreNo == null) {
			if (other.mStoreNo != null)
				return false;
		} else if (!mStoreNo.equals(other.mStoreNo))
			return false;
		return true;
	}

}
