/*
 * Carries a list of campaigns, built either from a CampaignList root, whose campaign list it
 * takes, or from a bare list.
 */
package com.selravik.kompis.campaign.event;

import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.base.campaign.model.CampaignList;

import java.util.List;

public class CampaignListEvent {

    private final List<Campaign> mCampaign;

    private CampaignList mRootCampaignList;

    public CampaignListEvent(CampaignList campaign) {
        mRootCampaignList = campaign;
        mCampaign = campaign.getCampaign();
    }

    /**
     * The root stays null here, so getRootCampaignList returns null for events built this way.
     */
    public CampaignListEvent(List<Campaign> campaign){
        mCampaign = campaign;
    }

    public List<Campaign> getCampaignList() {

        return mCampaign ;
    }

    public CampaignList getRootCampaignList(){
        return mRootCampaignList;
    }
}
