package com.selravik.kompis.campaign;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.PagerAdapter;

import com.selravik.kompis.R;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.base.campaign.model.CampaignList;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.campaign.event.CampaignListEvent;
import com.selravik.kompis.campaign.event.CampaignViewEvent;
import com.selravik.kompis.util.ListUtil;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * PagerAdapter that is used in CampaignFragment for displaying campaigns.
 */

final class CampaignPagerAdapter extends PagerAdapter {

    /**
     * The carousel shows at most 5 campaigns; ListUtil appends a SeeAllObject when it shortens the
     * list.
     */
    private static final int MAX_NO_OF_CAMPAIGNS = 5;

    /**
     * The campaing list
     */
    private final List<Campaign> mCampaignList = new ArrayList<>();

    private final float mOriginalPageWidth;

    /**
     * The pageWidth
     */
    private float mPageWidth;

    /**
     * The mContext
     */
    private final Context mContext;

    private CampaignClickListener mCampaignClickListener;

    /**
     * Each page's tag holds its item; a See-all tag opens the full list, the empty placeholder
     * ignores clicks, and anything else is a real campaign.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (view.getTag() instanceof SeeAllObject) {
                mCampaignClickListener.onSeeAllClick();
            } else if (view.getTag() instanceof EmptyListObject) {
                // NO OP
                Timber.d("Clicked on the empty list object, no op");
            } else {
                final Campaign campaign = (Campaign) view.getTag();
                mCampaignClickListener.onClick(campaign);
            }
        }
    };

    /**
     * Creates the adapter.
     *
     * @param context The context of the adapter
     * @param campaignClickListener The listener for the campaign clicks
     */
    CampaignPagerAdapter(final Context context, final CampaignClickListener campaignClickListener) {
        mContext = context;
        mCampaignClickListener = campaignClickListener;

        // Page width as a fraction of the screen: carousel item plus padding
        mOriginalPageWidth = (mContext.getResources().getDimension(R.dimen.carousel_view_height) +
                mContext.getResources().getDimension(R.dimen.padding_8)) / UiUtil2.getScreenWidth(mContext);
        mPageWidth = mOriginalPageWidth;
    }

    /**
     * The welcome screen's form: shows the given campaigns and posts a click on the bus.
     */
    CampaignPagerAdapter(final Context context, final CampaignList campaignList, final Bus bus) {
        this(context, new CampaignClickListener() {
            @Override
            public void onClick(final Campaign campaign) {
                bus.post(new CampaignViewEvent(campaign, true));
            }

            @Override
            public void onSeeAllClick() {
                bus.post(new CampaignListEvent(campaignList));
            }
        });
        setCampaignList(campaignList.getCampaign());
    }

    /**
     * Updates the campaign list
     *
     * @param campaignList the campaign list to be set
     */
    void setCampaignList(final List<Campaign> campaignList) {
        final int listSize = campaignList.size();
        final List<Campaign> filteredList = (List<Campaign>)
                ListUtil.getTruncatedList(campaignList, MAX_NO_OF_CAMPAIGNS, new SeeAllObject());

        mCampaignList.clear();
        // An empty input becomes one full-width placeholder page, so the pager never has zero
        // pages.
        if (listSize <= 0) {
            // No campaigns given, show the empty item
            mCampaignList.add(new EmptyListObject());

            mPageWidth = 1f;
        } else {
            // Add filtered list to scrollable pager
            mPageWidth = mOriginalPageWidth;
            mCampaignList.addAll(filteredList);
        }

        // Invalidates the current Data from AdapterView so that View are refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCampaignList.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final Campaign campaign = mCampaignList.get(position);
        final View view;

        if (campaign instanceof SeeAllObject) {
            view = LayoutInflater.from(mContext).
                    inflate(R.layout.carousel_placeholder_layout, container, false);

            // Setup placeholder view
            final TextView textView = (TextView) view.findViewById(R.id.carousel_placeholder_text);
            textView.setText(UiUtil2.capitalizeFirstLetter(mContext.getString(R.string.see_all)));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.list_view_item_text));
            final int drawableIconResource;
            // TODO check if this flipping can be done in the infrastructure level.
            if (LocaleUtil.isLanguageRTLSupported()) {
                drawableIconResource = R.drawable.ic_header_carousel_see_all_mirror;
            } else {
                drawableIconResource = R.drawable.ic_header_carousel_see_all;
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(null, AppCompatResources.getDrawable(mContext,
                    drawableIconResource), null, null);
        } else if (campaign instanceof EmptyListObject) {
            view = LayoutInflater.from(mContext).
                    inflate(R.layout.carousel_placeholder_layout, container, false);

            //Setup placeholder view
            final TextView textView = (TextView) view.findViewById(R.id.carousel_placeholder_text);
            textView.setText(R.string.no_offers_message_short);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.il_empty_state_armchair, 0, 0);
        } else {
            // Inflate a view that will be added to the viewpager.
            view = LayoutInflater.from(mContext).
                    inflate(R.layout.campaign_image_view_pager_layout, container, false);

            final ImageView campaignImage = (ImageView) view.findViewById(R.id.campaign_image);
            final TextView hiddenTitle = (TextView) view.findViewById(R.id.campaign_hidden_title);

            ImageLoader.loadImageAsync(mContext, campaignImage, campaign.getImageUrl());

            // Set hidden title
            UiUtil2.setHiddenTitle(mContext, hiddenTitle, campaign);
        }

        // Set the tag
        view.setTag(campaign);

        view.setOnClickListener(mOnClickListener);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(final int position) {
        return mPageWidth;
    }

    /**
     * Checks whether the list if pageable or not
     *
     * @return boolean, whether scroller need to enabled or not
     */
    boolean shouldScrollingEnabled() {
        // Paging is needed only when all pages together are wider than the screen; for example
        // 0.29 × 5 = 1.45 scrolls, while a single placeholder gives 1 × 1 = 1 and does not.
        return getPageWidth(0) * getCount() > 1;
    }

    @Override
    public int getItemPosition(final Object object) {
        // Returning POSITION_NONE makes every page rebuild on notifyDataSetChanged, so replaced
        // lists never show stale views.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    /**
     * Marker subclasses let placeholder pages share the Campaign list and be told apart with
     * instanceof.
     */
    private static class EmptyListObject extends Campaign {}
    private static class SeeAllObject extends Campaign {}

    interface CampaignClickListener {
        void onClick(Campaign campaign);

        void onSeeAllClick();
    }
}
