/*
 * Wraps the JSON array "Campaign" holding the campaigns of one response.
 */
package com.selravik.kompis.base.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CampaignList implements Serializable{
	
	private static final long serialVersionUID = 4112158142737094219L;

	@Expose
    @SerializedName("Campaign")
    private List<Campaign> mCampaign;

     /**
     * @return List of campaign
     * */
    public List<Campaign> getCampaign() {
        // When the key was missing, a fresh mutable list is returned on each call, so items added
        // to it are not kept in this object.
        if (mCampaign == null) {
            return new ArrayList<>();
        }
        return mCampaign;
    }
    
	@Override
	public String toString() {
		return "CampaignList [mCampaign=" + mCampaign + "]";
	}
    

}
