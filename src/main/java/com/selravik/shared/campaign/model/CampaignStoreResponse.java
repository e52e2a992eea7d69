/*
 * Response model carrying a store's campaign list, read by Gson from the "StoreCampaignList" key,
 * plus an extra info list.
 */
package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CampaignStoreResponse extends BaseResponse {

	@Expose
	@SerializedName("StoreCampaignList")
	private StoreCampaignList mStoreCampaignList;

	private final List<Object> info = new ArrayList<Object>();

	public StoreCampaignList getCampaignList() {
		return mStoreCampaignList;
	}

	@Override
	public String toString() {
		return "CampaignStoreResponse [mStoreCampaignList=" + mStoreCampaignList + ", info=" + info + "]";
	}
}
