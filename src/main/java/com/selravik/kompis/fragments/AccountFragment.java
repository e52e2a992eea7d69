/*
 * Shows the account navigation list (login, or the logged-in user with a logout link, then family,
 * coupons, settings and information) and turns each row tap into a bus event that opens the
 * matching content. selectTab is the one path for selection: it records the index, repaints all
 * five rows white, marks the chosen row light gray and posts that row's event. Which rows are
 * visible depends on app config, the user's login state and LBM support, and the default row is
 * picked once, on the first resume, from whichever rows are visible. Logout runs asynchronously
 * and reports back through mLogoutCallback. While the shopping list is still syncing, a popup
 * stands in front of logout. The selected row and an open logout popup are saved and restored when
 * the fragment is recreated.
 */
package com.selravik.kompis.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.event.ShowInformationEvent;
import com.selravik.kompis.lbm.LBMCommands;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.events.ShowCouponsEvent;
import com.selravik.kompis.lbm.models.BaseModel;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.selravik.kompis.setting.event.ShowSettingsEvent;
import com.selravik.kompis.user.event.LogoutDoneEvent;
import com.selravik.kompis.user.event.PerformLoginEvent;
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

public class AccountFragment extends ContentFragment {

    /**
     * Index of the family row; with the INDEX_ constants below it forms the values 0 to 4 that
     * selectTab switches on and that are saved as the selected row.
     */
    public static final int INDEX_IKEA_FAMILY = 1;
    /**
     * Bundle keys for saved state: SELECTED_INDEX holds the current row, and LOGOUT_POPUP is
     * written only while the logout popup is showing.
     */
    private static final String SELECTED_INDEX = "SELECTED_INDEX";
    private static final String LOGOUT_POPUP = "LOGOUT_POPUP";
    /**
     * Argument key; when its value is true, selectDefaultTab opens the settings row instead of the
     * first visible row.
     */
    public static final String SETTINGS_SELECTED = "SETTINGS_SELECTED";

    /**
     * -1 means no row has been chosen; selectTab's default branch ignores it, so restoring -1
     * repaints every row white and posts nothing.
     */
    private int mSelectedIndex = -1;

    /**
     * Read in onCreateView; it decides between the login row and the logged-in view, and logout
     * clicks are honoured only while it reports a logged-in user.
     */
    private User mUser;

    private TextView mLoggedInText;
    private TextView mLogout;
    private View mView;
    private View mLoggedInView;
    private View mIkeaFamily;
    private View mInformation;
    private View mLbmCoupons;
    private View mCountry;
    private View mLogin;

    /**
     * True only when the fragment is created without saved state, so the default row is chosen on
     * the first onResume; after a restore, the saved row is reselected instead.
     */
    private boolean mFirstTimeExecuted;

    public static final int INDEX_LOGIN = 0;
    public static final int INDEX_COUPONS = 2;
    public static final int INDEX_COUNTRY = 3;
    public static final int INDEX_INFORMATION = 4;

    /*
        *@Desc: Reset the UI and the LBM tags after logout
    */
    private final ServiceCallback<Boolean> mLogoutCallback = new ServiceCallback<Boolean>() {
        // Switches the list back to the login row, which also posts PerformLoginEvent through
        // selectTab, and then tells other listeners that logout finished.
        @Override
        public void done(Boolean aBoolean, AppError error, Exception exception) {
            setLoggedUserVisibility(false);
            selectTab(INDEX_LOGIN);
            mBus.post(new LogoutDoneEvent());
            if (mSelectedIndex == AccountFragment.INDEX_IKEA_FAMILY) {
               mBus.post(new BaseFamilyReloadEvent(false));
            }
            // With LBM support, the family tag is removed only when the current user record has no
            // local family number, and the LBM engine always receives the logout command.
            if (LBMEngine.getInstance().isLBMSupported(getActivity())) {
                if (TextUtils.isEmpty(UserService.i(mParent).getUser().getLocalIkeaFamilyNumber())) {
                    LBMTagService.i(getActivity()).removeFamilyTag();
                }
                LBMEngine.getInstance().execute(LBMCommands.COMMAND_LOGOUT, new BaseModel(false), null);
            }

            UiUtil.showCustomToast(getString(R.string.you_have_been_successfully_been_logged_out),
                    getActivity());
        }
    };

    /*
    * @Desc: Handles clicks on the navigation options and on logout
    */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each row id maps to one index for selectTab; unknown ids fall to the default branch
            // and do nothing.
            switch (v.getId()) {
                case R.id.login:
                    selectTab(INDEX_LOGIN);
                    break;
                case R.id.ikea_family:
                    selectTab(INDEX_IKEA_FAMILY);
                    break;
                case R.id.lbm_coupons:
                    selectTab(INDEX_COUPONS);
                    break;
                case R.id.country:
                    selectTab(INDEX_COUNTRY);
                    break;
                case R.id.information:
                    selectTab(INDEX_INFORMATION);
                    break;
                case R.id.logouttext:
                    if (mUser != null && mUser.isLoggedIn()) {
                        doLogout();
                    }

                    break;
                default:
                    break;

            }
        }
    };

    private EventHandler mEventHandler;

    private CustomPopUp mLogoutPopup;

    /**
     * Bus subscriber that is registered in onResume and unregistered in onPause, so kill switch
     * events are handled only while the fragment is resumed.
     */
    private class EventHandler {

        /*
       * Update UI if logout from kill switch
        */
        @Subscribe
        public void handleKillSwitchEvent(KillSwitchEvent event) {

            L.I(this, "KillSwithConfig :event " + event);
            // Logout happens only when both conditions hold: the primary service differs between
            // the old and new kill switch config, and the current config reports login as
            // disabled.
            boolean isPrimaryServiceSame = KillSwitchUtil
                    .isPrimaryServiceSameAsPrevious(event.oldKillSwitchConfig,
                            event.newKillSwitchConfig);

            /*
             * Log out when the primary service changed and the new kill switch
             * config does not have its logout flag set
             */
            if (!isPrimaryServiceSame &&
                    !(AppConfigManager.i(mParent).getAppConfigData()
                            .getKillSwitchConfig().isLoginEnabled())) {
                    logout();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment, so onResume and onPause register and unregister the same
        // instance.
        mEventHandler = new EventHandler();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The popup is reopened after recreation only if sync is still incomplete; if sync
        // finished in the meantime, no popup is shown and no logout starts.
        if (savedInstanceState != null && savedInstanceState.containsKey(LOGOUT_POPUP)
                && savedInstanceState.getBoolean(LOGOUT_POPUP)) {
            if (!ShoppingCartService.i(mParent).isSyncCompleted()) {
                showLogOutDialog();
            }
        }
        // The views already exist here because onCreateView runs before onActivityCreated;
        // reselecting the saved row reposts its event, which restores the content pane.
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_INDEX)) {
            mSelectedIndex = savedInstanceState.getInt(SELECTED_INDEX);
            selectTab(mSelectedIndex);
        }
        // Only a fresh creation selects the default row later in onResume.
        mFirstTimeExecuted = savedInstanceState == null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.navigation_setting_fragment, container, false);
        mLogin = mView.findViewById(R.id.login);
        mIkeaFamily = mView.findViewById(R.id.ikea_family);
        mLbmCoupons = mView.findViewById(R.id.lbm_coupons);
        mCountry = mView.findViewById(R.id.country);
        mInformation = mView.findViewById(R.id.information);

        mLoggedInView = mView.findViewById(R.id.logged_in);
        mLoggedInText = (TextView) mView.findViewById(R.id.loggedintext);
        mLogout = (TextView) mView.findViewById(R.id.logouttext);

        // set title

        /*
          *Title view for all navigation setting options
         */
        final TextView loginTitle = (TextView) mLogin.findViewById(R.id.title);
        final TextView ikeaFamilyTitle = (TextView) mIkeaFamily.findViewById(R.id.title);
        final TextView couponsTitle = (TextView) mLbmCoupons.findViewById(R.id.title);
        final TextView countryTitle = (TextView) mCountry.findViewById(R.id.title);
        final TextView informationTitle = (TextView) mInformation.findViewById(R.id.title);

        /*
         * Populate data on appropriate title view for all navigation setting options
         */
        loginTitle.setText(R.string.login);
        ikeaFamilyTitle.setText(R.string.ikea_family);
        couponsTitle.setText(R.string.coupons);
        // The country row carries the settings title, and selectTab opens settings for
        // INDEX_COUNTRY.
        countryTitle.setText(R.string.settings);
        informationTitle.setText(R.string.information);



        // Must be read before setListOptions, which branches on it.
        mUser = UserService.i(mParent).getUser();
        //set on click listener
        mLogin.setOnClickListener(mOnClickListener);
        mIkeaFamily.setOnClickListener(mOnClickListener);
        mLbmCoupons.setOnClickListener(mOnClickListener);
        mCountry.setOnClickListener(mOnClickListener);
        mInformation.setOnClickListener(mOnClickListener);

        mLogout.setOnClickListener(mOnClickListener);

        setListOptions();

        // Paired with showLeftCross(false) in onDestroyView.
        mParent.showLeftCross(true);

        return mView;
    }

    /**
     * Set visibility of login, logged in user, family and coupons options
     */
    private void setListOptions() {


        // When config disables login, both the login row and the logged-in view are hidden. A
        // missing config or config section falls through to the login-state check, so the login
        // row shows by default.
        if (AppConfigManager.i(getActivity()).getAppConfigData() != null && AppConfigManager.i(getActivity()).getAppConfigData().getConfig() != null
                && !AppConfigManager.i(getActivity()).getAppConfigData().getConfig().ismLoginEnabled()) {
            mLogin.setVisibility(View.GONE);
            mLoggedInView.setVisibility(View.GONE);
        } else if (mUser != null && mUser.isLoggedIn()) {
            setLoggedUserVisibility(true);
        } else {
            setLoggedUserVisibility(false);
        }
        // Family and coupons rows are shown or hidden regardless of which login branch ran above.
        mIkeaFamily.setVisibility(isIRWSupport() ? View.VISIBLE : View.GONE);
        mLbmCoupons.setVisibility(LBMEngine.getInstance().isLBMSupported(getActivity()) ? View.VISIBLE : View.GONE);

    }

    /**
     * this method is used to select default tab
     */
    private void selectDefaultTab() {

        // Priority order: the settings argument, then the first visible of login, family and
        // coupons, with the country row as the fallback because this class never hides it.
        Bundle bundle = getArguments();

        // Example: login disabled in config, family card disabled, LBM supported. Login and family
        // are GONE and coupons is VISIBLE, so INDEX_COUPONS is chosen.
        if (bundle != null && bundle.containsKey(SETTINGS_SELECTED) && bundle.getBoolean(SETTINGS_SELECTED)) {
            selectTab(INDEX_COUNTRY);
        } else if (mLogin.getVisibility() == View.VISIBLE) {
            selectTab(INDEX_LOGIN);
        } else if (mIkeaFamily.getVisibility() == View.VISIBLE) {
            selectTab(INDEX_IKEA_FAMILY);
        } else if (mLbmCoupons.getVisibility() == View.VISIBLE) {
            selectTab(INDEX_COUPONS);
        } else {
            selectTab(INDEX_COUNTRY);
        }
    }

    /**
     * If the shopping list is not synced yet, prompt user that a synchronization is going on,
     * otherwise logout.
     */
    protected void doLogout() {
        // While the shopping list has not finished syncing, the user is asked first; otherwise
        // logout starts at once.
        if (!ShoppingCartService.i(mParent).isSyncCompleted()) {
            showLogOutDialog();
        } else {
            logout();
        }
    }

    /**
     * Check if IRW is supported and the family card is not disabled
     */
    private boolean isIRWSupport() {
        // Stays true when the config manager or its data is null, so the family row shows until
        // config says otherwise. Otherwise it is true only if IRW is supported and the family card
        // is not disabled; for example, supported plus disabled gives false.
        boolean isIRWSupported = true;

        if (AppConfigManager.i(getActivity()) != null && AppConfigManager.i(getActivity()).getAppConfigData() != null) {
            isIRWSupported = AppConfigManager.i(getActivity()).getAppConfigData().isIRWSupported();
            L.I("isIRWSupported : " + isIRWSupported);
            boolean isFamilyCardDisabled = AppConfigManager.i(getActivity()).getAppConfigData().isFamilyCardDisabled();
            L.I("isFamilyCardDisabled : " + isFamilyCardDisabled);
            if (!isIRWSupported || isFamilyCardDisabled) {
                isIRWSupported = false;
            }
        }
        return isIRWSupported;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flag is written only while the popup is showing; onActivityCreated checks both that
        // the key exists and its value.
        if (mLogoutPopup != null && mLogoutPopup.isShowing()) {
            outState.putBoolean(LOGOUT_POPUP, mLogoutPopup.isShowing());
        }
        // Saved on every pass, including -1 when no row has been chosen.
        outState.putInt(SELECTED_INDEX, mSelectedIndex);
    }

    private void logout() {
        // Completion is delivered to mLogoutCallback, which resets the UI.
        UserService.i(mParent).logoutAsync(mLogoutCallback);
    }

    private void showLogOutDialog() {

        mLogoutPopup = new CustomPopUp(getActivity(), getString(R.string.wait),
                getString(R.string.logout), getString(R.string.we_are_currently_synching_your_shopping_list),
                "", "");

        // The secondary button logs out right away despite the pending sync. The primary button
        // starts shopping-list processing unless a sync is already running, and leaves the user
        // logged in.
        mLogoutPopup.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {
                logout();
            }
            @Override
            public void onPrimaryBtnClick() {

                // Guards against the fragment having been detached while the popup was open.
                if (getActivity() == null) {
                    return;
                }

                if (!ShoppingCartService.i(getActivity()).getSLSyncInProcess()) {
                    ShoppingCartService.i(getActivity())
                            .startProcessingIfRequired();
                }
            }

            @Override
            public void onLinkClick() {
                L.I("");
            }

            @Override
            public void onCancel() {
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
        // Callback marking and bus registration are done together here and undone in onPause.
        mParent.hideSL();
        mLogoutCallback.markValid();
        mBus.register(mEventHandler);
        // Cleared after the first use so later resumes keep the current row.
        if (mFirstTimeExecuted) {
            selectDefaultTab();
            mFirstTimeExecuted = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mLogoutCallback.markInvalid();

        // Unregistering a handler that is not registered throws in the bus, so the failure is only
        // logged and onPause still completes.
        try {
            mBus.unregister(mEventHandler);
        } catch (Exception e) {
            L.W("No event handler to unregister");
        }

    }

    @Override
    protected CharSequence getTitle(final Context context) {
        // Title shown for this screen.
        return getString(R.string.account);
    }

    /**
     * This method is used to get user name
     *
     * @return - user name
     */
    protected String getLoggedUserName() {

        return NamePresentationUtil.getUserName(getActivity());
    }

    /**
     * Also called by the logout callback. Showing the logged-in view always hides the login row,
     * and hiding it shows the login row; the user's name is displayed with its first letter
     * capitalized.
     */
    public void setLoggedUserVisibility(final boolean visible) {
        handleUserDetailsVisibility();
        if (visible) {
            mLoggedInView.setVisibility(View.VISIBLE);
            mLogin.setVisibility(View.GONE);

            mLoggedInText.setText(UiUtil.capitalizeFirstLetter(getLoggedUserName()));
        } else {
            mLoggedInView.setVisibility(View.GONE);
            mLogin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty hook that subclasses can override; it runs at the start of every
     * setLoggedUserVisibility call.
     */
    protected void handleUserDetailsVisibility() {
        //No Implementation
    }

    /**
     * Every row is reset to white first, so at most one row is highlighted. A tap on the already
     * selected row still reposts its event, and an index outside 0 to 4 leaves all rows white and
     * posts nothing.
     */
    private void selectTab(final int tab) {

        mSelectedIndex = tab;

        // Reset background
        mLogin.setBackgroundColor(getResources().getColor(R.color.white));
        mIkeaFamily.setBackgroundColor(getResources().getColor(R.color.white));
        mLbmCoupons.setBackgroundColor(getResources().getColor(R.color.white));
        mCountry.setBackgroundColor(getResources().getColor(R.color.white));
        mInformation.setBackgroundColor(getResources().getColor(R.color.white));
        switch (mSelectedIndex) {
            case INDEX_LOGIN:
                mLogin.setBackgroundColor(getResources().getColor(R.color.light_gray));
                mBus.post(new PerformLoginEvent(false));
                break;
            case INDEX_IKEA_FAMILY:
                mIkeaFamily.setBackgroundColor(getResources().getColor(R.color.light_gray));
                // The true flag marks that the family screen was opened from this account list.
                mBus.post(new OpenBaseFamilyEvent(true));
                break;
            case INDEX_COUPONS:
                mLbmCoupons.setBackgroundColor(getResources().getColor(R.color.light_gray));
                mBus.post(new ShowCouponsEvent());
                break;
            case INDEX_COUNTRY:
                mCountry.setBackgroundColor(getResources().getColor(R.color.light_gray));
                mBus.post(new ShowSettingsEvent());
                break;
            case INDEX_INFORMATION:
                mInformation.setBackgroundColor(getResources().getColor(R.color.light_gray));
                mBus.post(new ShowInformationEvent());
                break;
            default:
                // do nothing
                break;
        }
    }
}
