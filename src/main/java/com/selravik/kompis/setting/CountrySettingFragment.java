/*
 * Shows the current location and language settings and handles logout. Each resume, `updateView`
 * reads the country, region, store, language and login state again from the `AppConfigManager` and
 * `UserService` singletons and hides rows that have nothing to choose. All row clicks go through
 * one listener, which opens the store picker in a matching state or starts logout. Logout goes
 * ahead at once only when `ShoppingListSyncService` reports the sync as completed; otherwise a
 * popup asks first, and a saved-state flag brings that popup back after the fragment is recreated.
 * `initView` must run in `onCreateView` before `onResume`, because `updateView` uses every view
 * field it fills.
 */
package com.selravik.kompis.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravik.kompis.AccountActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.config.model.Language;
import com.selravik.kompis.base.config.model.Region;
import com.selravik.kompis.base.fragments.ContentFragment;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.CustomPopUp;
import com.selravik.kompis.providers.shoppinglist.network.service.ShoppingListSyncService;
import com.selravik.kompis.storepicker.StorePickerActivity;

import java.util.List;

/**
 * Settings screen listing the chosen country, region, store and language, each opening the store
 * picker in the matching state, plus a logout row shown only while the user is logged in. Hosted
 * by AccountActivity and by the welcome screens.
 */
public class CountrySettingFragment extends ContentFragment {

    /**
     * Bundle key for the logout popup; it is written only while the popup is showing, so it is
     * either true or absent.
     */
    private static final String LOGOUT_POPUP = "LOGOUT_POPUP";
    private TextView mStoreName;
    private View mStoreView;
    private TextView mStoreTitle;

    private TextView mCountryName;
    private TextView mCountryTitle;
    private View mLogoutView;
    private CustomPopUp mLogoutPopup;

    private TextView mLanguageName;
    private TextView mLanguageTitle;
    private View mLanguageView;

    private AccountActivity mActivity;

    private TextView mRegionName;
    private TextView mRegionTitle;
    private View mRegionView;


    /**
     * Dispatches on the clicked row's layout id: each of the four setting rows maps to one picker
     * state, the logout row goes to `doLogout`, and any other id does nothing.
     */
    private final View.OnClickListener mOnClickListener = view -> {
        switch (view.getId()) {
            case R.id.country_layout:
                startPickerActivity(ApiHelper.StorePickerActivityApi.PickerState.COUNTRY);
                break;
            case R.id.region_layout:
                startPickerActivity(ApiHelper.StorePickerActivityApi.PickerState.REGION);
                break;
            case R.id.store_layout:
                startPickerActivity(ApiHelper.StorePickerActivityApi.PickerState.STORE);
                break;
            case R.id.language_layout:
                startPickerActivity(ApiHelper.StorePickerActivityApi.PickerState.LANGUAGE);
                break;
            case R.id.logout_layout:
                doLogout();
                break;
            default:
                break;
        }
    };

    private void startPickerActivity(ApiHelper.StorePickerActivityApi.PickerState pickerState) {
        Intent storePickerIntent = StorePickerActivity.getStorePickerIntent(getActivity(), pickerState, false);
        // The picker is started from the host activity, not from the fragment, so the result for
        // request code 3000 goes to the activity's `onActivityResult`; this fragment picks up any
        // change only through `updateView` on its next resume.
        getActivity().startActivityForResult(storePickerIntent, 3000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.setting_fragment_lbm_layout, container, false);

        // The logout row is wired here rather than in `initView`, but it must be set before
        // `onResume`, because `updateView` reads its title child and sets its visibility.
        mLogoutView = rootView.findViewById(R.id.logout_layout);
        mLogoutView.setOnClickListener(mOnClickListener);
        initView(rootView);
        return rootView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The welcome screens host it too (ShowSettingsEvent); only AccountActivity closes on logout.
        if (context instanceof AccountActivity) {
            // Any other host leaves `mActivity` null, and `logout` then falls back to
            // `UserService` directly.
            mActivity = (AccountActivity) context;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to a destroyed activity.
        mActivity = null;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The popup is reopened only when it was showing at save time and the sync is still not
        // completed; if the sync finished in between, no dialog appears.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(LOGOUT_POPUP, false)) {
                if (!ShoppingListSyncService.getInstance().isSyncCompleted()) {
                    showLogOutDialog();
                }
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The key is left out when no popup is showing, so on restore `getBoolean` falls back to
        // its default of false.
        if (mLogoutPopup != null && mLogoutPopup.isShowing()) {
            savedInstanceState.putBoolean(LOGOUT_POPUP, mLogoutPopup.isShowing());
        }
    }


    @Override
    protected CharSequence getTitle() {
        return getActivity().getResources().getString(R.string.settings);
    }


    /**
     * All values are read again on each call, so changes made in the picker appear when this
     * fragment resumes after the picker.
     */
    private void updateView() {


        // show store view if kill switch is on
        if (AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo()) {
            mStoreView.setVisibility(View.VISIBLE);

            StoreRef favStore = AppConfigManager.getInstance().getFavStore();
            // With no favourite store, the row stays visible but shows an empty name.
            String storeName = favStore != null ? favStore.getStoreName() : "";
            mStoreName.setText(storeName);
            mStoreTitle.setText(getString(R.string.store));
        } else {
            //if kill switch off, then hide
            mStoreView.setVisibility(View.GONE);
        }

        String countryName = AppConfigManager.getInstance().getCountryName();
        mCountryName.setText(countryName);
        mCountryTitle.setText(getString(R.string.country));

        // The region row appears only when more than one region is enabled; with a single enabled
        // region there is nothing to choose.
        if (isCountryHasMultipleEnableRegion()) {
            mRegionView.setVisibility(View.VISIBLE);
            String regionName = AppConfigManager.getInstance().getRegionName();
            mRegionName.setText(regionName);
            mRegionTitle.setText(getString(R.string.region));
        } else {
            mRegionView.setVisibility(View.GONE);
        }

        List<Language> languages = AppConfigManager.getInstance().getLanguages();
        // A null list or a single language hides the row; two or more show it with the current
        // language name.
        if (languages != null && languages.size() > 1) {
            mLanguageView.setVisibility(View.VISIBLE);
            String languageName = AppConfigManager.getInstance().getLanguageName();
            mLanguageName.setText(languageName);
            mLanguageTitle.setText(getString(R.string.language));
        } else {
            mLanguageView.setVisibility(View.GONE);
        }

        TextView logoutText = (TextView) mLogoutView.findViewById(R.id.title);
        logoutText.setText(R.string.logout);

        // Runs again after `logout`, so the row hides itself as soon as the user is logged out.
        mLogoutView.setVisibility(UserService.getInstance().getUser().isLoggedIn() ? View.VISIBLE : View.GONE);


    }


    /**
     * Counts enabled regions and needs at least two. The loop is skipped when the list is null or
     * has one entry. For example, three regions with two enabled give true, and three regions with
     * one enabled give false.
     */
    private boolean isCountryHasMultipleEnableRegion() {

        int regionCount = 0;
        List<Region> regions = AppConfigManager.getInstance().getRegions();
        if (regions != null && regions.size() > 1) {
            for (int i = 0; i < regions.size(); i++) {
                Region region = regions.get(i);
                if (region.isEnabled()) {
                    regionCount++;
                }
            }
        }
        return regionCount > 1;
    }


    @Override
    public void onResume() {
        super.onResume();
        updateView();

        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewSettings();
        }
    }


    /**
     * Each row layout has children with the same ids, `name` and `title`, so they are looked up
     * inside each row rather than in the root view.
     */
    private void initView(View rootView) {

        mStoreView = rootView.findViewById(R.id.store_layout);
        View countryView = rootView.findViewById(R.id.country_layout);
        mLanguageView = rootView.findViewById(R.id.language_layout);
        mRegionView = rootView.findViewById(R.id.region_layout);

        mStoreView.setOnClickListener(mOnClickListener);
        countryView.setOnClickListener(mOnClickListener);
        mLanguageView.setOnClickListener(mOnClickListener);
        mRegionView.setOnClickListener(mOnClickListener);

        mStoreName = mStoreView.findViewById(R.id.name);
        mStoreTitle = mStoreView.findViewById(R.id.title);

        mCountryName = countryView.findViewById(R.id.name);
        mCountryTitle = countryView.findViewById(R.id.title);

        mRegionName = mRegionView.findViewById(R.id.name);
        mRegionTitle = mRegionView.findViewById(R.id.title);

        mLanguageName = mLanguageView.findViewById(R.id.name);
        mLanguageTitle = mLanguageView.findViewById(R.id.title);
    }


    private void doLogout() {
        // When the sync is not completed, the dialog lets the user choose to wait or to log out
        // anyway.
        if (!ShoppingListSyncService.getInstance().isSyncCompleted()) {
            showLogOutDialog();
        } else {
            logout();
        }
    }


    /**
     * An `AccountActivity` host handles logout itself; other hosts only get the `UserService`
     * logout.
     */
    private void logout() {
        if (mActivity != null) {
            mActivity.logout();
        } else {
            UserService.getInstance().logout();
        }
        updateView();
    }


    private void showLogOutDialog() {
        // The secondary button logs out at once. The primary button only restarts sync processing
        // when none is running and the fragment is still attached; the null check on `getActivity`
        // guards against the popup outliving the host.
        mLogoutPopup = new CustomPopUp.CustomPopUpBuilder(getActivity(), getString(R.string.wait), getString(R.string.we_are_currently_synching_your_shopping_list))
                .setSecondaryButtonText(getString(R.string.logout))
                .setListener(new CustomPopUp.CustomPopupClickListenerAdapter() {
                    @Override
                    public void onSecondaryBtnClick() {
                        logout();
                    }


                    @Override
                    public void onPrimaryBtnClick() {
                        if (getActivity() != null && !ShoppingListSyncService.getInstance().isSLSyncInProcess()) {
                            ShoppingListSyncService.getInstance().startProcessingIfRequired();

                        }
                    }

                })
                .build();

        mLogoutPopup.show();
    }

    @Override
    public boolean goBack() {
        return false;
    }
}
