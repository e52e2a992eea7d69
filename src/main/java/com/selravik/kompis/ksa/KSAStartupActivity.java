/*
 * Points the inherited startup logic at KSASplashActivity as its next screen.
 */
package com.selravik.kompis.ksa;

import android.content.Intent;

import com.selravik.kompis.extendedcontent.ECStartupActivity;

/**
 * StartupActivity for KSA market
 */
public class KSAStartupActivity extends ECStartupActivity {

    @Override
    protected Intent getSplashIntent() {
        return new Intent(this, KSASplashActivity.class);
    }
}
