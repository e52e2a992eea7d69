/*
 * Reads the start state and origin from its intent on first creation only, and places the matching
 * fragment in account_content without a back stack entry, so pressing back there leaves the
 * screen. Hosted fragments then drive it through the listener interfaces. Sign-up steps are pushed
 * on the back stack, a successful log in returns RESULT_OK, and logout or the welcome action
 * simply finish it.
 */
package com.selravik.kompis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.selravik.kompis.auth.supersignup.SuperSignUpFragment;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.api.ApiHelper.AccountActivityApi.AccountStartState;
import com.selravik.kompis.base.api.ApiHelper.AccountActivityApi.OriginEnum;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.fragments.InformationTabFragment;
import com.selravik.kompis.setting.CountrySettingFragment;
import com.selravik.kompis.user.AccountInteractionListener;
import com.selravik.kompis.user.FamilyBaseFragment;
import com.selravik.kompis.user.LoginFragment;
import com.selravik.kompis.user.SignUpFormFragment;
import com.selravik.kompis.user.SignUpFragment;

import timber.log.Timber;

/**
 * The account screen of the newer screens: opens in the state its intent names
 * (ApiHelper.AccountActivityApi: SETTINGS, INFORMATION, LOGIN, SIGN_UP, FAMILY, FAMILY_DEEP_LINK)
 * and hosts log in, sign up, the family card, the settings and the information page. A successful
 * log in or sign-up closes it with RESULT_OK.
 */
public class AccountActivity extends BaseActivity implements AccountInteractionListener,
        UserCredentialsApi, AccountActivityCallback {

    /**
     * Progress overlay; it is null when the layout has no progress_container, which
     * showProgressBar tolerates.
     */
    private View mProgressView;

    /**
     * Both builders leave the extras to ApiHelper, and showStartState reads them back under the
     * same keys.
     */
    public static Intent getAccountIntent(Context context, AccountStartState startState) {
        return ApiHelper.AccountActivityApi.getAccountActivityIntent(context, startState);
    }

    public static Intent getAccountIntent(Context context, OriginEnum origin, AccountStartState startState) {
        return ApiHelper.AccountActivityApi.getAccountActivityIntent(context, origin, startState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        mProgressView = findViewById(R.id.progress_container);
        // After recreation the fragment manager restores the shown fragment itself, so the start
        // fragment is placed only on first creation.
        if (savedInstanceState == null) {
            showStartState();
        }
    }

    private void showStartState() {
        Intent intent = getIntent();
        AccountStartState state = (AccountStartState) intent.getSerializableExtra(
                ApiHelper.AccountActivityApi.EXTRA_ACCOUNT_START_STATE);
        OriginEnum origin = (OriginEnum) intent.getSerializableExtra(
                ApiHelper.AccountActivityApi.EXTRA_ORIGIN_ENUM_VALUE);
        // Missing extras fall back to defaults: no origin means UNKNOWN and no state means
        // SETTINGS, so an intent with neither opens the country settings.
        if (origin == null) {
            origin = OriginEnum.UNKNOWN;
        }
        Timber.d("Account start state: %s, origin: %s", state, origin);
        if (state == null) {
            state = AccountStartState.SETTINGS;
        }
        switch (state) {
            case INFORMATION:
                showFragment(new InformationTabFragment(), false);
                break;
            case LOGIN:
                showFragment(LoginFragment.newInstance(origin,
                        intent.getStringExtra(ApiHelper.AccountActivityApi.EXTRA_USER_EMAIL)), false);
                break;
            case SIGN_UP:
                showFragment(SignUpFragment.newInstance(origin), false);
                break;
            case FAMILY:
            case FAMILY_DEEP_LINK:
                // Both family states open the same fragment, and its flag is true only when the
                // origin is FROM_ACCOUNT.
                showFragment(FamilyBaseFragment.newInstance(origin == OriginEnum.FROM_ACCOUNT), false);
                break;
            case SETTINGS:
            default:
                showFragment(new CountrySettingFragment(), false);
                break;
        }
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .replace(R.id.account_content, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Back pops a pushed sign-up step first; with an empty back stack it finishes the screen
        // as usual.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The form of the super sign-up where the kill switch turns it on, else the classic form.
     */
    @Override
    public void showSignUpForm(OriginEnum origin) {
        // The form is pushed on the back stack so that back returns to the step before it.
        showFragment(AppConfigManager.getInstance().isSuperSignUpSupported() ? new SuperSignUpFragment()
                : SignUpFormFragment.newInstance(origin), true);
    }

    @Override
    public void showSignUpOptions(OriginEnum origin) {
        showFragment(SignUpFragment.newInstance(origin), true);
    }

    @Override
    public void onLoginSuccess() {
        // RESULT_OK tells the screen that started this one that the log in succeeded.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showProgressBar(boolean show) {
        if (mProgressView != null) {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps the credentials with Smart Lock, from where AutoLoginService logs the user in again
     * when the session expires.
     */
    @Override
    public void saveCredential(String userId, String password) {
        saveCredential(this, userId, password);
    }

    /**
     * This is static so other screens can save credentials without an instance of this activity.
     */
    public static void saveCredential(Context context, String userId, String password) {
        // Saving runs asynchronously through the Google Play services credentials client; a
        // failure is only logged and never reaches the caller.
        Credential credential = new Credential.Builder(userId).setPassword(password).build();
        Credentials.getClient(context).save(credential)
                .addOnFailureListener(e -> Timber.w(e, "Credential not saved"));
    }

    @Override
    public void backToWelcomeScreen() {
        finish();
    }

    /**
     * Logs the user out (settings) and closes the account screen.
     */
    public void logout() {
        UserService.getInstance().logout();
        finish();
    }
}
