/*
 * Points the inherited splash logic at KSAWelcomeActivity for the welcome screen and at
 * KSAFirstUserExperienceActivity for first use.
 */
package com.selravik.kompis.ksa;

import android.content.Intent;

import com.selravik.kompis.extendedcontent.ECSplashActivity;

/**
 * SplashActivity for KSA market
 */
public class KSASplashActivity extends ECSplashActivity {

    @Override
    protected Intent getWelcomeIntent() {
        return new  Intent(this, KSAWelcomeActivity.class);
    }
    
    @Override
    protected Intent getFirstUserExperienceIntent() {
        return new Intent(this, KSAFirstUserExperienceActivity.class);
    }

}
