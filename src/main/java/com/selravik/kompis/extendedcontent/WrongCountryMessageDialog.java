/*
 * Shows a title, a message and up to two buttons whose texts come from the fragment arguments
 * "title", "message", "primarybtn" and "secondrybtn"; a missing or empty value hides its view.
 * Callers open it through the four-argument show, which stores a click listener. The primary
 * button runs that listener, and so does the back key unless isFromWelcome is set. The instance is
 * retained and not cancelable, so its fields survive configuration changes, and only the buttons
 * or the handled back key close it.
 */
package com.selravik.kompis.extendedcontent;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.kompis.util.UiUtil;

/**
 * Message dialog with optional title and two optional buttons
 * 
 */
public class WrongCountryMessageDialog extends DialogFragment {
	private TextView messageText;
	/**
	 * Text set through setTitle; it is shown in the message field, and only when the "message"
	 * argument is missing or empty.
	 */
	private CharSequence charSequence;
	private boolean isFromWelcome;
	private View.OnClickListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		setCancelable(false);
	}

	@Override
	public void onStart() {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getDialog().getWindow().getAttributes());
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

	public void setTitle(CharSequence charSequence) {
		this.charSequence = charSequence;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.wrong_country_message, container, false);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Arguments must be set before the view is created, since getArguments() is read without a
		// null check.
		String title = getArguments().getString("title");
		String message = getArguments().getString("message");
		String primaryBtnText = getArguments().getString("primarybtn");
		String secondryBtnText = getArguments().getString("secondrybtn");

		TextView titleText = (TextView) v.findViewById(R.id.popup_title);
		messageText = (TextView) v.findViewById(R.id.popup_desc);
		Button primaryBtn = (Button) v.findViewById(R.id.popup_btn);
		Button secondryBtn = (Button) v.findViewById(R.id.popup_other_btn);


		if (primaryBtnText != null && primaryBtnText.length() > 0) {
			primaryBtn.setText(primaryBtnText);
		} else {
			primaryBtn.setVisibility(View.GONE);
		}
		if (secondryBtnText != null && secondryBtnText.length() > 0) {
			secondryBtn.setText(secondryBtnText);
		} else {
			secondryBtn.setVisibility(View.GONE);
		}
		if (title != null && title.length() > 0) {
			titleText.setText(title);
		} else {
			titleText.setVisibility(View.GONE);
		}

		if (message != null && message.length() > 0) {
			messageText.setText(message);
		} else if (charSequence != null) {
			messageText.setText(charSequence);
		} else {
			messageText.setVisibility(View.GONE);
		}

		primaryBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (listener != null)
					listener.onClick(arg0);
				getDialog().dismiss();
			}
		});

		// The secondary button only dismisses; the listener is not called.
		secondryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean isConsumed = false;
				// The key action is not checked, so the first back event closes the dialog. Unless
				// isFromWelcome is set, it also runs the listener with the fragment's root view,
				// where the primary button passes the button itself. Returning true stops the
				// default cancel handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (!isFromWelcome) {
						if (listener != null) {
							listener.onClick(getView());
						}
					}
					dismiss();
					isConsumed = true;
				}
				return isConsumed;
			}
		});
	}

	public void show(FragmentManager manager, String tag, boolean isFromWelcome, View.OnClickListener listener) {
		// The listener and flag are read only when a button or key fires, so setting them after
		// show still takes effect.
		super.show(manager, tag);
		this.listener = listener;
		this.isFromWelcome = isFromWelcome;
	}

	@Override
	public void onDestroyView() {
		if (this.getDialog() != null && getRetainInstance())
			this.getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

}
