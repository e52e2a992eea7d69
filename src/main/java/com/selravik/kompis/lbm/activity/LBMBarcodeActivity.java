/*
 * Full-screen popup that shows an offer's redeem text as a CODE_128 barcode and a countdown of the
 * offer's remaining redeem time. A CouponTimer exists between onResume and onPause, and updateText
 * refreshes the label from the offer's redeem time. When that time reaches 0:00, the offer is
 * removed from LBMOffers, marked deleted and a non-cancelable expiry popup is shown. Each finish
 * call sets RESULT_OK with the pager position and the deleted flag, which LBMCouponActivity reads
 * in onActivityResult.
 */
package com.selravik.kompis.lbm.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.BaseCustomFontActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.lbm.models.LBMOfferModel;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.selravik.kompis.lbm.utils.DeviceUtils;
import com.selravik.kompis.lbm.views.CouponTimer;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.shared.util.ZxingBarcodeManager;

public class LBMBarcodeActivity extends BaseCustomFontActivity {

    private CouponTimer         mCountDownTimer;
    /**
     * Request code for starting this screen for a result; LBMCouponActivity matches it in
     * onActivityResult.
     */
    public static final int     REQUEST_CODE         = 4848;
    public static final String  COUPON_REDEEM_TEXT   = "COUPON_REDEEM_TEXT";
    public static final String  COUPON_ID            = "COUPON_ID";
    public static final String  COUPON_POSITION      = "COUPON_POSITION";
    public static final String  COUPON_DELETED       = "COUPON_DELETED";
    public static final String  COUPON_POSITION_IN_PAGER       = "COUPON_POSITION_IN_PAGER";
    private static final String COUPON_POPUP         = "COUPON_POPUP";
    private LBMOfferModel       mLbmOfferModel;
    private TextView            mTimeLeft;
    /**
     * Set once the coupon expires here, and returned so the caller removes that page.
     */
    private boolean             isDeletedCoupon      = false;
    private CustomPopUp         mDismissPopup;
    private Context             mContext;
    private int currentPosition;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The screen stays on while the barcode is shown; the flag is cleared in onStop.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.coupon_barcode_popup);
        ImageView mBarcode = (ImageView) findViewById(R.id.coupon_barcode);
        ImageView mCross = (ImageView) findViewById(R.id.barcode_cross);
        mTimeLeft = (TextView) findViewById(R.id.time_left);
        mCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                cancelTimer();
                finish();
            }
        });
        // The dimensions are read crosswise (barcode_width into barcodeHeight and barcode_height
        // into barcodeWidth) before the 90-degree rotation below turns the generated bitmap on its
        // side.
        int barcodeHeight = (int) getResources().getDimension(R.dimen.barcode_width);
        int barcodeWidth = (int) getResources().getDimension(R.dimen.barcode_height);
        String redeemText = getIntent().getStringExtra(COUPON_REDEEM_TEXT);
        // Defaults to 0 and is only echoed back in the result so the caller knows which pager page
        // this barcode belongs to.
        currentPosition = getIntent().getIntExtra(COUPON_POSITION,0);
        Bitmap bitmap = ZxingBarcodeManager.createBarcode(redeemText, BarcodeFormat.CODE_128,
                barcodeWidth, barcodeHeight, true);
        if (bitmap != null) {
            Matrix matrix = new Matrix();

            matrix.postRotate(90);

           Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotatedBitmap != null) {
                mBarcode.setImageBitmap(rotatedBitmap);
            }
        }
        String offerId = getIntent().getStringExtra(COUPON_ID);
        // If no offer matches the id, mLbmOfferModel is null and updateText leaves the label
        // untouched.
        mLbmOfferModel = LBMOffers.i(mContext).getOfferById(offerId);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is cancelled and nulled in onPause, so each resume starts a fresh one of 301
        // 000 ms (5 minutes plus 1 second) with 1 000 ms intervals. The label itself is computed
        // from the offer's redeem time, not from the timer's remaining span.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CouponTimer(5 * 60 * 1000 + 1000, 1000, this);
            mCountDownTimer.start();
        }

    }

    @Override
    public void finish() {
        closeMe();
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void updateText() {
        if (mLbmOfferModel != null) {

            try {
                long expDate = mLbmOfferModel.getRedeemTime();
                String mTime = DeviceUtils.getCountdownTime(expDate);
                mTimeLeft.setText(mTime);
                // Expiry needs both a formatted 0:00 and a positive redeem time, so an offer whose
                // redeem time is 0 is never removed here, even when it formats as 0:00.
                if (mTime.equalsIgnoreCase("0:00") && expDate > 0) {
                    L.D("Remove offer", "called from LBMBarcodeActivity");
                    LBMOffers.i(mContext).removeRedeemOffer(
                            mLbmOfferModel);
                    isDeletedCoupon = true;
                    cancelTimer();
                    showDialog();
                    mTimeLeft.setText(DeviceUtils.getCountdownTime(expDate));
                }
            } catch (Exception e) {
                // A failure while formatting or removing is logged and swallowed, and the screen
                // stays open.
                L.E("While update text : " + e.getMessage());
            }
        }
    }

    private void closeMe() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(COUPON_POSITION_IN_PAGER, currentPosition);
        returnIntent.putExtra(COUPON_DELETED, isDeletedCoupon);
        setResult(RESULT_OK, returnIntent);
    }


    private void showDialog() {
        // The popup is built only once per activity instance, so repeated expiry ticks or a
        // restore do not stack popups. It is not cancelable, and only the primary OK button closes
        // the screen.
        if (mDismissPopup == null) {
            mDismissPopup = new CustomPopUp(mContext, getString(R.string.ok),
                    "", getString(R.string.barcode_coupon_expired), "", "");
            mDismissPopup.setTitleDesc(getString(R.string.barcode_finish_popup));
            mDismissPopup.setCancelable(false);

            mDismissPopup.show(new CustomPopUp.CustomPopupClickListener() {
                @Override
                public void onSecondaryBtnClick() {
                    L.I("");
                }

                @Override
                public void onPrimaryBtnClick() {
                    cancelTimer();
                    finish();
                }

                @Override
                public void onLinkClick() {
                    L.I("");
                }

                @Override
                public void onCancel() {
                    L.I("");
                }

                @Override
                public boolean onBackKeyPressed() {
                    return false;
                }
            });
            L.D("Current Pos", currentPosition + "");
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Popup visibility is saved only when the popup was created, which is why restore checks
        // containsKey first.
        if (mDismissPopup != null) {
            outState.putBoolean(COUPON_POPUP, mDismissPopup.isShowing());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey(COUPON_POPUP)) {
            boolean isPopupShow = savedInstanceState.getBoolean(COUPON_POPUP, false);
            if (isPopupShow) {
                showDialog();
            }
        }
    }

    /**
     * Nulling the field lets onResume create a new timer and turns repeated calls into no-ops.
     */
    private void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelTimer();
    }

}
