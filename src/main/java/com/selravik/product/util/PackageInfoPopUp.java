/*
 * Builds a cancelable dialog that shows a title and a list of child items, with PackageListAdapter
 * supplying the rows. The constructor does all setup through init. After that, show displays the
 * dialog, isShowing reports its state, and getListState returns the list's saved scroll state.
 * Dialog width is set from the screen width read through the dialog's own window, so the dialog
 * must exist before it is sized.
 */
package com.selravik.product.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.kompis.base.products.model.RetailItemCommChild;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.product.R;

import java.util.List;

public class PackageInfoPopUp {

	/**
	 * Assigned in init. show, isShowing and the close icon's listener all read this field.
	 */
	private Dialog mAlertDialog;

	private ListView mPackageList;

	/**
	 * 
	 * @param context
	 *            - The current calling context.
	 * @param details
	 *            - Package details to be shown in alert dialog.
	 * @param rowplural
	 *            - Title of the dialog.
	 */
	public PackageInfoPopUp(final Context context,
			List<RetailItemCommChild> details, String rowplural) {

		// The adapter it builds sorts the passed list in place, so the caller's list order
		// changes.
		init(context, details, rowplural);
	}

	private void init(final Context context,
			final List<RetailItemCommChild> details, String rowplural) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View pkg = inflater.inflate(R.layout.package_pop_up_layout, null,
				false);

		TextView packageTitle = (TextView) pkg.findViewById(R.id.title);
		packageTitle.setText(rowplural);
		mPackageList = (ListView) pkg.findViewById(R.id.package_info_list);
		PackageListAdapter adapter = new PackageListAdapter(context, details);
		mPackageList.setAdapter(adapter);

		ImageView crossIcon = (ImageView) pkg
				.findViewById(R.id.package_cross_icon);

		// The listener reads mAlertDialog when it is clicked, not when it is created. The field is
		// assigned further down, before the dialog can be shown.
		crossIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();

			}
		});

		mAlertDialog = new Dialog(context, R.style.package_popup_theme);
		mAlertDialog.setContentView(pkg);
		mAlertDialog.setCancelable(true);
		mAlertDialog.setCanceledOnTouchOutside(true);

		// Example: if pxFromDp turns 400dp into 800 px, a 1080 px wide screen gets an 800 px
		// dialog, while a 720 px screen gets MATCH_PARENT.
		int contentWidthInPx = (int) UiUtil2.pxFromDp(context, 400);
		// getDialogWidth reads metrics through mAlertDialog's window, so it must run after the
		// dialog is created above.
		int width = getDialogWidth();

		WindowManager.LayoutParams layoutparms = new WindowManager.LayoutParams();
		// Copies the window's current attributes so that only the width changes when they are
		// written back.
		layoutparms.copyFrom(mAlertDialog.getWindow().getAttributes());
		if (width > contentWidthInPx) {
			layoutparms.width = contentWidthInPx;
		} else {
			layoutparms.width = WindowManager.LayoutParams.MATCH_PARENT;
		}

		mAlertDialog.getWindow().setAttributes(layoutparms);
	}

	private int getDialogWidth() {

		DisplayMetrics metrics = new DisplayMetrics();
		mAlertDialog.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		return metrics.widthPixels;
	}

	/**
	 * Show the alert dialog.
	 */
	public void show() {
		if (mAlertDialog != null) {
			mAlertDialog.show();
		}
	}

	/**
	 * Returns whether this dialog is currently showing.
	 * 
	 * @return true if the dialog is showing.
	 */
	public boolean isShowing() {
		return mAlertDialog.isShowing();
	}

	/**
	 * Get the state of ListView of Dialog
	 * 
	 * @return returns the state of ListView
	 */
	public Parcelable getListState() {
		if (mPackageList != null) {
			// Only the list's state is saved, not the dialog's. The result can be handed to the
			// ListView's onRestoreInstanceState.
			return (mPackageList.onSaveInstanceState());
		}

		return null;
	}

}
