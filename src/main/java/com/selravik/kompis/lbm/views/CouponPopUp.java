/*
 * Presents one offer in an AlertDialog whose content is built by LBMOfferViewUtils. The action
 * button reports onActionBtnClick to the listener and then dismisses the dialog, while cancel and
 * back-key events are forwarded separately. The listener is stored only by
 * show(CouponPopUpClickListener). Because the view is built in the constructor, setButtonState and
 * setCancelable work whether or not the dialog is showing.
 */
package com.selravik.kompis.lbm.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.lbm.models.LBMOfferModel;
import com.selravik.kompis.lbm.utils.LBMOfferViewUtils;

/**
 * Alert Dialog for Coupon's Popup, containing information related to coupon's and action
 */
public class CouponPopUp {


    private final String TAG = CouponPopUp.class.getSimpleName();
    private AlertDialog mAlertDialog;
    private CouponPopUpClickListener mLBMClickListener;
    /**
     * Kept so setButtonState can change the button on the view this same instance built.
     */
    private LBMOfferViewUtils commonofferView;

    private TextView mEndStartDateup;
    private TextView mEndStartDatedown;
    private TextView mTerms;
    private ImageView mCouponImage;
    private TextView mValidity;
    private TextView mDescription2;
    private TextView mDescription;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {


                // The listener runs before the dismiss; dismissing is not cancelling, so onCancel
                // is not also called for this tap.
                case R.id.coupon_popup_btn:
                    if (mLBMClickListener != null) {
                        mLBMClickListener.onActionBtnClick();
                    }
                    mAlertDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public CouponPopUp(Context context, LBMOfferModel offer) {
        init(context, offer);
    }

    private void init(Context context, LBMOfferModel offer) {
        Context mContext = context;
        commonofferView = new LBMOfferViewUtils();
        final View customV = commonofferView.getLBMOfferView(mContext, true, offer);
        Button mActionBtn = (Button) customV.findViewById(R.id.coupon_popup_btn);
        mActionBtn.setOnClickListener(mOnClickListener);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(customV);
        alertDialogBuilder.setCancelable(true);

        mAlertDialog = alertDialogBuilder.create();
        // Fires on back-key or outside-touch cancels while the dialog is cancelable.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mLBMClickListener != null) {
                    mLBMClickListener.onCancel();
                }
            }
        });
        mAlertDialog.setCancelable(true);
        // Only ACTION_UP is forwarded, so one back press reaches the listener once; if the
        // listener returns false, the default back handling can still cancel the dialog.
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && mLBMClickListener != null) {
                    return mLBMClickListener.onBackKeyPressed();
                }
                return false;
            }
        });
        // Outside touches cancel the dialog until setCancelable(false) turns this off.
        mAlertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Both flags change together, so disabling blocks the back key and outside touches alike.
     */
    public void setCancelable(boolean isCancel) {
        mAlertDialog.setCancelable(isCancel);
        mAlertDialog.setCanceledOnTouchOutside(isCancel);
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }

    public boolean isShowing() {
        return mAlertDialog.isShowing();
    }

    /**
     * Changes the label and enabled state of the action button on the view built in init.
     */
    public void setButtonState(String btnName, boolean isEnabled) {
        commonofferView.setPrimaryBtn(btnName);
        commonofferView.setPrimaryBtnEnable(isEnabled);
    }

    /**
     * Stores the callback before showing so that events after the dialog appears reach it.
     */
    public void show(CouponPopUpClickListener LBMCallback) {
        mLBMClickListener = LBMCallback;
        mAlertDialog.show();
    }

    public void show() {
        mAlertDialog.show();
    }

    public interface CouponPopUpClickListener {
        void onActionBtnClick();

        void onCancel();

        boolean onBackKeyPressed();
    }
}
