/*
 * Wraps an AlertDialog built from a custom layout with cancel, OK and a "do not show" toggle text,
 * and passes each tap and the dialog's cancel and back-key events to an optional
 * CouponPopUpClickListener. The constructor builds the dialog once, so setCancelable, show and
 * dismiss can be called at any time afterwards. A listener is attached only by show(listener). The
 * toggle's selected state is written to shared preferences under "coupon_redeem_check_state" when
 * OK is tapped.
 */
package com.selravik.kompis.lbm.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.lbm.utils.LBMSharedPrefs;

public class RedeemPopup {
    private final String TAG = CouponPopUp.class.getSimpleName();
    /**
     * Created in init, which the constructor calls, so it is never null once the object exists.
     */
    private AlertDialog mAlertDialog;
    /**
     * Null until show(listener) is called; show() keeps whatever listener an earlier call set.
     */
    private CouponPopUpClickListener mLBMClickListener;
    private Context mContext;
    /**
     * Its selected flag serves as the checkbox state: each tap flips it and OK reads it.
     */
    private TextView mCheckText;

    public RedeemPopup(Context context) {
        init(context);
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves all three views and tells them apart by view id.
            switch (view.getId()) {
                case R.id.redeem_cancel:
                    if (mLBMClickListener != null) {
                        mLBMClickListener.onCancelBtnClick();
                    }
                    // Dismiss runs whether or not a listener is set, so both buttons always close
                    // the dialog.
                    mAlertDialog.dismiss();
                    break;
                case R.id.redeem_ok:
                    if (mLBMClickListener != null) {
                        // The state is stored before onOkBtnClick so the listener can already read
                        // the saved value; with no listener nothing is stored.
                        LBMSharedPrefs.getInstance(mContext).setBool("coupon_redeem_check_state", mCheckText.isSelected());
                        mLBMClickListener.onOkBtnClick();
                    }
                    mAlertDialog.dismiss();
                    break;
                case R.id.do_not_show:
                    if (mLBMClickListener != null) {
                        // With no listener the tap does nothing, so the toggle only works after
                        // show(listener).
                        mCheckText.setSelected(!mCheckText.isSelected());
                        mLBMClickListener.onCheckBtnClick();
                    }
                    break;
            }
        }
    };

    /**
     * Helper method to initialize the Dialog with title,Message and buttons
     *
     * @param context
     */


    private void init(Context context) {
        mContext = context;
        // Inflated without a parent because the builder's setView attaches it to the dialog.
        View customV = LayoutInflater.from(context).inflate(R.layout.reedempopup, null, false);
        Button mCancelBtn = (Button) customV.findViewById(R.id.redeem_cancel);
        TextView mRedeemDesc = (TextView) customV.findViewById(R.id.redeem_desc);
        mCheckText = (TextView) customV.findViewById(R.id.do_not_show);
        Button mOkBtn = (Button) customV.findViewById(R.id.redeem_ok);
        mCancelBtn.setOnClickListener(mOnClickListener);
        mOkBtn.setOnClickListener(mOnClickListener);
        mCheckText.setOnClickListener(mOnClickListener);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        // set custom layout
        alertDialogBuilder.setView(customV);
        alertDialogBuilder.setCancelable(true);

        // create alert dialog
        mAlertDialog = alertDialogBuilder.create();
        // The message resource is parsed as HTML, so markup in it is rendered rather than shown as
        // text.
        mRedeemDesc.setText(Html.fromHtml(mContext.getString(R.string.redeem_message)));
        // Fires for back-key or outside-touch cancels, not for the button taps, which call dismiss
        // instead.
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mLBMClickListener != null) {
                    mLBMClickListener.onCancel();
                }
            }
        });
        mAlertDialog.setCancelable(true);
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only the key-up of back reaches the listener; if it returns true the event is
                // consumed and the dialog does not cancel itself.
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
     * Handle back key press
     *
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        // Both flags change together, so false blocks cancelling by the back key and by an outside
        // touch alike.
        mAlertDialog.setCancelable(cancelable);
        mAlertDialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * to cancel the dialog
     */
    public void dismiss() {
        mAlertDialog.dismiss();
    }

    /**
     * check the current status of the dialog. is i visible or not
     *
     * @return true if visible false otherwise
     */
    public boolean isShowing() {
        return mAlertDialog.isShowing();

    }

    /**
     * For showing dialog with custom buttons click callback
     *
     * @param lbmClickListener
     */
    public void show(CouponPopUpClickListener lbmClickListener) {
        mLBMClickListener = lbmClickListener;

        // The listener is set before show so the very first tap already sees it.
        mAlertDialog.show();

    }

    /**
     * For showing dialog with default buttons.
     */
    public void show() {
        mAlertDialog.show();
    }



    public interface CouponPopUpClickListener {

        void onCheckBtnClick();

        void onOkBtnClick();

        void onCancelBtnClick();

        void onCancel();

        boolean onBackKeyPressed();
    }


}
