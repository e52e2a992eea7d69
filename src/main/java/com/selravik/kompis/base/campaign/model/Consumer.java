/*
 * Maps a consumer identifier from the JSON key "ConsumerId"; the value stays null when the key is
 * absent, and toString prints it for logging.
 */
package com.selravik.kompis.base.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Consumer implements Serializable {

	private static final long serialVersionUID = -7909690930227106542L;

	@Expose
	@SerializedName("ConsumerId")
	private String mConsumerId;

	/**
	 * 
	 * @return The consumerId
	 */
	public String getConsumerId() {
		return mConsumerId;
	}

	@Override
	public String toString() {
		return "Consumer [mConsumerId=" + mConsumerId + "]";
	}
}
