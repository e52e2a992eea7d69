package com.selravik.kompis.extendedcontent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.selravik.kompis.R;

/**
 * 
 * Custom alert dialog for NFC popups
 * 
 */
public class NFC_CustomPopUp {

	private AlertDialog mAlertDialog;
	private TextView mTitle;
	protected TextView mTitleDesc;
	private TextView mSubTitle;
	private Button mPrimaryBtn;
	private Button mSecondaryBtn;
	private TextView mLincTitle;

	private CustomPopupClickListener mIkeaClickListener;

	/**
	 * 
	 * Constructor with the action button and title
	 * @param context Activity
	 * @param buttonName Button name
	 * @param title Title
	 */
	public NFC_CustomPopUp(Context context, final String buttonName, final String title) {
		// Empty strings hide the secondary button, subtitle and link; passing null instead would
		// fail on length() in init.
		init(context, buttonName, "", title, "", "");
	}

	/**
	 * 
	 * Constructor with the action button, title and subtitle
	 * @param context Activity
	 * @param buttonName Button name
	 * @param title Title
	 * @param subTitle subTitle
	 */
	public NFC_CustomPopUp(Context context, final String buttonName, final String title, final String subTitle) {
		init(context, buttonName, "", title, subTitle, "");
	}

	/**
	 * 
	 * Constructor with the action button, title, subtitle and link title
	 * @param context activity
	 * @param buttonName Button name
	 * @param title Title
	 * @param subTitle SubTitle
	 * @param linkTitle Link title
	 */
	public NFC_CustomPopUp(Context context, final String buttonName, final String title, final String subTitle,
			final String linkTitle) {
		init(context, buttonName, "", title, subTitle, linkTitle);
	}

	/**
	 * 
	 * Constructor with both buttons, title, subtitle and link title
	 * 
	 * @param context activity
	 * @param buttonName Button name
	 * @param secondaryButton secondaryButton name
	 * @param title Title
	 * @param subTitle SubTitle
	 * @param linkTitle Link title
	 */
	public NFC_CustomPopUp(final Context context, final String buttonName, final String secondaryButton,
			final String title, final String subTitle, final String linkTitle) {
		init(context, buttonName, secondaryButton, title, subTitle, linkTitle);
	}

	/**
	 * 
	 * Initiate all the ui and event handling components with input data
	 * @param context activity
	 * @param primaryButton primary Button name
	 * @param secondaryButton secondary Button name
	 * @param title title
	 * @param subTitle subtitle
	 * @param linkTitle link Title
	 */
	private void init(final Context context, final String primaryButton, final String secondaryButton,
			final String title, final String subTitle, final String linkTitle) {
		// Inflated with no parent because the view is handed to the AlertDialog, which attaches it
		// itself.
		View customV = LayoutInflater.from(context).inflate(R.layout.ec_ikea_popup, null, false);

		mTitle = (TextView) customV.findViewById(R.id.popup_title);
		mTitleDesc = (TextView) customV.findViewById(R.id.popup_desc);
		mSubTitle = (TextView) customV.findViewById(R.id.popup_sub_title);
		mLincTitle = (TextView) customV.findViewById(R.id.popup_link_title);
		mPrimaryBtn = (Button) customV.findViewById(R.id.popup_btn);
		mSecondaryBtn = (Button) customV.findViewById(R.id.popup_other_btn);

		// One shared listener serves all three clickable views and tells them apart by view id.
		mPrimaryBtn.setOnClickListener(mOnClickListener);
		mSecondaryBtn.setOnClickListener(mOnClickListener);
		mLincTitle.setOnClickListener(mOnClickListener);

		mPrimaryBtn.setText(primaryButton);
		mSecondaryBtn.setText(secondaryButton);

		mTitle.setText(title);
		mSubTitle.setText(subTitle);
		mLincTitle.setText(linkTitle);
		// Visibility follows text length, so an empty string hides a view and a null string
		// throws.
		mSubTitle.setVisibility(subTitle.length() > 0 ? View.VISIBLE : View.GONE);
		mLincTitle.setVisibility(linkTitle.length() > 0 ? View.VISIBLE : View.GONE);
		mTitle.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);
		// A popup built without a secondary name shows only the primary button.
		mSecondaryBtn.setVisibility(secondaryButton.length() > 0 ? View.VISIBLE : View.GONE);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setView(customV);

		alertDialogBuilder.setCancelable(true);
		mAlertDialog = alertDialogBuilder.create();
		// Fires for back and outside touches while cancelable; a listener set only through
		// show(listener) receives it, and show() keeps any earlier one.
		mAlertDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mIkeaClickListener != null) {
					mIkeaClickListener.onCancel();
				}
			}
		});
		mAlertDialog.setCancelable(true);
		mAlertDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Returning true from the listener consumes back, so the dialog stays open and
				// onCancel is not called; false lets the normal cancel run.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
					if (mIkeaClickListener != null) {
						return mIkeaClickListener.onBackKeyPressed();
					}
				}
				return false;
			}
		});
		mAlertDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 
	 * Set the given dialog cancelable
	 * 
	 * @param isCancel whether the dialog can be cancelled, also by touching outside
	 */
	public void setCancelable(final boolean isCancel) {

		// Both flags are set together, so a dialog cannot be closed by outside touch while back is
		// blocked, or the other way round.
		mAlertDialog.setCancelable(isCancel);
		mAlertDialog.setCanceledOnTouchOutside(isCancel);
	}

	/**
	 * Dismiss the dialog
	 * 
	 */
	public void dismiss() {
		mAlertDialog.dismiss();
	}

	/**
	 * If the dialog is currently visible on screen, returns true otherwise
	 * false
	 * 
	 * @return true if the dialog is currently visible on screen; false
	 *         otherwise
	 */
	public boolean isShowing() {
		return mAlertDialog.isShowing();
	}

	/**
	 * 
	 * Show the dialog
	 * @param listener object
	 */
	public void show(CustomPopupClickListener listener) {
		mIkeaClickListener = listener;
		// The listener is set before showing, so callbacks from the first event already reach it;
		// passing null drops earlier callbacks.
		mAlertDialog.show();
	}

	/**
	 * 
	 * Show the dialog
	 * 
	 */
	public void show() {
		mAlertDialog.show();
	}

	/**
	 * Set the button name
	 * 
	 * @param name Button name
	 */
	public void setPrimaryBtn(final String name) {
		mPrimaryBtn.setText(name);
	}

	/**
	 * Set the button name
	 * 
	 * @param name Button name
	 */
	public void setSecondaryBtn(final String name) {
		mSecondaryBtn.setText(name);
		// An empty name hides the button again; null throws.
		mSecondaryBtn.setVisibility(name.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Set the title name
	 * 
	 * @param name Title name
	 */
	public void setTitle(final String name) {
		mTitle.setText(name);
		mTitle.setVisibility(name.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Set the subtitle name
	 * 
	 * @param name SubTitle name
	 */
	public void setSubTitle(final String name) {
		mSubTitle.setText(name);
		mSubTitle.setVisibility(name.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Set the title desc name
	 * 
	 * @param titleDesc
	 *            title desc name
	 */
	public void setTitleDesc(final String titleDesc) {
		mTitleDesc.setText(titleDesc);
		// The description is not set by any constructor, only through this method, and stays as
		// the layout defines it until then.
		mTitleDesc.setVisibility(titleDesc.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Set the linkTitle name
	 * 
	 * @param name linkTitle name
	 */
	public void setLinkTitle(final String name) {
		mLincTitle.setText(name);
		mLincTitle.setVisibility(name.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Interface for the button click event notification
	 * 
	 */
	public interface CustomPopupClickListener {
		/**
		 * 
		 * Primary button callback
		 * 
		 */
		public void onPrimaryBtnClick();

		/**
		 * 
		 * secondary button callback
		 * 
		 */
		public void onSecondaryBtnClick();

		/**
		 * 
		 * Cancel event callback
		 * 
		 */
		public void onCancel();

		/**
		 * 
		 * Link title clickcallback
		 * 
		 */
		public void onLinkClick();

		/**
		 * 
		 * Back key callback
		 *@return true if the key event was consumed
		 * 
		 */
		public boolean onBackKeyPressed();
	}

	/**
	 * The callback used to indicate the button click event
	 */

	private final OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Every click dismisses after its callback, so a callback that reshows this same popup
			// will have it closed right away.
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
			case R.id.popup_link_title:

				if (mIkeaClickListener != null) {
					mIkeaClickListener.onLinkClick();
				}
				mAlertDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
}
