/*
 * Regional login form that builds its own arguments, sets the phone action bar title on each
 * resume, routes the sign-up tab and shows progress. Sign-up routing keeps the activities' order:
 * full-member config reopens KSALoginActivity for sign-up, regional support opens
 * KsaSignupActivity, otherwise the base form decides. Progress goes onto the bus when hosted in an
 * account tab or phone activity and to the fragment's own view everywhere else.
 */
package com.selravik.kompis.ksa.user.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.selravik.kompis.KSAAccountPhoneActivity;
import com.selravik.kompis.KSAAccountTabActivity;
import com.selravik.kompis.KsaSignupActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.ksa.user.KSALoginActivity;
import com.selravik.kompis.ksa.utils.KSAUtils;
import com.selravik.kompis.setting.event.AccountProgressEvent;
import com.selravik.kompis.user.LoginFragment;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;

public class KSALoginFragment extends LoginFragment {
	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param fromFTE
	 *            Check if the Intent is from FTE Activity.
	 * @param fromFamily
	 *            Check if the Intent is from Family Activity.
	 * @return A new instance of fragment KSALoginFragment.
	 */
	public static KSALoginFragment newInstance(boolean fromFTE, boolean fromFamily, Uri catalogURI, String userName,
			boolean isCompactView, boolean fromAccount) {
		KSALoginFragment frag = new KSALoginFragment();

		Bundle param = new Bundle();
		param.putBoolean("FROM_FTE", fromFTE);
		param.putBoolean("FROM_FAMILY", fromFamily);
		param.putBoolean("IS_COMPACT_VIEW", isCompactView);
		param.putBoolean("FROM_ACCOUNT", fromAccount);

		// The user name is stored only alongside a catalogue URI; with a null URI and a non-null
		// name, neither catalogue key is written.
		if (catalogURI != null) {
			param.putParcelable("FROM_CATALOG_URI", catalogURI);
			if (userName != null) {
				param.putString("FROM_CATALOG_USERNAME", userName);
			}
		}

		// The origin and prefilled email that the log in form (LoginFragment) reads.
		param.putAll(LoginFragment.newInstance(fromFTE, fromFamily, catalogURI, userName, isCompactView, fromAccount).getArguments());
		frag.setArguments(param);

		return frag;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Stays empty unless the launching intent carries IS_FROM_CALLMEBACK set to true, so a
		// plain login clears any earlier title.
		String title = "";
		
		Intent intent = getActivity().getIntent();
		if (intent != null && intent.getBooleanExtra("IS_FROM_CALLMEBACK", false)) {
			title = getString(R.string.title_activity_login);
		}

		// The platform action bar exists only on screens without the AppCompat bar.
		if (!UiUtil.isTablet(getActivity()) && getActivity().getActionBar() != null
				&& getActivity().getActionBar().getCustomView() != null) {
			TextView titleTextView = (TextView) getActivity().getActionBar().getCustomView()
					.findViewById(R.id.activity_title);
			titleTextView.setText(title);
			@SuppressWarnings("deprecation")
			TextSwitcher titleSwitcher = (TextSwitcher) getActivity().getActionBar().getCustomView()
					.findViewById(R.id.activity_title_switcher);
			// The switcher gets the same text set directly, without running its change animation.
			titleSwitcher.setCurrentText(title);

		}
	}

	@Override
	protected void handleSignUpTab() {
		if (AppConfigManager.i(getActivity()).getAppConfigData().isMemberFull()) {
			Intent intent = new Intent(getActivity(), KSALoginActivity.class);
			intent.putExtra("OPEN_SIGN_UP", true);
			// Started from the fragment, so the result with request code 11001 comes back to this
			// fragment's onActivityResult.
			startActivityForResult(intent, 11001);
		} else if (KSAUtils.isSignUpSupported(getActivity())) {
			// Started from the activity instead, so KsaSignupActivity's result reaches the host
			// activity's onActivityResult, not this fragment.
			getActivity().startActivityForResult(new Intent(getActivity(), KsaSignupActivity.class), KsaSignupActivity.REQUEST_CODE);
		} else {
			super.handleSignUpTab();
		}
	}

	@Override
	public void showProgress(boolean show) {
		if (getActivity() instanceof KSAAccountTabActivity
				|| getActivity() instanceof KSAAccountPhoneActivity) {
			// In account screens the state is posted as an AccountProgressEvent rather than shown
			// on a local view.
			mBus.post(new AccountProgressEvent(show));
		} else if (mProgressView != null) {
			// GONE also frees the view's layout space; with no progress view nothing happens.
			mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
}
