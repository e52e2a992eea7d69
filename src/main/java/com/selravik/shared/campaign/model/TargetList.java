/*
 * Serializable Gson model holding the consumers read from the "Consumer" JSON key.
 */
package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TargetList implements Serializable {
	private static final long serialVersionUID = 6324567522554646334L;
	/**
	 * Initialised empty so a missing key yields an empty list rather than null.
	 */
	@Expose
	@SerializedName("Consumer")
	private List<Consumer> consumer = new ArrayList<Consumer>();

	public List<Consumer> getConsumer() {
		return consumer;
	}

	@Override
	public String toString() {
		return "TargetList [consumer=" + consumer + "]";
	}
}
