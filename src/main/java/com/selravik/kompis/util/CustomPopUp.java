/*
 * Shows a modal popup built from one custom layout: a title, a body text, a link line, a primary
 * button and an optional secondary button. Each constructor path runs init, which inflates the
 * layout, hides views whose text is empty and creates the AlertDialog at once. Every exit from the
 * popup reports to the single mIkeaClickListener: button taps, link taps, cancellation and the
 * back key. The builder path sets the listener before init. The legacy constructors leave it null
 * until show(listener), so taps before that only dismiss the dialog.
 */
package com.selravik.kompis.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selravik.kompis.R;

/**
 * Wraps an AlertDialog built from a custom layout; created through CustomPopUpBuilder or, by the
 * older screens, through the constructors (with a link line under the text, and the listener given
 * to show). The dialog exists from construction on, so show, dismiss and isShowing never see a
 * null dialog.
 */
public class CustomPopUp {

    /**
     * Created in init and never replaced, so dismiss, isShowing and show act on the same dialog
     * for the life of this object.
     */
    private AlertDialog mAlertDialog;
    /**
     * The only receiver of popup events; every use checks for null, so a popup without a listener
     * still closes on button or link taps.
     */
    private CustomPopupClickListener mIkeaClickListener;
    protected TextView mTitleDesc;
    private TextView mLinkView;

    /**
     * Shared by both buttons and routed by view id. The listener is called before dismiss, so
     * callbacks run while the dialog is still showing. Dismissing does not fire the cancel
     * listener, so a button tap never also reports onCancel.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.popup_btn:
                    if (mIkeaClickListener != null) {
                        mIkeaClickListener.onPrimaryBtnClick();
                    }
                    mAlertDialog.dismiss();
                    break;

                case R.id.popup_other_btn:
                    if (mIkeaClickListener != null) {
                        mIkeaClickListener.onSecondaryBtnClick();
                    }
                    mAlertDialog.dismiss();
                    break;

            }
        }
    };


    public CustomPopUp(Context context, String buttonName, String title) {
        // Single-button popup with no body text and no link; all legacy constructors delegate to
        // the six-argument one.
        this(context, buttonName, "", title, "", "");
    }

    public CustomPopUp(Context context, String buttonName, String title, String subTitle) {
        this(context, buttonName, "", title, subTitle, "");
    }

    public CustomPopUp(Context context, String buttonName, String title, String subTitle, String linkTitle) {
        this(context, buttonName, "", title, subTitle, linkTitle);
    }

    /**
     * A popup with a second button and a link line; empty texts leave their views out.
     */
    public CustomPopUp(Context context, String buttonName, String secondaryButton, String title,
                       String subTitle, String linkTitle) {
        // Legacy popups always pass cancelable true; callers can turn that off afterwards with
        // setCancelable.
        init(context, buttonName, secondaryButton, title, subTitle, true);
        TextView link = mLinkView;
        // The link click listener is attached only here, so builder-made popups never show or use
        // the link line.
        link.setText(linkTitle);
        link.setVisibility(TextUtils.isEmpty(linkTitle) ? View.GONE : View.VISIBLE);
        link.setOnClickListener(v -> {
            if (mIkeaClickListener != null) {
                mIkeaClickListener.onLinkClick();
            }
            mAlertDialog.dismiss();
        });
    }

    /**
     * The listener is stored before init, so events are reported from the first show without
     * calling show(listener).
     */
    private CustomPopUp(CustomPopUpBuilder builder) {
        mIkeaClickListener = builder.mListener;

        init(builder.mContext,
                builder.mPrimaryButtonText,
                builder.mSecondaryButtonText,
                builder.mTitle,
                builder.mBodyText,
                builder.mCancelable);
    }

    private void init(final Context context,
                      String primaryButtonText,
                      String secondaryButtonText,
                      String title,
                      String bodyText,
                      boolean cancelable) {
        // Inflated with a null root, so the layout's root layout params are dropped and the dialog
        // sizes the view itself.
        View customV = LayoutInflater.from(context).inflate(R.layout.ikea_popup, null, false);

        if (UiUtil.isLanguageRTLSupported()) {
            customV.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            customV.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        TextView textViewTitle = (TextView) customV.findViewById(R.id.popup_title);
        TextView textViewTitleDesc = (TextView) customV.findViewById(R.id.popup_desc);
        mTitleDesc = textViewTitleDesc;
        mLinkView = (TextView) customV.findViewById(R.id.popup_link);
        // Hidden by default; only the six-argument legacy constructor can make it visible again.
        mLinkView.setVisibility(View.GONE);
        Button primaryBtn = (Button) customV.findViewById(R.id.popup_btn);
        Button secondaryBtn = (Button) customV.findViewById(R.id.popup_other_btn);

        primaryBtn.setOnClickListener(mOnClickListener);
        secondaryBtn.setOnClickListener(mOnClickListener);

        // The primary button is always visible, even when its text is empty or null; only the
        // secondary button, title and body are hidden on empty text.
        primaryBtn.setText(primaryButtonText);
        secondaryBtn.setText(secondaryButtonText);
        textViewTitle.setText(title);
        textViewTitleDesc.setText(bodyText);
        textViewTitleDesc.setVisibility(TextUtils.isEmpty(bodyText) ? View.GONE : View.VISIBLE);
        textViewTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        // TextUtils.isEmpty treats null as empty, so a builder without setSecondaryButtonText gets
        // a single-button popup.
        secondaryBtn.setVisibility(TextUtils.isEmpty(secondaryButtonText) ? View.GONE : View.VISIBLE);

        // build dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(customV);
        // Overridden by setCancelable(cancelable) on the created dialog below; the later call is
        // the one that takes effect.
        alertDialogBuilder.setCancelable(true);

        mAlertDialog = alertDialogBuilder.create();

        //Propagate the cancel and back key events to the listeners
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Runs when the dialog is cancelled by back or an outside touch, which only happens
            // while it is cancelable.
            public void onCancel(DialogInterface dialog) {
                if (mIkeaClickListener != null) {
                    mIkeaClickListener.onCancel();
                }
            }
        });
        mAlertDialog.setCancelable(cancelable);
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returns true, consuming the event, only on back-key release when a listener
                // exists and its onBackKeyPressed returns true. Otherwise the default back
                // handling runs: it cancels the dialog if cancelable, or does nothing if not. The
                // key-down event is never consumed here.
                return (keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP &&
                        mIkeaClickListener != null &&
                        mIkeaClickListener.onBackKeyPressed();
            }
        });
        // Kept in step with setCancelable, so back and outside touches are either both allowed or
        // both blocked.
        mAlertDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }

    public boolean isShowing() {
        return mAlertDialog.isShowing();
    }

    /** Whether back and outside touches may cancel the popup, as the builder's flag does. */
    public void setCancelable(boolean cancelable) {
        mAlertDialog.setCancelable(cancelable);
        mAlertDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        mAlertDialog.show();
    }

    /**
     * An empty text hides the body view and a non-empty one shows it, which matches the rule init
     * applies.
     */
    public void setTitleDesc(CharSequence titleDesc) {
        mTitleDesc.setText(titleDesc);
        mTitleDesc.setVisibility(titleDesc.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces any earlier listener, including one set through the builder, before showing.
     */
    public void show(CustomPopupClickListener listener) {
        mIkeaClickListener = listener;
        mAlertDialog.show();
    }


    /**
     * onPrimaryBtnClick and onSecondaryBtnClick run before the dismiss; onCancel runs only on a
     * real cancel. The boolean from onBackKeyPressed decides whether the back release is consumed.
     */
    public interface CustomPopupClickListener {

        void onPrimaryBtnClick();

        void onSecondaryBtnClick();

        void onCancel();

        boolean onBackKeyPressed();

        /** The link line under the text was tapped. */
        default void onLinkClick() {
        }
    }

    /**
     * No-op implementation for callers that override only some callbacks. Because onBackKeyPressed
     * returns false, back keeps its default cancel behaviour, and onLinkClick uses the interface
     * default.
     */
    public static class CustomPopupClickListenerAdapter implements CustomPopupClickListener {
        @Override
        public void onPrimaryBtnClick() {

        }

        @Override
        public void onSecondaryBtnClick() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public boolean onBackKeyPressed() {
            return false;
        }
    }

    /**
     * The constructor takes the context, primary button text and title; the other values are
     * optional. Unset secondary and body texts stay null, which hides those views.
     */
    public static class CustomPopUpBuilder {

        private CustomPopupClickListener mListener;

        private final Context mContext;
        private final String mPrimaryButtonText;
        private String mSecondaryButtonText;
        private String mBodyText;

        private final String mTitle;

        /**
         * Defaults to true, which matches the legacy constructors.
         */
        private boolean mCancelable = true;

        /**
         * Constructor which simply takes the mandatory parameters
         */
        public CustomPopUpBuilder(Context context, String primaryButtonText, String title) {
            mContext = context;
            mPrimaryButtonText = primaryButtonText;
            mTitle = title;
        }


        /**
         * Sets the other button text
         *
         * @param secondaryButtonText text for the other button
         */
        public CustomPopUpBuilder setSecondaryButtonText(String secondaryButtonText) {
            mSecondaryButtonText = secondaryButtonText;
            return this;
        }

        /**
         * Sets the body text
         */
        public CustomPopUpBuilder setBodyText(String bodyText) {
            mBodyText = bodyText;
            return this;
        }

        /**
         * Sets whether the dialog is cancelable
         *
         * @param cancelable dialog is cancelable
         */
        public CustomPopUpBuilder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * Registers the click listener to this dialog
         *
         * @param listener click listener
         */
        public CustomPopUpBuilder setListener(CustomPopupClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Builds this object
         *
         * @return CustomPopUp
         */
        public CustomPopUp build() {
            // Each call creates a new popup with its own dialog, so one builder can produce
            // several independent popups.
            return new CustomPopUp(this);
        }
    }
}
