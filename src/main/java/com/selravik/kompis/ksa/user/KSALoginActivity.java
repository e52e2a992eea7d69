/*
 * Login activity for this region that decides which sign-up fragment replaces the login form and
 * reacts to sign-up form requests posted on the application bus. The handler object is created in
 * onCreate, registered in onResume and unregistered in onPause, so requests are handled only while
 * the activity is in the foreground. On phones the action bar shows a cross that closes the
 * activity with a slide-out animation; on tablets the bar is hidden.
 */
package com.selravik.kompis.ksa.user;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.extendedcontent.ECLoginActivity;
import com.selravik.kompis.ksa.user.event.KsaSignUpFormEvent;
import com.selravik.kompis.ksa.user.fragments.KSALoginFragment;
import com.selravik.kompis.ksa.user.fragments.SignUpFormFragment;
import com.selravik.kompis.ksa.utils.KSAUtils;
import com.selravik.kompis.user.LoginFragment;
import com.selravik.kompis.user.SignUpFragment;
import com.selravik.kompis.user.event.SignUpEvent;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import com.selravik.kompis.ksa.user.fragments.KSASignUpFragment;

/**
 * Activity to provide login & Sign up form
 */
public class KSALoginActivity extends ECLoginActivity {
	private EventHandler mEventHandler;
	
	private Bus mBus = IkeaApplication.mBus;

	public static final String SIGNUP_FORM_FRAGMENT = "SIGNUP_FORM_FRAGMENT";

	@Override
	public void getSignUpFragment(SignUpEvent event, boolean needAnimation) {
		// Branches are tried in order: full-member config, then regional sign-up support, then the
		// base class. The needAnimation argument is not forwarded; each branch passes false.
		if (AppConfigManager.i(this).getAppConfigData().isMemberFull()) {
			// sign up tracking
			UsageTracker.i().viewSignUp(this);
			SignUpFragment frag = KSASignUpFragment.newInstance(event.fromAccount, event.fromFamily, event.fromFTE,
					event.isCompactView);
			updateContentFragment(frag, "SIGNUP_FRAGMENT", false);
		} else if (KSAUtils.isSignUpSupported(getApplicationContext())) {

			// sign up tracking
			UsageTracker.i().viewSignUp(this);
			SignUpFormFragment frag = SignUpFormFragment.newInstance(event.fromFTE, event.fromAccount);
			updateContentFragment(frag, SIGNUP_FORM_FRAGMENT, false);
		} else {
			super.getSignUpFragment(event, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		mBus.register(mEventHandler);

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Otto throws when asked to unregister an object it does not hold; the catch turns that
		// into a logged warning.
		try {
			mBus.unregister(mEventHandler);
		} catch (Exception e) {
			L.W("No event handler to unregister");
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (UiUtil.isTablet(this)) {
			if(getActionBar() != null){
				getActionBar().hide();
			}
		} else {
			showLeftCross(true);
			if(getActionBar() != null){
				View actionBarView = getActionBar().getCustomView();
				View backIv = actionBarView.findViewById(R.id.cross_icon);
				backIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						closeMe();
					}
				});
			}
			setTitle(getString(R.string.login));

		}
		// Built at the end of onCreate; the lifecycle runs onResume after onCreate, so the handler
		// exists before it is registered.
		mEventHandler = new EventHandler();

	}

	private void closeMe() {
		finish();
		// Called right after finish so the slide animation replaces the default exit transition.
		overridePendingTransition(R.anim.anim_out_left_to_right, R.anim.anim_left_to_right);
	}

	@Override
	protected void setSoftInputMode() {
		// Resizes the window when the soft keyboard opens so the form is not hidden behind it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	private class EventHandler {

		@Subscribe
		public void showSignUpForm(KsaSignUpFormEvent event) {
			// sign up tracking
			UsageTracker.i().viewSignUp(KSALoginActivity.this);
			SignUpFormFragment frag = SignUpFormFragment.newInstance(event.fromFTE, event.fromAccount);
			updateContentFragment(frag, SIGNUP_FORM_FRAGMENT, false);
		}
	}

	@Override
	public LoginFragment getLoginFragment() {
		// Passes the login state fields inherited from the base activity; fromAccount is always
		// false here.
		return KSALoginFragment.newInstance(isFormFirstExp, mLaunchedFromIKEAFamily, mLaunchedFromCatalogueURI,
				mUserName, isCompactView, false);
	}
}
