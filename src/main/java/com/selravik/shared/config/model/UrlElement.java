/*
 * Holds one typed URL entry, a type string and its value, as read by Gson from a type/value JSON
 * pair.
 */
package com.selravik.shared.config.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UrlElement implements Serializable {

	private static final long serialVersionUID = -9199509155168604617L;

	@SerializedName("type")
	private String mType;

	@SerializedName("value")
	private String mValue;

	@Override
	public String toString() {
		// Missing fields print as the text null.
		return "UrlElement [mType=" + mType + ", mValue=" + mValue + "]";
	}

	public @Nullable
	String getType() {
		return mType;
	}

	public @Nullable
	String getValue() {
		return mValue;
	}
}
