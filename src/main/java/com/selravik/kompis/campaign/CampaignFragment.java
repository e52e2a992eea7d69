/*
 * Shows campaigns in the base offer fragment's pager, using CampaignManager as the data source and
 * CampaignPagerAdapter to build the pages. Each data change goes into the adapter first, then
 * paging is switched on or off from the adapter's page widths, and only then is the change passed
 * to the base class. Campaign and see-all taps are routed to the welcome screen actions held by
 * the base class.
 */
package com.selravik.kompis.campaign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selravik.kompis.R;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.offer.OfferBaseFragment;

import java.util.List;

/**
 * A fragment for welcome screen. This fragment shows list of campaign.
 */

public class CampaignFragment extends OfferBaseFragment<Campaign> implements BaseManager.ManagerCallback<Campaign> {
    /**
     * A campaign tap is tracked before its details are opened, while a see-all tap opens the full
     * campaign list without tracking.
     */
    private final CampaignPagerAdapter.CampaignClickListener mCampaignClickListener =
            new CampaignPagerAdapter.CampaignClickListener() {
                @Override
                public void onClick(final Campaign campaign) {
                    UsageTracker.i().viewCampaignDetails(campaign, true);
                    mWelcomeScreenActions.showCampaignDetail(campaign);
                }

                @Override
                public void onSeeAllClick() {
                    mWelcomeScreenActions.showCampaignList();
                }
            };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.tab_layout_indicator).setVisibility(View.GONE);

        return view;
    }

    @Override
    protected BaseManager<Campaign> getManager() {
        return CampaignManager.getInstance();
    }

    @Override
    protected PagerAdapter getAdapter() {
        return new CampaignPagerAdapter(mContext, mCampaignClickListener);
    }

    @Override
    public void onDataChanged(final List<Campaign> data) {
        ((CampaignPagerAdapter) mAdapter).setCampaignList(data);
        // Paging is on only when the pages together are wider than one screen. With no campaigns
        // the adapter holds one empty item of width 1, and 1 × 1 > 1 is false, so swiping is
        // turned off.
        mPager.setPagingEnabled(((CampaignPagerAdapter) mAdapter).shouldScrollingEnabled());
        super.onDataChanged(data);
    }
}
