/*
 * Adds the account list and a login handler on top of the phone account screen. The list fragment
 * is placed on first creation. While the screen is resumed, a bus subscriber turns each
 * PerformLoginEvent into either a login screen started for a result or a login fragment in the
 * detail pane.
 */
package com.selravik.kompis;

import android.os.Bundle;

import com.selravik.kompis.fragments.AccountFragment;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.user.LoginBaseFragment;
import com.selravik.kompis.user.event.PerformLoginEvent;
import com.squareup.otto.Subscribe;

/**
 * Account screen on tablets: the account list (AccountFragment) in account_content beside the
 * detail that the phone screen shows alone.
 */
public class AccountTabActivity extends AccountPhoneActivity {

    private static final int FOR_LOGIN = 1;

    private final Object mLoginHandler = new Object() {
        @Subscribe
        public void performLogin(PerformLoginEvent event) {
            showLoginPage(event);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            refreshAccountFragment(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on resume and unregistering on pause means login events are handled only
        // while the screen is in front; the pair must stay matched, because Otto rejects
        // unregistering an object it does not hold.
        mBus.register(mLoginHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBus.unregister(mLoginHandler);
    }

    public void refreshAccountFragment(boolean selectSettings) {
        AccountFragment frag = new AccountFragment();
        Bundle parameter = new Bundle();
        parameter.putBoolean(AccountFragment.SETTINGS_SELECTED, selectSettings);
        frag.setArguments(parameter);
        // Replacing under the tag ACCOUNT_FRAGMENT keeps a single list fragment, with settings
        // preselected when asked.
        getSupportFragmentManager().beginTransaction().replace(R.id.account_content, frag, "ACCOUNT_FRAGMENT").commit();
    }

    /**
     * The compact form opens the login screen for a result; otherwise the login is shown as the
     * detail, unless it is already shown or the family screen asked for it.
     */
    public void showLoginPage(PerformLoginEvent event) {
        if (event.isCompact) {
            startActivityForResult(getLoginIntent(), FOR_LOGIN);
        } else if (!event.launchedFromIKEAFamily && !(getContentFragment() instanceof LoginBaseFragment)) {
            updateDetailedFragment(LoginBaseFragment.newInstance(false, false, true), false, false);
        }
    }

    public void updateDetailedFragment(ContentFragment fragment, boolean enterAnimation, boolean addToBackStack) {
        updateContentFragment(fragment, enterAnimation, addToBackStack);
    }
}
