/*
 * Runs the account screen on a phone: it shows a login form (a LoginFragment placed in
 * mLoginHolder) or the logged-in user's name, a family-card banner, and rows that post navigation
 * events on mBus. Config flags from AppConfigManager and the current User decide which layouts are
 * visible. setLoggedinSupport and setFamilySupport pick the layout state, and
 * setLoggedUserVisibility, fadeOutUsername and the banner animations carry it out. Logout goes
 * through doLogout, an optional sync-warning popup, UserService.logoutAsync and mLogoutCallback.
 * Login and kill-switch events reach EventHandler only between onResume and onPause. The
 * animations share ANIM_DURATION so that their delays line up.
 */
package com.selravik.kompis.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.AccountPhoneActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.event.ShowInformationEvent;
import com.selravik.kompis.lbm.LBMCommands;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.events.ShowCouponsEvent;
import com.selravik.kompis.lbm.models.BaseModel;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.selravik.kompis.setting.event.ShowSettingsEvent;
import com.selravik.kompis.user.LoginFragment;
import com.selravik.kompis.user.event.LoginResultEvent;
import com.selravik.kompis.user.event.LogoutDoneEvent;
import com.selravik.kompis.user.event.PerformLoginEvent;
import com.selravik.kompis.util.C;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.KillSwitchUtil;
import com.selravik.kompis.util.NamePresentationUtil;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.event.KillSwitchEvent;
import com.selravik.shared.shopping.service.ShoppingCartService;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.squareup.otto.Subscribe;

/**
 * mParent and mBus are not declared here, so they are inherited from ContentFragment. Every view
 * field is bound in onCreateView and must be bound before any visibility method runs.
 */
public class AccountPhoneFragment extends ContentFragment {

    /**
     * Created by getLoginFragment in onCreateView and later used by refreshLoginForm, so logout
     * and kill-switch handling need onCreateView to have run first.
     */
    protected LoginFragment mLoginFragment;
     public static final String LOGIN_FRAGMENT = "LOGIN_FRAGMENT";
    /**
     * Bundle key that onSaveInstanceState writes only while the logout popup is showing.
     * onActivityCreated reads it to reopen the popup.
     */
    private static final String LOGOUT_POPUP = "LOGOUT_POPUP";
    /**
     * 400 ms, shared by the layout transitions, banner slides and fades. fadeAnim waits twice this
     * value, and setFamilySupport posts the banner pop-up after this value.
     */
    private static final long ANIM_DURATION = 400;
    /**
     * Created in onCreate, registered with mBus in onResume and unregistered in onPause.
     */
    private EventHandler mEventHandler;
    /**
     * Snapshot taken in onCreateView and replaced in handleLoginResult. The logout click and
     * setLoggedinSupport read it to test isLoggedIn.
     */
    private User mUser;
    private FrameLayout mLoginHolder;
    private RelativeLayout mParentLoginLayout;
    /**
     * A separate copy of the family banner that only popUpIkeaBanner animates. It is hidden when
     * the animation ends, and mLoggedInFamilyLay is shown in its place.
     */
    private View mLoggedInFamilyLayAnim;
    private LinearLayout mLoggedInFormLay;
    private View mLoggedInFamilyLay;
    private LinearLayout mSignUpFamilyLay;
    private FrameLayout mIkeaFamilyFamilyLay;

    private CustomPopUp mLogoutPopup;
    private LinearLayout mFormParent;
    private LinearLayout mParentLoggedInLay;
    private LinearLayout mFamilyLoggedInLay;
    private View mActionBarView;
    /**
     * Starts true and is rewritten by setLoggedinSupport from config. setFamilySupport uses it to
     * choose GONE or INVISIBLE for mMarginIkeaFamily.
     */
    private boolean isLoggedinSupport = true;
    private TextView mUserName;
    private Button mIkeaFamilyCardButton;
    private TextView mFamilyUserName;

    private View mMarginIkeaFamily;
    private View mView;
    private LinearLayout mLbmCoupons;
    private LinearLayout mCountry;
    private LinearLayout mInformation;
    private TextView mLogout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(LOGOUT_POPUP) && savedInstanceState.getBoolean(LOGOUT_POPUP)) {
            if (!ShoppingCartService.i(mParent).isSyncCompleted()) {
                showLogOutDialog();
            }
        }
        setLoggedinSupport(false);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventHandler = new EventHandler();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.navigation_setting_phone_fragment, container, false);

        mLbmCoupons = (LinearLayout) mView.findViewById(R.id.lbm_coupons);
        mCountry = (LinearLayout) mView.findViewById(R.id.country);
        mInformation = (LinearLayout) mView.findViewById(R.id.information);
        mLogout = (TextView) mView.findViewById(R.id.logouttext);
        mSignUpFamilyLay = (LinearLayout) mView.findViewById(R.id.signupfamilylay);
        mIkeaFamilyFamilyLay = (FrameLayout) mView.findViewById(R.id.ikeafamilylay);
        mLoggedInFamilyLay = mView.findViewById(R.id.loggedinfamilylay);
        mLoggedInFormLay = (LinearLayout) mView.findViewById(R.id.loginform);
        mFamilyLoggedInLay = (LinearLayout) mView.findViewById(R.id.family_loggedinlay);
        mParentLoginLayout = (RelativeLayout) mView.findViewById(R.id.parentloginlay);
        mParentLoggedInLay = (LinearLayout) mView.findViewById(R.id.loggedinlay_parent);
        mUserName = (TextView) mView.findViewById(R.id.ikea_user_name);
        mFamilyUserName = (TextView) mView.findViewById(R.id.ikea_family_user_name);
        mIkeaFamilyCardButton = (Button) mView.findViewById(R.id.ikea_family_card_button);
        mLoginHolder = (FrameLayout) mView.findViewById(R.id.loginholder);
        mActionBarView = mView.findViewById(R.id.margin_top_action_bar);

        // The three rows use the same child id, so each title is looked up inside its own row and
        // not in mView.
        TextView couponsTitle = (TextView) mLbmCoupons.findViewById(R.id.title);
        TextView countryTitle = (TextView) mCountry.findViewById(R.id.title);
        TextView informationTitle = (TextView) mInformation.findViewById(R.id.title);

        couponsTitle.setText(R.string.coupons);
        countryTitle.setText(R.string.settings);
        informationTitle.setText(R.string.information);

        mUser = UserService.i(mParent).getUser();

        mLbmCoupons.setOnClickListener(mOnClickListener);
        mCountry.setOnClickListener(mOnClickListener);
        mInformation.setOnClickListener(mOnClickListener);
        mLogout.setOnClickListener(mOnClickListener);
        mIkeaFamilyCardButton.setOnClickListener(mOnClickListener);
        mLoggedInFamilyLay.setOnClickListener(mOnClickListener);

        // The coupons row is shown only when LBMEngine reports support for this activity.
        mLbmCoupons.setVisibility(LBMEngine.getInstance().isLBMSupported(getActivity()) ? View.VISIBLE : View.GONE);
        mFormParent = (LinearLayout) mView.findViewById(R.id.loggedinlayout_parent);
        // Both containers must already have a LayoutTransition, because setUpLayoutTransition
        // calls methods on it without a null check.
        setUpLayoutTransition((LinearLayout)mView.findViewById(R.id.account_layoutholder));
        setUpLayoutTransition(mFormParent);
        mLoggedInFamilyLayAnim = mView.findViewById(R.id.loggedinfamilylay_anim);
        mMarginIkeaFamily = mView.findViewById(R.id.margin_ikea_family);
        // Turned on here and turned off again in onDestroyView.
        mParent.showLeftCross(true);
        mLoginFragment = getLoginFragment();
        // replace() with the fixed tag swaps out any LoginFragment left in the holder, so
        // recreating the view does not stack a second one. commit() runs asynchronously.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(mLoginHolder.getId(), mLoginFragment, LOGIN_FRAGMENT);
        ft.commit();
        return mView;
    }

    /**
     * Public and non-final, so subclasses can return a LoginFragment built with other arguments.
     */
    public LoginFragment getLoginFragment(){
        return LoginFragment.newInstance(false, false, null, "", false, true);
    }

    /**
     * Sets every transition type to ANIM_DURATION. On API 16 and above, only CHANGING (size
     * changes) animates, using the C.Anim easing, while APPEARING and DISAPPEARING are disabled,
     * so views shown or hidden here change instantly unless fadeAnim or the banner animations run.
     * Below API 16, only the duration is set.
     */
    private void setUpLayoutTransition(final ViewGroup layout) {
        LayoutTransition layoutTransition = layout.getLayoutTransition();
        layoutTransition.setDuration(ANIM_DURATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            layoutTransition.setInterpolator(LayoutTransition.CHANGING, C.Anim.EASE_IN_QUART_INTERPOLATOR);
            layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
            layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING);
            layoutTransition.disableTransitionType(LayoutTransition.APPEARING);
        }
    }

    /**
     * Picks one of three banner states. If isIRWSupport is false, the whole banner frame is
     * hidden. If no family login is needed, the sign-up row is hidden and the banner is shown,
     * slid in when isAnimate is true. If a family login is needed, the banner is slid out when
     * animating, or the sign-up row replaces it when not.
     */
    private void setFamilySupport(boolean isAnimate) {
        boolean isIRWSupport = isIRWSupport();
        if (!isIRWSupport) {
            mIkeaFamilyFamilyLay.setVisibility(View.GONE);
        } else {
            mIkeaFamilyFamilyLay.setVisibility(View.VISIBLE);
            if (!isNeedFamilyLogin()) {
                mSignUpFamilyLay.setVisibility(View.GONE);
                if (isLoggedinSupport) {
                    mMarginIkeaFamily.setVisibility(View.GONE);
                } else {
                    mMarginIkeaFamily.setVisibility(View.INVISIBLE);
                }
                if (isAnimate) {
                    // The pop-up is replayed only when the banner is not already visible. If it is
                    // visible, an animated call changes nothing here.
                    if (mLoggedInFamilyLay.getVisibility() != View.VISIBLE) {
                        mLoggedInFamilyLayAnim.setVisibility(View.INVISIBLE);
                        mLoggedInFamilyLay.setVisibility(View.INVISIBLE);
                        // The delay equals the layout-transition duration, so the slide starts
                        // after the 400 ms resize of the container has run.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popUpIkeaBanner();
                            }
                        },ANIM_DURATION);
                    }
                } else {
                    mLoggedInFamilyLay.setVisibility(View.VISIBLE);
                }
            } else {
                if (isAnimate) {
                    // Only the banner is animated out on this path. The sign-up row keeps whatever
                    // visibility it already had.
                    popDownIkeaBanner();
                } else {
                    mSignUpFamilyLay.setVisibility(View.VISIBLE);
                    mLoggedInFamilyLay.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Routes clicks by view id to bus events. Logout acts only when mUser is present and logged
     * in. The card button and the logged-in banner post the same OpenBaseFamilyEvent(true).
     * Unknown ids are ignored.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(final View v) {
                                                           switch (v.getId()) {
                                                               case R.id.login: {
                                                                   mBus.post(new PerformLoginEvent(false));
                                                                   break;
                                                               }
                                                               case R.id.lbm_coupons:
                                                                   mBus.post(new ShowCouponsEvent());
                                                                   break;
                                                               case R.id.country:
                                                                   mBus.post(new ShowSettingsEvent());
                                                                   break;
                                                               case R.id.information:
                                                                   mBus.post(new ShowInformationEvent());
                                                                   break;
                                                               case R.id.logouttext:
                                                                   if (mUser != null && mUser.isLoggedIn()) {
                                                                       doLogout();
                                                                   }
                                                                   break;
                                                               case R.id.ikea_family_card_button:
                                                                   mBus.post(new OpenBaseFamilyEvent(true));
                                                                   break;
                                                               case R.id.loggedinfamilylay:
                                                                   mBus.post(new OpenBaseFamilyEvent(true));
                                                                   break;
                                                               default:
                                                                   break;
                                                           }
                                                       }
                                                   };

    /**
     * Login counts as disabled only when config data and its config both exist and
     * ismLoginEnabled() is false, so missing config leaves login enabled. When disabled, the login
     * form is hidden and setLoggedUserVisibility is not called. Otherwise it delegates with
     * mUser's logged-in state.
     */
    private void setLoggedinSupport(boolean isAnimate) {
        if (AppConfigManager.i(getActivity()).getAppConfigData() != null && AppConfigManager.i(getActivity()).getAppConfigData().getConfig() != null && !AppConfigManager.i(getActivity()).getAppConfigData().getConfig().ismLoginEnabled()) {
            mActionBarView.setVisibility(View.VISIBLE);
            mLoggedInFormLay.setVisibility(View.GONE);
            isLoggedinSupport = false;
        } else {
            isLoggedinSupport = true;
            if (mUser != null && mUser.isLoggedIn()) {
                setLoggedUserVisibility(true, isAnimate);
            } else {
                setLoggedUserVisibility(false, isAnimate);
            }
        }
    }

    /**
     * When the shopping-cart sync has not completed, the user is asked first through
     * showLogOutDialog. Otherwise logout starts at once.
     */
    protected void doLogout() {
        if (!ShoppingCartService.i(mParent).isSyncCompleted()) {
            showLogOutDialog();
        } else {
            logout();
        }
    }

    /**
     * Defaults to true when the config manager or its data is absent. Otherwise the result is
     * isIRWSupported && !isFamilyCardDisabled: for example, supported=true and disabled=true gives
     * false.
     */
    private boolean isIRWSupport() {
        boolean isIRWSupported = true;
        if (AppConfigManager.i(getActivity()) != null && AppConfigManager.i(getActivity()).getAppConfigData() != null) {
            isIRWSupported = AppConfigManager.i(getActivity()).getAppConfigData().isIRWSupported();
            L.I("isIRWSupported : " + isIRWSupported);
            boolean isFamilyCardDisabled = AppConfigManager.i(getActivity()).getAppConfigData().isFamilyCardDisabled();
            L.I("isFamilyCardDisabled : " + isFamilyCardDisabled);
            if (isIRWSupported && !isFamilyCardDisabled) {
                isIRWSupported = true;
            } else {
                isIRWSupported = false;
            }
        }
        return isIRWSupported;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mLogoutPopup != null && mLogoutPopup.isShowing())
            outState.putBoolean(LOGOUT_POPUP, mLogoutPopup.isShowing());
    }

    /**
     * Asynchronous. The UI changes happen only in mLogoutCallback.done.
     */
    private void logout() {
        UserService.i(mParent).logoutAsync(mLogoutCallback);
    }

    /**
     * Runs the same steps whatever result, errors or exception arrive. It switches to the
     * logged-out layout with animation, refreshes the login fragment and posts LogoutDoneEvent.
     * When LBM is supported, it removes the family tag only if no local family number remains,
     * then sends the logout command. Last, it re-runs setFamilySupport(true) so the banner matches
     * the logged-out user.
     */
    private final ServiceCallback<Boolean> mLogoutCallback = new ServiceCallback<Boolean>() {
        @Override
        public void done(final Boolean result, final AppError errors, final Exception exception) {
            setLoggedUserVisibility(false, true);
            refreshLoginForm();
            mBus.post(new LogoutDoneEvent());
            if (LBMEngine.getInstance().isLBMSupported(getActivity())) {
                if (TextUtils.isEmpty(UserService.i(mParent).getUser().getLocalIkeaFamilyNumber())) {
                    LBMTagService.i(getActivity()).removeFamilyTag();
                }
                LBMEngine.getInstance().execute(LBMCommands.COMMAND_LOGOUT, new BaseModel(false), null);
            }
            setFamilySupport(true);
        }


    };


    /**
     * Kept in mLogoutPopup so onSaveInstanceState can see whether it is showing. The secondary
     * button logs out without waiting for the sync. The primary button does not log out: it only
     * starts cart processing, and only when the fragment is attached and no sync is already in
     * process.
     */
    private void showLogOutDialog() {
        mLogoutPopup = new CustomPopUp(getActivity(), getString(R.string.wait), getString(R.string.logout), getString(R.string.we_are_currently_synching_your_shopping_list), "", "");
        mLogoutPopup.show(new CustomPopUp.CustomPopupClickListener() {
            @Override
            public void onSecondaryBtnClick() {
                logout();
            }

            @Override
            public void onPrimaryBtnClick() {
                if ((getActivity() != null) && !ShoppingCartService.i(getActivity()).getSLSyncInProcess()) {
                    ShoppingCartService.i(getActivity()).startProcessingIfRequired();
                }
            }

            @Override
            public void onLinkClick() {
                // Not implemented
                L.I("");
            }

            @Override
            public void onCancel() {
                // Not implemented
                L.I("");
            }

            @Override
            public boolean onBackKeyPressed() {
                return false;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mParent.showLeftCross(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setFamilySupport(((AccountPhoneActivity) getActivity()).isIkeaFamilyLoaded);
        ((AccountPhoneActivity) getActivity()).isIkeaFamilyLoaded = false;
        mParent.hideSL();
        mLogoutCallback.markValid();
        mBus.register(mEventHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLogoutCallback.markInvalid();

        try {
            mBus.unregister(mEventHandler);
        } catch (Exception e) {
            L.W("No event handler to unregister");
        }
    }

    /**
     * A separate subscriber object, so that only these two handlers are registered with the bus,
     * and only between onResume and onPause.
     */
    private class EventHandler {

        @Subscribe
        public void handleLoginResult(final LoginResultEvent event) {
            // Results with launchedFromFamily set are ignored. Otherwise the banner is set to GONE
            // first, so setFamilySupport(true) sees it as not VISIBLE: with a family number it
            // replays the pop-up, and without one popDownIkeaBanner skips, because the banner is
            // GONE.
            if (!event.launchedFromFamily) {
                mUser = UserService.i(mParent).getUser();
                mLoggedInFamilyLay.setVisibility(View.GONE);
                setFamilySupport(true);
                setLoggedinSupport(true);
            }
        }

        @Subscribe
        public void handleKillSwitchEvent(KillSwitchEvent event) {
            L.I(this, "KillSwithConfig :event " + event);
            // Acts only when the primary service differs from the previous config and the new
            // kill-switch config disables login. It assumes getAppConfigData() is non-null. The
            // logged-out form is then shown without animation.
            if (!(KillSwitchUtil.isPrimaryServiceSameAsPrevious(event.oldKillSwitchConfig, event.newKillSwitchConfig)) && !AppConfigManager.i(mParent).getAppConfigData().getKillSwitchConfig().isLoginEnabled()) {
                setLoggedUserVisibility(false, false);
                refreshLoginForm();
            }
        }

    }

    /**
     * Four branches, by isVisible and isIRWSupport. Each call first turns the cross button off and
     * runs the hook. Only the logged-in, non-IRW branch turns the cross back on. When logged in
     * with IRW, the name goes into mFamilyLoggedInLay inside the login layout. When logged in
     * without IRW, the whole form parent is hidden and the name goes into mParentLoggedInLay.
     */
    protected void setLoggedUserVisibility(boolean isVisible, boolean isAnimate) {
        mParent.updateCrossButton(false);
        handleUserDetailsVisibility();
        if (isVisible) {
            mLogout.setVisibility(View.VISIBLE);
            mLoggedInFormLay.setVisibility(View.GONE);
            // Taken from getLoggedUserName, which subclasses may override. Only the first letter
            // is capitalized before display.
            final String userName = getLoggedUserName();
            if (isIRWSupport()) {
                mParentLoggedInLay.setVisibility(View.GONE);
                mParentLoginLayout.setVisibility(View.VISIBLE);
                mActionBarView.setVisibility(View.VISIBLE);
                if (isAnimate) {
                    fadeAnim(mFamilyLoggedInLay);
                } else {
                    mFamilyLoggedInLay.setVisibility(View.VISIBLE);
                }
                mFamilyUserName.setText(UiUtil.capitalizeFirstLetter(userName));
            } else {
                mFormParent.setVisibility(View.GONE);
                mActionBarView.setVisibility(View.GONE);
                mParent.updateCrossButton(true);
                mFamilyLoggedInLay.setVisibility(View.GONE);
                if (isAnimate) {
                    fadeAnim(mParentLoggedInLay);
                } else {
                    mParentLoggedInLay.setVisibility(View.VISIBLE);
                }
                mUserName.setText(UiUtil.capitalizeFirstLetter(userName));
            }
        } else {
            if (isIRWSupport()) {
                mParentLoginLayout.setVisibility(View.VISIBLE);
                mActionBarView.setVisibility(View.GONE);
                mParentLoggedInLay.setVisibility(View.GONE);
                // With animation, the final logged-out layout is decided by fadeOutUsername's end
                // listener and not here.
                if (isAnimate) {
                    fadeOutUsername(mFamilyLoggedInLay, true);
                } else {
                    mLoggedInFormLay.setVisibility(View.VISIBLE);
                    mFamilyLoggedInLay.setVisibility(View.GONE);
                }
            } else {
                if (isAnimate) {
                    // The action-bar margin is hidden at once here. fadeOutUsername hides it again
                    // when its fade ends.
                    fadeOutUsername(mParentLoggedInLay, false);
                    mActionBarView.setVisibility(View.GONE);
                } else {
                    mParentLoginLayout.setVisibility(View.VISIBLE);
                    mFamilyLoggedInLay.setVisibility(View.GONE);
                    mParentLoggedInLay.setVisibility(View.GONE);
                    mLoggedInFormLay.setVisibility(View.VISIBLE);
                }
            }
            // Runs on both logged-out branches, so the logout text is hidden immediately, even
            // while a fade is still running.
            mLogout.setVisibility(View.GONE);
        }
    }

    /**
     * Called at the start of every setLoggedUserVisibility, before any view changes.
     */
    protected void handleUserDetailsVisibility() {
        //Empty hook for subclasses to override
    }

    /**
     * Protected so subclasses can supply another display name. The result is capitalized by the
     * caller.
     */
    protected String getLoggedUserName() {
        return NamePresentationUtil.getUserName(getActivity());
    }

    /**
     * For a logged-in user, a family login is needed unless (config isMemberFull and an account
     * family number exists) or a local family number exists. For example, logged in with
     * isMemberFull false, a number set and no local number gives true. A logged-out or null user
     * needs it unless a local number exists.
     */
    private boolean isNeedFamilyLogin() {

        boolean result = false;
        User user = UserService.i(mParent).getUser();
        boolean supportsFull = false;
        boolean hasFamilyNumber = false;
        boolean hasLocalIfk = false;
        if (AppConfigManager.i(getActivity()) != null && AppConfigManager.i(getActivity()).getAppConfigData() != null &&
                AppConfigManager.i(getActivity()).getAppConfigData().isMemberFull()) {
            supportsFull = true;
        }
        if (user != null && user.getIkeaFamilyNumber() != null && !user.getIkeaFamilyNumber().isEmpty()) {
            hasFamilyNumber = true;
        }
        if (user != null && user.getLocalIkeaFamilyNumber() != null && !user.getLocalIkeaFamilyNumber().isEmpty()) {
            hasLocalIfk = true;
        }
        if (user != null && user.isLoggedIn()) {
            result = !(supportsFull && hasFamilyNumber) && !hasLocalIfk;
        } else {
            result = !hasLocalIfk;
        }
        return result;
    }

    /**
     * AnimationSet(false) lets each child keep its own interpolator. The banner slides up from one
     * own-height below over 0–400 ms. It then stretches vertically to 1.05 from 400 to 420 ms (400
     * × .05 = 20 ms) and returns to 1 from 420 to 440 ms (400 × 1.05 = 420 ms offset). Both scales
     * pivot on the bottom edge (pivotY 1f), so the top edge moves.
     */
    private void popUpIkeaBanner() {

        AnimationSet animationSet = new AnimationSet(false);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(ANIM_DURATION);
        animationSet.addAnimation(translateAnimation);
        //Grow slightly after the slide-in
        ScaleAnimation scaleAnimationUp = new ScaleAnimation(1f, 1f, 1f,
                1.05f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimationUp.setDuration((long) (ANIM_DURATION * .05));
        scaleAnimationUp.setStartOffset(ANIM_DURATION);
        animationSet.addAnimation(scaleAnimationUp);
        //Zoom back to original size
        ScaleAnimation scaleAnimationDown = new ScaleAnimation(1f, 1f, 1.05f,
                1f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimationDown.setDuration((long) (ANIM_DURATION * .05));
        scaleAnimationDown.setStartOffset((long) (ANIM_DURATION * 1.05));
        animationSet.addAnimation(scaleAnimationDown);

        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The copy is made visible when the set starts, while the real banner stays
                // INVISIBLE, as setFamilySupport left it.
                mLoggedInFamilyLayAnim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLoggedInFamilyLayAnim.setVisibility(View.GONE);
                mLoggedInFamilyLay.setVisibility(View.VISIBLE);
            }
        });
        mLoggedInFamilyLayAnim.startAnimation(animationSet);
    }

    /**
     * Does nothing when the banner is already GONE. Otherwise it slides the banner down by its own
     * height with acceleration and leaves it INVISIBLE, so its space stays reserved.
     */
    private void popDownIkeaBanner() {
        if (mLoggedInFamilyLay.getVisibility() != View.GONE) {
            TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            anim.setDuration(ANIM_DURATION);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The translation does not persist after it ends, so without this the banner
                    // would jump back into place, visible.
                    mLoggedInFamilyLay.setVisibility(View.INVISIBLE);
                }
            });
            mLoggedInFamilyLay.startAnimation(anim);

        }
    }

    /**
     * Fades the name layout to alpha 0 over 400 ms, then picks the logged-out layout in the end
     * listener. isNeedFamilyLogin is read at that moment, after logout. If the layout is already
     * GONE, no animation or view change happens at all.
     */
    private void fadeOutUsername(final LinearLayout layout, final boolean isIRWSupport) {
        if (layout.getVisibility() != View.GONE) {
            layout.animate().alpha(0).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    boolean needFamilyLogin = isNeedFamilyLogin();
                    layout.setVisibility(View.GONE);
                    mActionBarView.setVisibility(View.GONE);
                    mLoggedInFormLay.setVisibility(View.VISIBLE);
                    // Without IRW, the family rows are all hidden and the form parent fades in.
                    // With IRW, the banner or the sign-up row is chosen from needFamilyLogin.
                    if (!isIRWSupport) {
                        mParentLoginLayout.setVisibility(View.VISIBLE);
                        mFormParent.setVisibility(View.VISIBLE);
                        mFamilyLoggedInLay.setVisibility(View.GONE);
                        mSignUpFamilyLay.setVisibility(View.GONE);
                        mLoggedInFamilyLay.setVisibility(View.GONE);
                        fadeAnim(mFormParent);
                    } else if (!needFamilyLogin) {
                        mSignUpFamilyLay.setVisibility(View.GONE);
                        mLoggedInFamilyLay.setVisibility(View.VISIBLE);
                        mParentLoginLayout.setVisibility(View.VISIBLE);
                        fadeAnim(mParentLoginLayout);
                    } else {
                        mLoggedInFamilyLay.setVisibility(View.GONE);
                        // If the sign-up row was already visible, only the login layout fades in.
                        // Otherwise the sign-up row is shown and the form parent fades in instead.
                        if (mSignUpFamilyLay.getVisibility() == View.VISIBLE) {
                            mParentLoginLayout.setVisibility(View.VISIBLE);
                            fadeAnim(mParentLoginLayout);
                        } else {
                            mFormParent.setVisibility(View.VISIBLE);
                            mSignUpFamilyLay.setVisibility(View.VISIBLE);
                            fadeAnim(mFormParent);
                        }
                    }
                }
            });
        }
    }


    /**
     * Makes the view visible at alpha 0, waits 800 ms, then fades it to 1 over 400 ms. After
     * fadeOutUsername's 400 ms fade-out, the new layout therefore appears from 1200 to 1600 ms.
     * The end listener sets alpha 1 explicitly.
     */
    private void fadeAnim(final View view) {
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1).setDuration(ANIM_DURATION).setStartDelay(ANIM_DURATION * 2).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setAlpha(1);
            }
        });
    }

    @Override
    protected boolean needTransparentActionBar() {
        return true;
    }

    /**
     * Depends on mLoginFragment, which onCreateView sets.
     */
    private void refreshLoginForm() {
        mLoginFragment.refreshLogin();
    }


}
