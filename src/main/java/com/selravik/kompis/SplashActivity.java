/*
 * Picks the first screen each time the activity starts. onCreate applies the locale, then onStart
 * asks AppConfigManager whether a config exists for a returning user. It starts either the welcome
 * screen or the first user experience, then finishes. Both intent getters are protected, so a
 * subclass can change the targets.
 */
package com.selravik.kompis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.fte.FirstUserExperienceActivity;
import com.selravik.kompis.util.UiUtil;

/**
 * Routes the start: a configured returning user goes to the welcome screen, anyone else to the
 * first user experience. It finishes itself so it never stays in the back stack.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.applyLocaleString(this, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Routing is skipped when the activity is already finishing, so a second onStart cannot
        // launch another screen.
        if (!isFinishing()) {
            launchWelcomeORFTEScreen();
            finish();
        }
    }

    protected Intent getWelcomeIntent() {
        return ApiHelper.WelcomeActivityApi.getWelcomeActivityIntent(this);
    }

    protected Intent getFirstUserExperienceIntent() {
        return new Intent(this, FirstUserExperienceActivity.class);
    }

    protected void launchWelcomeORFTEScreen() {
        AppConfigManager config = AppConfigManager.getInstance();
        if (config.hasConfig() && !config.isFirstTimeUser()) {
            startActivity(getWelcomeIntent());
        } else {
            // Stored config data is cleared before the first user experience, whether no config
            // existed or the user is a first-time user.
            config.resetAppConfigData();
            startActivity(getFirstUserExperienceIntent());
        }
    }
}
