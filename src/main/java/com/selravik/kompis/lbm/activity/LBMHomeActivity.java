/*
 * Hosts a flow of notification and privacy screens in one container, switching fragments when Otto
 * bus events arrive while the activity is resumed. On create it shows NotificationFragment if
 * LBMEngine reports support; otherwise it opens ECWelcomeActivity and finishes. Each screen change
 * replaces the container and is pushed on the back stack, and back presses stop at the first
 * entry. A RegistrationFirstTimeEvent marks the screen as seen in shared preferences and finishes,
 * opening the welcome activity unless launched from a store.
 */
package com.selravik.kompis.lbm.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.BaseCustomFontActivity;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.extendedcontent.ECWelcomeActivity;
import com.selravik.kompis.fte.event.RegistrationFirstTimeEvent;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.events.GoBackEvent;
import com.selravik.kompis.lbm.events.NotificationFirstTimeEvent;
import com.selravik.kompis.lbm.events.PrivacyFirstTimeEvent;
import com.selravik.kompis.lbm.events.ShowNotificationSettingEvent;
import com.selravik.kompis.lbm.events.ShowPrivacySettingEvent;
import com.selravik.kompis.lbm.fragments.NotificationBasePreference;
import com.selravik.kompis.lbm.fragments.NotificationFragment;
import com.selravik.kompis.lbm.fragments.PrivacyBasePreference;
import com.selravik.kompis.lbm.fragments.PrivacyFragment;
import com.selravik.kompis.util.UiUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class LBMHomeActivity extends BaseCustomFontActivity {

	/**
	 * Separate subscriber object, so bus delivery is limited to the window between onResume and
	 * onPause.
	 */
	private LBMHomeActivity.EventHandler mEventHandler;

	/**
	 * Application-wide bus shared with whatever posts the events this activity handles.
	 */
	private final Bus mBus = IkeaApplication.mBus;
	/**
	 * Read from the LAUNCHED_FROM_STORE extra; stays false when there are no extras or the key is
	 * absent. When true, finishing registration skips the welcome activity.
	 */
	private boolean isFromStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView so the layout is not first inflated in the wrong
		// orientation.
		setOrientation();
		UiUtil.applyLocaleString(this, false);
		if ((this.getIntent() != null) && (this.getIntent().getExtras() != null)) {
				isFromStore = this.getIntent().getExtras().getBoolean("LAUNCHED_FROM_STORE");
		}
		setContentView(R.layout.fragment_first_user_experience);
		
		// Only created here; it starts receiving events in onResume, after the first fragment is
		// queued.
		mEventHandler = new LBMHomeActivity.EventHandler();
		openLBMFragment();
	}

	protected void setOrientation() {
		// Phones are locked to portrait, while tablets keep the orientation the system chooses.
		if (!UiUtil.isTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}		
	}
	
    /**
     * Open LBMFragment
     */
    private void openLBMFragment() {
    	// When unsupported, no fragment is ever added; the activity forwards and closes at once.
    	if (LBMEngine.getInstance().isLBMSupported(getApplicationContext())) {
    		NotificationFragment ftRegistration = new NotificationFragment();
    		// The first screen appears without an enter animation.
    		updateContentFragment(ftRegistration, "REGISTER", false);
    	} else {
    		openWelcomeActivity();
    		finish();
    	}
    }

	/**
	 * Replace the content fragment and add the transaction to the back stack.
	 */
	private void updateContentFragment(Fragment fragment, String tag, boolean needEnterAnimation) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (needEnterAnimation) {
			ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fte_fragment_exit, R.anim.fragment_pop_enter,
					R.anim.fragment_pop_exit);
		} else {
			// Zero resources mean no animation when entering or leaving, but popping back still
			// animates.
			ft.setCustomAnimations(0, 0, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit);
		}
		ft.replace(R.id.first_user_exp_container, fragment, tag);
		// Every change is pushed, so the first screen is always back stack entry 1, which
		// onBackPressed relies on.
		ft.addToBackStack(null);
		ft.commit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mBus.register(mEventHandler);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Otto throws when unregistering an object that is not registered; that case is only
		// logged.
		try {
			mBus.unregister(mEventHandler);			
		} catch (Exception e) {
			L.W("No event handler to unregister");
		}
	}
	
	/**
	 * Show Notification Setting
	 */
	private void showNotificationPreference() {
		NotificationBasePreference ftRegistration = new NotificationBasePreference();
		updateContentFragment(ftRegistration, "REGISTER", true);
	}
	
	/**
	 * Show Privacy Setting
	 */
	private void showPrivacyPreference() {
		PrivacyBasePreference ftRegistration = new PrivacyBasePreference();
		updateContentFragment(ftRegistration, "REGISTER", true);
	}
	
	/**
	 * Show Privacy Fragment while first time
	 */
	private void showPrivacyFTE() {
		PrivacyFragment ftRegistration = new PrivacyFragment();
		updateContentFragment(ftRegistration, "REGISTER", true);
	}
	
	/**
	 * Show Notification Fragment While First Time
	 */
	private void showNotificationFTE() {
		NotificationFragment ftRegistration = new NotificationFragment();
		updateContentFragment(ftRegistration, "REGISTER", true);
	}

	private void openWelcomeActivity() {
		Intent intent = new Intent(LBMHomeActivity.this, ECWelcomeActivity.class);
		if ((this.getIntent() != null) && (this.getIntent().getExtras() != null))
		{
			// The catalogue Uri is forwarded as a VIEW intent only when present; otherwise a plain
			// intent is started.
			Uri data = getIntent().getExtras().getParcelable("LaunchedFromCatalogue");		
			if( data != null){
				intent.putExtra("LaunchedFromCatalogue",data);				
				intent.setAction(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
			}
		}
		startActivity(intent);
		// Zero resources suppress the activity transition animation.
		overridePendingTransition(0, 0);
	}
	
    @Override
    public void onBackPressed() {
        // With one entry left the press is ignored, keeping the first screen; for example, after
        // notification then privacy the count is 2, so back pops to the notification screen.
        if(!(getSupportFragmentManager().getBackStackEntryCount() == 1)) super.onBackPressed();
        else return;
    }
    
    private void goBack() {
    	// Pops the newest screen, returning to the one shown before it.
    	getSupportFragmentManager().popBackStack();
    }
	
	/**
	 * Each subscriber maps one event type to a screen change or to leaving the flow.
	 */
	private class EventHandler {
		@Subscribe
		public void showNotification(NotificationFirstTimeEvent event) {
			showNotificationFTE();
		}

		@Subscribe
		public void showPrivacySetting(ShowPrivacySettingEvent event) {
			showPrivacyPreference();
		}
	
		@Subscribe
		public void showNotificationSetting(ShowNotificationSettingEvent event) {
			showNotificationPreference();
		}

		@Subscribe
		public void showPrivacy(PrivacyFirstTimeEvent event) {
			showPrivacyFTE();
		}

		@Subscribe
		public void openWelcomeScreen(RegistrationFirstTimeEvent event) {
			final SharedPreferences sharedPreferences
					= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// apply() writes asynchronously, so the flag is queued before finish() runs.
			editor.putBoolean("LBM_SCREEN_SEEN", true);
			editor.apply();
			
			if (!isFromStore) {
				openWelcomeActivity();
			}
			finish();
		}
		@Subscribe
		public void goBackScreen(GoBackEvent event) {
			goBack();
		}
	}
}
