/*
 * Shows a non-cancelable prompt in the shared popup layout that sends the user to the system
 * settings to turn on NFC or lets them skip. Either button posts a RegistrationFirstTimeEvent
 * through BusHelper and then dismisses, so whatever listens for that event carries on the same way
 * whichever choice is made. The window size is set in onStart, before the dialog becomes visible.
 */
package com.selravik.kompis.extendedcontent;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.fte.event.RegistrationFirstTimeEvent;
import com.selravik.kompis.util.UiUtil;
import com.squareup.otto.Bus;

/**
 * Dialog asking the user to enable NFC in the system settings
 * 
 */
public class NFCSettingDialog extends DialogFragment {
	private final Bus mBus = IkeaApplication.mBus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back key and outside touches do not close the dialog, so it only goes away through
		// one of its two buttons.
		setCancelable(false);
	}

	@Override
	public void onStart() {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getDialog().getWindow().getAttributes());
		// Tablets get a fixed width from the scan window dimension, and phones span the full
		// screen width; both wrap their content in height.
		if (UiUtil.isTablet(getActivity())) {
			lp.width = (int) getResources().getDimension(R.dimen.scanwindow_width);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		}
		getDialog().getWindow().setAttributes(lp);
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.ec_ikea_popup, container, false);
		// The title bar has to be removed before the dialog's content view is set, which the
		// fragment does after this method returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		TextView titleText = (TextView) v.findViewById(R.id.popup_title);
		TextView messageText = (TextView) v.findViewById(R.id.popup_desc);
		Button primaryBtn = (Button) v.findViewById(R.id.popup_btn);
		Button secondryBtn = (Button) v.findViewById(R.id.popup_other_btn);

		String desc = getString(R.string.ec_enable_nfc_msg);
		final String title = getString(R.string.ec_enable_nfc);

		titleText.setText(title);
		// Concatenating with an empty string turns the parsed Spanned into a plain String, so the
		// HTML tags are removed and their styling is not kept.
		messageText.setText("" + Html.fromHtml(desc));
		secondryBtn.setText(getString(R.string.ec_skip));
		messageText.setVisibility(View.VISIBLE);
		primaryBtn.setText(getString(R.string.go_to_settings));

		primaryBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the general settings screen rather than an NFC-specific one.
				startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
				BusHelper.post(new RegistrationFirstTimeEvent());
				dismissDialog();
			}
		});

		secondryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BusHelper.post(new RegistrationFirstTimeEvent());
					dismissDialog();
			}
		});

		return v;
	}

	protected void dismissDialog() {
		dismiss();
	};

	@Override
	public void onDestroyView() {
		// For a retained instance, clearing the dismiss message stops the dialog from being
		// dismissed when its view is torn down on a configuration change.
		if (this.getDialog() != null && getRetainInstance())
			this.getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

}
