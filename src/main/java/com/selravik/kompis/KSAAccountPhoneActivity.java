/*
 * Shows the phone account and sign-up screens, using KSA-specific fragments when KSAUtils reports
 * that sign-up is supported and leaving everything else to the parent activity.
 * createContentFragment picks the first content fragment, and getSignupFragment picks which
 * sign-up screen replaces it. The inner EventHandler reacts to bus events, and only while it is
 * registered between onResume and onPause. Any successful result from a launched activity closes
 * this activity.
 */
package com.selravik.kompis;

import android.content.Intent;
import android.os.Bundle;

import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.ksa.fragments.KSAAccountPhoneFragment;
import com.selravik.kompis.ksa.user.KSALoginActivity;
import com.selravik.kompis.ksa.user.event.KsaSignUpFormEvent;
import com.selravik.kompis.ksa.user.fragments.SignUpFormFragment;
import com.selravik.kompis.ksa.utils.KSAUtils;
import com.selravik.kompis.setting.event.AccountProgressEvent;
import com.selravik.kompis.user.SignUpFragment;
import com.selravik.kompis.user.event.SignUpEvent;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.squareup.otto.Subscribe;

import com.selravik.kompis.ksa.user.fragments.KSASignUpFragment;

public class KSAAccountPhoneActivity extends AccountPhoneActivity {

    /**
     * Bus subscriber created in onCreate, so it exists before onResume first registers it.
     */
    private EventHandler mEventHandler;

    @Override
    protected ContentFragment createContentFragment() {

        ContentFragment frag;

        // The KSA fragment gets an empty argument Bundle; without sign-up support the parent's
        // fragment is used unchanged.
        if (KSAUtils.isSignUpSupported(getApplicationContext())) {
            frag = new KSAAccountPhoneFragment();

            Bundle paremeter = new Bundle();
            (frag).setArguments(paremeter);
        } else {
            frag = super.createContentFragment();
        }
        return frag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init event handler.
        mEventHandler = new EventHandler();
    }

    @Override
    public void getSignupFragment(SignUpEvent event) {
        // Full membership always gets the KSA sign-up fragment built from all four event flags.
        // Otherwise the sign-up form is shown with true as its second argument if sign-up is
        // supported, and only when neither holds does the parent choose.
        if (AppConfigManager.i(this).getAppConfigData().isMemberFull()) {
            UsageTracker.i().viewSignUp(this);
            SignUpFragment frag = KSASignUpFragment.newInstance(event.fromAccount, event.fromFamily, event.fromFTE, event.isCompactView);
            updateContentFragment(frag);
        } else {
            if (KSAUtils.isSignUpSupported(getApplicationContext())) {
                UsageTracker.i().viewSignUp(this);
                SignUpFormFragment frag = SignUpFormFragment.newInstance(event.fromFTE, true);
                updateContentFragment(frag);
            } else {
                super.getSignupFragment(event);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // RESULT_OK finishes this activity whatever the request code; every other result goes to
        // the parent.
        if (resultCode == RESULT_OK) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Any exception from registering is ignored and resuming carries on.
        try {
            mBus.register(mEventHandler);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so events posted while paused do not reach the
        // handler.
        mBus.unregister(mEventHandler);
    }

    private class EventHandler {

        @Subscribe
        public void showSignUpForm(KsaSignUpFormEvent event) {
            UsageTracker.i().viewSignUp(KSAAccountPhoneActivity.this);
            SignUpFormFragment frag = SignUpFormFragment.newInstance(event.fromFTE, event.fromAccount);
            updateContentFragment(frag);
        }

        @Subscribe
        public void handleProgressBar(AccountProgressEvent event) {
            showProgressBar(event.needShow);
        }
    }


    @Override
    protected Intent getLoginIntent() {
        return new Intent(this, KSALoginActivity.class);
    }

}
