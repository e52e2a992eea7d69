/*
 * Replaces the registration step of the first-time flow. Devices that LBMEngine reports as
 * LBM-capable get a NotificationFragment, and others get RegistrationFirstTimeFragment, both under
 * the tag REGISTER. A GoBackEvent from the Otto bus returns to the previous screen via goBack.
 */
package com.selravik.kompis.lbm.activity;

import com.selravik.kompis.fte.FirstUserExperienceActivity;
import com.selravik.kompis.fte.RegistrationFirstTimeFragment;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.events.GoBackEvent;
import com.selravik.kompis.lbm.fragments.NotificationFragment;
import com.squareup.otto.Subscribe;

public class LBMFirstUserExperienceActivity extends FirstUserExperienceActivity {

    @Override
    protected void openRegistrationFragment() {
        if (LBMEngine.getInstance().isLBMSupported(this.getApplicationContext())) {
            NotificationFragment ftRegistration = new NotificationFragment();
            mFirstUserExperienceFragment.updateContentFragment(ftRegistration,"REGISTER",false);
        } else {
            RegistrationFirstTimeFragment ftRegistration = new RegistrationFirstTimeFragment();
            mFirstUserExperienceFragment.updateContentFragment(ftRegistration,"REGISTER",false);
        }
    }
    /**
     * Otto delivers this event only while this activity is registered with the bus.
     */
    @Subscribe
    public void goBackScreen(GoBackEvent event) {
        goBack();
    }
}
