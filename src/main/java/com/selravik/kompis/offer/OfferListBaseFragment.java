/*
 * Shows a store's local offers as a filterable list, with the phone and tablet subclasses
 * supplying the real views through the abstract getters, updateUI and showProgress. onResume
 * starts getAllOffers, and its async response lands in the shared callback. That callback keeps
 * the full offer list in mOriginalCachedRetailItemComm and builds the displayed mRetailItemComm
 * from it by the filter index mSelectedIndex, or shows a full-page error. The filter picker
 * rebuilds mRetailItemComm the same way from the kept full list. Across recreation the filter
 * index and picker state travel in the Bundle, while the offer and filter lists go through
 * TempOfferFilterCache, which goBack clears.
 */
package com.selravik.kompis.offer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.products.CommonListBaseFragment;
import com.selravik.kompis.util.CustomPicker;
import com.selravik.kompis.util.ErrorMessages;
import com.selravik.kompis.util.TempObjectCache;
import com.selravik.kompis.util.TempOfferFilterCache;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.localoffer.model.LocalOfferFilter;
import com.selravik.shared.localoffer.model.LocalOfferProductsResponse;
import com.selravik.shared.localoffer.model.LocalOfferRetailItemCommunication;
import com.selravik.shared.localoffer.model.OfferFilter;
import com.selravik.shared.localoffer.service.LocalOfferProductsService;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.stores.model.StoreRef;

import java.util.ArrayList;
import java.util.List;

public abstract class OfferListBaseFragment extends CommonListBaseFragment implements View.OnClickListener {

    /**
     * Bundle keys: FILTER_INDEX holds mSelectedIndex, SHOW_FILTER whether the picker was open, and
     * TEMP_FILTER_INDEX the picker's highlighted row; onActivityCreated reads each one back.
     */
    private static final String FILTER_INDEX = "FILTER_INDEX";

    private static final String SHOW_FILTER = "SHOW_FILTER";

    private static final String TEMP_FILTER_INDEX = "TEMP_FILTER_INDEX";

    /**
     * Unfiltered offers from the last successful response; every filter change rebuilds
     * mRetailItemComm from this list.
     */
    private List<LocalOfferRetailItemCommunication> mOriginalCachedRetailItemComm;

    /**
     * Filters sent by the server; picker row i above zero maps to entry i - 1, because row 0 is
     * the no-filter choice.
     */
    private List<OfferFilter> mOfferFilters;

    /**
     * Chosen picker row, where 0 means no filter; it also indexes mFilterList directly.
     */
    private int mSelectedIndex;

    /**
     * Set from a saved Bundle so that onResume reopens the picker at mTempSelectIndex, and cleared
     * once that is done.
     */
    private boolean needToShowFilterPopUp = false;

    private int mTempSelectIndex;

    private CustomPicker mFilterPicker;

    /**
     * Picker labels: the default label at index 0, followed by one name per filter; built only
     * when there are at least two filters.
     */
    private String[] mFilterList = null;

    /**
     * Last error code taken from an AppError; it is overwritten only when a later failed call
     * carries an AppError, and every showError call from the callback passes it.
     */
    private int mErrorCode;

    /**
     * Picks the tablet grid subclass when UiUtil reports a tablet, otherwise the phone list
     * subclass.
     */
    public static OfferListBaseFragment newInstance(Context ctx) {
        OfferListBaseFragment frag;
        if(UiUtil.isTablet(ctx)){
            frag = new OfferListTabFragment();
        } else {
            frag = new OfferListPhoneFragment();
        }
        return frag;
    }

    protected abstract View getRootView();

    protected abstract View getListView();

    protected abstract TextView getFilterTextView();

    protected abstract void updateUI();

    protected abstract void showProgress(boolean visibility);

    /**
     * Shared by every request from getAllOffers; onResume marks it valid and onPause marks it
     * invalid.
     */
    protected final ServiceCallback<LocalOfferProductsResponse> mLocaloffersProductServiceCallback = new ServiceCallback<LocalOfferProductsResponse>() {
        /**
         * Callback method of CompatabilityAsync Call for calls to getLocalOfferProductsAsync
         *
         * @param response Response object
         * @param errors   AppErrors in case of failure
         * @param e        Exception in case of failure
         */
        @Override
        public void done(LocalOfferProductsResponse response,
                         AppError errors,
                         Exception e) {
            // A response that arrives after the fragment has left its activity is dropped, because
            // the UI calls below need one.
            if (getActivity() == null) {
                return;
            }
            if (response != null) {
                // A cached response is not applied while a list is already held; only the error
                // view is hidden, so the current filtered list stays.
                if (mRetailItemComm != null
                        && response.isComingFromCache()) {
                    hideError();
                } else {
                    if (response.isSuccessful()
                            && response.getLocalOfferRICList() != null
                            && !response.getLocalOfferRICList().isEmpty()) {
                        mRetailItemComm = new ArrayList<>();
                        //copy original ref for filter
                        mOriginalCachedRetailItemComm = response.getLocalOfferRICList();
                        // mOfferFilters is replaced only when the response carries a filter list;
                        // otherwise the previous filters stay.
                        if (response.getAvailableFilters() != null && response.getAvailableFilters().
                                getOfferFilterList() != null && response.getAvailableFilters().
                                getOfferFilterList().getOfferFilter() != null) {
                            mOfferFilters = response.getAvailableFilters().
                                    getOfferFilterList().getOfferFilter();
                        }
                        String filterOfferName = null;
                        // The saved filter selection is reapplied to new data. It falls back to
                        // "no filter" when mOfferFilters has fewer than mSelectedIndex entries.
                        if (mSelectedIndex != 0 && (mOfferFilters == null || mSelectedIndex > mOfferFilters.size())) {
                            mSelectedIndex = 0;
                        }
                        // Example: with three filters, index 3 selects mOfferFilters.get(2), while
                        // index 4 has already been reset to 0 above.
                        if (mSelectedIndex != 0) {
                            filterOfferName = mOfferFilters.get(mSelectedIndex - 1).getOfferName();
                        }
                        // An offer is kept when no filter is chosen, or when its store offer type
                        // equals the filter name, ignoring case.
                        for (LocalOfferRetailItemCommunication offer : mOriginalCachedRetailItemComm) {
                            if (mSelectedIndex != 0 && !filterOfferName.equalsIgnoreCase(offer
                                    .getStoreOffer()
                                    .getStoreOfferType())) {
                                continue;
                            }
                            mRetailItemComm.add(offer);
                        }
                        updateUI();
                        hideError();
                        setFilterList();
                    } else {
                        if (isAdded()) {
                            // A blank message for the status code falls back to the no-products
                            // text, with the retry hint as the description.
                            String errorMessage = ErrorMessages.getErrorMessage(mParent,
                                        response.getStatusCode());
                            if(errorMessage.isEmpty()){
                                errorMessage = getResources().getString(R.string.no_product_found);
                            }
                            showError(errorMessage,
                                    getResources().getString(R.string.try_again_message),
                                    UiUtil.isConnectionAvailable(mParent) ? true : false, e, mErrorCode);
                        }
                    }
                }
                // This runs on every non-null response, including after showError above.
                showProgress(false);
            } else {
                // Without an AppError, the previously stored code is used.
                if (errors != null) {
                    mErrorCode = errors.getErrorCode();
                }
                if (isAdded()) {
                    // Being online here means the request itself failed, so the generic network
                    // error is shown.
                    if (UiUtil.isConnectionAvailable(mParent)) {
                        showError(getResources().getString(R.string.network_error),
                                getResources().getString(R.string.try_again_message),
                                true, e, mErrorCode);
                    } else {
                        String errorMessage;
                        // The in-store offline text appears only when the user is in store and the
                        // app config says Wi-Fi is enabled; missing config data gives the
                        // out-of-store text.
                        if (!StoreCache.i(getActivity()).isInStore() || AppConfigManager.i(getActivity()).getAppConfigData() == null
                                || AppConfigManager.i(getActivity()).getAppConfigData().getConfig() == null
                                ||  !AppConfigManager.i(getActivity()).getAppConfigData().getConfig().ismWifiEnabled()) {
                            errorMessage = getResources().getString(R.string.offline_outstore_full_page_error_msg);
                        } else {
                            errorMessage = getResources().getString(R.string.offline_instore_full_page_error_msg);

                        }
                        showError(getResources().getString(R.string.you_are_offline),
                                errorMessage, false, e, mErrorCode);
                    }
                }
            }
        }
    };

    /**
     * Swaps the list for the full-page error view inside the root view, and does nothing before
     * the root view exists. A non-zero errorCode replaces the given description with UiUtil's
     * message for that code and blanks the heading. The grey offline image is used only when
     * offline with a heading. The network settings button is hidden when online and otherwise
     * opens the Wi-Fi picker.
     */
    protected void showError(String msgHead, String msgDesc, boolean isInternetAvailable, Exception e, int errorCode) {
        View view = getRootView();
        if (view != null) {
            showProgress(false);
            if(errorCode != 0){
                msgDesc = UiUtil.getErrorMsg(String.valueOf(errorCode), e, getActivity());
                msgHead = "";
            }

            View containerView = getListView();
            if(containerView != null) {
                containerView.setVisibility(View.GONE);
            }
            view.findViewById(R.id.inc).setVisibility(View.VISIBLE);
            TextView tvHead = (TextView) view.findViewById(R.id.error_messsge);
            TextView tvDesc = (TextView) view.findViewById(R.id.error_message1);
            ImageView iv = (ImageView) view.findViewById(R.id.error_img);
            if(!TextUtils.isEmpty(msgHead)){
                tvHead.setText(msgHead);
            } else {
                tvHead.setVisibility(View.GONE);
            }
            tvDesc.setText(msgDesc);
            if(!isInternetAvailable && !TextUtils.isEmpty(msgHead)) {
                iv.setBackgroundResource(R.drawable.ic_offline_grey);
            } else {
                iv.setBackgroundResource(R.drawable.ic_error_no_connectivity);
            }
            if(isInternetAvailable) {
                view.findViewById(R.id.inc).findViewById(R.id.network_setting_button).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.inc).findViewById(R.id.network_setting_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().startActivity(new Intent(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK));
                    }
                });
            }


            tvHead.setVisibility(View.VISIBLE);
            tvDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the error include view inside the root view, if the root view exists.
     */
    protected void hideError() {
        View view = getRootView();
        if (view != null) {
            view.findViewById(R.id.inc).setVisibility(View.GONE);
        }
    }

    /**
     * The lists go to the TempOfferFilterCache singleton rather than the Bundle, and only once a
     * response has supplied them.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FILTER_INDEX, mSelectedIndex);
        if (mOriginalCachedRetailItemComm != null) {
            TempOfferFilterCache.i().cacheOriginalRetailItemComm(mOriginalCachedRetailItemComm);
            TempOfferFilterCache.i().setOfferFilters(mOfferFilters);
        }
        // Picker state is saved only while the picker is open, so onActivityCreated sets
        // needToShowFilterPopUp only in that case.
        if (mFilterPicker != null && mFilterPicker.isPickerVisible()) {
            outState.putBoolean(SHOW_FILTER, mFilterPicker.isPickerVisible());
            outState.putInt(TEMP_FILTER_INDEX, mFilterPicker.getCurrentSelectedValue());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(FILTER_INDEX)) {
                mSelectedIndex = savedInstanceState.getInt(FILTER_INDEX);
            }
            // The lists are taken back from TempOfferFilterCache only when the Bundle carries the
            // PRODUCT_ITEM key.
            if (savedInstanceState.containsKey("PRODUCT_ITEM")) {
                mOriginalCachedRetailItemComm = TempOfferFilterCache.i().getOriginalCachedRetailItemComm();
                mOfferFilters = TempOfferFilterCache.i().getOfferFilters();
            }
            if (savedInstanceState.containsKey(SHOW_FILTER)) {
                needToShowFilterPopUp = savedInstanceState.getBoolean(SHOW_FILTER);
            }
            if (savedInstanceState.containsKey(TEMP_FILTER_INDEX)) {
                mTempSelectIndex = savedInstanceState.getInt(TEMP_FILTER_INDEX);
            }
        }
    }

    /**
     * Opens the filter picker at currentIndex, and only when mFilterList has labels, that is,
     * after setFilterList found two or more filters. A selection stores the row and logs a reset
     * or filter event. It then rebuilds mRetailItemComm from the unfiltered list with the same
     * case-insensitive type match as the service callback, redraws, and updates the label.
     */
    private void showFilters(int currentIndex) {
        if (mFilterList != null && mFilterList.length > 0) {
            mFilterPicker = new CustomPicker(getActivity(), CustomPicker.PickerModeEnum.NORMAL, true);
            mFilterPicker.setDisplayValue(mFilterList);
            mFilterPicker.setTitle(getResources().getString(R.string.filter_for));
            mFilterPicker.toggleCrossIcon(true);
            mFilterPicker.showPicker(currentIndex, new CustomPicker.SelectionListener() {
                @Override
                public void onSelection(int position) {
                    mSelectedIndex = position;
                    mRetailItemComm = new ArrayList<>();
                    String filterOfferName = null;
                    if (position == 0) {
                        UsageTracker.i().resetSortingAndFilterEvent(getActivity());
                    } else {
                        UsageTracker.i().filterEvent(getActivity());
                        // Row position maps to mOfferFilters.get(position - 1); for example, row 2
                        // picks the second filter.
                        filterOfferName = mOfferFilters.get(position - 1).getOfferName();
                    }
                    for (LocalOfferRetailItemCommunication offer : mOriginalCachedRetailItemComm) {
                        if (position != 0 && !filterOfferName.equalsIgnoreCase(offer
                                .getStoreOffer()
                                .getStoreOfferType())) {
                            continue;
                        }
                        mRetailItemComm.add(offer);
                    }
                    updateUI();
                    TextView filterText = getFilterTextView();
                    if (filterText != null) {
                        filterText.setText(mFilterList[position]);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the offers_filter view is handled; both subclasses register this fragment as its
        // click listener.
        switch (v.getId()) {
            case R.id.offers_filter:
                showFilters(mSelectedIndex);
                break;
        }
    }

    /**
     * Builds the picker labels and the filter label from mOfferFilters. Example: filters A and B
     * give the labels default, A, B, and mSelectedIndex 2 shows B. With one filter its name is
     * shown greyed out and disabled, so no picker is offered. With no filters the label is hidden.
     */
    private void setFilterList() {
        TextView filterText = getFilterTextView();

        if (filterText != null) {
            if (mOfferFilters != null && mOfferFilters.size() > 1) {
                int size = mOfferFilters.size();
                mFilterList = new String[size + 1];
                mFilterList[0] = getString(R.string.filter_default_value);
                for (int index = 0; index < size; index++) {
                    mFilterList[index + 1] = mOfferFilters.get(index).getOfferName();
                }
                filterText.setText(mFilterList[mSelectedIndex]);
                filterText.setVisibility(View.VISIBLE);
            } else if (mOfferFilters != null && mOfferFilters.size() == 1) {
                filterText.setText(mOfferFilters.get(0).getOfferName());
                filterText.setVisibility(View.VISIBLE);
                filterText.setTextColor(getActivity().getResources().getColor(R.color.mid_gray));
                filterText.setEnabled(false);
            } else {
                filterText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mLocaloffersProductServiceCallback.markValid();

        // When data survived recreation, the list, the label and any open picker are restored at
        // once, before the fresh request below.
        if (mRetailItemComm != null) {
            updateUI();
            setFilterList();
            if (needToShowFilterPopUp) {
                showFilters(mTempSelectIndex);
                needToShowFilterPopUp = false;
            }
            showProgress(false);
        }
        // A request is made on every resume, even while data is shown; if a list is already held,
        // a response marked as coming from cache is then ignored by the callback.
        getAllOffers();
        // A store offer list view is logged on back navigation, with an empty store id and name
        // when app config data is missing.
        if (UsageTracker.i().isBackPressed()) {
            if(AppConfigManager.i(getActivity()).getAppConfigData() != null) {
                StoreRef favStore = AppConfigManager.i(getActivity()).getAppConfigData().getFavStore();
                if (favStore != null) {
                    UsageTracker.i().viewNWPStoreOfferList(getActivity(), favStore.getId(), favStore.getStoreName());
                }
            } else {
                UsageTracker.i().viewNWPStoreOfferList(getActivity(), "", "");
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with markValid in onResume.
        mLocaloffersProductServiceCallback.markInvalid();
    }

    @Override
    public boolean goBack() {
        // Clears both temporary caches so that a later visit starts without the saved lists.
        TempObjectCache.i(mParent).resetCachedRetailItemComm();
        TempOfferFilterCache.i().resetCache();
        return super.goBack();
    }

    @Override
    protected CharSequence getTitle(Context context) {
        return getResources().getString(R.string.offers);
    }

    /**
     * Requests offers 1 to 100 for the favourite store. No request is made when offline, when
     * there is no favourite store, when store info is switched off, or when app config data is
     * null.
     */
    private void getAllOffers() {
        if(UiUtil.isConnectionAvailable(getActivity()) && AppConfigManager.i(mParent).getAppConfigData() != null) {
            boolean showStoreLocation = AppConfigManager.i(mParent).getAppConfigData().getKillSwitchConfig().isShowStoreInfo();
            LocalOfferFilter filter = new LocalOfferFilter();
            filter.setIndexFrom(1);
            filter.setIndexTo(100);
            StoreRef mfavStore= AppConfigManager.i(getActivity()).getAppConfigData().getFavStore();
            if (mfavStore != null && showStoreLocation) {
                LocalOfferProductsService.i(getActivity()).getLocalOfferProductsAsync(mLocaloffersProductServiceCallback,
                        mfavStore.getStoreNo(),filter);
                // The progress indicator is shown only when a request is actually sent; the
                // callback hides it again.
                showProgress(true);
            }
        }
    }
}
