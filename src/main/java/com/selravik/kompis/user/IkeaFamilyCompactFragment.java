/*
 * Shows the number form as a compact popup, wiring the popup layout into the protected fields and
 * listeners of IkeaFamilyBaseFragment. A cross button closes the popup by finishing the whole host
 * activity. A view of the screen is logged each time the view is created, and again on resume
 * after a back press.
 */
package com.selravik.kompis.user;

import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.util.Constant;
import com.selravik.shared.util.UiUtil;

/**
 * This Fragment is used for user to enter IkeaFamily Number in a compact popup.
 * 
 */
public class IkeaFamilyCompactFragment extends IkeaFamilyBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ikea_family_popup, container, false);

		mIkeaFamilyView = (TextInputLayout) view.findViewById(R.id.ikea_family_lay);
		mIkeaNumber = (EditText) view.findViewById(R.id.ikea_family_number);
		// Changes the soft input mode of the host window; closeFamily replaces it with
		// always-hidden before finishing.
		getActivity().getWindow().setSoftInputMode(18);
		mFakeFocusView = (EditText) view.findViewById(R.id.fake_focus);
		mIkeaFamilyNumberHeader = (TextView) view.findViewById(R.id.ikea_family_card_header);
		mOk = (Button) view.findViewById(R.id.ikea_ok_button);
		TextView mIkeaCardInfo = (TextView) view.findViewById(R.id.ikea_card_info);
		Button mSignUp = (Button) view.findViewById(R.id.sign_up_button);

		mIkeaNumber.addTextChangedListener(mTextWatcher);
		mIkeaNumber.setOnFocusChangeListener(mFocusChangeListener);
		mOk.setOnClickListener(mOnClickListener);
		mSignUp.setOnClickListener(mOnClickListener);

		// Same input type as the full-screen fragment uses.
		mIkeaNumber.setInputType(32770);
		// Captured before any change, so mFocusChangeListener can restore the original hint color.
		mDefaultHintColor = mIkeaNumber.getCurrentHintTextColor();
		mIkeaFamilyNumberHeader.setText(R.string.ikea_family_header);

		// Restores typed text only when the bundle holds KEY_FAMILY_CONTENT.
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_FAMILY_CONTENT)) {
			mIkeaNumber.setText(savedInstanceState.getString(KEY_FAMILY_CONTENT));
		}
		// Update text for sign up: text should be different if member full is true
		if (!mUserLoggedIn && !mNumberLocallyStored && mSupprotFullCared) {
			mSignUp.setText(getResources().getString(R.string.screen_3_cta_1));
		}
		// set cross button
		view.findViewById(R.id.cross_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the offline toast flag before the activity closes.
				Constant.i().setOfflineToastNeedToShow(false);
				closeFamily();

			}
		});
		// Logged on every view creation, including recreation after rotation.
		UsageTracker.i().viewIkeaFamily(getActivity(), mLaunchedFromAccount);
		return view;
	}

	/**
	 * Finishes the host activity rather than removing only this fragment, after hiding the
	 * keyboard for the focused view.
	 */
	private void closeFamily() {
		UiUtil.hideKeyBoard(getActivity(), getActivity().getCurrentFocus());
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getActivity().finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Logs a second view only when a back press is reported, so a normal first resume is not
		// double counted after onCreateView.
		if (UsageTracker.i().isBackPressed()) {
			UsageTracker.i().viewIkeaFamily(getActivity(), mLaunchedFromAccount);
		}
	}

}
