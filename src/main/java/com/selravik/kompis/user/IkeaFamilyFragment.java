/*
 * Shows the number form as a full-screen page, wiring the ikea_family layout into the protected
 * fields and listeners of IkeaFamilyBaseFragment. When the platform action bar has a custom view,
 * its title is set to the family label. A view of the screen is logged in onCreate and again on
 * resume after a back press.
 */
package com.selravik.kompis.user;

import android.app.ActionBar;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selravik.kompis.R;
import com.selravik.shared.analytics.UsageTracker;

/**
 * This Fragment is used for user to enter IkeaFamily Number.
 * 
 */
public class IkeaFamilyFragment extends IkeaFamilyBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Unlike the popup, this does not change the soft input mode and does not restore typed
		// text from the bundle.
		View view = inflater.inflate(R.layout.ikea_family, container, false);

		mIkeaFamilyView = (TextInputLayout) view.findViewById(R.id.ikea_family_lay);
		mIkeaNumber = (EditText) view.findViewById(R.id.ikea_family_number);
		mFakeFocusView = (EditText) view.findViewById(R.id.fake_focus);
		mIkeaFamilyNumberHeader = (TextView) view.findViewById(R.id.ikea_family_card_header);
		mOk = (Button) view.findViewById(R.id.ikea_ok_button);
		TextView mIkeaCardInfo = (TextView) view.findViewById(R.id.ikea_card_info);
		Button mSignUp = (Button) view.findViewById(R.id.sign_up_button);

		mIkeaNumber.addTextChangedListener(mTextWatcher);
		mIkeaNumber.setOnFocusChangeListener(mFocusChangeListener);
		mOk.setOnClickListener(mOnClickListener);
		mSignUp.setOnClickListener(mOnClickListener);

		mIkeaNumber.setInputType(32770);
		mDefaultHintColor = mIkeaNumber.getCurrentHintTextColor();
		mIkeaFamilyNumberHeader.setText(R.string.ikea_family_header);

		// Update text for sign up: text should be different if member full is true
		if (!mUserLoggedIn && !mNumberLocallyStored && mSupprotFullCared) {
			mSignUp.setText(getResources().getString(R.string.screen_3_cta_1));
		}
		setUpHeader(view);
		return view;
	}

	/**
	 * Sets the custom action bar title, if any.
	 */
	private void setUpHeader(View rootView) {
		// The platform action bar exists only on screens without the AppCompat bar.
		ActionBar actionBar = getActivity().getActionBar();
		// Returns early if there is no action bar or it has no custom view, so this screen works
		// in hosts with either kind of bar.
		if (actionBar == null || actionBar.getCustomView() == null) {
			return;
		}
		View customActionBarView = actionBar.getCustomView();
		TextView title = (TextView) customActionBarView.findViewById(R.id.activity_title);
		title.setText(getString(R.string.ikea_family));
	}

	@Override
	public void onResume() {
		super.onResume();

		// Logs a second view only when a back press is reported, so the first resume is not
		// counted twice.
		if (UsageTracker.i().isBackPressed()) {
			UsageTracker.i().viewIkeaFamily(getActivity(), mLaunchedFromAccount);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onAttach runs before onCreate, so mLaunchedFromAccount already holds the value from the
		// arguments.
		UsageTracker.i().viewIkeaFamily(getActivity(), mLaunchedFromAccount);
	}

}
