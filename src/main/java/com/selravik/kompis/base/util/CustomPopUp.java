package com.selravik.kompis.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selravik.kompis.base.R;

public class CustomPopUp {


    private final CustomPopUp.CustomPopupClickListener mIkeaClickListener;
    private AlertDialog mAlertDialog;

    /**
     * Builds the dialog right away from the builder's values; the popup can only be made through
     * CustomPopUpBuilder.
     */
    private CustomPopUp(final CustomPopUpBuilder builder) {
        mIkeaClickListener = builder.mListener;
        init(builder.mContext,
                builder.mPrimaryButtonText,
                builder.mSecondaryButtonText,
                builder.mTitle,
                builder.mBodyText,
                builder.mCancelable);
    }

    private void init(final Context context, final String primaryButtonText, final String secondaryButtonText,
        final String title, final String bodyText, final boolean cancelable) {
        final View view = LayoutInflater.from(context).inflate(R.layout.ikea_popup, null, false);
        // The layout direction is set by hand from the app's language support, not taken from the
        // device setting.
        if(LocaleUtil.isLanguageRTLSupported()) {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        final TextView mTitle = view.findViewById(R.id.popup_title);
        final TextView mBodyText = view.findViewById(R.id.popup_desc);
        final Button mPrimaryBtn = view.findViewById(R.id.popup_btn);
        final Button mSecondaryBtn = view.findViewById(R.id.popup_other_btn);
        mPrimaryBtn.setOnClickListener(mOnClickListener);
        mSecondaryBtn.setOnClickListener(mOnClickListener);
        mPrimaryBtn.setText(primaryButtonText);
        mSecondaryBtn.setText(secondaryButtonText);
        mTitle.setText(title);
        mBodyText.setText(bodyText);
        // An empty or null body, title or secondary label hides its view, so a popup can have just
        // a title and a primary button.
        mBodyText.setVisibility(TextUtils.isEmpty(bodyText) ? View.GONE : View.VISIBLE);
        mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mSecondaryBtn.setVisibility(TextUtils.isEmpty(secondaryButtonText) ? View.GONE : View.VISIBLE);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // The builder is always cancelable; the dialog setting below overrides this with the
        // configured value.
        builder.setCancelable(true);

        mAlertDialog = builder.create();
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(final DialogInterface dialog) {
                if (mIkeaClickListener != null) {
                    mIkeaClickListener.onCancel();
                }
            }
        });
        mAlertDialog.setCancelable(cancelable);
        // Back is handed to the listener, and its return value decides if the key is consumed.
        // With no listener the key is not consumed, so the default cancel runs when the popup is
        // cancelable.
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                        && mIkeaClickListener != null) {
                    return mIkeaClickListener.onBackKeyPressed();
                }
                return false;
            }
        });
        // Touching outside follows the same flag as cancelable, so a non-cancelable popup ignores
        // outside touches.
        mAlertDialog.setCanceledOnTouchOutside(cancelable);
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            final int id = v.getId();
            // The listener runs before the dialog is dismissed. Button clicks dismiss without
            // cancelling, so onCancel is not called for them.
            if (id == R.id.popup_btn) {
                if (mIkeaClickListener != null) {
                    mIkeaClickListener.onPrimaryBtnClick();
                }
                mAlertDialog.dismiss();
            } else if (id == R.id.popup_other_btn) {
                if (mIkeaClickListener != null) {
                    mIkeaClickListener.onSecondaryBtnClick();
                }
                mAlertDialog.dismiss();
            }

        }
    };

    public void dismiss() {
        mAlertDialog.dismiss();
    }


    public boolean isShowing() {
        return mAlertDialog.isShowing();
    }

    public void show() {
        mAlertDialog.show();
    }

    /**
     * this builder is used to build the {@code CustomPopUp}
     */
    public static class CustomPopUpBuilder {
        private final String mPrimaryButtonText;
        private String mSecondaryButtonText;
        private final String mTitle;
        private String mBodyText;
        private final Context mContext;
        private boolean mCancelable = true;
        private CustomPopupClickListener mListener;

        /**
         * {@code CustomPopUpBuilder} constructor
         *
         * @param context           context of the popup
         * @param primaryBtnText    primary button text of the popup
         * @param title             title of the popup
         */
        public CustomPopUpBuilder(final Context context, final String primaryBtnText, final String title) {
            this.mContext = context;
            this.mPrimaryButtonText = primaryBtnText;
            this.mTitle = title;
        }

        /**
         * This method is used to set secondary button text
         *
         * @param secondaryBtnText secondary button text
         * @return {@code CustomPopUpBuilder} CustomPopUpBuilder obj
         */
        public CustomPopUp.CustomPopUpBuilder setSecondaryButtonText(final String secondaryBtnText) {
            this.mSecondaryButtonText = secondaryBtnText;
            return this;
        }

        /**
         * This method is used to set body text
         *
         * @param bodyText bodyText
         * @return {@code CustomPopUpBuilder} CustomPopUpBuilder obj
         */
        public CustomPopUp.CustomPopUpBuilder setBodyText(final String bodyText) {
            this.mBodyText = bodyText;
            return this;
        }

        /**
         * This method is used to set whether the popup can be canceled, also by touching outside
         *
         * @param cancelable whether the popup is cancelable
         * @return {@code CustomPopUpBuilder} CustomPopUpBuilder obj
         */
        public CustomPopUp.CustomPopUpBuilder setCancelable(final boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        /**
         * This method is used to set a listener to be notified when the secondary button or the primary
         * button is clicked, when the back key is pressed or when the dialog is canceled.
         *
         * @param onOkClickListener listener for the popup events
         * @return {@code CustomPopUpBuilder} obj
         */
        public CustomPopUp.CustomPopUpBuilder setListener(final CustomPopUp.CustomPopupClickListener onOkClickListener) {
            this.mListener = onOkClickListener;
            return this;
        }

        /**
         * Builds the {@code CustomPopUp} as configured by this builder.
         *
         * @return return instantiated {@code CustomPopUp} obj
         */
        public CustomPopUp build() {
            return new CustomPopUp(this);
        }

    }

    //Interface to handle click events
    public interface CustomPopupClickListener {

        /**
         * this will invoked when primary button of the popup clicked.
         */
        void onPrimaryBtnClick();

        /**
         * this will invoked when secondary button of the popup clicked.
         */
        void onSecondaryBtnClick();

        /**
         * This is responsible for onCancel call from the popup
         */
        void onCancel();

        /**
         * This is responsible for capture the back key press
         */
        boolean onBackKeyPressed();
    }

    /**
     * Empty default implementation; override only the callbacks you need. Its back handler returns
     * false, so default back handling still runs.
     */
    public static class CustomPopupClickListenerAdapter implements CustomPopupClickListener {

        @Override
        public void onPrimaryBtnClick() {}

        @Override
        public void onSecondaryBtnClick() {}

        @Override
        public void onCancel() {}

        @Override
        public boolean onBackKeyPressed() {
            return false;
        }
    }
}
