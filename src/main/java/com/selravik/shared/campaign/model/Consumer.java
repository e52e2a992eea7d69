/*
 * Gson-mapped, serializable wrapper for one consumer id read from the ConsumerId key; with no
 * setters, the value comes only from deserialization.
 */
package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Consumer implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -7909690930227106542L;

	/**
	 * Consumer Id
	 */
	@Expose
	@SerializedName("ConsumerId")
	private String mConsumerId;

	public String getConsumerId() {
		return mConsumerId;
	}

	@Override
	public String
			toString() {
		return "Consumer [mConsumerId=" + mConsumerId + "]";
	}
}
