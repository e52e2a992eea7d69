/*
 * Runs the extended-content first-run flow: it builds the first-run fragment with any catalogue
 * launch URI, chooses the registration step, and turns location-based marketing bus events into
 * fragment changes. Every step goes through mFirstUserExperienceFragment. openFTEFragment sets it,
 * either new or restored from the fragment manager, so it must exist before registration or any
 * event is handled. The handler listens only between onResume and onPause.
 */
package com.selravik.kompis.extendedcontent;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.fte.FirstUserExperienceActivity;
import com.selravik.kompis.fte.event.RegistrationFirstTimeEvent;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.events.GoBackEvent;
import com.selravik.kompis.lbm.events.PrivacyFirstTimeEvent;
import com.selravik.kompis.lbm.events.ShowNotificationSettingEvent;
import com.selravik.kompis.lbm.events.ShowPrivacySettingEvent;
import com.selravik.kompis.lbm.fragments.NotificationBasePreference;
import com.selravik.kompis.lbm.fragments.NotificationFragment;
import com.selravik.kompis.lbm.fragments.PrivacyBasePreference;
import com.selravik.kompis.lbm.fragments.PrivacyFragment;
import com.squareup.otto.Subscribe;

public class ECFirstUserExperienceActivity extends FirstUserExperienceActivity {

	/**
	 * One instance is kept so that onPause unregisters the same object that onResume registered,
	 * which the bus needs.
	 */
	private final EventHandler mEventHandler = new EventHandler();

	@Override
	protected void openFTEFragment(Bundle savedInstanceState) {
		// A fresh start makes the fragment and copies the catalogue URI into its arguments under
		// the same key. After recreation the fragment manager has already restored it, so it is
		// found by tag and only the saved location is read back.
		if (savedInstanceState == null) {
			mFirstUserExperienceFragment = new ECFirstUserExperienceFragment();
			if (getIntent() != null && getIntent().getExtras() != null) {
				Uri uri = (Uri) getIntent().getExtras()
						.getParcelable("LaunchedFromCatalogue");
				if (uri != null) {
					Bundle paremeter = new Bundle();
					paremeter.putParcelable("LaunchedFromCatalogue", uri);
					mFirstUserExperienceFragment.setArguments(paremeter);
				}
			}
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// The "FIRST_USER_EXPERIENCE" tag here is the one the recreation branch looks up.
			ft.replace(R.id.firstUserExperience, mFirstUserExperienceFragment,
					"FIRST_USER_EXPERIENCE");
			ft.commit();
		} else {
			// The cast expects the restored fragment to be the extended-content one added in the
			// fresh-start branch.
			mFirstUserExperienceFragment = (ECFirstUserExperienceFragment) getSupportFragmentManager()
					.findFragmentByTag("FIRST_USER_EXPERIENCE");
			if (savedInstanceState.containsKey("KEY_CURRENT_LOCATION")) {
				mCurrentLocation = (Location) savedInstanceState
						.getParcelable("KEY_CURRENT_LOCATION");
			}
		}
	}

	@Override
	protected Intent getWelcomeIntent() {
		return new Intent(this, ECWelcomeActivity.class);
	}


	@Override
	protected void openRegistrationFragment() {
		// Location-based marketing support is checked first and wins. The QR intro therefore
		// appears only when that support is missing and extended content is enabled for the
		// favourite store; otherwise the parent's registration runs.
		if (LBMEngine.getInstance().isLBMSupported(getApplicationContext())) {
			NotificationFragment ftRegistration = new NotificationFragment();
			mFirstUserExperienceFragment.updateContentFragment(ftRegistration,
					"REGISTER", false);
		} else {
			if (new ECCountryUtils().isECEnabledInCurrentStore(this)) {
				ECQRFirstTimeFragment ftQR = new ECQRFirstTimeFragment();
				mFirstUserExperienceFragment.updateContentFragment(ftQR, "ECQR",
						false);
			} else {
				super.openRegistrationFragment();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The location-based marketing steps post on the application bus.
		IkeaApplication.mBus.register(mEventHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		IkeaApplication.mBus.unregister(mEventHandler);
	}

	/**
	 * The location-based marketing steps' bus events, taken as LBMHomeActivity takes them:
	 * notification, then privacy, then registration; their settings screens step back. (The bus
	 * finds handlers only in the registered object's own class, so they sit here, not in the
	 * activity, which has subclasses.)
	 */
	private class EventHandler {
		@Subscribe
		public void goBackScreen(GoBackEvent event) {
			goBack();
		}

		@Subscribe
		public void showPrivacy(PrivacyFirstTimeEvent event) {
			// Privacy, notification settings and privacy settings all reuse the "REGISTER" tag
			// that the notification step got in openRegistrationFragment.
			mFirstUserExperienceFragment.updateContentFragment(new PrivacyFragment(), "REGISTER");
		}

		@Subscribe
		public void showRegistration(RegistrationFirstTimeEvent event) {
			mFirstUserExperienceFragment.showFirstTimeRegistration();
		}

		@Subscribe
		public void showNotificationSetting(ShowNotificationSettingEvent event) {
			mFirstUserExperienceFragment.updateContentFragment(new NotificationBasePreference(), "REGISTER");
		}

		@Subscribe
		public void showPrivacySetting(ShowPrivacySettingEvent event) {
			mFirstUserExperienceFragment.updateContentFragment(new PrivacyBasePreference(), "REGISTER");
		}
	}
}
