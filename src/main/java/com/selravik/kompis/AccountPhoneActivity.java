/*
 * Hosts the phone account screen. It starts with AccountPhoneFragment as content, then swaps in
 * coupon, information, settings, login, sign-up, family and preference fragments in response to
 * Otto bus events and to callbacks from those fragments. Most bus handlers live in the inner
 * EventHandler, which is registered on mBus in onResume and unregistered in onPause, so they fire
 * only while the activity is resumed. Several handlers check the current content fragment's type
 * first, so a repeated event does not stack a second copy. The store locator and session-expiry
 * login open separate activities instead.
 */
package com.selravik.kompis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selravik.kompis.event.ShowInformationEvent;
import com.selravik.kompis.fragments.AccountPhoneFragment;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.fragments.InformationTabFragment;
import com.selravik.kompis.fragments.OpenBaseFamilyEvent;
import com.selravik.kompis.lbm.events.ShowCouponsEvent;
import com.selravik.kompis.lbm.events.ShowNotificationSettingEvent;
import com.selravik.kompis.lbm.events.ShowPrivacySettingEvent;
import com.selravik.kompis.lbm.fragments.CouponsFragment;
import com.selravik.kompis.lbm.fragments.LBMSettingFragment;
import com.selravik.kompis.lbm.fragments.NotificationPreference;
import com.selravik.kompis.lbm.fragments.PrivacyPreference;
import com.selravik.kompis.setting.event.AccountProgressEvent;
import com.selravik.kompis.setting.event.CountryListCloseEvent;
import com.selravik.kompis.setting.event.ShowSettingsEvent;
import com.selravik.kompis.stores.StoreLocatorActivity;
import com.selravik.kompis.stores.event.GoToStoreLocatorEvent;
import com.selravik.kompis.base.api.ApiHelper.AccountActivityApi.OriginEnum;
import com.selravik.kompis.user.AccountInteractionListener;
import com.selravik.kompis.user.FamilyBaseFragment;
import com.selravik.kompis.user.LoginActivity;
import com.selravik.kompis.user.LoginBaseFragment;
import com.selravik.kompis.user.SignUpFormFragment;
import com.selravik.kompis.user.SignUpFragment;
import com.selravik.kompis.user.event.LoginDoneEvent;
import com.selravik.kompis.user.event.LoginResultEvent;
import com.selravik.kompis.user.event.PerformLoginEvent;
import com.selravik.kompis.user.event.SignUpEvent;
import com.selravik.kompis.util.LogOutPopUp;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.CustomInformationPopUp;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.shopping.event.SessionExpiredEvent;
import com.selravik.shared.user.event.LoginSyncFailedEvent;
import com.squareup.otto.Subscribe;

public class AccountPhoneActivity extends ShoppingCartActivity implements UserCredentialsApi, AccountInteractionListener,
        AccountActivityCallback {

    private EventHandler mEventHandler;
    private boolean isConfigurationChange = false;
    public boolean isIkeaFamilyLoaded;
    private View mProgressView;

    /**
     * The locale is applied right after super.onCreate. mProgressView is looked up here, so the
     * layout set up by the superclass must already contain progress_container for showProgressBar
     * to work.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.applyLocaleString(this,false);
        mEventHandler = new EventHandler();
        mProgressView = findViewById(R.id.progress_container);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected void onPause() {
        super.onPause();
        // Paired with the register call in onResume, so the handler is never registered twice and
        // gets no events while paused.
        mBus.unregister(mEventHandler);
    }

    protected void onResume() {
        super.onResume();
        // Any exception from registering or from hideSL is caught and ignored. If register throws,
        // hideSL is skipped for that resume.
        try {
            mBus.register(mEventHandler);
            if (!UiUtil.isTablet(this)){
                hideSL();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The starting content fragment gets an empty arguments bundle.
     */
    protected ContentFragment createContentFragment() {
        ContentFragment frag = new AccountPhoneFragment();
        Bundle paremeter = new Bundle();

        frag.setArguments(paremeter);
        return frag;
    }

    /**
     * Only marks the activity's result as OK when the country actually changed. It does not close
     * the activity.
     */
    @Subscribe
    public void closeCountryList(CountryListCloseEvent event) {

        if (event.countryChanged) {
            setResult(Activity.RESULT_OK);
        }
    }

    @Subscribe
    public void showPrivacySetting(ShowPrivacySettingEvent event) {
        updateContentFragment(new PrivacyPreference(), true);
    }

    @Subscribe
    public void showNotificationSetting(ShowNotificationSettingEvent event) {
        updateContentFragment(new NotificationPreference(), true);
    }

    /**
     * Receives bus events only between onResume and onPause, and reaches the activity's fragment
     * helpers through the outer instance.
     */
    private class EventHandler {

        /**
         * Reopening an already shown coupon list resets its data instead of stacking a new
         * fragment. (Here, not on the activity: the bus finds handlers only in the registered
         * object's own class, and the market's account screen is a subclass.)
         */
        @Subscribe
        public void showCouponList(ShowCouponsEvent event) {
            if (!(getContentFragment() instanceof CouponsFragment)) {
                ContentFragment frag = new CouponsFragment();
                Bundle paremeter = new Bundle();
                frag.setArguments(paremeter);
                updateContentFragment(frag, true, true);
            } else {
                ((CouponsFragment) getContentFragment()).resetData(false);
            }
        }

        /**
         * getSignupFragment also calls viewSignUp, so this path records the sign-up view twice.
         */
        @Subscribe
        public void showSignUpFragment(SignUpEvent event) {
            UsageTracker.i().viewSignUp(AccountPhoneActivity.this);
            getSignupFragment(event);
        }

        @Subscribe
        public void showInformation(ShowInformationEvent event) {
            // Tracking and replacement happen only when the information tab is not already shown,
            // so a repeated event does nothing.
            if (!(getContentFragment() instanceof InformationTabFragment)) {
                UsageTracker.i().viewInformation(AccountPhoneActivity.this);
                ContentFragment frag = new InformationTabFragment();
                Bundle paremeter = new Bundle();


                frag.setArguments(paremeter);
                updateContentFragment(frag);
            }
        }

        @Subscribe
        public void showAbout(ShowSettingsEvent event) {
            if (!(getContentFragment() instanceof
                    LBMSettingFragment)) {
                // Unlike the other handlers, this one passes the application context to the
                // tracker.
                UsageTracker.i().viewSettings(getApplicationContext());
                ContentFragment frag = new LBMSettingFragment();
                Bundle paremeter = new Bundle();
                frag.setArguments(paremeter);

                updateContentFragment(frag);
            }
        }

        @Subscribe
        public void handleLogin(PerformLoginEvent event) {

            // Each level of the config is null-checked before ismLoginEnabled is read. A missing
            // config is treated like login being disabled.
            if((AppConfigManager.i(AccountPhoneActivity.this).getAppConfigData() != null) && (AppConfigManager.i(AccountPhoneActivity.this).getAppConfigData().getConfig() != null) && AppConfigManager.i(AccountPhoneActivity.this).getAppConfigData().getConfig().ismLoginEnabled()) {
                // Nothing happens when the event comes from the family flow or a login fragment is
                // already shown. Because of that check, newInstance always receives false as its
                // first argument here.
                if ((!event.launchedFromIKEAFamily) && (!(getContentFragment() instanceof LoginBaseFragment))) {
                    UsageTracker.i().viewLogin(AccountPhoneActivity.this);
                    LoginBaseFragment frag = LoginBaseFragment.newInstance(event.launchedFromIKEAFamily, false, true);
                    updateContentFragment(frag);
                }
            }
        }

        @Subscribe
        public void showIkeaFamily(OpenBaseFamilyEvent event) {
            if (!(getContentFragment() instanceof FamilyBaseFragment)) {
                FamilyBaseFragment frag = new FamilyBaseFragment();
                Bundle paremeter = new Bundle();
                // The same flag goes into the fragment's arguments under "LaunchedFromAccount" and
                // into updateContentFragment's third argument.
                boolean launchedFromAccount = event.launchedFromAccount;
                paremeter.putBoolean("LaunchedFromAccount", launchedFromAccount);
                frag.setArguments(paremeter);
                updateContentFragment(frag, true, launchedFromAccount);
            }
        }

        @Subscribe
        public void handleStoreLocator(GoToStoreLocatorEvent event) {
            // Copies the event's three origin flags into the intent for StoreLocatorActivity.
            Intent intent = new Intent(AccountPhoneActivity.this,
                    StoreLocatorActivity.class);
            intent.putExtra("FROM_SETTINGS", event.fromSettings);
            intent.putExtra("FROM_SL", event.fromSL);
            intent.putExtra("FROM_WELCOME", event.fromWelcome);
            startActivity(intent);
            // The slide animation pair is mirrored when the current language is right-to-left.
            if (UiUtil.isLanguageRTLSupported(AccountPhoneActivity.this)) {
                overridePendingTransition(R.anim.anim_right_to_left_rtl, R.anim.anim_out_right_to_left_rtl);
            } else {
                overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_out_right_to_left);
            }
        }

        @Subscribe
        public void handleSessionExpiresEvent(SessionExpiredEvent event) {

            CustomInformationPopUp.CustomPopUpClickListener mPopupClickListener = new CustomInformationPopUp.CustomPopUpClickListener() {


                // Dismissing the popup, cancelling it or pressing back does nothing else here.
                // onBackKeyPressed returns false for the back key.
                @Override
                public void onSecondaryBtnClick() {

                }

                @Override
                public void onPrimaryBtnClick() {
                   // Uses the same login-enabled check as handleLogin. When login is disabled, the
                   // primary button does nothing.
                   if((AppConfigManager.i(AccountPhoneActivity.this).getAppConfigData() != null) && (AppConfigManager.i(AccountPhoneActivity.this).getAppConfigData().getConfig() != null) && AppConfigManager.i(AccountPhoneActivity.this).getAppConfigData().getConfig().ismLoginEnabled()) {
                        Intent loginIntent = getLoginIntent();
                        // Passes the expired session's user id to LoginActivity. It is started for
                        // a result with Activity.RESULT_FIRST_USER as the request code.
                        loginIntent.putExtra("LaunchedFromCatalogueuser", event.userId);
                        AccountPhoneActivity.this.startActivityForResult(
                                loginIntent, Activity.RESULT_FIRST_USER);
                        if(!UiUtil.isTablet(getApplicationContext())) {
                            overridePendingTransition(R.anim.anim_right_to_left,R.anim.anim_out_right_to_left);
                        }else
                            overridePendingTransition(R.anim.login_in_anim,R.anim.login_out_anim);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public boolean onBackKeyPressed() {
                    return false;
                }
            };
            // The popup also receives mBus.
            LogOutPopUp.with(AccountPhoneActivity.this)
                    .show(mPopupClickListener, mBus);
        }

        @Subscribe
        public void handleLoginSyncFailedEvent(LoginSyncFailedEvent event) {
            UiUtil.showCustomToast(getResources().getString(R.string.login_sync_failed), AccountPhoneActivity.this);
        }

        @Subscribe
        public void handleLoginResult(LoginResultEvent event) {
            // onLoginSuccess posts a LoginResultEvent that this handler, while registered, turns
            // into LoginDoneEvent unless its launchedFromFamily is set.
            if (!event.launchedFromFamily)
                mBus.post(new LoginDoneEvent());
        }
    }

    /**
     * Unlike the handlers in EventHandler, this one is declared on the activity itself.
     */
    @Subscribe
    public void handleProgressBar(AccountProgressEvent event) {

        showProgressBar(event.needShow);
    }

    public void showProgressBar(boolean show) {
        // Uses GONE rather than INVISIBLE, so the hidden progress view takes no layout space.
        mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The log in form embedded in the account screen (LoginFragment) reports to its host. */
    @Override
    public void showSignUpForm(OriginEnum origin) {
        updateContentFragment(SignUpFormFragment.newInstance(origin));
    }

    @Override
    public void showSignUpOptions(OriginEnum origin) {
        // The origin is not used. A fixed SignUpEvent is passed so the usual sign-up fragment is
        // built.
        getSignupFragment(new SignUpEvent(true, false, false));
    }

    @Override
    public void onLoginSuccess() {
        mBus.post(new LoginResultEvent(false));
    }

    @Override
    public void saveCredential(String userId, String password) {
        // Delegates to the static saver in AccountActivity, passing this activity as the context.
        AccountActivity.saveCredential(this, userId, password);
    }

    /** The family screen (FamilyBaseFragment) it opens closes it this way. */
    @Override
    public void backToWelcomeScreen() {
        finish();
    }

    /**
     * Shared by the bus handler and showSignUpOptions. It records the view and forwards the
     * event's four flags to SignUpFragment.
     */
    public void getSignupFragment(SignUpEvent event) {
        UsageTracker.i().viewSignUp(AccountPhoneActivity.this);
        SignUpFragment frag = SignUpFragment.newInstance(event.fromAccount, event.fromFamily, event.fromFTE, event.isCompactView);
        updateContentFragment(frag);
    }

    @Override
    protected Intent getLoginIntent() {
        return new Intent(this, LoginActivity.class);
    }
}
