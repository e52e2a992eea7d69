/*
 * Sets up the KSA first-use flow on top of ECFirstUserExperienceActivity: it names
 * KSAWelcomeActivity as the welcome screen and KSAFirstUserExperienceFragment as the first-use
 * fragment. openFTEFragment either creates and adds that fragment or, after recreation, finds it
 * again by tag and restores the saved location. openRegistrationFragment then puts a registration
 * screen inside that fragment, so mFirstUserExperienceFragment must already be set.
 */
package com.selravik.kompis.ksa;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.selravik.kompis.R;
import com.selravik.kompis.extendedcontent.ECCountryUtils;
import com.selravik.kompis.extendedcontent.ECFirstUserExperienceActivity;
import com.selravik.kompis.ksa.fte.KSAFirstUserExperienceFragment;
import com.selravik.kompis.ksa.fte.KSARegistrationFirstTimeFragment;
import com.selravik.kompis.ksa.utils.KSAUtils;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.shared.analytics.UsageTracker;

/**
 * FirstUserExperienceActivity for KSA market
 */
public class KSAFirstUserExperienceActivity extends ECFirstUserExperienceActivity {

    @Override
    protected Intent getWelcomeIntent() {
        return new Intent(this, KSAWelcomeActivity.class);
    }

    @Override
    protected void openFTEFragment(Bundle savedInstanceState) {
        // On a fresh start, a "LaunchedFromCatalogue" Uri from the launching intent is forwarded
        // as the fragment's arguments, only when one is present.
        if (savedInstanceState == null) {
            mFirstUserExperienceFragment = new KSAFirstUserExperienceFragment();
            if (getIntent() != null && getIntent().getExtras() != null) {
                final Uri uri = (Uri) getIntent().getExtras().getParcelable("LaunchedFromCatalogue");
                if (uri != null) {
                    final Bundle paremeter = new Bundle();
                    paremeter.putParcelable("LaunchedFromCatalogue", uri);
                    mFirstUserExperienceFragment.setArguments(paremeter);
                }
            }
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // This tag must match the findFragmentByTag lookup below, or recreation would leave
            // the field null.
            ft.replace(R.id.firstUserExperience, mFirstUserExperienceFragment, "FIRST_USER_EXPERIENCE");
            ft.commit();
        }
        else {
            // After recreation the framework has restored the fragment, so it is looked up, not
            // created; the cast expects the tagged fragment to be a
            // KSAFirstUserExperienceFragment.
            mFirstUserExperienceFragment = (KSAFirstUserExperienceFragment) getSupportFragmentManager()
                    .findFragmentByTag("FIRST_USER_EXPERIENCE");
            if (savedInstanceState.containsKey("KEY_CURRENT_LOCATION")) {
                this.mCurrentLocation = (Location) savedInstanceState.getParcelable("KEY_CURRENT_LOCATION");
            }
        }
    }

    @Override
    protected void openRegistrationFragment() {
        // Uses the market's own registration screen when sign up is supported, otherwise the
        // inherited flow; the inherited steps before registration (offers, extended content) come
        // first where the store has them, and end in the fragment's registration screen.
        if (KSAUtils.isSignUpSupported(getApplicationContext())
                && !LBMEngine.getInstance().isLBMSupported(getApplicationContext())
                && !new ECCountryUtils().isECEnabledInCurrentStore(this)) {
            // The KSA screen is used only when all three conditions hold: sign up supported, LBM
            // not supported and EC not enabled in the current store; any other mix goes to the
            // inherited method.
            UsageTracker.i().viewInitiate(this, 3);
            final KSARegistrationFirstTimeFragment ftRegistration = new KSARegistrationFirstTimeFragment();
            mFirstUserExperienceFragment.updateContentFragment(ftRegistration, "REGISTER", false);
        }
        else {
            super.openRegistrationFragment();
        }
    }
}
