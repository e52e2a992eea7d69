/*
 * Subclasses KSAWelcomeActivity to supply HomeFragment as the welcome content and to return to it
 * when a welcome page is requested.
 */
package com.selravik.kompis.welcomescreen;

import com.selravik.kompis.event.ShowWelcomeEvent;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.fragments.HomeFragment;
import com.selravik.kompis.ksa.KSAWelcomeActivity;

/**
 * The app's main screen under the name the newer screens start (ApiHelper.WelcomeActivityApi, the
 * first-time experience, the splash): the welcome screen of the app's market variant, with the
 * newer home (HomeFragment) as its content; the actions its content raises are the welcome
 * screen's (WelcomeScreenActions).
 */
public class WelcomeActivity extends KSAWelcomeActivity {

    @Override
    public ContentFragment getWelcomeFragment() {
        // A new instance on every call.
        return new HomeFragment();
    }

    @Override
    protected void showWelcomePage(ShowWelcomeEvent event) {
        // Already on HomeFragment, nothing happens; otherwise the back stack is cleared first,
        // then a new HomeFragment replaces the content.
        if (!(getContentFragment() instanceof HomeFragment)) {
            clearBackStackImmeadiate();
            updateContentFragment(getWelcomeFragment(), false, false);
        }
    }
}
