/*
 * Base activity that routes view inflation through a font helper, applies localized strings, and
 * reacts to connectivity, session-expiry and auto-login results for its subclasses. Bus
 * subscriptions live in an inner EventHandler that is registered only between onResume and
 * onPause, so events reach it only while the activity is in the foreground. A connectivity
 * receiver lives from onCreate to onDestroy, and the custom tabs service is bound from onStart to
 * onStop. Visibility of the no-network dialog, a restored-from-state flag and the logout popup's
 * user id are saved in the instance bundle, and onCreate reads them back.
 */
package com.selravik.kompis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import android.util.AttributeSet;
import android.view.View;

import com.selravik.bus.BusHelper;
import com.selravik.kompis.autologin.AutoLoginActivity;
import com.selravik.kompis.customfont.AppCompatFontHelper;
import com.selravik.kompis.network.NetworkChangeReceiver;
import com.selravik.kompis.network.event.NetworkStatusEvent;
import com.selravik.kompis.user.LoginActivity;
import com.selravik.kompis.util.C;
import com.selravik.kompis.util.ChromeCustomTabsHelper;
import com.selravik.kompis.util.LogOutPopUp;
import com.selravik.kompis.util.PermissionUtil;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.CustomInformationPopUp;
import com.selravik.kompis.view.NetworkDialogFragment;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.shopping.event.SessionExpiredEvent;
import com.selravik.shared.user.event.LoginSyncFailedEvent;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * 
 * a custom base activity to apply font to all activity
 * 
 */
public abstract class BaseCustomFontActivity extends com.selravik.kompis.base.activities.BaseLocaleActivity implements NetworkDialogFragment.NetworkDialogFragmentCallBack {

    /**
     * Tag used both to show the no-network dialog and to find an existing instance in the fragment
     * manager after recreation.
     */
    protected static final String NO_NETWORK_POP_UP = "NO_NETWORK_POP_UP";

    /**
     * Written only while the logout popup is showing; its presence on restore reopens the popup.
     */
    private static final String KEY_LOGOUT_USER_ID = "KEY_LOGOUT_USER_ID";
    private static final String KEY_NETWORK_POP_UP_VISIBLE = "KEY_NETWORK_POP_UP_VISIBLE";
    private static final String RESTORED_AFTER_ORIENTATION_CHANGE = "RESTORED_AFTER_ORIENTATION_CHANGE";

    private final ChromeCustomTabsHelper mChromeCustomTabsHelper = new ChromeCustomTabsHelper();
    private NetworkDialogFragment mNetworkDialog;
    private EventHandler mEventHandler;
    /**
     * Set when the no-network dialog is shown, cleared on reconnect or when the dialog reports
     * dismissal; it prevents showing the dialog twice.
     */
    private boolean mIsNetworkPoPUpVisible;
    /**
     * False for a new activity; true when it was recreated from saved state, so the no-network
     * dialog is not shown a second time.
     */
    protected boolean mWasIRestoredAfterBeingKilledBySystem = true;
    private NetworkChangeReceiver mBroadCastReceiver = new NetworkChangeReceiver();
    private LogOutPopUp mLogOutPopUp;
    /**
     * User id from the last session-expired event, later handed to the login screen.
     */
    private String mLogoutUserId;

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = FontHelper.onCreateView(name, context, attrs);

        UiUtil.setTextDirection(view);

        // When FontHelper returns null the superclass inflates the view, and that view is returned
        // without the text-direction call.
        if (view == null) {
            view = super.onCreateView(name, context, attrs);
        }
        return view;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflation or locale-string failures are logged and swallowed, so the activity continues
        // without rethrowing.
        try{
            super.setContentView(layoutResID);
            UiUtil.applyLocaleString(this);
        }catch (Exception e){

            Timber.e(e,"Set content view failed");
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = FontHelper.onCreateView(parent, name, context, attrs);

        UiUtil.setTextDirection(view);

        if (view == null) {
            view = super.onCreateView(parent, name, context, attrs);
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        getWindow().getDecorView();
        AppCompatFontHelper.init(this);

        // Enabled before super.onCreate so it applies to layouts inflated from here on.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        super.onCreate(saveInstanceState);

        UiUtil.applyLocaleString(this, false);

        // Set after super.onCreate; only a saved bundle can flip it back. A first launch leaves it
        // false, while recreation after rotation reads true and suppresses the no-network dialog.
        mWasIRestoredAfterBeingKilledBySystem = false;

        mEventHandler = new EventHandler();

        if (null != saveInstanceState) {
            if (saveInstanceState.containsKey(RESTORED_AFTER_ORIENTATION_CHANGE)) {
                mWasIRestoredAfterBeingKilledBySystem = saveInstanceState.getBoolean(RESTORED_AFTER_ORIENTATION_CHANGE);
            }

            if (saveInstanceState.containsKey(KEY_NETWORK_POP_UP_VISIBLE)) {

                mIsNetworkPoPUpVisible = saveInstanceState.getBoolean(KEY_NETWORK_POP_UP_VISIBLE);
            }

            // Restores the logout popup that was open when state was saved, with an empty user id
            // if the stored value is null.
            if (saveInstanceState.containsKey(KEY_LOGOUT_USER_ID)) {
                mLogoutUserId = saveInstanceState.getString(KEY_LOGOUT_USER_ID, "");
                mLogOutPopUp = LogOutPopUp.with(this);
                mLogOutPopUp.show(mLogoutPopupListener);
            }

        }

        // Reuses a dialog fragment restored under the tag; the callback is registered here only on
        // a newly created instance.
        mNetworkDialog = (NetworkDialogFragment) getSupportFragmentManager().findFragmentByTag(NO_NETWORK_POP_UP);
        if (null == mNetworkDialog) {

            mNetworkDialog = NetworkDialogFragment.newInstance();
            mNetworkDialog.registerCallBack(this);
        }

        registerBroadcastReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Exceptions from unregistering are ignored, so a receiver that is not registered does not
        // crash teardown.
        unregisterBroadcastReceiver();
    }

    @Override
    protected void onResume() {

        super.onResume();

        UiUtil.applyLocaleString(this, false);

        // BusHelper skips registration when the handler is already registered, so repeated resumes
        // do not subscribe it twice.
        BusHelper.register(mEventHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();

        BusHelper.unregister(mEventHandler);

    }

    @Override
    protected void onStart() {
        super.onStart();
        mChromeCustomTabsHelper.bindCustomTabsService(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mChromeCustomTabsHelper.unbindCustomTabsService(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK shows nothing, the kill-switch result shows a toast, the failed-resolution
        // result shows nothing, and any other code opens the logout popup.
        if (requestCode == AutoLoginActivity.REQUEST_CODE) {

            Timber.d("Auto login result: %d", resultCode);

            if (Activity.RESULT_OK != resultCode) {
                if (AutoLoginActivity.RESULT_KILL_SWITCH == resultCode) {
                    // Show sweet toast, that login is disabled and not show any popup.
                    UiUtil.showCustomToast(getString(R.string.login_disabled_message), this);
                } else if (AutoLoginActivity.RESULT_FAILED_RESOLUTION_SHOWN != resultCode) {
                    Timber.d("showLogoutPopup");
                    mLogOutPopUp = LogOutPopUp.with(this);
                    mLogOutPopUp.show(mLogoutPopupListener);
                }

            }

            // Called for every auto-login result, with true only for RESULT_OK.
            onAutoLogin(Activity.RESULT_OK == resultCode);

        }
    }

    /**
     * Empty hook that subclasses override to react to the auto-login outcome.
     */
    protected void onAutoLogin(boolean autoLoginSuccess) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Always true, so the next onCreate for this saved state treats the activity as restored.
        outState.putBoolean(RESTORED_AFTER_ORIENTATION_CHANGE, true);

        outState.putBoolean(KEY_NETWORK_POP_UP_VISIBLE, mIsNetworkPoPUpVisible);

        // The user id is saved only while the popup is showing, so a closed popup is not reopened.
        if (null != mLogOutPopUp && mLogOutPopUp.isShowing()) {

            outState.putString(KEY_LOGOUT_USER_ID, mLogoutUserId);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * @see com.selravik.kompis.view.NetworkDialogFragment.NetworkDialogFragmentCallBack#networkDialogDismissed()
     */
    @Override
    public void networkDialogDismissed() {
        // Clearing the flag lets the next disconnect show the dialog again.
        mIsNetworkPoPUpVisible = false;
    }

    /**
     * Get the network dialog
     *
     * @return network dialog fragment
     */
    protected NetworkDialogFragment getNetworkDialogFragment() {

        return mNetworkDialog;
    }

    /**
     * Update the visibility of the network pop up
     *
     * @param visibility
     */
    protected void setNetworkPopUpVisibility(final boolean visibility) {
        mIsNetworkPoPUpVisible = visibility;
    }

    protected boolean isNetworkPopUpVisibile() {

        return mIsNetworkPoPUpVisible;
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(mBroadCastReceiver, filter);
    }

    private void unregisterBroadcastReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; any exception here is discarded.
            unregisterReceiver(mBroadCastReceiver);
        } catch (final Exception ex) {
            // get ignored
        }
    }

    protected void onPermissionGranted(String permission) {}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == PermissionUtil.REQUEST_PERMISSION_CODE) {
            // Permissions and grantResults are read in parallel by index; each granted permission
            // triggers one onPermissionGranted call, and denied ones are skipped.
            for (int i = 0; i < permissions.length; i++) {

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }


    /**
     * Phones are locked to portrait; tablets keep their current orientation setting. Subclasses
     * call this themselves.
     */
    protected void setOrientation() {
        if (!UiUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Holds the bus subscriber methods so that only this object, not the activity, is registered
     * on the bus.
     */
    private class EventHandler {

        @Subscribe
        public void handleSessionExpiresEvent(final SessionExpiredEvent event) {
            Timber.d("handleSessionExpiresEvent, userId: %s, bagId: %s", event.userId, event.bagId);

            mLogoutUserId = event.userId;

            Intent autoLoginIntent = new Intent(BaseCustomFontActivity.this, AutoLoginActivity.class);
            autoLoginIntent.putExtra("EXTRA_USER_ID", mLogoutUserId);
            autoLoginIntent.putExtra("EXTRA_CURRENT_SHOPPING_BAG_ID", event.bagId);
            // The outcome returns through onActivityResult under AutoLoginActivity.REQUEST_CODE.
            startActivityForResult(autoLoginIntent, AutoLoginActivity.REQUEST_CODE);
        }

        /** The screens that show it (the welcome, the account screen) listen on the Otto bus. */
        @Subscribe
        public void handleLoginSyncFailedEvent(final LoginSyncFailedEvent event) {
            IkeaApplication.mBus.post(event);
        }

        @Subscribe
        public void handleNetworkChange(final NetworkStatusEvent networkStatusEvent) {

            if (networkStatusEvent.mConnected) {
                // The dialog is dismissed only when it is both visible and recorded as shown;
                // failures while dismissing are logged.
                if (null != mNetworkDialog && mNetworkDialog.isVisible() && mIsNetworkPoPUpVisible) {
                    mIsNetworkPoPUpVisible = false;
                    try {

                        mNetworkDialog.dismiss();
                    } catch (Exception ex) {
                        Timber.e(ex, "exception in dismissing the network dialog.");
                    }
                }

            } else {

                // Shown only once per disconnect, and not in an activity recreated from saved
                // state; see the note on mWasIRestoredAfterBeingKilledBySystem.
                if ((null != mNetworkDialog) && !mIsNetworkPoPUpVisible && !mWasIRestoredAfterBeingKilledBySystem) {
                    // The flag is set before showing so that a repeated disconnect event does not
                    // open a second dialog.
                    mIsNetworkPoPUpVisible = true;

                    mNetworkDialog.show(getSupportFragmentManager(), NO_NETWORK_POP_UP);

                }
            }

            // C.sNetworkDisconnected is static, so the toast appears on the first connect after
            // any disconnect. Disconnect sets it true, the next connect shows the toast and resets
            // it, and a second connect shows nothing.
            if (networkStatusEvent.mConnected && C.sNetworkDisconnected) {

                UiUtil.showNetworkConnectToast(getApplicationContext());
            }

            C.sNetworkDisconnected = !networkStatusEvent.mConnected;

        }

    }

    /**
     * Logout pop-up primary button listener
     */
    private CustomInformationPopUp.CustomPopUpClickListener mLogoutPopupListener = new CustomInformationPopUp.CustomPopUpClickListener() {

        @Override
        public void onPrimaryBtnClick() {
            // When login is disabled the primary button does nothing; otherwise the login screen
            // opens with the logged-out user id under request code 1001.
            if (AppConfigManager.getInstance()
                    .isLoginEnabled()) {
                Intent intent = new Intent(BaseCustomFontActivity.this, LoginActivity.class);
                intent.putExtra("LaunchedFromCatalogueuser", mLogoutUserId);
                startActivityForResult(intent, 1001);
            }

        }

        // The secondary button only closes the popup, with no further action here.
        @Override
        public void onSecondaryBtnClick() {

        }
    };
}
