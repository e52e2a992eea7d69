/*
 * Carries one campaign to show, with a flag telling whether the request came from home.
 */
package com.selravik.kompis.campaign.event;

import com.selravik.kompis.base.campaign.model.Campaign;

public class CampaignViewEvent {
    public final Campaign campaign;
    public final boolean fromHome;

    public CampaignViewEvent(Campaign campaign, boolean fHome) {
        this.campaign = campaign;
        this.fromHome = fHome;
    }
}
