/*
 * Shows a horizontally paging strip of local offers for the favourite store, plus a "see all"
 * link. On each resume the fragment registers on the bus. When a favourite store is set and store
 * info is switched on, it re-shows any offers kept from before at the saved page, then requests
 * offers 1 to 10 asynchronously. The callback rebuilds the adapter unless the answer is a cached
 * copy and offers are already held. Outcomes reach other screens as bus events. The offer list and
 * page survive recreation through TempOfferCache and the saved-state bundle, which
 * onActivityCreated reads before onResume uses them.
 */
package com.selravik.kompis.offer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.fragments.TopLevelContentFragment;
import com.selravik.kompis.offer.event.NoNetworkEvent;
import com.selravik.kompis.offer.event.NoOfferEvent;
import com.selravik.kompis.offer.event.OfferListEvent;
import com.selravik.kompis.offer.event.OfferVisibleEvent;
import com.selravik.kompis.util.TempOfferCache;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.LeaveVerticalScrollForParentViewPager;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.localoffer.model.LocalOfferFilter;
import com.selravik.shared.localoffer.model.LocalOfferProductsResponse;
import com.selravik.shared.localoffer.model.LocalOfferRetailItemCommunication;
import com.selravik.shared.localoffer.service.LocalOfferProductsService;
import com.selravik.shared.stores.model.StoreRef;
import com.squareup.otto.Bus;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class OfferPagerFragment extends TopLevelContentFragment
        implements View.OnClickListener {
    private final Bus mBus = IkeaApplication.mBus;
    private TextView mOfferSeeAll;
    private LeaveVerticalScrollForParentViewPager mPager;
    private OfferPagerAdapter mAdapter;
    private TextView mOfferStoreName;
    /**
     * Read once per view creation; it decides whether the list is reversed and which page is shown
     * first.
     */
    boolean isRTLEnable;

    /**
     * This key only marks that the list was cached; the list itself lives in TempOfferCache, not
     * in the bundle.
     */
    private static final String PRODUCT_ITEM = "PRODUCT_ITEM";
    private static final String KEY_SELECTED_OFFER = "KEY_SELECTED_OFFER";
    private List<LocalOfferRetailItemCommunication> offerRetailItemComm;
    /**
     * Page restored from saved state; it stays 0 when nothing was saved.
     */
    private int mPagerCurrentState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.offers_on_welcome, container, false);
        isRTLEnable = UiUtil.isLanguageRTLSupported(getActivity());
        mOfferSeeAll = (TextView) rootView.findViewById(R.id.offers_see_all);
        mOfferStoreName = (TextView) rootView.findViewById(R.id.offer_store_name);
        mPager = (LeaveVerticalScrollForParentViewPager) rootView.findViewById(R.id.offer_view_pager);

        StoreRef mfavStore = AppConfigManager.i(getActivity()).getAppConfigData().getFavStore();
        if (mfavStore != null) {
            String offerMsg = getString(R.string.offers_events_for_store_nwp, UiUtil.getFormattedStoreName(getActivity(), mfavStore.getStoreName()));
            // Upper-cased with the device's default locale.
            mOfferStoreName.setText(offerMsg.toUpperCase(Locale.getDefault()));
        }
        mOfferSeeAll.setText(UiUtil.capitalizeFirstLetter(getString(R.string.see_all)));
        mOfferSeeAll.setOnClickListener(this);
        return rootView;
    }

    /**
     * Without connectivity this only posts NoNetworkEvent. With connectivity but no favourite
     * store, or with store info switched off, nothing is requested or shown.
     */
    private void callServices() {
        if (UiUtil.isConnectionAvailable(getActivity())) {
            boolean isShowStore = AppConfigManager.i(mParent).getAppConfigData().getKillSwitchConfig().isShowStoreInfo();
            LocalOfferFilter filter = new LocalOfferFilter();
            // Asks for offers with indexes 1 through 10.
            filter.setIndexFrom(1);
            filter.setIndexTo(10);
            StoreRef mfavStore = AppConfigManager.i(getActivity()).getAppConfigData().getFavStore();
            if (mfavStore != null  && isShowStore) {
                mOfferStoreName.setText(getString(R.string.offers_events_for_store_nwp,
                        UiUtil.getFormattedStoreName(getActivity(), mfavStore.getStoreName())).toUpperCase(Locale.getDefault()));
                // Show the offers kept from before while fresh ones load
                if(offerRetailItemComm != null) {
                    mAdapter = new OfferPagerAdapter(getActivity(), offerRetailItemComm, this, mBus);
                    showOffers();
                    // Runs after showOffers, so the saved page overrides the right-to-left jump to
                    // the last item.
                    mPager.setCurrentItem(mPagerCurrentState);
                }
                // The result arrives later in mLocaloffersProductServiceCallback, which may
                // replace the adapter set just above.
                LocalOfferProductsService.i(getActivity()).getLocalOfferProductsAsync(mLocaloffersProductServiceCallback, mfavStore.getStoreNo(), filter);
            }
        } else {
            mBus.post(new NoNetworkEvent());
        }
    }

    private void showOffers(){
        mPager.setAdapter(mAdapter);
        mPager.setVisibility(View.VISIBLE);
        // In right-to-left mode the list was reversed, so the last index holds the first offer of
        // the original order.
        if (isRTLEnable && !offerRetailItemComm.isEmpty() && offerRetailItemComm != null){
            mPager.setCurrentItem(offerRetailItemComm.size()-1);
        }
        mOfferSeeAll.setVisibility(View.VISIBLE);
        mBus.post(new OfferVisibleEvent());

    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the callback before callServices starts a request; onPause marks it invalid
        // again.
        mLocaloffersProductServiceCallback.markValid();

        try {
            // Any exception from the bus is logged and ignored, so resume still reaches
            // callServices.
            mBus.register(this);
        } catch (Exception e) {
            L.W("No event handler to register");
        }

        callServices();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLocaloffersProductServiceCallback.markInvalid();
        try {
            mBus.unregister(this);
        } catch (Exception e) {
            L.W("No event handler to unregister");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.offers_see_all:
                mBus.post(new OfferListEvent());
                break;
        }
    }

    private final ServiceCallback<LocalOfferProductsResponse> mLocaloffersProductServiceCallback = new ServiceCallback<LocalOfferProductsResponse>() {
        @Override
        public void done(LocalOfferProductsResponse result, AppError errors, Exception exception) {
            // Results that arrive after the fragment has left its activity are dropped, since
            // getActivity is then null.
            if (getActivity() != null) {
                if (result != null) {
                    // A cached response does not replace offers already shown
                    if (offerRetailItemComm == null || !result.isComingFromCache()) {
                        // An empty or missing list posts NoOfferEvent and leaves any pager already
                        // shown untouched.
                        if (result.getLocalOfferRICList() != null && result.getLocalOfferRICList().size() > 0){
                            offerRetailItemComm = result.getLocalOfferRICList();
                            // Reversing puts the original first offer on the last page; showOffers
                            // then opens the pager on that page.
                            if (isRTLEnable) {
                                Collections.reverse(offerRetailItemComm);
                            }
                            mAdapter = new OfferPagerAdapter(getActivity(), offerRetailItemComm, OfferPagerFragment.this, mBus);
                            showOffers();
                        }
                        else {
                            mBus.post(new NoOfferEvent());
                        }
                    }
                } else {
                    // A null result is reported as no network, whatever errors or exception hold.
                    mBus.post(new NoNetworkEvent());
                }
            }
        }
    };

    @Override
    protected boolean needTransparentActionBar() {
        return true;
    }

    @Override
     public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
        // Only a list that has been received is cached; the current page is saved whenever the
        // pager exists.
        if (offerRetailItemComm != null) {
            outState.putString(PRODUCT_ITEM, PRODUCT_ITEM);
            TempOfferCache.i().cacheOriginalRetailItemComm(offerRetailItemComm);
        }
        if(mPager!=null){
        outState.putInt(KEY_SELECTED_OFFER, mPager.getCurrentItem());
        }
     }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(PRODUCT_ITEM)) {
            offerRetailItemComm = TempOfferCache.i().getOriginalCachedRetailItemComm();

        }
        if (savedInstanceState != null &&
                savedInstanceState.containsKey(KEY_SELECTED_OFFER)) {

            mPagerCurrentState = savedInstanceState.getInt(KEY_SELECTED_OFFER);
        }
    }

    @Override
    public boolean goBack() {
        // Clears the offers kept for state restore when navigating back from this screen.
        TempOfferCache.i().resetCache();
        return super.goBack();
    }
}
