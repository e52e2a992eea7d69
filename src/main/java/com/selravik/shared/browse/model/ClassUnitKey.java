package com.selravik.shared.browse.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model Class for Class Unit Key Filter Listing
 * 
 */
public class ClassUnitKey {

	/**
	 * The JSON keys are capitalised and differ from the field names; keep the annotations when
	 * renaming fields.
	 */
	@SerializedName("ClassType")
	private String mClassType;

	@SerializedName("ClassUnitType")
	private String mClassUnitType;

	@SerializedName("ClassUnitCode")
	private String mClassUnitCode;

	/**
	 * Returns instance of {@link ClassUnitKey#mClassType}
	 * 
	 * @return mClassType
	 */
	public String getClassType() {
		return mClassType;
	}

	/**
	 * Returns instance of {@link ClassUnitKey#mClassUnitType}
	 * 
	 * @return mClassUnitType
	 */
	public String getClassUnitType() {
		return mClassUnitType;
	}

	/**
	 * Returns instance of {@link ClassUnitKey#mClassUnitCode}
	 * 
	 * @return mClassUnitCode
	 */
	public String getClassUnitCode() {
		return mClassUnitCode;
	}

	/**
	 * Null parts print as "null", which keeps the output readable for partly filled keys.
	 */
	@Override
	public String toString() {
		StringBuilder mBuilder = new StringBuilder();

		mBuilder.append("ClassUnitKey ");
		mBuilder.append("[mClassType=");
		mBuilder.append(mClassType);
		mBuilder.append(", ");
		mBuilder.append("mClassUnitType=");
		mBuilder.append(mClassUnitType);
		mBuilder.append(", ");
		mBuilder.append("mClassUnitCode=");
		mBuilder.append(mClassUnitCode);
		mBuilder.append(']');

		return mBuilder.toString();
	}
}
