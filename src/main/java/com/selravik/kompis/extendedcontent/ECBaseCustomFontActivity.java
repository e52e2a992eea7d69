/*
 * Base activity for extended-content screens: it records its runtime class as the application's
 * top activity on resume, opens and closes a loading dialog fragment, launches the web view
 * activity for a publishing-platform URL, and shows bold toasts or a wrong-store dialog. The
 * loading helpers share mLoadingContentDialogFragment. Showing reuses a fragment that is already
 * held or that is found under the tag "dialog". Dismissing clears the field, so the next show
 * looks again. showErrorMessage closes the loading dialog before its toast.
 */
package com.selravik.kompis.extendedcontent;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import com.selravik.kompis.BaseActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.util.UiUtil;
import com.selravik.publishingplatform.model.PublishingPlatformResponse;
import com.selravik.shared.analytics.UsageTracker;

public abstract class ECBaseCustomFontActivity extends BaseActivity {

	protected LoadingContentDialogFragment mLoadingContentDialogFragment;
	protected Dialog mCatalogueLoadingDialog;

	@Override
	protected void onResume() {
		super.onResume();
		// getClass() gives the concrete subclass that is running, not this abstract base.
		IkeaApplication.topActivty = this.getClass();
	}

	/**
	 * Display EC loading dialog
	 */
	protected void showECContentLoadingDialog(LoadingDialogEvent pEvent) {

		// Nothing happens while the held fragment is showing, so repeated calls do not stack
		// dialogs.
		if (mLoadingContentDialogFragment == null
				|| !mLoadingContentDialogFragment.isShowing()) {
			// A fragment may already sit in the manager under "dialog" without being held here,
			// and then it is reused; a new one is created and shown with the event only when none
			// is found.
			mLoadingContentDialogFragment = (LoadingContentDialogFragment) getSupportFragmentManager()
					.findFragmentByTag("dialog");
			if (mLoadingContentDialogFragment == null) {
				mLoadingContentDialogFragment = LoadingContentDialogFragment
						.newInstance();
				mLoadingContentDialogFragment.show(
						getSupportFragmentManager(), pEvent);

			} else if (mLoadingContentDialogFragment.getDialog() != null
					&& !mLoadingContentDialogFragment.getDialog().isShowing())
				mLoadingContentDialogFragment.getDialog().show();
		}

	}

	/**
	 * Dismiss EC loading dialog
	 */
	protected void dismisLoadingContentDialog() {

		// Only a held fragment that is showing gets dismissed; clearing the field afterwards makes
		// the next show start again from the fragment manager lookup.
		if (mLoadingContentDialogFragment != null
				&& mLoadingContentDialogFragment.isShowing()) {
			mLoadingContentDialogFragment.dismissDilaog();
			mLoadingContentDialogFragment = null;
		}
	}

	protected void launchWebView(PublishingPlatformResponse apiResponse) {
		Intent launchWebView = new Intent(this, ECWebViewActivity.class);
		// The target activity gets the response URL under "extra_purchase_uri" and the flag
		// "load_eccontent" set to true.
		launchWebView
				.putExtra("extra_purchase_uri", apiResponse.getUrl());
		launchWebView
				.putExtra("load_eccontent", true);
		startActivity(launchWebView);
	}

	protected void showToastMessage(String msg) {
		SpannableString sName = new SpannableString(msg);
		// The span runs from 0 to the message length, so the whole text is bold.
		sName.setSpan(new StyleSpan(Typeface.BOLD), 0, msg.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		UiUtil.showCustomToast(sName, this);
	}

	protected void showErrorMessage() {
		dismisLoadingContentDialog();
		String msg = getString(R.string.error_msg_empty_failure);
		showToastMessage(msg);

	}

	/**
	 * This overload shows the dialog with true and no listener, and the overload below passes
	 * false and the caller's listener. Apart from that, both build the same arguments and both
	 * report a failed scan to UsageTracker.
	 */
	protected void showWrongStoreMessage() {
		String msg = getResources()
				.getString(
						R.string.we_canot_show_the_content_for_the_scanned_QR_code_it_isnot_supported_by_the_IKEA_app);
		String buttonText = getString(R.string.scan_another_item);
		UsageTracker.i().scanFailed(this);

		WrongCountryMessageDialog wrongCountryMessageDialog = new WrongCountryMessageDialog();
		Bundle bundle = new Bundle();
		// The scanned-code message goes in "title"; "message" and "secondrybtn" are left as empty
		// strings, and only "primarybtn" carries the scan-another text.
		bundle.putString("title", msg);
		bundle.putString("message", "");
		bundle.putString("primarybtn", buttonText);
		bundle.putString("secondrybtn", "");
		wrongCountryMessageDialog.setArguments(bundle);
		wrongCountryMessageDialog.show(getFragmentManager(),
				WrongCountryMessageDialog.class.getName(), true, null);

	}

	protected void showWrongStoreMessage(View.OnClickListener listner) {
		String msg = getResources()
				.getString(
						R.string.we_canot_show_the_content_for_the_scanned_QR_code_it_isnot_supported_by_the_IKEA_app);
		String buttonText = getString(R.string.scan_another_item);
		UsageTracker.i().scanFailed(this);

		WrongCountryMessageDialog wrongCountryMessageDialog = new WrongCountryMessageDialog();
		Bundle bundle = new Bundle();
		bundle.putString("title", msg);
		bundle.putString("message", "");
		bundle.putString("primarybtn", buttonText);
		bundle.putString("secondrybtn", "");
		wrongCountryMessageDialog.setArguments(bundle);
		wrongCountryMessageDialog.show(getFragmentManager(),
				WrongCountryMessageDialog.class.getName(), false, listner);

	}
}
