/*
 * Gson model of a store's campaigns: a class unit key, a globalisation context and the campaign
 * entries, each read from its named JSON key.
 */
package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.shared.browse.model.ClassUnitKey;
import com.selravik.shared.browse.model.GlobalisationContext;

import java.util.ArrayList;
import java.util.List;

public class StoreCampaignList {

	@Expose
	@SerializedName("ClassUnitKey")
	private ClassUnitKey classUnitKey;
	@Expose
	@SerializedName("GlobalisationContext")
	private GlobalisationContext globalisationContext;
	/**
	 * Starts as an empty list, so the getter returns an empty list rather than null when the key
	 * is missing.
	 */
	@Expose
	@SerializedName("CampaignList")
	private List<CampaignList> campaignList = new ArrayList<CampaignList>();

	public List<CampaignList> getCampaignList() {
		return campaignList;
	}

	public ClassUnitKey getClassUnitKey() {
		return classUnitKey;
	}

	public GlobalisationContext getGlobalisationContext() {
		return globalisationContext;
	}

	public void setGlobalisationContext(GlobalisationContext globalisationContext) {
		this.globalisationContext = globalisationContext;
	}
}
