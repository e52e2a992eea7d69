/*
 * Lets the user pick the app's country, then a region and a language, from a searchable list
 * filled by the config callback, and then applies the choice. Selections are gathered in the
 * mSelected* fields by the pickers and popups. Each path ends in applyChangeLocale, which either
 * saves only the language (LANGUAGE flow) or runs changeCountry. changeCountry resets catalog,
 * user and cart state, then waits for kill-switch data before requesting stores and saving the
 * nearest one as favorite. Open pickers and popups, the selection, the in-progress flag and the
 * search query go into the saved-state Bundle and are rebuilt in onActivityCreated. Callbacks
 * registered in onCreateView and changeCountry are unregistered in onDestroyView.
 */
package com.selravik.kompis.stores;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.config.ConfigManager;
import com.selravik.kompis.killswitch.KillSwitchManager;
import com.selravik.kompis.shopping.IkeaDialogFragment;
import com.selravik.kompis.shopping.IkeaDialogListenerAdapter;
import com.selravik.kompis.util.AppTempStateCache;
import com.selravik.kompis.util.BlockingMessageHelper;
import com.selravik.kompis.util.CountryListAdapter;
import com.selravik.kompis.util.CountryUtil;
import com.selravik.kompis.util.CustomPicker;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.KSAUtil;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.browse.service.CatalogService;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.config.model.Config;
import com.selravik.shared.config.model.Country;
import com.selravik.shared.config.model.KillSwitchConfig;
import com.selravik.shared.config.model.Language;
import com.selravik.shared.config.model.Languages;
import com.selravik.shared.config.model.Region;
import com.selravik.shared.managers.BaseManager;
import com.selravik.shared.store.StoreManager;
import com.selravik.shared.store.service.StoreService;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.user.service.UserService;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Must be hosted by StorePickerActivity: onAttach casts the context to it, so attaching to any
 * other activity throws ClassCastException.
 */
public class SelectCountryFragment extends Fragment {

    /**
     * Argument key for the state the fragment was opened in; also reused as a saved-state key so
     * the value survives recreation.
     */
    private static final String EXTRA_INITIAL_COUNTRY_PICKER_STATE = "extra_initial_country_picker_state";
    /**
     * Saved-state key for the picker state reached so far, which onActivityCreated uses to reopen
     * the matching picker.
     */
    private static final String EXTRA_COUNTRY_PICKER_STATE = "extra_country_picker_state";

    private static final String KEY_SEARCH_STRING = "key_search_string";

    /**
     * Set in onAttach and cleared in onDetach, so it is only valid while the fragment is attached.
     */
    @SuppressFBWarnings("UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR")
    private StorePickerActivity mStorePickerActivity;

    /**
     * Built in onCreateView from mCountryList, which is still null until mConfigCallback delivers
     * a config; the callback then pushes the list with setCountryList.
     */
    private CountryListAdapter mCountryListAdapter;

    /**
     * On first creation this holds the country currently saved in AppConfigManager; a list click
     * replaces it with the tapped country.
     */
    private Country mSelectedCountry = null;
    /**
     * Stays null when the selected country has no enabled regions; otherwise it is also pushed
     * into the country with setSelectedRegion.
     */
    private Region mSelectedRegion = null;
    private CustomPicker mRegionPicker;
    private CustomPicker mLanguagePicker;
    private CustomPopUp mConfirmationPop;
    /**
     * Language code, name and date format are filled together by whichever path resolves the
     * language, and applyChangeLocale reads all three.
     */
    private String mSelectedLanguageCode;
    private String mSelectedLanguageName;
    private String mDateFormat;
    private CustomPopUp mUserInfoPop;
    private CustomPopUp mErrorPop;

    /**
     * True from showLoadingDialog until hideLoadingDialog. It is saved in the Bundle, so after
     * recreation onResume sees it and runs applyChangeLocale again.
     */
    private boolean mIsApplyLocalInProcess = false;
    @SuppressFBWarnings("UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR")
    private ListView mCountryListView;
    @SuppressFBWarnings("UWF_FIELD_NOT_INITIALIZED_IN_CONSTRUCTOR")
    private ProgressBar mProgressBar;

    private SearchView mSearchView;
    /**
     * Latest search query, kept so onCreateOptionsMenu can put it back into the rebuilt
     * SearchView.
     */
    private String mSearchString;
    /**
     * Countries of the first Config delivered to mConfigCallback; null until then.
     */
    private List<Country> mCountryList;

    private static final String SELECTED_COUNTRY_DATA = "SELECTED_COUNTRY_DATA";
    private static final String SELECTED_REGION_DATA = "SELECTED_REGION_DATA";
    private static final String SELECTED_REGION_PICKER = "SELECTED_REGION_PICKER";
    private static final String SELECTED_LANGUAGE_PICKER = "SELECTED_LANGUAGE_PICKER";
    /**
     * Shared by both pickers; if both exist when state is saved, the language picker's index is
     * written last and is the one kept.
     */
    private static final String SELECTED_PICKER_INDEX = "SELECTED_PICKER_INDEX";
    private static final String SELECTED_LANGUAGE_CODE = "SELECTED_LANGUAGE_CODE";
    private static final String SELECTED_DATEFORMAT_CODE = "SELECTED_DATEFORMAT_CODE";
    private static final String SELECTED_LANGUAGE_NAME = "SELECTED_LANGUAGE_NAME";
    private static final String SELECTED_APPLY_LOCAL_PROCESS = "SELECTED_APPLY_LOCAL_PROCESS";
    private static final String SELECTED_COUNTRY_INDEX = "SELECTED_COUNTRY_INDEX";
    private static final String CONFIRMATION_POPUP = "CONFIRMATION_POPUP";
    private static final String USER_INFO_POPUP = "USER_INFO_POPUP";
    private static final String ERROR_INFO_POPUP = "ERROR_INFO_POPUP";
    /**
     * LANGUAGE means only the language changes: applyChangeLocale skips changeCountry, and
     * cancelling the language picker cancels the activity instead of showing the confirmation
     * popup.
     */
    private StorePickerActivity.PickerState mInitialPickerState;
    /**
     * Picker step currently shown; defaults to COUNTRY, where no picker is opened automatically.
     */
    private StorePickerActivity.PickerState mCurrentPickerState =
            StorePickerActivity.PickerState.COUNTRY;
    /**
     * Written on list click and kept across recreation through SELECTED_COUNTRY_INDEX.
     */
    private int mSelectedCountryIndex;
    /**
     * Found again by its fragment tag in onStart so a recreated dialog gets this instance's
     * listener.
     */
    private IkeaDialogFragment mSeparateKsaAppLaunchPopup;

    /**
     * The primary button hands off to KSAUtil.launchKsaApp; the secondary button goes on with the
     * normal country change for the country already chosen.
     */
    private final IkeaDialogFragment.IkeaClickListener mKsaAppPopUpClickListener =
            new IkeaDialogFragment.IkeaPopupClickListenerAdapter() {
                @Override
                public void onPrimaryBtnClick(Activity activity) {
                    KSAUtil.launchKsaApp(activity);
                }

                @Override
                public void onSecondaryBtnClick(Activity activity) {
                    initiateCountryChangeFlow();
                }
            };


    /**
     * Set at the end of changeCountry and cleared once kill-switch data arrives or the view is
     * destroyed. It is not saved in the Bundle, so after recreation it is always false.
     */
    private boolean mIsWaitingForKillSwitchCallback = false;
    /**
     * Runs after changeCountry registers it. The first KillSwitchConfig decides whether the app is
     * blocked; only when it is not are stores requested, which leads on to mStoresCallback.
     */
    private final BaseManager.ManagerCallback<KillSwitchConfig> mKillSwitchCallback =
            new BaseManager.ManagerCallback<KillSwitchConfig>() {
                @Override
                public void onDataChanged(@NonNull List<KillSwitchConfig> data) {
                    // An empty delivery leaves the callback registered and the flag set, so a
                    // later non-empty delivery can still finish the flow.
                    if (data.isEmpty()) {
                        Timber.e("Empty killswitch");
                        return;
                    }

                    // Unregistering right away makes sure stores are requested at most once per
                    // registration, even if more kill-switch data arrives later.
                    mIsWaitingForKillSwitchCallback = false;
                    KillSwitchManager.getInstance().unregisterCallback(mKillSwitchCallback);
                    final KillSwitchConfig killSwitchConfig = data.get(0);

                    final boolean isBlocked = BlockingMessageHelper.disablementCheck(mStorePickerActivity, killSwitchConfig);
                    Timber.d("Kill switch received, isBlocked: %b", isBlocked);

                    // When blocked, the loading state is not cleared here; BlockingMessageHelper
                    // is left to present the block.
                    if (!isBlocked) {
                        StoreManager.getInstance().getStores(mStoresCallback);
                    }
                }
            };

    /**
     * Ends the apply step: clears the in-progress flag, makes the list clickable again and hides
     * the progress bar. It touches views, so it needs onCreateView to have run.
     */
    private void hideLoadingDialog() {
        mIsApplyLocalInProcess = false;
        mCountryListView.setClickable(true);
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Marks a locale change as running, which onResume and onSaveInstanceState both check, and
     * blocks list clicks while it runs.
     */
    private void showLoadingDialog() {
        mIsApplyLocalInProcess = true;
        mCountryListView.setClickable(false);
        mProgressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Final step of a country change. It does nothing once the fragment is detached; otherwise it
     * clears the loading state and, if stores came back, picks the nearest one as the favorite.
     */
    private final ServiceCallback<ArrayList<StoreRef>> mStoresCallback =
            new ServiceCallback<ArrayList<StoreRef>>() {
                @Override
                public void done(final ArrayList<StoreRef> result, final Exception exception) {
                    Timber.d("mStoresCallback, result: %s", result);

                    if (getActivity() != null) {
                        hideLoadingDialog();

                        // A null result and an empty list both end in the error dialog; the
                        // exception argument is not read.
                        if (result == null || result.isEmpty()) {
                            Timber.w("The store list is empty, unable to continue");
                            showCountryChangeErrorDialog();
                        } else {
                            final StoreRef favoriteStore =
                                    StoreService.getInstance().getNearestStore(result, true);

                            Timber.d("Country and locale changed, update activity and set fav store: %s", favoriteStore);
                            // The activity is told about the change before the favorite store is
                            // saved; a failed save is only logged and does not undo the change.
                            mStorePickerActivity.onLocaleChanged();
                            try {
                                AppConfigManager.getInstance().saveFavStore(favoriteStore);
                            } catch (final IOException e) {
                                Timber.e(e, "Unable to save favorite store");
                            }
                        }
                    }
                }
            };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mStorePickerActivity = (StorePickerActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mStorePickerActivity = null;
    }

    /**
     * Paired with markValid in onResume and in changeCountry; the effect of the flag is defined by
     * ServiceCallback.
     */
    @Override
    public void onPause() {
        super.onPause();
        mStoresCallback.markInvalid();
    }

    @Override
    public void onResume() {
        super.onResume();
        mStoresCallback.markValid();
        // Restarts an interrupted change, for example when the in-progress flag came back from
        // saved state. It is skipped while kill-switch data is still awaited, since the registered
        // callback will finish that run.
        if (mIsApplyLocalInProcess && !mIsWaitingForKillSwitchCallback) {
            applyChangeLocale();
        }
    }

    /**
     * The initial state is stored only as an argument; onActivityCreated reads it only when there
     * is no saved state.
     */
    public static SelectCountryFragment newInstance(
            final StorePickerActivity.PickerState initialPickerState) {
        final SelectCountryFragment selectCountryFragment = new SelectCountryFragment();

        final Bundle parameter = new Bundle();
        parameter.putSerializable(EXTRA_INITIAL_COUNTRY_PICKER_STATE, initialPickerState);
        selectCountryFragment.setArguments(parameter);
        return selectCountryFragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each popup or picker is recorded only if it was created; absent keys later read as false
        // through Bundle.getBoolean.
        if (mConfirmationPop != null) {
            outState.putBoolean(CONFIRMATION_POPUP, mConfirmationPop.isShowing());
        }
        if (mUserInfoPop != null) {
            outState.putBoolean(USER_INFO_POPUP, mUserInfoPop.isShowing());
        }
        if (mErrorPop != null) {
            outState.putBoolean(ERROR_INFO_POPUP, mErrorPop.isShowing());
        }
        if (mRegionPicker != null) {
            outState.putBoolean(SELECTED_REGION_PICKER, mRegionPicker.isPickerVisible());
            outState.putInt(SELECTED_PICKER_INDEX, mRegionPicker.getCurrentSelectedValue());
        }
        if (mLanguagePicker != null) {
            outState.putBoolean(SELECTED_LANGUAGE_PICKER, mLanguagePicker.isPickerVisible());
            outState.putInt(SELECTED_PICKER_INDEX, mLanguagePicker.getCurrentSelectedValue());
        }
        outState.putString(SELECTED_LANGUAGE_CODE, mSelectedLanguageCode);
        outState.putString(SELECTED_DATEFORMAT_CODE, mDateFormat);
        outState.putString(SELECTED_LANGUAGE_NAME, mSelectedLanguageName);
        outState.putSerializable(SELECTED_COUNTRY_DATA, mSelectedCountry);
        outState.putSerializable(SELECTED_REGION_DATA, mSelectedRegion);
        // Lets the restored fragment resume an unfinished locale change through onResume.
        outState.putBoolean(SELECTED_APPLY_LOCAL_PROCESS, mIsApplyLocalInProcess);
        outState.putInt(SELECTED_COUNTRY_INDEX, mSelectedCountryIndex);
        outState.putSerializable(EXTRA_COUNTRY_PICKER_STATE, mCurrentPickerState);
        outState.putSerializable(EXTRA_INITIAL_COUNTRY_PICKER_STATE, mInitialPickerState);
        outState.putString(KEY_SEARCH_STRING, mSearchString);
    }

    /**
     * Reattaches the listener when the dialog was recreated together with the activity; otherwise
     * its buttons would have no listener from this fragment instance.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Uses the same tag that showKsaAppPopup passes to showPopup.
        mSeparateKsaAppLaunchPopup = (IkeaDialogFragment) getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag("SEPARATE_KSA_APP_POPUP");

        if (mSeparateKsaAppLaunchPopup != null) {
            Timber.d("Separate Saudi Arabia app dialog is visible, reset listener");
            mSeparateKsaAppLaunchPopup.setIkeaClickListener(mKsaAppPopUpClickListener);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Timber.d("onActivityCreated, savedInstanceState: %s", savedInstanceState);

        // Restores the selection before reopening any picker or popup, because those read
        // mSelectedCountry and the language fields.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_COUNTRY_DATA)) {
                mSelectedCountry = (Country) savedInstanceState.getSerializable(SELECTED_COUNTRY_DATA);
            }
            if (savedInstanceState.containsKey(SELECTED_REGION_DATA)) {
                mSelectedRegion = (Region) savedInstanceState.getSerializable(SELECTED_REGION_DATA);
            }
            if (savedInstanceState.containsKey(SELECTED_LANGUAGE_CODE)) {
                mSelectedLanguageCode = savedInstanceState.getString(SELECTED_LANGUAGE_CODE);
            }
            if (savedInstanceState.containsKey(SELECTED_DATEFORMAT_CODE)) {
                mDateFormat = savedInstanceState.getString(SELECTED_DATEFORMAT_CODE);
            }
            if (savedInstanceState.containsKey(SELECTED_LANGUAGE_NAME)) {
                mSelectedLanguageName = savedInstanceState.getString(SELECTED_LANGUAGE_NAME);
            }
            // Pickers come back at their saved index instead of the default.
            if (savedInstanceState.getBoolean(SELECTED_REGION_PICKER)) {
                showRegionPicker(savedInstanceState.getInt(SELECTED_PICKER_INDEX));
            }
            if (savedInstanceState.getBoolean(SELECTED_LANGUAGE_PICKER)) {
                showLanguagePicker(savedInstanceState.getInt(SELECTED_PICKER_INDEX));
            }
            if (savedInstanceState.getBoolean(CONFIRMATION_POPUP)) {
                showConfirmationPop();
            }
            // Read after the pickers and confirmation popup are rebuilt; onResume then decides
            // whether to run applyChangeLocale again.
            mIsApplyLocalInProcess = savedInstanceState.getBoolean(SELECTED_APPLY_LOCAL_PROCESS);

            if (savedInstanceState.getBoolean(USER_INFO_POPUP)) {
                showUserInfoPop();
            }

            if (savedInstanceState.getBoolean(ERROR_INFO_POPUP)) {
                showErrorPop();
            }
            if (savedInstanceState.containsKey(SELECTED_COUNTRY_INDEX)) {
                mSelectedCountryIndex = savedInstanceState.getInt(SELECTED_COUNTRY_INDEX);
            }
            // Both states are read back even if they are null; a null current state is replaced
            // with COUNTRY below.
            mInitialPickerState =
                    (StorePickerActivity.PickerState)
                            savedInstanceState.getSerializable(EXTRA_INITIAL_COUNTRY_PICKER_STATE);
            mCurrentPickerState =
                    (StorePickerActivity.PickerState)
                            savedInstanceState.getSerializable(EXTRA_COUNTRY_PICKER_STATE);

            mSearchString = savedInstanceState.getString(KEY_SEARCH_STRING);
        } else {
            // Missing arguments leave both states null, and the fallback below turns the current
            // state into COUNTRY.
            final Bundle bundle = getArguments();
            if (bundle != null) {
                mInitialPickerState =
                        (StorePickerActivity.PickerState)
                                bundle.getSerializable(EXTRA_INITIAL_COUNTRY_PICKER_STATE);
                mCurrentPickerState = mInitialPickerState;
            }

            // Starting from the saved country means a REGION or LANGUAGE start opens pickers for
            // the country already in use.
            mSelectedCountry = AppConfigManager.getInstance().getCountry();
        }

        Timber.d("onActivityCreated, mCurrentPickerState: %s", mCurrentPickerState);

        if (mCurrentPickerState == null) {
            mCurrentPickerState = StorePickerActivity.PickerState.COUNTRY;
        }

        // REGION and LANGUAGE open their picker at the default index unless the restore above
        // already made it visible, so no second picker appears.
        switch (mCurrentPickerState) {
            case COUNTRY:
                // Do nothing.
                break;

            case REGION:
                if (mRegionPicker == null || !mRegionPicker.isPickerVisible()) {
                    showRegionPicker(-1);
                }
                break;

            case LANGUAGE:
                if (mLanguagePicker == null || !mLanguagePicker.isPickerVisible()) {
                    showLanguagePicker(-1);
                }
                break;

            default:
                // Do nothing;
        }
    }

    /**
     * Dismisses the confirmation popup and removes callbacks that would otherwise update the
     * adapter or list views after they are gone. The kill-switch callback is removed only if
     * changeCountry left it registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mConfirmationPop != null) {
            mConfirmationPop.dismiss();
        }

        ConfigManager.getInstance().unregisterCallback(mConfigCallback);

        if (mIsWaitingForKillSwitchCallback) {
            mIsWaitingForKillSwitchCallback = false;
            KillSwitchManager.getInstance().unregisterCallback(mKillSwitchCallback);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called, which adds the search field.
        setHasOptionsMenu(true);
        final View view = inflater.inflate(R.layout.select_country_list_layout, container, false);
        mCountryListView = (ListView) view.findViewById(R.id.country_list);
        // mCountryList may still be null here; the adapter is filled later by mConfigCallback.
        mCountryListAdapter = new CountryListAdapter(getActivity(), mCountryList);
        mCountryListView.setAdapter(mCountryListAdapter);

        mCountryListView.setOnItemClickListener(mOnItemClickListener);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // Registered here and removed in onDestroyView, so config updates only arrive while the
        // list view exists.
        ConfigManager.getInstance().registerCallback(mConfigCallback);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);

        final MenuItem menuItem = menu.findItem(R.id.search);
        if (menuItem != null) {
            mSearchView = (SearchView) menuItem.getActionView();
            if (mSearchView != null) {
                mSearchView.setQueryHint(getString(R.string.search_hint));
                // Integer.MAX_VALUE removes the SearchView's width cap so it can take the whole
                // action bar.
                mSearchView.setMaxWidth(Integer.MAX_VALUE);

                mSearchView.setOnQueryTextListener(
                        new SearchView.OnQueryTextListener() {

                            @Override
                            public boolean onQueryTextSubmit(String query) {
                                // Submitting only collapses the search; filtering already happens
                                // on each text change.
                                menuItem.collapseActionView();
                                return true;
                            }

                            @Override
                            public boolean onQueryTextChange(String searchString) {
                                // Every keystroke updates the saved query and filters the adapter.
                                // For example, typing "sw" narrows the list to whatever
                                // CountryListAdapter's filter matches for "sw".
                                mSearchString = searchString;
                                mCountryListAdapter.getFilter().filter(searchString);
                                return true;
                            }
                        });

                // Expands the search field and puts back a restored query; the false argument sets
                // the text without submitting it.
                if (!TextUtils.isEmpty(mSearchString)) {
                    mSearchView.setIconified(false);
                    mSearchView.setQuery(mSearchString, false);
                }
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Resolves region and language for mSelectedCountry. With no regions, the language is the
     * device language if the country supports it, else the app's current language if supported,
     * else the user is asked to confirm. With regions, it defers to showRegionPicker.
     */
    private void handleRegionForCountry() {
        Timber.d("handleRegionForCountry");
        if (mSelectedCountry.getRegions() == null
                || mSelectedCountry.getRegions().getRegions() == null
                || mSelectedCountry.getRegions().getRegions().isEmpty()) {
            mSelectedRegion = null;
            if (CountryUtil.isDeviceLocaleSupported(
                    mSelectedCountry.getLanguages().getLanguage())) {
                // Uses the system locale from Resources.getSystem() and lowercases with Locale.US,
                // so mapping is the same on every device locale. Name and date format are then
                // looked up in the country's language list and are empty strings when there is no
                // match.
                mSelectedLanguageCode =
                        Resources.getSystem()
                                .getConfiguration()
                                .locale
                                .getLanguage()
                                .toLowerCase(Locale.US);
                mSelectedLanguageName = getLanguageName(mSelectedLanguageCode);
                mDateFormat = getLanguageDateFormat(mSelectedLanguageCode);
                applyChangeLocale();
            } else if (CountryUtil.isSelectedLanguageSupported(mSelectedCountry)) {
                mSelectedLanguageCode = AppConfigManager.getInstance().getLanguageCode();
                mSelectedLanguageName = AppConfigManager.getInstance().getLanguageName();
                mDateFormat = AppConfigManager.getInstance().getDateFormat();
                applyChangeLocale();
            } else {
                showConfirmationPop();
            }
        } else {
            showRegionPicker(-1);
        }
    }

    /**
     * Never returns null: a null country or a missing or empty region list gives an empty list.
     * Used both to build the picker and to decide whether a list click needs a region choice.
     */
    @NonNull
    private List<Region> getEnabledRegions(@Nullable final Country selectedCountry) {
        final List<Region> listWithEnabledRegion = new ArrayList<>();
        if (selectedCountry != null
                && selectedCountry.getRegions() != null
                && selectedCountry.getRegions().getRegions() != null
                && !selectedCountry.getRegions().getRegions().isEmpty()) {

            final List<Region> regionList = selectedCountry.getRegions().getRegions();
            for (final Region region : regionList) {
                if (region.isEnabled()) {
                    listWithEnabledRegion.add(region);
                }
            }
        }

        return listWithEnabledRegion;
    }

    /**
     * An index of -1 means no saved position; the stored region is then preselected when possible.
     * With zero or one enabled region no picker is shown: the only region, if any, is chosen
     * automatically and the language is resolved right away.
     */
    private void showRegionPicker(final int initialCurrentIndex) {
        int currentIndex = initialCurrentIndex;

        Timber.d("showRegionPicker, currentIndex: %d", currentIndex);

        final List<Region> listWithEnabledRegion = getEnabledRegions(mSelectedCountry);

        if (listWithEnabledRegion.size() <= 1) {
            mSelectedRegion = null;
            if (!listWithEnabledRegion.isEmpty()) {
                mSelectedRegion = listWithEnabledRegion.get(0);
                mSelectedCountry.setSelectedRegion(mSelectedRegion);
            }
            // Unlike handleRegionForCountry, this takes the code and display name from
            // Locale.getDefault(), so the name is the platform's lowercased display language
            // rather than the country's own label.
            if (CountryUtil.isDeviceLocaleSupported(
                    mSelectedCountry.getLanguages().getLanguage())) {
                mSelectedLanguageCode = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
                mSelectedLanguageName = Locale.getDefault().getDisplayLanguage().toLowerCase(Locale.US);
                mDateFormat = getLanguageDateFormat(mSelectedLanguageCode);
                applyChangeLocale();
            } else if (CountryUtil.isSelectedLanguageSupported(mSelectedCountry)) {
                mSelectedLanguageCode = AppConfigManager.getInstance().getLanguageCode();
                mSelectedLanguageName = AppConfigManager.getInstance().getLanguageName();
                mDateFormat = AppConfigManager.getInstance().getDateFormat();
                applyChangeLocale();
            } else {
                showConfirmationPop();
            }
        } else {
            // The array matches listWithEnabledRegion position for position, so the picker index
            // chosen in onSelection maps straight back to a Region.
            final String[] regionNameArray = new String[listWithEnabledRegion.size()];
            int i;
            for (i = 0; i < listWithEnabledRegion.size(); i++) {
                regionNameArray[i] = listWithEnabledRegion.get(i).getName();
            }
            // Preselects only when the chosen country matches the saved country code, ignoring
            // case. For example, saved region "north" with names [South, North] gives index 1;
            // with no match the index stays -1 for CustomPicker.
            if (currentIndex == -1) {
                final String countryCode = AppConfigManager.getInstance().getCountryCode();
                if (countryCode != null && countryCode.equalsIgnoreCase(mSelectedCountry.getCountryCode())) {
                    final String regionName = AppConfigManager.getInstance().getRegionName();
                    if (regionName != null) {
                        for (i = 0; i < regionNameArray.length; i++) {
                            if (regionName.equalsIgnoreCase(regionNameArray[i])) {
                                currentIndex = i;
                                break;
                            }
                        }
                    }
                }
            }

            mRegionPicker =
                    new CustomPicker(
                            getActivity(),
                            CustomPicker.PickerModeEnum.NORMAL,
                            new CustomPicker.SelectionListener() {
                                @Override
                                public void onSelection(int pickerIndex) {
                                    // When offline, a toast is shown and no region is selected.
                                    if (!UiUtil.isConnectionAvailable(getActivity())) {
                                        UiUtil.showNetworkToast(getActivity(), true);
                                    } else {
                                        mSelectedRegion = listWithEnabledRegion.get(pickerIndex);
                                        mSelectedCountry.setSelectedRegion(mSelectedRegion);
                                        final Languages languages = mSelectedCountry.getLanguages();
                                        if (languages == null) {
                                            Timber.e(
                                                    new IllegalStateException("Unable to select language, it is null"));
                                        } else if (languages.getLanguage().size() > 1
                                                && !CountryUtil.isDeviceLocaleSupported(
                                                languages.getLanguage())) {
                                            showLanguagePicker(-1);
                                        } else {
                                            if (CountryUtil.isDeviceLocaleSupported(
                                                    languages.getLanguage())) {
                                                mSelectedLanguageCode = CountryUtil.getDeviceLanguage().getLanguage();
                                                mSelectedLanguageName = getLanguageName(mSelectedLanguageCode);
                                                mDateFormat = getLanguageDateFormat(mSelectedLanguageCode);
                                            } else {
                                                final Language language = languages.getLanguage().get(0);
                                                mSelectedLanguageCode = language.getValue();
                                                mSelectedLanguageName = language.getName();
                                                mDateFormat = language.getDateFormat();
                                            }
                                            applyChangeLocale();
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // Do nothing.
                                }
                            });
            mRegionPicker.setDisplayValue(regionNameArray);
            mRegionPicker.setTitle(getResources().getString(R.string.select_region));
            mRegionPicker.setSubtitle(
                    getResources().getString(R.string.please_select_the_region_of_selected_country));
            mRegionPicker.showPicker(currentIndex);
        }
    }

    /**
     * Names are listed in the same order as the country's language list, so pickerIndex maps back
     * to it. An index of -1 starts at the first entry.
     */
    private void showLanguagePicker(final int initialIndex) {
        int index = initialIndex;
        final List<Language> mLanguage = mSelectedCountry.getLanguages().getLanguage();
        final String[] Languages = new String[mLanguage.size()];
        for (int count = 0; count < mLanguage.size(); count++) {
            Languages[count] = mLanguage.get(count).getName();
        }

        if (index == -1) {
            index = 0;
        }
        mLanguagePicker =
                new CustomPicker(
                        getActivity(),
                        CustomPicker.PickerModeEnum.NORMAL,
                        new CustomPicker.SelectionListener() {
                            @Override
                            public void onSelection(int pickerIndex) {
                                // When offline, a toast is shown and nothing is applied.
                                if (!UiUtil.isConnectionAvailable(getActivity())) {
                                    UiUtil.showNetworkToast(getActivity(), true);
                                } else {
                                    mSelectedLanguageCode = mLanguage.get(pickerIndex).getValue();
                                    mSelectedLanguageName = mLanguage.get(pickerIndex).getName();
                                    mDateFormat = mLanguage.get(pickerIndex).getDateFormat();
                                    applyChangeLocale();
                                }
                            }

                            @Override
                            public void onCancel() {
                                // In the language-only flow, cancelling ends the activity's
                                // picking. Otherwise the user returns to the country confirmation
                                // popup.
                                if (mInitialPickerState == StorePickerActivity.PickerState.LANGUAGE) {
                                    mStorePickerActivity.onCanceled();
                                } else {
                                    showConfirmationPop();
                                }
                            }
                        });
        mLanguagePicker.setDisplayValue(Languages);
        mLanguagePicker.setTitle(getResources().getString(R.string.select_local_language));
        mLanguagePicker.setSubtitle(
                getResources().getString(R.string.select_local_langauge_info));
        mLanguagePicker.showPicker(index);
    }

    /**
     * Shown when the app's languages do not fit the chosen country. Accepting resolves the
     * language the same way as the region picker: a language picker for several unsupported
     * languages, else the device language or the first listed one.
     */
    private void showConfirmationPop() {
        Timber.d("showConfirmationPop");
        mConfirmationPop =
                new CustomPopUp.CustomPopUpBuilder(
                        getActivity(),
                        getString(R.string.accept),
                        getString(R.string.country_confirmation_title))
                        .setSecondaryButtonText(getString(R.string.cancel))
                        .setListener(
                                new CustomPopUp.CustomPopupClickListenerAdapter() {
                                    @Override
                                    public void onPrimaryBtnClick() {
                                        final Languages languages = mSelectedCountry.getLanguages();
                                        if (languages == null) {
                                            Timber.e(
                                                    new IllegalStateException("Unable to select language, it is null"));
                                        } else if ((languages.getLanguage().size() > 1)
                                                && !(CountryUtil.isDeviceLocaleSupported(languages.getLanguage()))) {
                                            showLanguagePicker(-1);
                                        } else {
                                            if (CountryUtil.isDeviceLocaleSupported(languages.getLanguage())) {
                                                mSelectedLanguageCode = CountryUtil.getDeviceLanguage().getLanguage();
                                                mSelectedLanguageName = getLanguageName(mSelectedLanguageCode);
                                                mDateFormat = getLanguageDateFormat(mSelectedLanguageCode);
                                            } else {
                                                final Language languageModel = languages.getLanguage().get(0);
                                                mSelectedLanguageCode = languageModel.getValue();
                                                mSelectedLanguageName = languageModel.getName();
                                                mDateFormat = languageModel.getDateFormat();
                                            }
                                            applyChangeLocale();
                                        }
                                    }
                                })
                        .setCancelable(false)
                        .build();
        mConfirmationPop.show();
    }

    /**
     * Chooses the warning text by login state and cart contents: logged in with an empty cart,
     * logged in with items, or logged out with items. Logged out with an empty cart gives an empty
     * string.
     */
    private String getUserInfoMessage() {
        String msg = "";
        boolean isShoppingCartEmpty = ShoppingCart.getInstance().isEmpty();
        if (UserService.getInstance().getUser().isLoggedIn()) {
            if (isShoppingCartEmpty) {
                msg = getString(R.string.unsupported_language_logged_in);
            } else {
                msg = getString(R.string.unsupported_language_logged_in_shopping_list);
            }
        } else {
            if (!isShoppingCartEmpty) {
                msg = getString(R.string.unsupported_language_shopping_list);
            }
        }
        return msg;
    }

    /**
     * Warns before changeCountry logs the user out or empties the cart; continuing goes on with
     * region and language resolution.
     */
    private void showUserInfoPop() {
        mUserInfoPop =
                new CustomPopUp.CustomPopUpBuilder(
                        getActivity(),
                        getString(R.string.continue_lable),
                        getUserInfoMessage())
                        .setSecondaryButtonText(getString(R.string.cancel))
                        .setListener(
                                new CustomPopUp.CustomPopupClickListenerAdapter() {
                                    @Override
                                    public void onPrimaryBtnClick() {
                                        handleRegionForCountry();
                                    }
                                })
                        .build();
        mUserInfoPop.show();
    }

    /**
     * Reports that the locale change failed; in this class it is created only when restored from
     * saved state.
     */
    private void showErrorPop() {
        mErrorPop =
                new CustomPopUp.CustomPopUpBuilder(
                        getActivity(),
                        getString(R.string.ok),
                        getString(R.string.locale_successfully_changed_failed))
                        .build();
        mErrorPop.show();
    }

    /**
     * The LANGUAGE flow saves only the language settings and tells the activity at once, with a
     * failed save only logged. Every other flow runs the asynchronous country change.
     */
    private void applyChangeLocale() {
        Timber.d("applyChangeLocale");
        UsageTracker.i().languageChanged(getActivity());
        if (mInitialPickerState == StorePickerActivity.PickerState.LANGUAGE) {
            try {
                AppConfigManager.getInstance().updateSelectedLanguage(mSelectedLanguageName, mSelectedLanguageCode,
                        mDateFormat);
            } catch (final IOException e) {
                Timber.e(e, "Persisting new locale failed in AppConfigManager");
            }
            mStorePickerActivity.onLocaleChanged();
        } else {
            changeCountry();
        }
    }

    /**
     * Looks up the display name by comparing language values without regard to case, so "EN"
     * matches "en". Returns an empty string when nothing matches; needs mSelectedCountry to have a
     * language list.
     */
    private String getLanguageName(String langCode) {
        String langName = "";
        final List<Language> mLanguage = mSelectedCountry.getLanguages().getLanguage();
        for (int i = 0; i < mLanguage.size(); i++) {
            if (langCode.equalsIgnoreCase(mLanguage.get(i).getmValue())) {
                langName = mLanguage.get(i).getName();
                break;
            }
        }
        return langName;
    }

    /**
     * Same case-insensitive lookup as getLanguageName, returning the date format, or an empty
     * string when no language matches.
     */
    private String getLanguageDateFormat(String langCode) {
        String dateFormat = "";
        final List<Language> mLanguage = mSelectedCountry.getLanguages().getLanguage();
        for (int i = 0; i < mLanguage.size(); i++) {
            if (langCode.equalsIgnoreCase(mLanguage.get(i).getmValue())) {
                dateFormat = mLanguage.get(i).getDateFormat();
                break;
            }
        }
        return dateFormat;
    }

    /**
     * Uses the tag that onStart looks up, and records that the popup was seen.
     */
    private void showKsaAppPopup() {
        mSeparateKsaAppLaunchPopup =
                KSAUtil.getKsaAppPopup(getActivity(), mKsaAppPopUpClickListener);
        mSeparateKsaAppLaunchPopup.showPopup(
                getActivity().getSupportFragmentManager(), "SEPARATE_KSA_APP_POPUP");
        AppTempStateCache.i().setSeparateKsaAppPopupSeen(true);
    }

    /**
     * The warning comes first only when there is something changeCountry would discard, a
     * logged-in session or a non-empty cart.
     */
    private void initiateCountryChangeFlow() {
        Timber.d("initiateCountryChangeFlow");
        if (UserService.getInstance().getUser().isLoggedIn()
                || !ShoppingCart.getInstance().isEmpty()) {
            showUserInfoPop();
        } else {
            handleRegionForCountry();
        }
    }

    /**
     * The order matters: show loading, save the new country, region and language, reset and reload
     * catalog data for them, clear the family number, then log out or empty the cart. Only after
     * that is the kill-switch callback registered, and its result leads to the store request that
     * ends the loading state.
     */
    private void changeCountry() {
        Timber.d("changeCountry, mSelectedCountry: %s, mSelectedRegion: %s, mSelectedLanguageCode: %s ",
                mSelectedCountry, mSelectedRegion, mSelectedLanguageCode);

        showLoadingDialog();
        AppConfigManager.getInstance()
                .updateSelectedConfig(
                        mSelectedCountry, mSelectedRegion, mSelectedLanguageName, mSelectedLanguageCode, mDateFormat);
        CatalogService.getInstance().resetCachedCatalogInfo();
        CatalogService.getInstance().getTopElementsAsync();
        // Clears the number on the user object and also saves an empty value, so the stored copy
        // is cleared as well.
        UserService.getInstance().getUser().resetLocalIkeaFamilyNumber();

        UserService.getInstance().saveLocalIkeaFamilyNumber("");

        // A logged-in user is logged out; otherwise the cart is reset directly.
        if (UserService.getInstance().getUser().isLoggedIn()) {
            UserService.getInstance().logout();
        } else {
            ShoppingCart.getInstance().reset();
        }

        UsageTracker.i().countryChanged(getActivity());
        // Revalidates the callback in case an earlier onPause marked it invalid before this change
        // started.
        mStoresCallback.markValid();
        mIsWaitingForKillSwitchCallback = true;
        KillSwitchManager.getInstance().registerCallback(mKillSwitchCallback);
    }

    /**
     * Takes countries only from the first Config and ignores an empty delivery. The adapter
     * already exists because registration happens in onCreateView.
     */
    private final BaseManager.ManagerCallback<Config> mConfigCallback =
            new BaseManager.ManagerCallback<Config>() {
                @Override
                public void onDataChanged(@NonNull final List<Config> configs) {
                    if (!configs.isEmpty()) {
                        mCountryList = configs.get(0).getCountries();

                        mCountryListAdapter.setCountryList(mCountryList);
                    }
                }
            };

    /**
     * Tapping the saved country again, outside first-time use and with at most one enabled region,
     * skips straight to store picking by starting a STORE picker and finishing this activity. Any
     * other tap starts a country change, but only when a connection is available.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(
                        final AdapterView<?> adapterView, View view, int position, long id) {
                    // Guards against positions outside the list's current item count.
                    if (position >= 0 && position < mCountryListView.getCount()) {
                        final String currentCountryCode =
                                AppConfigManager.getInstance().getCountryCode();
                        final String selectedCountryCode =
                                mCountryListAdapter.getItem(position).getCountryCode();
                        final boolean isFirstTimeExperience = AppConfigManager.getInstance().isFirstTimeUser();
                        // Multiple enabled regions force the full flow even for the current
                        // country, so the user can choose a region again.
                        final boolean hasMultipleRegions = getEnabledRegions(mCountryListAdapter.getItem(position)).size() > 1;

                        Timber.d("Country clicked, currentCountryCode: %s, selectedCountryCode: %s, " +
                                        "isFirstTimeExperience: %b, hasMultipleRegions: %b",
                                currentCountryCode, selectedCountryCode, isFirstTimeExperience, hasMultipleRegions);

                        // Both codes must be non-null and equal, which is case-sensitive here,
                        // unlike the region preselection.
                        if (currentCountryCode != null
                                && selectedCountryCode != null
                                && currentCountryCode.equals(selectedCountryCode)
                                && !isFirstTimeExperience
                                && !hasMultipleRegions) {
                            getActivity().startActivity(
                                    StorePickerActivity.getStorePickerIntent(
                                            getActivity(),
                                            StorePickerActivity.PickerState.STORE,
                                            false));
                            getActivity().finish();
                        } else if (!UiUtil.isConnectionAvailable(getActivity())) {
                            UiUtil.showNetworkToast(getActivity(), true);
                        } else {
                            mSelectedCountry = mCountryListAdapter.getItem(position);
                            mSelectedCountryIndex = position;
                            if (mSearchView != null) {
                                mSearchView.clearFocus();
                            }

                            // When KSAUtil says the other-app popup applies, it replaces the
                            // normal flow until a button is pressed; otherwise the seen flag is
                            // cleared and the change goes on.
                            if (KSAUtil.isKsaAppPopShownOnCountryChange(
                                    mSelectedCountry.getCountryCode(), getActivity())) {
                                showKsaAppPopup();
                                AppTempStateCache.i().setSeparateKsaAppPopupSeen(true);
                            } else {
                                AppTempStateCache.i().setSeparateKsaAppPopupSeen(false);
                                initiateCountryChangeFlow();
                            }
                        }
                    }
                }
            };

    /**
     * Shown when no stores came back after a country change. It cannot be cancelled, its button
     * only closes it, and it goes through the child fragment manager with no tag, so onStart does
     * not look it up.
     */
    private void showCountryChangeErrorDialog() {
        final IkeaDialogFragment dialogFragment = IkeaDialogFragment.newInstance(
                getString(R.string.ok),
                getString(R.string.screen_2_cta_link_1_store_off),
                getString(R.string.generic_server_error));
        dialogFragment.setCancelable(false);
        dialogFragment.setIkeaClickListener(new IkeaDialogListenerAdapter() {
            @Override
            public void onPrimaryBtnClick(final Activity activity) {
                // Do nothing.
            }
        });
        dialogFragment.showPopup(getChildFragmentManager(), null);
    }
}
