/*
 * Holds the Campaign array that Gson fills from a response, and hands it out as a list that is
 * never null.
 */
package com.selravik.shared.campaign.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CampaignList implements Serializable {

    private static final long serialVersionUID = 4112158142737094220L;

    @Expose
    @SerializedName("Campaign")
    private List<Campaign> mCampaign;

    /**
     * When the response had no Campaign field, a new empty list is returned on each call, so items
     * added to it are not kept.
     */
    public List<Campaign> getCampaign() {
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
