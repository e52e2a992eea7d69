/*
 * Full-screen list of offers with an optional filter by offer type, fed by the OfferManager
 * singleton while the view exists. Each update stores the unfiltered offers and the filter
 * definitions, rebuilds the shown list for the selected filter index, and then rebuilds the filter
 * label. Index 0 means all offers, and index n means filter n-1. The selected index, an open
 * picker with its pending choice, and the list scroll position survive recreation through the
 * saved bundle and are reapplied on the next data update.
 */
package com.selravik.kompis.offer;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.localoffer.model.LocalOfferRetailItemCommunication;
import com.selravik.kompis.base.localoffer.model.OfferFilter;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.CustomPicker;
import com.selravik.product.ProductListAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**.
 * Layout class for offer list.
 */

public class OfferListFragment extends Fragment implements View.OnClickListener,
        BaseManager.ManagerCallback<OfferManager.OfferHolder> {

    private static final String KEY_LIST_STATE = "KEY_LIST_STATE";
    /**
     * One list instance passed to the adapter; it is cleared and refilled on every filter change.
     */
    private final List<RetailItemCommunication> mRetailItemCommList = new ArrayList<>();
    /**
     * Unfiltered offers from the latest update, which each filter pass reads from.
     */
    private List<LocalOfferRetailItemCommunication> mOriginalRetailItemCommList;
    private List<OfferFilter> mOfferFilters;

    private OfferManager mOfferManager;
    private ProductListAdapter mAdapter;
    private WelcomeScreenActions mWelcomeScreenActions;
    private TextView mFilterText;

    private RecyclerView.LayoutManager mLayoutManager;
    private Parcelable mListState;

    private static final String FILTER_INDEX = "FILTER_INDEX";
    private static final String TEMP_FILTER_INDEX = "TEMP_FILTER_INDEX";
    private static final String SHOW_FILTER = "SHOW_FILTER";
    /**
     * Index into mFilterList, where 0 is the default entry that shows every offer.
     */
    private int mSelectedIndex;
    /**
     * Picker position saved while the picker was open, used only to reopen the picker at that
     * entry.
     */
    private int mTempSelectIndex;
    /**
     * Set from saved state and consumed once by onDataChanged, which reopens the picker after data
     * arrives.
     */
    private boolean mNeedToShowFilterPopUp = false;

    private CustomPicker mFilterPicker;
    /**
     * Built only when there are two or more filters; entry 0 is the default label and each later
     * entry is a filter name.
     */
    private String[] mFilterList = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mWelcomeScreenActions = (WelcomeScreenActions) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.offer_list, container, false);
        mFilterText = (TextView) view.findViewById(R.id.offers_filter);
        RecyclerView productListView = (RecyclerView) view.findViewById(R.id.product_card);
        // The layout manager is the one the RecyclerView already has, and it is used only to save
        // and restore the scroll position.
        mLayoutManager = productListView.getLayoutManager();

        mFilterText.setOnClickListener(this);

        mAdapter = new ProductListAdapter(getActivity(), mWelcomeScreenActions);
        productListView.setAdapter(mAdapter);

        // Include toolbar
        includeToolbar(view);

        mOfferManager = OfferManager.getInstance();
        // Registered here and unregistered in onDestroyView, so updates arrive only while this
        // view exists.
        mOfferManager.registerCallback(this);

        return view;
    } //End of onCreateView()

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mOfferManager.unregisterCallback(this);
    } //End of onDestroyView ()

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FILTER_INDEX, mSelectedIndex);
        // The picker keys are written only while the picker is showing, which is why
        // onActivityCreated checks containsKey before reading them.
        if (null != mFilterPicker && mFilterPicker.isPickerVisible()) {
            outState.putBoolean(SHOW_FILTER, mFilterPicker.isPickerVisible());
            outState.putInt(TEMP_FILTER_INDEX, mFilterPicker.getCurrentSelectedValue());
        }

        // The scroll state is also kept in the field, so onDataChanged can apply it when the
        // fragment instance itself survives.
        mListState = mLayoutManager.onSaveInstanceState();
        outState.putParcelable(KEY_LIST_STATE, mListState);
    } //End of onSaveInstanceState ()

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey(FILTER_INDEX)) {
                mSelectedIndex = savedInstanceState.getInt(FILTER_INDEX);
            }

            if (savedInstanceState.containsKey(SHOW_FILTER)) {
                mNeedToShowFilterPopUp = savedInstanceState.getBoolean(SHOW_FILTER);
            }

            if (savedInstanceState.containsKey(TEMP_FILTER_INDEX)) {
                mTempSelectIndex = savedInstanceState.getInt(TEMP_FILTER_INDEX);
            }

            if (savedInstanceState.containsKey(KEY_LIST_STATE)) {
                mListState = savedInstanceState.getParcelable(KEY_LIST_STATE);
            }
        }
    } //End of onActivityCreated ()

    /**.
     * Displays filter list pop window
     */
    private void showFilters(final int selectedIndex) {
        // Nothing is shown until mFilterList has entries, which setFilterList builds only for two
        // or more filters.
        if (null != mFilterList && mFilterList.length > 0) {
            mFilterPicker = new CustomPicker(getActivity(), CustomPicker.PickerModeEnum.NORMAL, new CustomPicker.SelectionListener() {
                @Override
                public void onSelection(int selectedIndex) {
                    // The picker index matches mFilterList, so 0 is the default entry and n
                    // selects filter n-1.
                    mSelectedIndex = selectedIndex;
                    // Choosing the default entry counts as resetting sorting and filtering; any
                    // other entry counts as applying a filter.
                    if (selectedIndex == 0) {
                        UsageTracker.i().resetSortingAndFilterEvent();
                    } else {
                        UsageTracker.i().filterEvent();
                    }
                    updateListForFilter(selectedIndex);
                    mFilterText.setText(mFilterList[selectedIndex]);
                }

                @Override
                public void onCancel() {

                }
            });

            mFilterPicker.setDisplayValue(mFilterList);
            mFilterPicker.setTitle(getResources().getString(R.string.filter_for));
            mFilterPicker.showPicker(selectedIndex);
        }
    } //End of showFilters ()

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.offers_filter:
                showFilters(mSelectedIndex);
                break;
            default:
                Timber.w("Ignoring click.");
        } //End of switch ()
    } //End of onClick ()

    /**.
     * Sets up the filter options from the current offer filters.
     */
    private void setFilterList() {
        // With two or more filters the array has one more slot than there are filters. For
        // example, filters A and B give [default, A, B], and index 2 shows B.
        if (null != mOfferFilters && mOfferFilters.size() > 1) {
            int length = mOfferFilters.size();
            mFilterList = new String[length + 1];
            mFilterList[0] = getString(R.string.filter_default_value);
            for (int i = 0; i < length; i++) {
                mFilterList[i + 1] = mOfferFilters.get(i).getOfferName();
            }

            // mSelectedIndex may be restored from saved state; onDataChanged resets it to 0 when it
            // is beyond the new list.
            mFilterText.setText(mFilterList[mSelectedIndex]);
            mFilterText.setVisibility(View.VISIBLE);
        } else if (null != mOfferFilters && mOfferFilters.size() == 1) {
            mFilterText.setText(mOfferFilters.get(0).getOfferName());
            mFilterText.setVisibility(View.VISIBLE);
            mFilterText.setTextColor(getActivity().getResources().getColor(R.color.mid_gray));
            mFilterText.setEnabled(false);
        } else {
            mFilterText.setVisibility(View.GONE);
        }
    } //End of setFilterList ()

    @Override
    public void onResume() {
        super.onResume();

        // The store offer-list view is reported only when the tracker flags back navigation and a
        // favourite store is set.
        if (UsageTracker.i().isBackPressed()) {
            StoreRef favStore = AppConfigManager.getInstance().getFavStore();
            if (null != favStore) {
                UsageTracker.i().viewNWPStoreOfferList(favStore.getStoreNo(),favStore.getStoreName());
            }
        }
    } //End of onResume ()

    /**.
     * Add Toolbar details.
     */
    private void includeToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        final AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // The host must be an AppCompatActivity for this cast and for installing the toolbar as
        // its action bar.
        appCompatActivity.setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon goes through the activity's normal back handling.
                appCompatActivity.onBackPressed();
            }
        });

        ActionBar actionBar = appCompatActivity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.offers));
        }
    } //End of includeToolbar ()

    @Override
    public void onDataChanged(List<OfferManager.OfferHolder> newData) {
        // An empty update is logged as an error and leaves the current list, filter and saved
        // state unchanged.
        if (newData.isEmpty()) {
            Timber.e(new IllegalArgumentException("The new offer data had no content"));
        } else {
            OfferManager.OfferHolder offers = newData.get(0);
            mOriginalRetailItemCommList = offers.mOffersList;
            mOfferFilters = offers.mOfferFiltersList;
            // The index is reset when there are no filters or it points past the last filter. An
            // index equal to the size is still valid, because entry 0 is the default: with 3
            // filters, index 3 picks the third filter and index 4 resets to 0.
            if (null == mOfferFilters || mSelectedIndex > mOfferFilters.size()) {
                mSelectedIndex = 0;
            }
            // Filtering comes before the label is set, and both come before the scroll restore, so
            // the restored position applies to the already-filtered list.
            updateListForFilter(mSelectedIndex);
            setFilterList();

            // The saved scroll state is applied once, after the adapter has items, and then
            // cleared so later updates do not jump back.
            if (null != mListState) {
                mLayoutManager.onRestoreInstanceState(mListState);
                mListState = null;
            }

            // Reopens the picker that was showing before recreation at its pending entry, only
            // once.
            if (mNeedToShowFilterPopUp) {
                showFilters(mTempSelectIndex);
                mNeedToShowFilterPopUp = false;
            }
        }
    } //End of onDataChanged ()

    /**.
     * Update the list for selected filter.
     */
    private void updateListForFilter(int filterIndex) {
        // Clearing the shared list instead of making a new one keeps the adapter pointed at the
        // same object.
        mRetailItemCommList.clear();
        String selectedFilterType = null;

        // For index 0 the filter type stays null and every offer is kept.
        if (filterIndex != 0) {
            selectedFilterType = mOfferFilters.get(filterIndex - 1).getOfferName();
        }

        for (LocalOfferRetailItemCommunication retailItemComm : mOriginalRetailItemCommList) {
            // An offer matches when its store offer type equals the filter name ignoring case, for
            // example filter "Sale" and type "SALE". A filter with an empty name matches nothing.
            if (filterIndex == 0 || (!TextUtils.isEmpty(selectedFilterType) &&
                    selectedFilterType.equalsIgnoreCase(retailItemComm.getStoreOffer().getStoreOfferType()))) {
                mRetailItemCommList.add(retailItemComm);
            }
        }
        mAdapter.setProductList(mRetailItemCommList);
    } //End of updateListForFilter ()
} //End of OfferListFragment class.
