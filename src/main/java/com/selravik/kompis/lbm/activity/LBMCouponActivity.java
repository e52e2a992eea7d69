/*
 * Pager of the user's coupons from LBMOffers, opened at the inbox position passed in the intent.
 * setAdapter builds the pager and starts a CouponTimer while any offer is being redeemed.
 * notifyAdapter refreshes the visible page's countdown and drops the offer once its redeem time
 * runs out, finishing when no offers remain. Pages removed here or reported deleted by
 * LBMBarcodeActivity are refreshed through the adapter, and tapping outside the pager closes the
 * screen.
 */
package com.selravik.kompis.lbm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.BaseCustomFontActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.lbm.models.LBMOfferModel;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.selravik.kompis.lbm.utils.DeviceUtils;
import com.selravik.kompis.lbm.views.CouponPagerAdapter;
import com.selravik.kompis.lbm.views.CouponTimer;
import com.selravik.kompis.view.LeaveVerticalScrollForParentViewPager;

import java.util.List;

public class LBMCouponActivity extends BaseCustomFontActivity {

    public static final String COUPON_COUNT_IN_INBOX = "COUPON_COUNT_IN_INBOX";
    public static final String COUPON_POSITION_IN_INBOX = "COUPON_POSITION_IN_INBOX";
    public static final String COUPON_OFFER_ID_CLICK_IN_INBOX = "COUPON_OFFER_ID_CLICK_IN_INBOX";

    /**
     * Saved pager alpha; restore shows the pager only when the saved value was exactly 1.
     */
    private static final String PAGER_VIEW_ALPHA = "PAGER_VIEW_ALPHA";

    private CouponTimer      mCountDownTimer;
    private LeaveVerticalScrollForParentViewPager mCouponPager;
    private CouponPagerAdapter            mCouponPagerAdapter;
    private int                           mPosition;
    private View mProgressBar;
    private int size;
    List<LBMOfferModel> listOffer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponpager);
        mCouponPager = (LeaveVerticalScrollForParentViewPager)
                findViewById(R.id.pager);
        mProgressBar=  findViewById(R.id.change_state_progressBar_layout);
        View mOutside = findViewById(R.id.pager_outside);

        // This listener only logs, but a clickable overlay takes the taps itself, so they do not
        // fall through to the views beneath it.
        mProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.D("outside touch","progress");
            }
        });

        mOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.D("outside touch", "yup");
                finish();
            }
        });
        // Both extras default to 0 when missing, and the position selects the first page shown.
        size=getIntent().getIntExtra(COUPON_COUNT_IN_INBOX,0);
        mPosition=getIntent().getIntExtra(COUPON_POSITION_IN_INBOX,0);
        setAdapter(mPosition, false);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The timer runs only while some offer is being redeemed; otherwise any running timer is
        // cancelled.
        boolean isRedeem=LBMOffers.i(this).hasRedeemOffer();
        if(isRedeem) {
            if (mCountDownTimer == null) {
                mCountDownTimer = new CouponTimer(5 * 60 * 1000 + 1000, 1000, this);
                mCountDownTimer.start();
            }
        }else{
            countdownCheck();
        }
        // Rebinding pages on each resume picks up offer changes made while the barcode screen was
        // in front.
        mCouponPagerAdapter.notifyDataSetChanged();

    }

    public void notifyAdapter() {
        // Only the current page is refreshed: its view is found by the tag "pos" plus the index,
        // e.g. "pos2" for item 2, and nothing happens if no such view exists.
        int item = mCouponPager.getCurrentItem();
        View baseView=mCouponPager.findViewWithTag("pos"+item);
        if(baseView!=null) {
            TextView mExpireMessage = (TextView) baseView.findViewById(R.id.coupon_validity);

            Button mActionButton = (Button) baseView.findViewById(R.id.coupon_popup_btn);
            // validateOffer receives the cached list entry at the pager index, so listOffer must
            // stay aligned with the pager's pages.
            LBMOfferModel mLbmOfferModel = LBMOffers.i(this).validateOffer(
                    listOffer.get(item));
            // status 3: offer being redeemed
            if (mLbmOfferModel.getOfferStatus() == 3) {
                mActionButton.setText(this.getString(R.string.show));
                mActionButton.setEnabled(true);
                mExpireMessage.setSelected(true);

                long expDate = mLbmOfferModel.getRedeemTime();
                String expTime = DeviceUtils.getCountdownTime(expDate);

                mExpireMessage
                        .setText(Html
                                .fromHtml(getString(R.string.time_left_to_scan, expTime)));

                // After the page is refreshed, the screen closes if LBMOffers reports zero offers
                // left.
                if (expTime.equalsIgnoreCase("0:00") && expDate > 0) {
                    L.D("Remove offer", "called from LBMCouponActivity");
                    LBMOffers.i(this).removeRedeemOffer(
                            listOffer.get(item));
                    removeView(item);
                    //If offer count is zero then finish activity
                    if(LBMOffers.i(getApplicationContext()).getOffersCount()==0){
                        finish();
                    }
                }
            }
        }
    }

    public void setAdapter(int mPosition, boolean animate) {
        // listOffer is reloaded on each call and handed to a new adapter, which replaces the
        // previous one.
        listOffer = LBMOffers.i(this).getAllOffers();
        boolean isRedeem=LBMOffers.i(this).hasRedeemOffer();
        if(isRedeem) {
            if (mCountDownTimer == null) {
                mCountDownTimer = new CouponTimer(5 * 60 * 1000 + 1000, 1000, this);
                mCountDownTimer.start();
            }
        }else{
            countdownCheck();
        }
        int mPageSpace = (int) getResources().getDimension(
                R.dimen.page_space);
        // Horizontal padding of twice page_space, with clipping off, lets neighbouring pages peek
        // in at the edges; for a page_space of 10 px the current page is inset 20 px per side and
        // pages sit 10 px apart.
        mCouponPager.setPadding(mPageSpace * 2, 0, mPageSpace * 2, 0);
        mCouponPager.setClipToPadding(false);
        mCouponPager.setPageMargin(mPageSpace);
        mCouponPager.setClipToPadding(false);
        mCouponPagerAdapter = new CouponPagerAdapter(this, listOffer, mProgressBar,mCouponPager);
        // Keeps up to three pages on each side of the current one built.
        mCouponPager.setOffscreenPageLimit(3);
        mCouponPager.setAdapter(mCouponPagerAdapter);
        mCouponPager.setCurrentItem(mPosition);
        // Swiping is disabled only when there is exactly one coupon.
        mCouponPager.setPagingEnabled((mCouponPagerAdapter.getCount() != 1));
    }

    @Override
    protected void onPause() {
        super.onPause();
        countdownCheck();
    }

    /**
     * Cancels and clears the timer so a later onResume or setAdapter can start a fresh one.
     */
    private void countdownCheck() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LBMBarcodeActivity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The position returned by the barcode screen replaces mPosition, defaulting
                    // to 0, and that page is refreshed only if the coupon expired there.
                    mPosition = data.getIntExtra(LBMBarcodeActivity.COUPON_POSITION_IN_PAGER, 0);

                    if (data.getBooleanExtra(LBMBarcodeActivity.COUPON_DELETED, false)) {
                        removeView(mPosition);
                    }
                }
            }
        }
        // The pager is made fully visible after every result, whatever the request or result code,
        // undoing a hidden state set by restore.
        mCouponPager.setAlpha(1);
        mCouponPager.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCouponPager != null) {
            outState.putFloat(PAGER_VIEW_ALPHA, mCouponPager.getAlpha());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as 0, so the pager stays hidden until onActivityResult shows it
        // again.
        if (savedInstanceState.getFloat(PAGER_VIEW_ALPHA, 0) == 1) {
            mCouponPager.setAlpha(1);
            mCouponPager.setVisibility(View.VISIBLE);
        } else {
            mCouponPager.setAlpha(0);
            mCouponPager.setVisibility(View.GONE);
        }

    }

    public void removeView(int defunctPage) {
        mCouponPagerAdapter.refreshView(defunctPage);
    }


    @Override
    public void onBackPressed() {
        // Back is ignored while the progress overlay is VISIBLE or INVISIBLE; only GONE lets the
        // screen close.
        if(mProgressBar.getVisibility()==View.GONE) {
            super.onBackPressed();
        }
    }


    private void closeMe() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
    }

    @Override
    public void finish() {
        closeMe();
        super.finish();
    }

}
