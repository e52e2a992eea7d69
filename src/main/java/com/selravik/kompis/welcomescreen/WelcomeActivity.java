package com.selravik.kompis.welcomescreen;

import com.selravik.kompis.ksa.KSAWelcomeActivity;

/**
 * The app's main screen under the name the newer screens start (ApiHelper.WelcomeActivityApi, the
 * first-time experience, the splash): the welcome screen of the app's market variant.
 */
public class WelcomeActivity extends KSAWelcomeActivity {
}
