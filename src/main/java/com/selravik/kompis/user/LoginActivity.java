/*
 * Hosts the log in and sign-up fragments in R.id.login_content and turns a successful log in into
 * an activity result. onCreate reads the launch flags from the intent and, on a fresh start only,
 * shows either sign-up or log in. Later switches come from the fragments through
 * AccountInteractionListener, or from a SignUpEvent on mBus while the screen is resumed. Every
 * switch goes through updateContentFragment, whose back stack onBackPressed unwinds before
 * finishing.
 */
package com.selravik.kompis.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selravik.kompis.AccountActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.UserCredentialsApi;
import com.selravik.kompis.base.api.ApiHelper.AccountActivityApi.OriginEnum;
import com.selravik.kompis.extendedcontent.ECStuffActivity;
import com.selravik.kompis.user.event.LoginResultEvent;
import com.selravik.kompis.user.event.SignUpEvent;
import com.squareup.otto.Subscribe;

/**
 * Log in screen of the welcome and account screens (LoginScreenService, getLoginIntent): shows the
 * log in form (getLoginFragment) and, on a SignUpEvent or the sign-up button, the sign-up in its
 * place. A successful log in closes it with RESULT_OK and LOGIN_FROM_IKEA_FAMILY; going back
 * closes it with RESULT_CANCELED. Extras: LaunchedFromCatalogue (Uri), LaunchedFromCatalogueuser,
 * COME_FROM_FIRST_EXPERIENCE, LOGIN_FROM_IKEA_FAMILY, IS_COMPACT_VIEW and OPEN_SIGN_UP.
 */
public class LoginActivity extends ECStuffActivity implements UserCredentialsApi, AccountInteractionListener {

    public static final String LOGIN_FRAGMENT = "LOGIN_FRAGMENT";
    public static final String SIGNUP_FRAGMENT = "SIGNUP_FRAGMENT";

    protected boolean isFormFirstExp;
    protected boolean mLaunchedFromIKEAFamily;
    protected String mUserName;
    protected boolean isCompactView;
    private View mProgressView;

    private final Object mSignUpHandler = new Object() {
        @Subscribe
        public void showSignUp(SignUpEvent event) {
            getSignUpFragment(event, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSoftInputMode();
        setContentView(R.layout.activity_login);
        mProgressView = findViewById(R.id.progress_container);
        Intent intent = getIntent();
        isFormFirstExp = intent.getBooleanExtra("COME_FROM_FIRST_EXPERIENCE", false);
        mLaunchedFromIKEAFamily = intent.getBooleanExtra("LOGIN_FROM_IKEA_FAMILY", false);
        isCompactView = intent.getBooleanExtra("IS_COMPACT_VIEW", false);
        mLaunchedFromCatalogueURI = intent.getParcelableExtra("LaunchedFromCatalogue");
        mUserName = intent.getStringExtra("LaunchedFromCatalogueuser");
        // On recreation the fragment manager restores the fragment that was shown, so adding one
        // again would put a second fragment in the container.
        if (savedInstanceState == null) {
            if (intent.getBooleanExtra("OPEN_SIGN_UP", false)) {
                // needAnimation is false for the first screen, so it appears without a transition.
                getSignUpFragment(new SignUpEvent(false, isFormFirstExp, mLaunchedFromIKEAFamily), false);
            } else {
                updateContentFragment(getLoginFragment(), LOGIN_FRAGMENT, false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so sign-up events from the bus
        // switch the screen only while it is in the foreground.
        mBus.register(mSignUpHandler);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBus.unregister(mSignUpHandler);
    }

    protected void setSoftInputMode() {
        // Keeps the keyboard hidden when the window opens; the method is protected, so a subclass
        // may choose another mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public LoginFragment getLoginFragment() {
        return LoginFragment.newInstance(isFormFirstExp, mLaunchedFromIKEAFamily, mLaunchedFromCatalogueURI,
                mUserName, isCompactView, false);
    }

    public void getSignUpFragment(SignUpEvent event, boolean needAnimation) {
        updateContentFragment(SignUpFragment.newInstance(event.fromAccount, event.fromFamily, event.fromFTE,
                event.isCompactView), SIGNUP_FRAGMENT, needAnimation);
    }

    /**
     * Shows the fragment in the screen's content; all but the first go on the back stack.
     */
    public void updateContentFragment(Fragment frag, String tag, boolean needAnimation) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (needAnimation) {
            ft.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter,
                    R.anim.fragment_pop_exit);
        }
        ft.replace(R.id.login_content, frag, tag);
        // Checked before the commit, so it sees the fragment being replaced: opening with log in
        // leaves the stack empty, and a later switch to sign-up pushes one entry named
        // SIGNUP_FRAGMENT, which back then pops.
        if (getSupportFragmentManager().findFragmentById(R.id.login_content) != null) {
            ft.addToBackStack(tag);
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Back from sign-up pops to log in; a further back finds the stack empty and closes the
        // screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    public void showSignUpForm(OriginEnum origin) {
        updateContentFragment(SignUpFormFragment.newInstance(origin), SIGNUP_FRAGMENT, true);
    }

    @Override
    public void showSignUpOptions(OriginEnum origin) {
        // Each flag is true only for its own origin, so exactly one of the three is set for these
        // three origins and none is set for any other origin.
        getSignUpFragment(new SignUpEvent(OriginEnum.FROM_ACCOUNT == origin, OriginEnum.FROM_FTE == origin,
                OriginEnum.FROM_FAMILY == origin), true);
    }

    @Override
    public void onLoginSuccess() {
        // Bus subscribers hear of the log in before the result is set and the screen finishes.
        mBus.post(new LoginResultEvent(mLaunchedFromIKEAFamily));
        Intent result = new Intent();
        result.putExtra("LOGIN_FROM_IKEA_FAMILY", mLaunchedFromIKEAFamily);
        // The catalogue uri is forwarded only when one was passed in at launch.
        if (mLaunchedFromCatalogueURI != null) {
            result.putExtra("LaunchedFromCatalogue", mLaunchedFromCatalogueURI);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void showProgressBar(boolean show) {
        // Null when the layout has no progress_container, in which case this call does nothing.
        if (mProgressView != null) {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void saveCredential(String userId, String password) {
        AccountActivity.saveCredential(this, userId, password);
    }
}
