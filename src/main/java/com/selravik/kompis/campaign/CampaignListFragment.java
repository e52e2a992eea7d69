/*
 * Shows every campaign in a vertical list under a toolbar with a back arrow, and opens a
 * campaign's details when it is tapped. The list starts with the campaigns handed in through
 * setCampaignList. The adapter's list is then swapped whenever CampaignManager reports new data,
 * for as long as the view exists. The scroll state is saved into the instance-state bundle and
 * reapplied after each data delivery. The host must implement WelcomeScreenActions and be an
 * AppCompatActivity.
 */
package com.selravik.kompis.campaign;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.selravik.kompis.R;
import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.base.campaign.model.CampaignList;
import com.selravik.kompis.base.fragments.ContentFragment;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.util.ImageLoader;
import com.selravik.kompis.base.util.UiUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to display all campaigns with ListView.
 */
public class CampaignListFragment extends ContentFragment implements BaseManager.ManagerCallback<Campaign> {

    /**
     * Argument to store campaign list state while orientation change
     */
    private static final String CAMPAIGN_LIST_STATE = "CAMPAIGN_LIST_STATE";

    /**
     * Campaign manager instance object
     */
    private CampaignManager mCampaignManager;

    /**
     * campaign ListView
     */
    private ListView mListView;

    /**
     * campaign list adapter
     */
    private CampaignListAdapter mCampaignListAdapter;

    /**
     * welcome screen actions
     */
    private WelcomeScreenActions mWelcomeScreenActions;

    /**
     * Store state of list scroll
     */
    private Parcelable mListState;

    /**
     * Campaigns handed on by the welcome screen, shown until the campaign manager delivers
     */
    private List<Campaign> mCampaignList = new ArrayList<>();

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // WelcomeScreenActions.
        mWelcomeScreenActions = (WelcomeScreenActions) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListView = null;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The state is read only when the key exists. On a fresh start mListState stays null, so
        // onDataChanged leaves the scroll position alone.
        if (savedInstanceState != null && savedInstanceState.containsKey(CAMPAIGN_LIST_STATE)) {
            mListState = savedInstanceState.getParcelable(CAMPAIGN_LIST_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without a view (e.g. restored on the back stack), the last known scroll state is kept.
        if (mListView != null) {
            mListState = mListView.onSaveInstanceState();
        }
        // A null state is still put under the key, so containsKey succeeds later but yields null.
        outState.putParcelable(CAMPAIGN_LIST_STATE, mListState);
    }

    @Override
    protected CharSequence getTitle() {
        return getString(R.string.offers_events);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootview = inflater.inflate(R.layout.campaign_list, container, false);
        mCampaignManager = CampaignManager.getInstance();
        // Registering here is paired with unregistering in onDestroyView, so updates reach this
        // fragment only while its view hierarchy exists.
        mCampaignManager.registerCallback(this);

        mListView = (ListView) rootview.findViewById(R.id.campaign_all_list);
        // The adapter receives the current mCampaignList reference. setCampaignList must therefore
        // run before the view is created for the handed-on campaigns to appear; a later call
        // replaces the field but not the adapter's list.
        mCampaignListAdapter = new CampaignListAdapter(getActivity(), mCampaignList);
        mListView.setAdapter(mCampaignListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The item is read from the adapter rather than from a captured list, so it
                // reflects the latest list set by onDataChanged.
                final Campaign campaign = (Campaign) parent.getAdapter().getItem(position);
                // false marks a tap from the full list, whereas the carousel in CampaignFragment
                // passes true.
                UsageTracker.i().viewCampaignDetails(campaign, false);
                mWelcomeScreenActions.showCampaignDetail(campaign);
            }
        });

        final Toolbar mToolbar = (Toolbar) rootview.findViewById(R.id.toolbar);
        final AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // Installing the toolbar as the support action bar requires the host to be an
        // AppCompatActivity; the navigation arrow then acts as the back button.
        appCompatActivity.setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                appCompatActivity.onBackPressed();
            }
        });

        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCampaignManager.unregisterCallback(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Track the campaign list view when returning to it
        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewCampaignList();
        }
    }

    public void setCampaignList(final CampaignList campaignList) {
        // Only the field is replaced, taking the CampaignList's own list, so an adapter that
        // already exists keeps showing its previous list.
        mCampaignList = campaignList.getCampaign();
    }

    @Override
    public void onDataChanged(final List<Campaign> update) {
        mCampaignListAdapter.setCampaignList(update);
        // The last saved scroll state is reapplied on every update, not just the first, so each
        // delivery moves the list back to that saved position.
        if (mListState != null) {
            mListView.onRestoreInstanceState(mListState);
        }
    }

    /**
     * List adapter class to hold the campaign list details
     */
    public class CampaignListAdapter extends BaseAdapter {
        /**
         * inflater object to assign resources to Views
         */
        private final LayoutInflater mInflater;

        /**
         * campaign list
         */
        private List<Campaign> mCampaign;

        /**
         * Context
         */
        private final Context mContext;

        /**
         * constructor to initialize resources and list details
         */
        public CampaignListAdapter(final Context context, final List<Campaign> campaignList) {
            super();
            mInflater = LayoutInflater.from(context);
            mContext = context;
            mCampaign = campaignList;
        }

        /**
         * Returns the number of Campaigns
         */
        @Override
        public int getCount() {
            // A null list and an empty list both count as zero rows, so the ListView shows nothing
            // instead of failing.
            if (mCampaign != null && !mCampaign.isEmpty()) {
                return mCampaign.size();
            }
            return 0;
        }

        /**
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(final int position) {
            // This assumes position is below getCount(), which holds for positions the ListView
            // requests.
            return mCampaign.get(position);
        }

        /**
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(final int position) {
            // Ids follow the row position, not the campaign, so an id can point to a different
            // campaign after an update.
            return position;
        }

        /**
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup).
         */

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            ViewHolder holder;
            View convertViewNew = convertView;

            // A null convertView means there is no row to recycle. A new row is inflated, its
            // child views are looked up once and cached in a ViewHolder on the tag, and a recycled
            // row reuses that holder.
            if (convertViewNew == null) {
                convertViewNew = mInflater.inflate(R.layout.campaign_item_view, parent, false);
                holder = new ViewHolder();
                holder.campiagnIcon = (ImageView) convertViewNew.findViewById(R.id.campaign_icon);

                holder.hiddenTitle = (TextView) convertViewNew.findViewById(R.id.campaign_hidden_title);

                convertViewNew.setTag(holder);
            } else {
                holder = (ViewHolder) convertViewNew.getTag();
            }
            // The title and image are set on every call because a recycled row still shows the
            // campaign it last displayed.
            UiUtil2.setHiddenTitle(getActivity(), holder.hiddenTitle, (Campaign) getItem(position));

            ImageLoader.loadImageAsync(mContext, holder.campiagnIcon, (((Campaign) getItem(position))
                    .getImageUrl()));

            return convertViewNew;
        }

        /**
         * setter method to set the campaign list details
         *
         * @param campaignListUpdate the new campaign list
         */
        public void setCampaignList(final List<Campaign> campaignListUpdate) {
            mCampaign = campaignListUpdate;
            // notifyDataSetChanged makes the ListView rebuild its rows from the new list.
            notifyDataSetChanged();
        }

        /**
         * View Holder class
         */
        private class ViewHolder {
            public ImageView campiagnIcon;

            public TextView hiddenTitle;
        }
    }
}
