/*
 * Hosts the first-time location screens in a single container. onCreate notes whether a store
 * launch started it. It then shows the notification fragment, or, with location services off,
 * opens the welcome screen and finishes. Later screens are swapped by bus events that an inner
 * handler gets only between onResume and onPause. The registration event marks the flow as shown
 * and ends the activity.
 */
package com.selravik.kompis.lbs.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selravik.kompis.BaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.util.LbsUtils;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.fte.event.RegistrationFirstTimeEvent;
import com.selravik.kompis.lbs.events.LbsPrivacyFirstTimeEvent;
import com.selravik.kompis.lbs.events.ShowLbsPrivacySettingEvent;
import com.selravik.kompis.lbs.fragment.LbsNotificationFragment;
import com.selravik.kompis.lbs.fragment.LbsPrivacyBasePreference;
import com.selravik.kompis.lbs.fragment.LbsPrivacyFragment;
import com.selravik.kompis.welcomescreen.WelcomeActivity;

import org.greenrobot.eventbus.Subscribe;

/**
 * This controller is responsible to init the fragments that are used for any first time the user opens the LBS pages in the app.
 */
public class LBSHomeActivity extends BaseActivity {

    private LBSHomeActivity.EventHandler mEventHandler;
    private boolean mIsFromStore;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleUtil.applyLocaleString(this);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // The flag is false when the extra is absent. Later it decides whether ending the flow
            // also opens the welcome screen.
            mIsFromStore = getIntent().getExtras().getBoolean("LAUNCHED_FROM_STORE");
        }


        setContentView(R.layout.fragment_first_user_experience);
        // The handler is built here but only registered in onResume, so events reach it only while
        // the activity is in the foreground.
        mEventHandler = new LBSHomeActivity.EventHandler();
        openLBSFragment();
    }

     private void openLBSFragment(){
        // With LBS off no fragment is added; the welcome screen opens and this activity finishes.
        if (LbsUtils.isLbsEnabled(getApplicationContext())) {
            LbsNotificationFragment ftRegistration = new LbsNotificationFragment();
            updateContentFragment(ftRegistration, "REGISTER");
        } else {
            openWelcomeActivity();
            finish();
        }
    }

    /**
     * Update main content fragment
     *
     * @param fragment fragment
     */
    private void updateContentFragment(final Fragment fragment, final String tag) {
        // Every screen uses replace plus addToBackStack under the same tag. Each swap adds one
        // back stack entry, and onBackPressed relies on that count.
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.first_user_exp_container, fragment, tag);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so the handler is off the bus while the activity is
        // paused.
        BusHelper.register(mEventHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusHelper.unregister(mEventHandler);
    }

    private class EventHandler {
        @Subscribe
        public void showPrivacySetting(ShowLbsPrivacySettingEvent event) {
            showPrivacyPreference();
        }

        @Subscribe
        public void showPrivacy(LbsPrivacyFirstTimeEvent event) {
            showLbsPrivacyFTE();
        }

        @Subscribe
            public void openWelcomeScreen(RegistrationFirstTimeEvent event){
                 // The first-time flag is set before finishing. A store launch ends without
                 // opening the welcome screen. Any other launch opens it first.
                 LbsUtils.setLbsFteHasBeenShown(LBSHomeActivity.this);
                if(!mIsFromStore) {
                    openWelcomeActivity();
                }
                finish();
        }
    }

    private void showPrivacyPreference() {
        LbsPrivacyBasePreference ftRegistration = new LbsPrivacyBasePreference();
        updateContentFragment(ftRegistration, "REGISTER");
    }

    private void showLbsPrivacyFTE() {
        LbsPrivacyFragment ftRegistration = new LbsPrivacyFragment();
        updateContentFragment(ftRegistration, "REGISTER");
    }

    private void showNotificationFTE() {
        LbsNotificationFragment ftRegistration = new LbsNotificationFragment();
        updateContentFragment(ftRegistration, "REGISTER");
    }

    private void openWelcomeActivity() {
        Intent intent = new Intent(LBSHomeActivity.this, WelcomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the stack holds one entry, so the first fragment is not popped
        // into an empty container. With two or more entries it returns to the previous screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            super.onBackPressed();
    }

}
