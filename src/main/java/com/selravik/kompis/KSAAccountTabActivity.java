/*
 * Shows the account tab with KSA variants when KSAUtils reports that sign-up is supported.
 * refreshAccountFragment puts KSAAccountTabFragment into the account container, and showLoginPage
 * either starts KSALoginActivity for a result or places a login fragment in the detail pane. A
 * RESULT_OK coming back posts a ShowWelcomeEvent and closes the activity. An inner handler,
 * registered only between onResume and onPause, forwards progress-bar events.
 */
package com.selravik.kompis;

import android.content.Intent;
import android.os.Bundle;

import com.selravik.kompis.event.ShowWelcomeEvent;
import com.selravik.kompis.ksa.fragments.KSAAccountTabFragment;
import com.selravik.kompis.ksa.user.KSALoginActivity;
import com.selravik.kompis.ksa.user.fragments.KSALoginBaseFragment;
import com.selravik.kompis.ksa.utils.KSAUtils;
import com.selravik.kompis.setting.event.AccountProgressEvent;
import com.selravik.kompis.user.LoginBaseFragment;
import com.selravik.kompis.user.event.PerformLoginEvent;
import com.squareup.otto.Subscribe;

public class KSAAccountTabActivity extends AccountTabActivity {

    private EventHandler mEventHandler;
    /**
     * Request code for the compact login activity; onActivityResult does not check it.
     */
    private static final int FOR_LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init event handler.
        mEventHandler = new EventHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // A failed registration is printed and otherwise ignored.
            mBus.register(mEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBus.unregister(mEventHandler);
    }

    @Override
    public void refreshAccountFragment(boolean selectSettings) {
        if (KSAUtils.isSignUpSupported(getApplicationContext())) {
            KSAAccountTabFragment frag = new KSAAccountTabFragment();

            Bundle parameter = new Bundle();
            // Passes the settings choice to the fragment under the "SETTINGS_SELECTED" key.
            parameter.putBoolean("SETTINGS_SELECTED", selectSettings);
            (frag).setArguments(parameter);

            // Uses replace under the "ACCOUNT_FRAGMENT" tag, so a second call
            // swaps the existing fragment in the container.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.account_content, frag,
                            "ACCOUNT_FRAGMENT")
                    .commit();
        } else {
            super.refreshAccountFragment(selectSettings);
        }

    }

    @Override
    public void showLoginPage(PerformLoginEvent event) {

        // Compact requests open the separate login activity. Otherwise a login fragment is shown,
        // but not when launched from the family flow and not when the current content is already a
        // LoginBaseFragment, so a second login screen is not stacked on the first.
        if (event.isCompact) {
            startActivityForResult(new Intent(this, KSALoginActivity.class), FOR_LOGIN);
        } else {
            if (!event.launchedFromIKEAFamily) {
                if (!(getContentFragment() instanceof LoginBaseFragment)) {
                    KSALoginBaseFragment fragment = KSALoginBaseFragment
                            .newInstance(false, false, true);
                    updateDetailedFragment(fragment, false, false);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The parent sees every result first; RESULT_OK, for any request code, then posts the
        // welcome event and finishes.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            mBus.post(new ShowWelcomeEvent(true, false));
            finish();

        }
    }

    private class EventHandler {

        @Subscribe
        public void handleProgressBar(AccountProgressEvent event) {
            showProgressBar(event.needShow);

        }
    }
}
