/*
 * Family activity that supplies the KSA compact family fragment and listens on the shared
 * application bus for KsaSignUpFormEvent. The handler is built in onCreate, registered in onResume
 * and unregistered in onPause, so sign-up form requests are acted on only while the activity is in
 * the foreground. Each request replaces the family panel with a SignUpFormFragment built from the
 * event's flags.
 */
package com.selravik.kompis.ksa.user;

import android.os.Bundle;

import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.extendedcontent.ECIkeaFamilyActivity;
import com.selravik.kompis.ksa.user.event.KsaSignUpFormEvent;
import com.selravik.kompis.ksa.user.fragments.SignUpFormFragment;
import com.selravik.kompis.user.FamilyBaseCompactFragment;
import com.selravik.shared.analytics.UsageTracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

/**
 * Activity to provide login & Sign up form
 */
public class KSAIkeaFamilyActivity extends ECIkeaFamilyActivity {
    private EventHandler mEventHandler;

    /**
     * The single application-wide bus, so a KsaSignUpFormEvent posted anywhere on it reaches this
     * activity's handler.
     */
    protected final Bus mBus = IkeaApplication.mBus;

    public static final String LOGIN_FORM_FRAGMENT = "LOGIN_FORM_FRAGMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventHandler = new EventHandler();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBus.unregister(mEventHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            mBus.register(mEventHandler);
        } catch (Exception e) {
        }

    }

    @Override
    protected FamilyBaseCompactFragment getFamilyBaseCompactFragment() {
        return KSAFamilyBaseCompactFragment.newInstance(false);
    }

    /**
     * The subscriptions live on this inner object, so only it, not the activity, is handed to the
     * bus.
     */
    private class EventHandler {
        @Subscribe
        public void showSignUpForm(KsaSignUpFormEvent event) {
            // sign up tracking
            UsageTracker.i().viewSignUp(KSAIkeaFamilyActivity.this);
            SignUpFormFragment frag = SignUpFormFragment.newInstance(event.fromFTE, event.fromAccount);
            updateFamilyBaseCompactFragment(frag, LOGIN_FORM_FRAGMENT, true);
        }
    }

}
