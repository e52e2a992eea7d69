/*
 * Signs the user in silently behind a progress screen and reports the outcome to the caller
 * through the activity result. onStart first checks the login kill switch and whether someone is
 * already logged in; otherwise it binds AutoLoginService. Once connected, the login listener is
 * registered and a login is requested for the user and shopping bag ids from the intent. When
 * Smart Lock needs user input, its resolution screen is launched, and the returned Credential
 * retries the login. Listener outcomes either finish with a result or show a dialog, and onStop
 * unbinds, so each return to the foreground binds and requests again.
 */
package com.selravik.kompis.autologin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;
import com.selravik.kompis.AccountActivity;
import com.selravik.kompis.IkeaBaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.CustomPopUp;

import timber.log.Timber;

public class AutoLoginActivity extends IkeaBaseActivity {

    /**
     * Intent extras read in onCreate; an absent extra yields a null id that is passed on to the
     * service as is.
     */
    public static final String EXTRA_USER_ID = "EXTRA_USER_ID";
    public static final String EXTRA_CURRENT_SHOPPING_BAG_ID = "EXTRA_CURRENT_SHOPPING_BAG_ID";

    /**
     * Codes exposed to callers; the two custom result codes are returned alongside the platform's
     * RESULT_OK and RESULT_CANCELED.
     */
    public static final int REQUEST_CODE = 3838;
    public static final int RESULT_KILL_SWITCH = 1;
    public static final int RESULT_FAILED_RESOLUTION_SHOWN = 2;
    private static final String KEY_RESOLVING_CREDENTIALS = "KEY_RESOLVING_CREDENTIALS";
    /**
     * Request code for the Smart Lock resolution screen, matched in onActivityResult.
     */
    private static final int REQUEST_READ_CREDENTIALS = 3563;
    private AutoLoginService mBoundService;
    /**
     * Guards unbindService, which throws for a connection that is not bound.
     */
    private boolean mIsBound;
    /**
     * True while a request is out; onBackPressed uses it to choose between the interrupted dialog
     * and a normal back.
     */
    private boolean mIsLoggingIn;
    /**
     * Saved across recreation so that a recreated activity does not launch a second resolution
     * screen while one is still open.
     */
    private boolean mIsResolving;
    private String mUserId;
    private String mShoppingBagId;

    /**
     * Defines callbacks for service binding, passed to bindService().
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            Timber.d("onServiceConnected");

            // The cast relies on the service being bound in this process; if getService returns
            // null, no login is requested.
            mBoundService = ((AutoLoginService.LocalBinder) service).getService();

            if (mBoundService != null) {
                mIsLoggingIn = true;
                mBoundService.registerListener(mLoginListener);
                mBoundService.requestLogin(mUserId, mShoppingBagId);
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName arg0) {
            Timber.d("onServiceDisconnected");
            mBoundService = null;
        }
    };

    private final AutoLoginService.LoginListener mLoginListener =
            new AutoLoginService.LoginListener() {
                @Override
                public void onSuccess() {
                    Timber.d("onSuccess");

                    mIsLoggingIn = false;

                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFailed() {
                    Timber.d("onFailed");
                    mIsLoggingIn = false;
                    showLoginFailedDialog();
                }

                @Override
                public void onNotAvailable() {
                    Timber.d("onNotAvailable");
                    // No result is set, so the caller receives RESULT_CANCELED, the platform
                    // default.
                    finish();
                }

                @Override
                public void onSmartLockResolutionRequired(final Status status) {
                    Timber.d("onSmartLockResolutionRequired, status: %s", status);
                    resolveResult(status);
                }
            };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_progressbar);

        final View progressBarContainer = findViewById(R.id.progress_bar_container);

        progressBarContainer.setVisibility(View.VISIBLE);

        mUserId = getIntent().getStringExtra(EXTRA_USER_ID);
        mShoppingBagId = getIntent().getStringExtra(EXTRA_CURRENT_SHOPPING_BAG_ID);

        // Only the resolving flag is restored; the ids are read from the intent again on every
        // creation.
        if (savedInstanceState != null) {
            mIsResolving = savedInstanceState.getBoolean(KEY_RESOLVING_CREDENTIALS);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Timber.d("onActivityResult: %d, %d", requestCode, resultCode);

        // Only the resolution result is handled, but mIsResolving is cleared below for any request
        // code.
        if (requestCode == REQUEST_READ_CREDENTIALS) {
            if (resultCode == RESULT_OK) {
                Credential credential = data
                        .getParcelableExtra(com.google.android.gms.auth.api.credentials.Credential
                                .EXTRA_KEY);

                // Without a connected service the credential cannot be used, so the activity
                // finishes instead of retrying.
                if (mBoundService != null) {
                    mIsLoggingIn = true;
                    mBoundService.requestLogin(mUserId, mShoppingBagId, credential);
                } else {
                    Timber.w("Unable to handle result, service unavailable");
                    finish();
                }
            } else {
                Timber.i("Credential Read: NOT OK");
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        mIsResolving = false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        Timber.d("onStop doUnbindService");
        doUnbindService();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The kill switch is checked first so that no binding happens while login is disabled.
        if (!AppConfigManager.getInstance().isLoginEnabled()) {
            setResult(RESULT_KILL_SWITCH);
            finish();
            return;
        }

        // If a user is already logged in, there is nothing to do, and the caller gets RESULT_OK at
        // once.
        if (!UserService.getInstance().getUser().isLoggedIn()) {
            Timber.d("onStart, bind to AutoLoginService");
            doBindService();
        } else {
            Timber.d("User is already logged in, finish activity");
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean(KEY_RESOLVING_CREDENTIALS, mIsResolving);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        Timber.d("onBackPressed, mIsLoggingIn: %b", mIsLoggingIn);

        // The listener is unregistered before the interrupted dialog appears; the dialog's
        // try-again button registers it again before requesting.
        if (mIsLoggingIn) {
            mIsLoggingIn = false;
            if (mBoundService != null) {
                mBoundService.unregisterListener(mLoginListener);
            }

            showLoginInterruptedDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void doBindService() {
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected then fires
        // asynchronously and starts the login.
        bindService(new Intent(this, AutoLoginService.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    private void doUnbindService() {
        // The listener is removed before unbinding, and mIsBound is cleared so that a repeated
        // call does nothing.
        if (mIsBound) {
            if (mBoundService != null) {
                mBoundService.unregisterListener(mLoginListener);
            }

            unbindService(mConnection);
            mIsBound = false;
        }
    }

    private void resolveResult(final Status status) {
        // A second resolution request while a screen is open is ignored; onActivityResult resets
        // the flag.
        if (mIsResolving) {
            Timber.d("resolveResult: already resolving.");
            return;
        }

        Timber.d("Resolving: %s", status);

        // A status without a resolution cannot be acted on, so the activity finishes with no
        // result set, which callers see as RESULT_CANCELED.
        if (status.hasResolution()) {
            try {
                // The flag is set before launching so that a resolution request arriving in the
                // meantime is ignored.
                mIsResolving = true;
                status.startResolutionForResult(this, REQUEST_READ_CREDENTIALS);
            } catch (IntentSender.SendIntentException e) {
                Timber.w(e, "STATUS: Failed to send resolution.");
            }
        } else {
            Timber.w("Failed to resolve result");
            finish();
        }
    }

    private void showLoginFailedDialog() {
        Timber.d("showLoginFailedDialog");
        CustomPopUp.CustomPopUpBuilder builder = new CustomPopUp.CustomPopUpBuilder(this,
                getString(R.string.log_in), getString(R.string.autologin_login_again_title));
        builder.setBodyText(getString(R.string.autologin_login_again_body));
        builder.setSecondaryButtonText(getString(R.string.autologin_not_now));
        // Not cancelable, so this dialog closes only through one of its buttons, and both of them
        // finish the activity.
        builder.setCancelable(false);
        builder.setListener(new CustomPopUp.CustomPopupClickListenerAdapter() {
            @Override
            public void onPrimaryBtnClick() {

                // Both buttons return RESULT_FAILED_RESOLUTION_SHOWN; the primary one first opens
                // the account screen in its login state.
                startActivity(AccountActivity.getAccountIntent(AutoLoginActivity.this, ApiHelper
                        .AccountActivityApi.OriginEnum.FROM_ACCOUNT, ApiHelper.AccountActivityApi
                        .AccountStartState.LOGIN));

                setResult(RESULT_FAILED_RESOLUTION_SHOWN);
                finish();
            }

            @Override
            public void onSecondaryBtnClick() {
                setResult(RESULT_FAILED_RESOLUTION_SHOWN);
                finish();
            }
        });

        builder.build().show();
    }

    private void showLoginInterruptedDialog() {
        Timber.d("showLoginInterruptedDialog");
        CustomPopUp.CustomPopUpBuilder builder = new CustomPopUp.CustomPopUpBuilder(this,
                getString(R.string.autologin_try_again), getString(R.string
                .autologin_login_interrupted_title));
        builder.setBodyText(getString(R.string.autologin_login_interrupted_body));
        builder.setSecondaryButtonText(getString(R.string.screen_3_cta_2));
        builder.setCancelable(false);
        builder.setListener(new CustomPopUp.CustomPopupClickListenerAdapter() {
            @Override
            public void onPrimaryBtnClick() {
                Timber.d("Try again, mBoundService: %s", mBoundService);
                // The binding may have dropped in the meantime; without a service, the retry falls
                // back to the failed-login dialog.
                if (mBoundService != null) {
                    mIsLoggingIn = true;
                    mBoundService.registerListener(mLoginListener);
                    mBoundService.requestLogin(mUserId, mShoppingBagId);
                } else {
                    Timber.w("Unable to try again");
                    showLoginFailedDialog();
                }
            }

            @Override
            public void onSecondaryBtnClick() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        builder.build().show();
    }
}
