/*
 * Shows the list of location-based coupon offers and switches between a loading spinner, an empty
 * view, a network-error view and the list itself. onCreate starts a fetch through LBMOffers, and
 * mOfferCallBack hands a non-empty result to setAdapter, which rereads every offer, starts or
 * stops the redeem countdown and rebuilds the redeemed-count banner. onPause unregisters from the
 * bus, marks the callback invalid, cancels the timer and sets isPowerOn, so the next onResume
 * reloads local data through resetData(false). Bus events, a RESULT_OK from the coupon screen and
 * a returning connection also reload or refetch, and the list's scroll state is saved and restored
 * across stops.
 */
package com.selravik.kompis.lbm.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.lbm.activity.LBMCouponActivity;
import com.selravik.kompis.lbm.events.CouponNotificationEvent;
import com.selravik.kompis.lbm.models.LBMOfferModel;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.selravik.kompis.lbm.views.CouponAdaptor;
import com.selravik.kompis.lbm.views.CouponTimer;
import com.selravik.kompis.network.event.NetworkStatusEvent;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.WelcomeAlertLayout;
import com.selravik.shared.notification.WelcomeNotification;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CouponsFragment extends ContentFragment {
    /**
     * Bundle key under which the ListView's own saved state is stored and read back in
     * onActivityCreated.
     */
    private static final String COUPON_LIST_STATE = "COUPON_LIST_STATE";

    /**
     * Request code for LBMCouponActivity; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    public static final int REQUEST_CODE = 4646;

    /**
     * Set true in onPause so the next onResume reloads offers; resetData(false) clears it again.
     */
    private boolean isPowerOn = false;

    private List<LBMOfferModel> mLBMCouponsList;

    private ListView mCouponList;

    private LinearLayout mAlertHolder;

    private CouponAdaptor mCouponAdaptor;

    private LayoutInflater mInflater;

    private View mNetworkView;

    private View mEmptyView;

    private View mLoading;

    private CouponTimer mCountDownTimer;

    /**
     * ListView state taken in onStop or onSaveInstanceState, or read from the restored bundle, and
     * applied once in onResume before being set back to null.
     */
    private Parcelable mListState;

    /**
     * Fetch result handler, marked valid before each fetch and invalid in onPause. A null result
     * shows the network error, an empty list shows the empty view, and anything else goes to
     * setAdapter, which replaces mLBMCouponsList with LBMOffers.getAllOffers() rather than keeping
     * this result.
     */
    private ServiceCallback<List<LBMOfferModel>> mOfferCallBack = new ServiceCallback<List<LBMOfferModel>>() {

        @Override
        public void done(List<LBMOfferModel> result, AppError errors, Exception exception){
            // The spinner is hidden in every outcome, including failure.
            mLoading.setVisibility(View.GONE);
            if (result != null) {
                if(result.isEmpty()){ mEmptyView.setVisibility(View.VISIBLE); }else{
                    mLBMCouponsList = result;
                    setAdapter();
                }
            } else {
                mNetworkView.setVisibility(View.VISIBLE);
                mCouponList.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Reports the tapped offer to LBMTagService with its id parsed as an int, then opens the
     * detail screen.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(mLBMCouponsList != null){
                LBMTagService.i(getActivity())
                        .offerClickTracker(Integer.parseInt(mLBMCouponsList.get(position)
                                .getOfferId()), "", "");
            }
            openCouponView(position);
            // The listener is removed after the first tap so a second quick tap cannot start
            // another coupon activity; onResume puts it back.
            mCouponList.setOnItemClickListener(null);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOfferCallBack.markValid();
        LBMOffers.i(getActivity()).fetchOffers(mOfferCallBack);
    }

    /**
     * Refetch used when connectivity returns; the spinner is shown only if the view has been
     * created.
     */
    private void fetchOffers(){
        if(mLoading != null){
            mLoading.setVisibility(View.VISIBLE);
        }
        mOfferCallBack.markValid();
        LBMOffers.i(getActivity()).fetchOffers(mOfferCallBack);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coupons_layout, container, false);
        mInflater = inflater;
        mCouponList = (ListView) view.findViewById(R.id.coupon_list_view);
        mNetworkView = view.findViewById(R.id.networkError);
        mLoading = view.findViewById(R.id.change_state_progressBar_layout);
        mEmptyView = view.findViewById(R.id.coupon_empty_view);
        mNetworkView.findViewById(R.id.network_setting_button).setOnClickListener(new View
        .OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system Wi-Fi picker through its intent action.
                getActivity().startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
            }
        });

        mAlertHolder = (LinearLayout) view.findViewById(R.id.coupon_notification_holder);
        // The spinner, not mEmptyView, is the list's empty view, so the ListView shows it whenever
        // the adapter has no rows; mEmptyView is toggled by hand.
        mCouponList.setEmptyView(mLoading);
        mCouponList.setOnItemClickListener(mOnItemClickListener);
        return view;
    }

    /**
     * Passes the total offer count, the tapped position and that offer's id; the result returns
     * through onActivityResult with REQUEST_CODE.
     */
    private void openCouponView(int position) {
        Intent intent = new Intent(getActivity(), LBMCouponActivity.class);
        intent.putExtra("COUPON_COUNT_IN_INBOX", mLBMCouponsList.size());
        intent.putExtra("COUPON_POSITION_IN_INBOX", position);
        intent.putExtra(
            "COUPON_OFFER_ID_CLICK_IN_INBOX", mLBMCouponsList.get(position)
                .getOfferId());
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Shows a single banner with the number of redeemed offers, clearing the holder first so
     * banners never stack; when there are no offers at all the redeem counter is reset instead.
     * For example 5 offers with 2 redeemed gives a banner whose message is "2".
     */
    private void showCouponNotification() {
        if (LBMOffers.i(getActivity()).getOffersCount() != 0) {
            final int count = LBMOffers.i(getActivity()).getRedeemOfferCount();
            if (count > 0) {
                mAlertHolder.removeAllViews();
                WelcomeNotification notification = new WelcomeNotification(
                    WelcomeNotification.WELCOME_NOTIFICATION_TYPE.COUPON_STATUS);
                notification.setCouponMessage("" + count);
                View couponAlertItem = mInflater
                    .inflate(R.layout.coupon_notifiction_alert_item, mAlertHolder, false);
                ((WelcomeAlertLayout) couponAlertItem).updateWelcomeAlertView(notification, mBus);
                mAlertHolder.addView(couponAlertItem);
            }
        } else {
            LBMOffers.i(getActivity()).resetRedeemOfferCount();
        }
    }

    @Override
    protected CharSequence getTitle(Context context) {
        return getActivity().getResources().getString(R.string.coupons);
    }

    @Override
    protected boolean needSetting() {
        return false;
    }

    @Override
    protected void slEvent(boolean show) {

    }

    /**
     * Chooses between the list and the network error view from current connectivity.
     */
    private void refreshView() {
        if (UiUtil.isConnectionAvailable(mParent)) {
            mCouponList.setVisibility(View.VISIBLE);
            mNetworkView.setVisibility(View.GONE);

            if(mLBMCouponsList != null && mLBMCouponsList.isEmpty()){
                setAdapter();
            }

        } else {
            mCouponList.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            mNetworkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so network and coupon notification events reach this
        // fragment only in that window.
        mBus.register(this);
        mOfferCallBack.markValid();
        // On phones the parent's SL panel is hidden; tablets leave it as is.
        if (!UiUtil.isTablet(mParent)) {
            mParent.hideSL();
        }

        if(mCouponList != null){
            mCouponList.setOnItemClickListener(mOnItemClickListener);
        }
        // Returning after a pause reloads from LBMOffers' local data without a network fetch.
        if (isPowerOn) {
            resetData(false);
        }

        if(mListState != null){
            mCouponList.onRestoreInstanceState(mListState);
            mListState = null;
        }
        // When the empty view is already showing, the spinner is hidden so both are not displayed
        // together.
        if(mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE){
            if(mLoading != null){
                mLoading.setVisibility(View.GONE);
            }
        }

        // If the last fetch failed and a connection is now available, the error view is dropped
        // and offers are fetched again; otherwise the spinner stays hidden under the error view.
        if(mNetworkView != null && mNetworkView.getVisibility() == View.VISIBLE){
            if(UiUtil.isConnectionAvailable(mParent)){
                mNetworkView.setVisibility(View.GONE);
                fetchOffers();
            }else{
                if(mLoading != null){
                    mLoading.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mBus.unregister(this);
        mOfferCallBack.markInvalid();
        isPowerOn = true;
        countdownCheck();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Captures the scroll state so onResume can restore it even when onSaveInstanceState is
        // not called.
        mListState = mCouponList.onSaveInstanceState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if ((savedInstanceState != null) && savedInstanceState.containsKey(COUPON_LIST_STATE)) {
            mListState = savedInstanceState.getParcelable(COUPON_LIST_STATE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if(mCouponList != null){
            mListState = mCouponList.onSaveInstanceState();
            outState.putParcelable(COUPON_LIST_STATE, mListState);
        }
    }

    @Subscribe
    public void handleNetworkStatusChange(NetworkStatusEvent event) {
        if (event.mConnected) {
            L.I("inside change network");

            if(mNetworkView != null && mNetworkView.getVisibility() == View.VISIBLE){
                mNetworkView.setVisibility(View.GONE);
                fetchOffers();
            }
        }
    }

    /**
     * Rereads all offers, updates the timer and banner, then builds a new adapter on the list
     * itself; the adapter is created only while the fragment is attached.
     */
    public void setAdapter() {
        mLBMCouponsList = LBMOffers.i(getActivity()).getAllOffers();
        checkTimer();
        showCouponNotification();
        if (getActivity() != null) {
            mCouponAdaptor = new CouponAdaptor(getActivity(), mLBMCouponsList);
            mCouponList.setAdapter(mCouponAdaptor);
        }
    }

    /**
     * Cancels and drops the timer so checkTimer can start a new one.
     */
    private void countdownCheck() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Redraws rows from the current adapter; setAdapter or resetData must have created the adapter
     * first.
     */
    public void notifyAdapter() {
        mCouponAdaptor.notifyDataSetChanged();
    }

    @Subscribe
    public void updateNotification(CouponNotificationEvent event) {
        resetData(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the coupon screen reloads the list so redeemed state shows.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            resetData(false);
        }
    }

    /**
     * The countdown runs only while at least one redeemed offer exists; a running timer is not
     * restarted. Its 301000 ms span with 1000 ms ticks gives 301 one-second ticks.
     */
    private void checkTimer() {
        if (LBMOffers.i(getActivity()).hasRedeemOffer()) {
            if (mCountDownTimer == null) {
                mCountDownTimer = new CouponTimer(301000, 1000, this);
                mCountDownTimer.start();
            }
        } else {
            countdownCheck();
        }
    }

    /**
     * Reloads offers from LBMOffers without a network call; the argument is stored in isPowerOn,
     * and every caller here passes false.
     */
    public void resetData(boolean isPowerOn) {
        this.isPowerOn = isPowerOn;
        checkTimer();
        showCouponNotification();
        mLBMCouponsList = LBMOffers.i(getActivity()).getAllOffers();
        if (mCouponAdaptor != null) {
            // An existing adapter is refilled in place and stays attached to the list.
            mCouponAdaptor.clear();
            mCouponAdaptor.addAll(mLBMCouponsList);
            mCouponAdaptor.notifyDataSetChanged();

            mLoading.setVisibility(View.GONE);
            if(mLBMCouponsList.isEmpty()){ mEmptyView.setVisibility(View.VISIBLE); }else{ mEmptyView.setVisibility(View.GONE); }

        } else {
            // The first adapter receives a copy, so its contents are a separate list from
            // mLBMCouponsList.
            mCouponAdaptor = new CouponAdaptor(getActivity(), new ArrayList<>(mLBMCouponsList));
            mCouponList.setAdapter(mCouponAdaptor);
            // The empty view is only hidden here; with no offers its visibility stays as it was.
            if(!mLBMCouponsList.isEmpty()){ mEmptyView.setVisibility(View.GONE); }
        }
    }
}
