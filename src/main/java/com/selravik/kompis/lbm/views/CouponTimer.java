/*
 * Counts down and asks its owner to refresh on every tick and again at the finish. Each
 * constructor stores one kind of owner, and updateView calls that owner's refresh method:
 * updateText for the barcode activity, notifyAdapter for the fragment or the coupon activity. The
 * timing arguments go straight to CountDownTimer.
 */
package com.selravik.kompis.lbm.views;

import android.os.CountDownTimer;

import com.selravik.kompis.lbm.activity.LBMBarcodeActivity;
import com.selravik.kompis.lbm.activity.LBMCouponActivity;
import com.selravik.kompis.lbm.fragments.CouponsFragment;
import com.selravik.kompis.lbm.notification.LBMBeaconBroadCastReceiver;

public class CouponTimer extends CountDownTimer {
    private LBMBarcodeActivity mLbmBarcodeActivity;
    private LBMBeaconBroadCastReceiver mContext;
    private CouponsFragment mCouponFrag;
    private LBMCouponActivity mLbmCouponActivity;


    /**
     * Total length and tick interval are in milliseconds; for example, 60000 and 1000 give roughly
     * one refresh per second for a minute, then onFinish.
     */
    public CouponTimer(long millisInFuture, long countDownInterval, LBMBarcodeActivity lbmBarcodeActivity) {
        super(millisInFuture, countDownInterval);
        this.mLbmBarcodeActivity = lbmBarcodeActivity;

    }

    public CouponTimer(long millisInFuture, long countDownInterval, CouponsFragment couponFrag) {
        super(millisInFuture, countDownInterval);
        this.mCouponFrag = couponFrag;


    }

    public CouponTimer(long millisInFuture, long countDownInterval, LBMCouponActivity lbmCouponActivity) {
        super(millisInFuture, countDownInterval);
        this.mLbmCouponActivity = lbmCouponActivity;


    }

    public CouponTimer(long millisInFuture, long countDownInterval, LBMBeaconBroadCastReceiver context) {
        super(millisInFuture, countDownInterval);
        this.mContext = context;


    }

    @Override
    public void onFinish() {
        // Refreshing once more at the end lets the owner show the final state after the last tick.
        updateView();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        updateView();

    }

    /**
     * Each constructor sets a single owner, so at most one branch runs per call.
     */
    private void updateView() {
        if (mLbmBarcodeActivity != null) {

            mLbmBarcodeActivity.updateText();
        } else if (mCouponFrag != null) {

            this.mCouponFrag.notifyAdapter();
        } else if (mLbmCouponActivity != null) {

            this.mLbmCouponActivity.notifyAdapter();
        }

    }
}
