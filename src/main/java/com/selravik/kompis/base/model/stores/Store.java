/*
 * Store record read from JSON: number, name, web and map URLs, timezone, and nested contact,
 * address, location and opening-hours objects. Every getter returns its field as Gson set it, with
 * no empty fallbacks, so any of them can be null when its key is missing.
 */
package com.selravik.kompis.base.model.stores;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Store implements Serializable
{
	private static final long serialVersionUID = -4540394717404052697L;

	@SerializedName("StoreNo")
	private String mStoreNo;

	/**
	 * Read from "StoreMapUrl"; despite the URI suffix, this and the store URL stay plain strings
	 * and are not parsed.
	 */
	@SerializedName("StoreMapUrl")
	private String mStoreMapURI;

	@SerializedName("StoreName")
	private String mStoreName;

	@SerializedName("StoreUrl")
	private String mStoreURI;

	@SerializedName("StoreContactInfo")
	private StoreContactInfo mStoreContactInfo;

	@SerializedName("StoreAddress")
	private StoreAddress mStoreAddress;

	@SerializedName("TimeZone")
	private String mTimezone;

	@SerializedName("StoreLocation")
	private StoreLocation mStoreLocation;

	/**
	 * Read from "StoreOpeningHours"; this field has no m prefix.
	 */
	@SerializedName("StoreOpeningHours")
	private StoreOpeningHours storeOpeningHours;


	public StoreAddress getStoreAddress()
	{
		return mStoreAddress;
	}

	public StoreContactInfo getStoreContactInfo()
	{
		return mStoreContactInfo;
	}

	public StoreLocation getStoreLocation()
	{
		return mStoreLocation;
	}

	public String getStoreMapURI()
	{
		return mStoreMapURI;
	}

	public String getStoreName()
	{
		return mStoreName;
	}

	public String getStoreNo()
	{
		return mStoreNo;
	}

	public StoreOpeningHours getStoreOpeningHours()
	{
		return storeOpeningHours;
	}

	public String getStoreURI()
	{
		return mStoreURI;
	}

	public String getTimezone()
	{
		return mTimezone;
	}

	@Override
	public String toString()
	{
		// Nested objects are printed through their own toString, and missing ones print as null.
		return "Store [" +
				"mStoreNo=" + mStoreNo +
				", mStoreMapURI=" + mStoreMapURI +
				", mStoreName=" + mStoreName +
				", mStoreURI=" + mStoreURI +
				", mStoreContactInfo=" + mStoreContactInfo +
				", mStoreAddress=" + mStoreAddress +
				", mTimezone=" + mTimezone +
				", mStoreLocation=" + mStoreLocation +
				", storeOpeningHours=" + storeOpeningHours +
				"]";
	}

}
