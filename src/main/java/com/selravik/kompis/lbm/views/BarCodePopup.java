/*
 * Shows a barcode screen in an AlertDialog built from an inflated layout, and the layout's close
 * image dismisses it. Back-key and cancel events go to a listener that is stored only when
 * show(CouponPopUpClickListener) is called. The whole dialog is built in the constructor, so
 * setCancelable, isShowing and dismiss can be called before or after it is shown.
 */
package com.selravik.kompis.lbm.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.kompis.R;

public class BarCodePopup {

    private final String TAG = CouponPopUp.class.getSimpleName();
    private AlertDialog mAlertDialog;
    /**
     * Stays null until show(CouponPopUpClickListener) is called; the cancel and key handlers check
     * for null, so a dialog opened with plain show() simply has no callbacks.
     */
    private CouponPopUpClickListener mLBMClickListener;

    /**
     * Only the close image is given this handler; it dismisses rather than cancels, so the
     * listener's onCancel is not invoked for this tap.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.barcode_cross:
                    mAlertDialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    public BarCodePopup(Context context, String barcodeVal) {
        init(context, barcodeVal);
    }

    private void init(Context context, String barcodeVal) {
        // Inflated without a parent because setView makes the dialog its container.
        final View customV = LayoutInflater.from(context).inflate(R.layout.coupon_barcode_popup, null, false);
        TextView view = (TextView) customV.findViewById(R.id.time_left);
        ImageView mBarcodeCross = (ImageView) customV.findViewById(R.id.barcode_cross);
        mBarcodeCross.setOnClickListener(mOnClickListener);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(customV);
        alertDialogBuilder.setCancelable(true);

        mAlertDialog = alertDialogBuilder.create();
        // Fires when the dialog is cancelled, for example by the back key or an outside touch,
        // while it is cancelable.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mLBMClickListener != null) {
                    mLBMClickListener.onCancel();
                }
            }
        });
        mAlertDialog.setCancelable(true);
        // Reacts only to ACTION_UP so one back press reaches the listener once, not for both down
        // and up; returning false leaves the default back handling to cancel the dialog.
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
        mAlertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Both flags are set together so that turning cancelling off blocks the back key and outside
     * touches alike.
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
     * The callback is stored before the dialog appears so that no early event is missed; it
     * remains set for any later plain show().
     */
    public void show(CouponPopUpClickListener LBMCallback) {
        mLBMClickListener = LBMCallback;
        mAlertDialog.show();
    }

    public void show() {
        mAlertDialog.show();
    }

    public interface CouponPopUpClickListener {
        boolean onBackKeyPressed();

        void onCancel();
    }
}
