/*
 * Shows the country list and, once the user taps a country, walks through an optional warning
 * popup, a region picker and a language picker before saving the new country, region, language and
 * date format. A tap goes through the list click listener to initiateCountryChangeFlow, then to
 * handleRegionForCountry, showRegionPicker, setLocale, the language picker or the confirmation
 * popup, and every successful path ends in applyChangeLocale. When the fragment was opened in the
 * LANGUAGE state, that method only saves the language; otherwise changeCountry saves the config,
 * clears user data and waits for the kill switch callback. If the kill switch does not block, that
 * callback fetches stores, and the stores callback saves the nearest store and notifies the
 * activity. Selection fields, popup visibility and picker state are saved in onSaveInstanceState
 * and rebuilt in onActivityCreated.
 */
package com.selravik.kompis.storepicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.browse.service.CatalogService;
import com.selravik.kompis.base.config.ConfigManager;
import com.selravik.kompis.base.config.model.Config;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.config.model.KillSwitchConfig;
import com.selravik.kompis.base.config.model.Language;
import com.selravik.kompis.base.config.model.Languages;
import com.selravik.kompis.base.config.model.Region;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.killswitch.KillSwitchManager;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.store.StoreManager;
import com.selravik.kompis.base.user.service.UserService;
import com.selravik.kompis.base.util.BlockingMessageHelper;
import com.selravik.kompis.base.util.ConnectionUIUtil;
import com.selravik.kompis.base.util.ConnectivityUtil;
import com.selravik.kompis.base.util.CountryUtil;
import com.selravik.kompis.base.util.CustomPicker;
import com.selravik.kompis.base.util.CustomPopUp;
import com.selravik.kompis.base.util.IkeaDialogFragment;
import com.selravik.kompis.base.util.IkeaDialogListenerAdapter;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.Util;
import com.selravik.kompis.providers.shoppinglist.ShoppingListRepository;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * Lets the user pick a country from the list, then a region and a language
 * where needed, and applies the resulting locale to the app.
 */

public class SelectCountryFragment extends BaseFragment {

    /**
     * Bundle keys recording whether each popup was showing when state was saved, so
     * onActivityCreated can show it again.
     */
    private static final String CONFIRMATION_POPUP = "CONFIRMATION_POPUP";
    private static final String USER_INFO_POPUP = "USER_INFO_POPUP";
    private static final String ERROR_INFO_POPUP = "ERROR_INFO_POPUP";

    /**
     * Bundle keys for the selection in progress. SELECTED_PICKER_INDEX is written by both pickers,
     * so when both exist the stored index is the language picker's, because it is written last.
     */
    private static final String SELECTED_COUNTRY_DATA = "SELECTED_COUNTRY_DATA";
    private static final String SELECTED_REGION_DATA = "SELECTED_REGION_DATA";
    private static final String SELECTED_REGION_PICKER = "SELECTED_REGION_PICKER";
    private static final String SELECTED_LANGUAGE_PICKER = "SELECTED_LANGUAGE_PICKER";
    private static final String SELECTED_PICKER_INDEX = "SELECTED_PICKER_INDEX";
    private static final String SELECTED_LANGUAGE_CODE = "SELECTED_LANGUAGE_CODE";
    private static final String SELECTED_DATEFORMAT_CODE = "SELECTED_DATEFORMAT_CODE";
    private static final String SELECTED_LANGUAGE_NAME = "SELECTED_LANGUAGE_NAME";
    private static final String SELECTED_APPLY_LOCAL_PROCESS = "SELECTED_APPLY_LOCAL_PROCESS";
    private static final String SELECTED_COUNTRY_INDEX = "SELECTED_COUNTRY_INDEX";
    /**
     * EXTRA_INITIAL_COUNTRY_PICKER_STATE is both the argument key set by newInstance and a
     * saved-state key. EXTRA_COUNTRY_PICKER_STATE appears only in saved state.
     */
    private static final String EXTRA_COUNTRY_PICKER_STATE = "extra_country_picker_state";
    private static final String EXTRA_INITIAL_COUNTRY_PICKER_STATE = "extra_initial_country_picker_state";

    private static final String KEY_SEARCH_STRING = "key_search_string";
    /**
     * Last text typed into the search view, kept so the same query can be reapplied after
     * recreation.
     */
    private String mSearchString;

    /**
     * The country being applied. It is set from the app config on first creation, replaced on a
     * list tap, and changed in place when a region is chosen.
     */
    private Country mSelectedCountry = null;
    private Region mSelectedRegion = null;
    private String mSelectedLanguageCode;
    private String mDateFormat;
    private String mSelectedLanguageName;
    /**
     * True from showLoadingDialog until hideLoadingDialog. While it is true, onResume restarts
     * applyChangeLocale unless a kill switch answer is still awaited.
     */
    private boolean mIsApplyLocalInProcess = false;
    private CustomPopUp mConfirmationPop;
    private CustomPopUp mUserInfoPop;
    private CustomPopUp mErrorPop;
    /**
     * Adapter position of the tapped country, saved and restored together with the rest of the
     * selection.
     */
    private int mSelectedCountryIndex;

    private SearchView mSearchView;
    private ListView mCountryListView;
    private ProgressBar mProgressBar;
    private List<Country> mCountryList;
    private CountryListAdapter mCountryListAdapter;
    private CustomPicker mRegionPicker;
    private CustomPicker mLanguagePicker;

    /**
     * State the fragment was opened for. LANGUAGE makes applyChangeLocale save only the language,
     * and it makes cancelling the language picker cancel the activity.
     */
    private ApiHelper.StorePickerActivityApi.PickerState mInitialPickerState;
    /**
     * State to resume in after recreation. REGION or LANGUAGE makes updateCountryPickerState
     * reopen that picker.
     */
    private ApiHelper.StorePickerActivityApi.PickerState mCurrentPickerState = ApiHelper.StorePickerActivityApi.PickerState.COUNTRY;

    /**
     * Host activity, set in onAttach and cleared in onDetach. The cast in onAttach requires the
     * host to be a StorePickerActivity.
     */
    private StorePickerActivity mStorePickerActivity;
    /**
     * Set by changeCountry when it registers the kill switch callback. It is cleared when a
     * non-empty answer arrives or the view is destroyed. It is not saved in the bundle.
     */
    private boolean mIsWaitingForKillSwitchCallback = false;
    /**
     * Receives the kill switch config after a country change. The first entry decides whether the
     * app is blocked, and the store fetch starts only when it is not.
     */
    private final BaseManager.ManagerCallback<KillSwitchConfig> mKillSwitchCallback = new BaseManager.ManagerCallback<KillSwitchConfig>() {
        @Override
        public void onDataChanged(List<KillSwitchConfig> killSwitchConfigs) {
            // An empty list is ignored. The callback stays registered and the flag stays true, so
            // a later delivery is still handled.
            if (killSwitchConfigs.isEmpty()) {
                Timber.e("Empty killswitch");
                return;
            }

            Context context = getContext();
            // Refreshes the enabled state of broadcast receivers from the visual search setting,
            // now that config for the new country has arrived.
            ApiHelper.BroadCastReceiverEnabler.updateEnabledState(context, Util.isVisualSearchEnabled(context));

            // Unregisters before acting, so a later delivery cannot start a second store fetch.
            mIsWaitingForKillSwitchCallback = false;
            KillSwitchManager.getInstance().unregisterCallback(mKillSwitchCallback);
            KillSwitchConfig killSwitchConfig = killSwitchConfigs.get(0);
            // When this reports blocked, no store fetch starts, so the loading indicator shown by
            // changeCountry is not hidden in this class.
            boolean isBlocked = BlockingMessageHelper.disablementCheck(mStorePickerActivity, killSwitchConfig);
            Timber.d("Kill switch received, isBlocked: %b", isBlocked);
            if (!isBlocked) {
                StoreManager.getInstance().getStores(mStoresCallback);
            }
        }
    };

    /**
     * Result of the store fetch for the new country. It is marked invalid in onPause and valid
     * again in onResume and changeCountry.
     */
    private final ServiceCallback<ArrayList<StoreRef>> mStoresCallback = new ServiceCallback<ArrayList<StoreRef>>() {

        @Override
        public void done(ArrayList<StoreRef> result, Exception e) {
            Timber.d("mStoresCallback, result: %s", result);
            // With no activity the fragment is detached, and the views and host used below may be
            // gone.
            if (getActivity() == null) {
                return;
            }
            // Clears the in-process flag and the progress bar whether or not stores arrived.
            hideLoadingDialog();
            // With no stores no favourite can be chosen. The user gets the server error dialog,
            // and the config already saved by changeCountry is left as is.
            if (result == null || result.isEmpty()) {
                Timber.w("The store list is empty, unable to continue");
                showCountryChangeErrorDialog();
            } else {
                // The nearest store becomes the favourite. The activity is notified before it is
                // saved, and a failed save is only logged.
                StoreRef favStoreRef = StoreManager.getInstance().getNearestStore(result, true);
                Timber.d("Country & locale changed. Update Activity: %s", favStoreRef);
                mStorePickerActivity.onLocaleChanged();
                try {
                    AppConfigManager.getInstance().saveFavStore(favStoreRef);
                } catch (IOException ex) {
                    Timber.e(ex, "Unable to save favorite store");
                }
            }
        }
    };
    // listen to the country list item click
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores positions outside the list, such as a stale position after the adapter was
            // filtered.
            if (position < 0 || position >= mCountryListView.getCount()) {
                return;
            }
            // Re-tapping the active country skips all work only when this is not the first run and
            // the country has at most one enabled region. For example, tapping the current
            // one-region country on a later run opens the store state and finishes this activity.
            String currentCountryCode = AppConfigManager.getInstance().getCountryCode();
            String selectedCountryCode = mCountryListAdapter.getItem(position).getCountryCode();
            boolean isFirstTimeExperience = AppConfigManager.getInstance().isFirstTimeUser();
            boolean hasMultipleRegions = getEnabledRegions(mCountryListAdapter.getItem(position)).size() > 1;
            Timber.d("Country clicked, currentCountryCode: %s, selectedCountryCode: %s, " +
                            "isFirstTimeExperience: %b, hasMultipleRegions: %b", currentCountryCode,
                    selectedCountryCode, isFirstTimeExperience, hasMultipleRegions);

            //if chosen country is current active country then no action required.
            if (null != currentCountryCode
                    && currentCountryCode.equals(selectedCountryCode) && !isFirstTimeExperience
                    && !hasMultipleRegions) {
                getActivity().startActivity(StorePickerActivity.getStorePickerIntent(getActivity(),
                        ApiHelper.StorePickerActivityApi.PickerState.STORE, false));
                getActivity().finish();
            } else if (!ConnectivityUtil.isConnectionAvailable(getActivity())) {
                ConnectionUIUtil.showNetworkToast(getActivity(), true);
            } else {
                // The selection is recorded before the flow starts, because every later step reads
                // mSelectedCountry.
                mSelectedCountry = mCountryListAdapter.getItem(position);
                mSelectedCountryIndex = position;
                if (mSearchView != null) {
                    mSearchView.clearFocus();
                }

                // show popup to user for logged in and shopping list users only.
                initiateCountryChangeFlow();
            }
        }
    };

    /**
     * Replaces the country list whenever the config changes. It is registered in onCreateView and
     * unregistered in onDestroyView, and an empty delivery keeps the current list.
     */
    private final BaseManager.ManagerCallback<Config> mConfigCallback = new
            BaseManager.ManagerCallback<Config>() {
        @Override
        public void onDataChanged(List<Config> configList) {
            if (!configList.isEmpty()) {
                mCountryList = configList.get(0).getCountries();
                mCountryListAdapter.setCountryList(mCountryList);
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

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with markValid in onResume, so the stores callback is valid only while the
        // fragment is resumed or a change has just started.
        mStoresCallback.markInvalid();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts a locale change that was under way before a pause or recreation. Because the
        // kill switch flag is not saved, after recreation it is false and a saved in-process flag
        // always re-runs applyChangeLocale.
        mStoresCallback.markValid();
        if (mIsApplyLocalInProcess && !mIsWaitingForKillSwitchCallback) {
            applyChangeLocale();
        }
    }

    /**
     * Passes the starting picker state as an argument. onActivityCreated reads it only when there
     * is no saved state.
     */
    public static SelectCountryFragment newInstance(ApiHelper.StorePickerActivityApi.PickerState pickerState) {
        SelectCountryFragment selectCountryFragment = new SelectCountryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_INITIAL_COUNTRY_PICKER_STATE, pickerState);
        selectCountryFragment.setArguments(bundle);
        return selectCountryFragment;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // value to check if confirmation dialog was visible during
        // rotation and restoring the dialog again
        if (mConfirmationPop != null) {
            // Each popup records visibility only if it was ever built. A popup that was never
            // built writes no key, and getBoolean then reads false on restore.
            outState.putBoolean(CONFIRMATION_POPUP, mConfirmationPop.isShowing());
        }
        if (mUserInfoPop != null) {
            outState.putBoolean(USER_INFO_POPUP, mUserInfoPop.isShowing());
        }

        if (mErrorPop != null) {
            outState.putBoolean(ERROR_INFO_POPUP, mErrorPop.isShowing());
        }

        // Picker visibility and index let onActivityCreated reopen the picker at the same row.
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
        // Country and Region are stored whole as Serializable, so both model classes must stay
        // serializable.
        outState.putSerializable(SELECTED_COUNTRY_DATA, mSelectedCountry);
        outState.putSerializable(SELECTED_REGION_DATA, mSelectedRegion);
        outState.putBoolean(SELECTED_APPLY_LOCAL_PROCESS, mIsApplyLocalInProcess);
        outState.putInt(SELECTED_COUNTRY_INDEX, mSelectedCountryIndex);
        outState.putSerializable(EXTRA_COUNTRY_PICKER_STATE, mCurrentPickerState);
        outState.putSerializable(EXTRA_INITIAL_COUNTRY_PICKER_STATE, mInitialPickerState);
        outState.putString(KEY_SEARCH_STRING, mSearchString);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.d("onActivityCreated, savedInstanceState: %s", savedInstanceState);
        // Restore path: selection fields are read first, because showRegionPicker,
        // showLanguagePicker and the popups read mSelectedCountry.
        if (null != savedInstanceState) {
            // restore values from bundle
            if (savedInstanceState.containsKey(SELECTED_COUNTRY_DATA)) {
                mSelectedCountry = (Country) savedInstanceState
                        .getSerializable(SELECTED_COUNTRY_DATA);
            }
            if (savedInstanceState.containsKey(SELECTED_REGION_DATA)) {
                mSelectedRegion = (Region) savedInstanceState
                        .getSerializable(SELECTED_REGION_DATA);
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

            // Pickers and popups are rebuilt in this order, and each one reads the single shared
            // SELECTED_PICKER_INDEX value.
            if (savedInstanceState.getBoolean(SELECTED_REGION_PICKER)) {
                showRegionPicker(savedInstanceState.getInt(SELECTED_PICKER_INDEX));
            }

            if (savedInstanceState.getBoolean(SELECTED_LANGUAGE_PICKER)) {
                showLanguagePicker(savedInstanceState.getInt(SELECTED_PICKER_INDEX));
            }

            if (savedInstanceState.getBoolean(CONFIRMATION_POPUP)) {
                showConfirmationPop();
            }

            mIsApplyLocalInProcess = savedInstanceState
                    .getBoolean(SELECTED_APPLY_LOCAL_PROCESS);

            if (savedInstanceState.getBoolean(USER_INFO_POPUP)) {
                showUserInfoPop();
            }
            if (savedInstanceState.getBoolean(ERROR_INFO_POPUP)) {
                showErrorPop();
            }

            if (savedInstanceState.containsKey(SELECTED_COUNTRY_INDEX)) {
                mSelectedCountryIndex = savedInstanceState.getInt(SELECTED_COUNTRY_INDEX);
            }

            // Both states come only from saved state here. A null saved value leaves
            // mCurrentPickerState null until updateCountryPickerState falls back to COUNTRY.
            mInitialPickerState = (ApiHelper.StorePickerActivityApi.PickerState) savedInstanceState
                    .getSerializable(EXTRA_INITIAL_COUNTRY_PICKER_STATE);
            mCurrentPickerState = (ApiHelper.StorePickerActivityApi.PickerState) savedInstanceState
                    .getSerializable(EXTRA_COUNTRY_PICKER_STATE);

            mSearchString = savedInstanceState.getString(KEY_SEARCH_STRING);
        } else {
            // First creation: the current state starts equal to the initial one taken from the
            // arguments.
            Bundle bundle = getArguments();
            if (null != bundle) {
                mInitialPickerState = (ApiHelper.StorePickerActivityApi.PickerState) bundle
                        .getSerializable(EXTRA_INITIAL_COUNTRY_PICKER_STATE);
                mCurrentPickerState = mInitialPickerState;
            }

            // Without saved state, the app's current country is preselected, so a REGION or
            // LANGUAGE start offers that country's regions or languages.
            mSelectedCountry = AppConfigManager.getInstance().getCountry();
        }
        // Runs on both paths. It opens a picker only when none reports visible, so a picker
        // restored above is not shown a second time.
        updateCountryPickerState();
    }

    private void updateCountryPickerState() {
        Timber.d("mCurrentPickerState: %s", mCurrentPickerState);

        // Missing state falls back to COUNTRY, which only shows the list.
        if (mCurrentPickerState == null) {
            mCurrentPickerState = ApiHelper.StorePickerActivityApi.PickerState.COUNTRY;
        }

        // REGION and LANGUAGE reopen their picker with index -1, which lets each picker choose its
        // own default row.
        switch (mCurrentPickerState) {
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
            case COUNTRY:
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The confirmation popup is dismissed together with the view. Its visibility was recorded
        // in the bundle so it can be rebuilt later.
        if (mConfirmationPop != null) {
            mConfirmationPop.dismiss();
        }
        ConfigManager.getInstance().unregisterCallback(mConfigCallback);
        // Stops waiting for the kill switch when the view goes away, so the callback no longer
        // holds this fragment.
        if (mIsWaitingForKillSwitchCallback) {
            mIsWaitingForKillSwitchCallback = false;
            KillSwitchManager.getInstance().unregisterCallback(mKillSwitchCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Enables onCreateOptionsMenu, which adds the search action.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.select_country_list_layout,
                container, false);
        mCountryListView = (ListView) rootView.findViewById(R.id.country_list);
        // mCountryList may still be null here. The adapter gets the list through mConfigCallback,
        // which is registered just below.
        mCountryListAdapter = new CountryListAdapter(getActivity(), mCountryList);
        mCountryListView.setAdapter(mCountryListAdapter);
        mCountryListView.setOnItemClickListener(mOnItemClickListener);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        ConfigManager.getInstance().registerCallback(mConfigCallback);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        final MenuItem menuItem = menu.findItem(R.id.search);
        if (menuItem != null) {
            mSearchView = (SearchView) menuItem.getActionView();
            if (mSearchView != null) {
                mSearchView.setQueryHint(getString(R.string.search_hint));
                // Lets the expanded search view use the full toolbar width.
                mSearchView.setMaxWidth(Integer.MAX_VALUE);

                mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Submitting only collapses the view, because filtering already ran on
                        // every text change.
                        menuItem.collapseActionView();
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Each change is remembered for recreation and sent to the adapter's
                        // filter.
                        mSearchString = newText;
                        mCountryListAdapter.getFilter().filter(newText);
                        return true;
                    }
                });

                // After recreation, expands the search view and puts the saved query back without
                // submitting it. Setting the query triggers onQueryTextChange, which filters
                // again.
                if (!TextUtils.isEmpty(mSearchString)) {
                    mSearchView.setIconified(false);
                    mSearchView.setQuery(mSearchString, false);
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * This method is called to initiate the region process.
     */
    private void handleRegionForCountry() {
        Timber.d("handleRegionForCountry");
        // Any regions at all, enabled or not, lead to showRegionPicker, which then decides between
        // showing a picker and taking the only enabled region.
        if (mSelectedCountry.getRegions() != null
                && !mSelectedCountry.getRegions().getRegions().isEmpty()) {
            showRegionPicker(-1);
        } else {
            // A country without regions clears any previous region and goes straight to language
            // resolution.
            mSelectedRegion = null;
            setLocale();
        }
    }

    /**
     * This method is called to initiate the locale process from device
     * or config.
     */
    private void setLocale() {
        // Tries three sources in order. First the device language if the country lists it, then
        // the app's current language if the country supports it, and otherwise the user is asked
        // through the confirmation popup. A country with no languages closes the screen with an
        // error toast.
        if (mSelectedCountry == null || mSelectedCountry.getLanguages() == null
                || mSelectedCountry.getLanguages().getLanguage() == null) {
            abortLocaleChangeWithErrorToast();
        } else if (CountryUtil.isDeviceLocaleSupported(mSelectedCountry.getLanguages().getLanguage())) {
            setDeviceLocale();
        } else if (CountryUtil.isSelectedLanguageSupported(mSelectedCountry)) {
            setConfigLocale();
        } else {
            showConfirmationPop();
        }
    }

    private void setDeviceLocale() {
        // At this point, the language is supported, apply and show the selected country.
        Locale deviceLocale;
        // The system resources give the device configuration rather than the app's own locale, so
        // the device language is read even when the app uses another one.
        Configuration configuration = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            deviceLocale = configuration.getLocales().get(0); // 0 is the top locale configured
        } else {
            deviceLocale = configuration.locale;
        }
        if (deviceLocale == null || deviceLocale.getLanguage() == null) {
            abortLocaleChangeWithErrorToast();
        } else {
            // Lowercasing with Locale.US keeps the code independent of the default locale's case
            // rules. If the code has no match, name and date format become empty strings.
            mSelectedLanguageCode = deviceLocale.getLanguage().toLowerCase(Locale.US);
            mSelectedLanguageName = getLanguageName(mSelectedLanguageCode);
            mDateFormat = getLanguageDateFormat(mSelectedLanguageCode);
            applyChangeLocale();
        }
    }

    private void setConfigLocale() {
        // At this point, the language is supported, apply and show the selected country.
        mSelectedLanguageCode = AppConfigManager.getInstance().getLanguageCode();
        mSelectedLanguageName = AppConfigManager.getInstance().getLanguageName();
        mDateFormat = AppConfigManager.getInstance().getDateFormat();
        applyChangeLocale();
    }

    private void abortLocaleChangeWithErrorToast() {
        Timber.e(new IllegalStateException("Language not available"));
        FragmentActivity activity = getActivity();
        // The toast is shown and the activity finished only while the activity is alive. Otherwise
        // the error is only logged.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Toast.makeText(activity, R.string.locale_successfully_changed_failed, Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    /**
     * hide loading indicator.
     */
    private void hideLoadingDialog() {

        // Makes the list clickable again and clears the in-process flag, so onResume no longer
        // restarts the change.
        mIsApplyLocalInProcess = false;
        mCountryListView.setClickable(true);
        mProgressBar.setVisibility(View.GONE);

    }

    /**
     * show loading indicator.
     */
    private void showLoadingDialog() {

        // Blocks further taps while the change is applied. The flag lets onResume restart the
        // change if the screen is paused or recreated.
        mIsApplyLocalInProcess = true;
        mCountryListView.setClickable(false);
        mProgressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Returns only enabled regions, in config order. A null country or a country with no regions
     * gives an empty list, never null.
     */
    private List<Region> getEnabledRegions(Country country) {
        List<Region> enabledRegions = new ArrayList<>();
        if (country != null && country.getRegions() != null && !country.getRegions().getRegions().isEmpty()) {
            for (Region region : country.getRegions().getRegions()) {
                if (region.isEnabled()) {
                    enabledRegions.add(region);
                }
            }
        }
        return enabledRegions;
    }

    /*
     * show the region picker
     */
    private void showRegionPicker(int currentIndex) {
        Timber.d("showRegionPicker, currentIndex: %d", currentIndex);
        // The enabled list drives both the picker rows and the lookup in onSelection, so picker
        // indices match list indices.
        final List<Region> listWithEnabledRegion = getEnabledRegions(mSelectedCountry);
        if (listWithEnabledRegion.size() > 1) {
            String[] displayValues = new String[listWithEnabledRegion.size()];
            for (int i = 0; i < listWithEnabledRegion.size(); i++) {
                displayValues[i] = listWithEnabledRegion.get(i).getName();
            }

            // -1 means no saved row. The region already configured is preselected, but only when
            // the chosen country is the active one. For example, with enabled regions A, B and C
            // and a configured region of "b", the case-insensitive match gives index 1. With no
            // match, -1 is passed to the picker.
            if (currentIndex == -1) {
                // get current region name
                String countryCode = AppConfigManager.getInstance().getCountryCode();
                if (countryCode != null
                        && countryCode.equalsIgnoreCase(mSelectedCountry.getCountryCode())) {
                    String regionName = AppConfigManager.getInstance().getRegionName();
                    if (regionName != null) {
                        for (int i = 0; i < displayValues.length; i++) {
                            if (regionName.equalsIgnoreCase(displayValues[i])) {
                                currentIndex = i;
                                break;
                            }
                        }
                    }
                }
            }

            mRegionPicker = new CustomPicker(getActivity(), CustomPicker.PickerModeEnum.NORMAL,
                    new CustomPicker.SelectionListener() {

                        @Override
                        public void onSelection(int currentValue) {

                            if (!ConnectivityUtil.isConnectionAvailable(getActivity())) {
                                ConnectionUIUtil.showNetworkToast(getActivity(), true);
                            } else {
                                // user selected the region for country
                                mSelectedRegion = listWithEnabledRegion.get(currentValue);
                                mSelectedCountry.setSelectedRegion(mSelectedRegion);

                                Languages languages = mSelectedCountry.getLanguages();
                                if (languages == null) {
                                    Timber.e(new IllegalStateException("Unable to select language, it is null"));
                                    return;
                                }
                                // Several languages, none of them the device language: the user is
                                // asked. Otherwise the device language is used if listed, and the
                                // first configured language if not. For example, two languages
                                // with the device language among them skip the picker.
                                if (languages.getLanguage().size() > 1
                                        && !CountryUtil.isDeviceLocaleSupported(languages.getLanguage())) {
                                    showLanguagePicker(-1);
                                } else {
                                    if (CountryUtil.isDeviceLocaleSupported(languages.getLanguage())) {
                                        Locale deviceLocale = CountryUtil.getDeviceLanguage();
                                        // This code is not lowercased, but getLanguageName and
                                        // getLanguageDateFormat compare case-insensitively, so the
                                        // lookup still matches.
                                        mSelectedLanguageCode = deviceLocale.getLanguage();
                                        mSelectedLanguageName =
                                                getLanguageName(mSelectedLanguageCode);
                                        mDateFormat = getLanguageDateFormat(mSelectedLanguageCode);
                                    } else {
                                        Language language = languages.getLanguage().get(0);
                                        mSelectedLanguageCode = language.getValue();
                                        mSelectedLanguageName = language.getName();
                                        mDateFormat = language.getDateFormat();
                                    }
                                    applyChangeLocale();
                                }
                            }
                        }

                        // Cancelling the region picker does nothing, so the previous config stays
                        // and the list remains on screen.
                        @Override
                        public void onCancel() {

                        }
                    });

            mRegionPicker.setDisplayValue(displayValues);
            mRegionPicker.setTitle(getResources().getString(R.string.select_region));
            mRegionPicker.setSubtitle(getResources().getString(
                    R.string.please_select_the_region_of_selected_country));
            mRegionPicker.showPicker(currentIndex);
        } else {
            // With one enabled region it is chosen silently. With none, mSelectedRegion stays
            // null. Either way the flow continues to setLocale.
            mSelectedRegion = null;
            if (!listWithEnabledRegion.isEmpty()) {
                mSelectedRegion = listWithEnabledRegion.get(0);
                mSelectedCountry.setSelectedRegion(mSelectedRegion);
            }
            setLocale();
        }
    }

    /*
     * show the language picker
     */
    private void showLanguagePicker(int currentIndex) {
        // Reads the languages of mSelectedCountry without a null check, so that country must carry
        // a language list before this is called.
        final List<Language> mLanguage = mSelectedCountry.getLanguages().getLanguage();
        // convert list to string array
        String[] displayValues = new String[mLanguage.size()];
        for (int i = 0; i < mLanguage.size(); i++) {
            displayValues[i] = mLanguage.get(i).getName();
        }

        // default to the first language
        if (currentIndex == -1) {
            // Without a saved row, the first configured language is preselected.
            currentIndex = 0;
        }

        mLanguagePicker = new CustomPicker(getActivity(), CustomPicker.PickerModeEnum.NORMAL,
                new CustomPicker.SelectionListener() {

                    @Override
                    public void onSelection(int currentValue) {

                        if (!ConnectivityUtil.isConnectionAvailable(getActivity())) {
                            ConnectionUIUtil.showNetworkToast(getActivity(), true);
                        } else {
                            // The row index matches displayValues, which were built from the same
                            // list in the same order.
                            mSelectedLanguageCode = mLanguage.get(currentValue).getValue();
                            mSelectedLanguageName = mLanguage.get(currentValue).getName();
                            mDateFormat = mLanguage.get(currentValue).getDateFormat();
                            applyChangeLocale();
                        }

                    }

                    @Override
                    public void onCancel() {
                        // Opened for language only, cancelling ends the activity through the host.
                        // In the country flow the confirmation popup is shown, and accepting it
                        // with several unsupported languages reopens this picker.
                        if (mInitialPickerState == ApiHelper.StorePickerActivityApi.PickerState.LANGUAGE) {
                            mStorePickerActivity.onCanceled();
                        } else {
                            showConfirmationPop();
                        }
                    }
                });

        mLanguagePicker.setDisplayValue(displayValues);
        mLanguagePicker.setTitle(getResources().getString(R.string.select_local_language));
        mLanguagePicker.setSubtitle(getResources().getString(R.string.select_local_langauge_info));
        mLanguagePicker.showPicker(currentIndex);

    }

    /*
     * show confirmation popup.
     */
    private void showConfirmationPop() {
        Timber.d("showConfirmationPop");
        // The popup is not cancelable, so it closes only through its buttons. Only the accept
        // button has a handler in this class.
        mConfirmationPop = new com.selravik.kompis.base.util.CustomPopUp.
                CustomPopUpBuilder(getActivity(),
                getString(R.string.accept),
                getString(R.string.country_confirmation_title))
                .setSecondaryButtonText(getString(R.string.cancel))
                .setListener(new CustomPopUp.CustomPopupClickListenerAdapter() {

                    @Override
                    public void onPrimaryBtnClick() {
                        // Uses the same language resolution as the region picker's onSelection:
                        // ask when several languages exclude the device one, otherwise take the
                        // device language or the first one.
                        Languages languages = mSelectedCountry.getLanguages();
                        if (languages == null) {
                            Timber.e(new IllegalStateException("Unable to select language, it is null"));
                            return;
                        }
                        if (languages.getLanguage().size() > 1
                                && !CountryUtil.isDeviceLocaleSupported(languages.getLanguage())) {
                            showLanguagePicker(-1);
                        } else {
                            if (CountryUtil.isDeviceLocaleSupported(languages.getLanguage())) {
                                Locale deviceLocale = CountryUtil.getDeviceLanguage();
                                mSelectedLanguageCode = deviceLocale.getLanguage();
                                mSelectedLanguageName =
                                        getLanguageName(mSelectedLanguageCode);
                                mDateFormat = getLanguageDateFormat(mSelectedLanguageCode);
                            } else {
                                Language language = languages.getLanguage().get(0);
                                mSelectedLanguageCode = language.getValue();
                                mSelectedLanguageName = language.getName();
                                mDateFormat = language.getDateFormat();
                            }
                            applyChangeLocale();
                        }
                    }
                }).
                        setCancelable(false).
                        build();
        mConfirmationPop.show();
    }

    /**
     * The message depends on login and shopping list state. A logged-in user gets one of two
     * texts, chosen by whether the list is empty, and a logged-out user with items gets the list
     * text. Otherwise it is empty, a case initiateCountryChangeFlow never shows the popup for.
     */
    private String getUserInfoMessage() {
        boolean isShopingListEmpty = ShoppingListRepository.getInstance().isShoppingListEmpty();
        String message;
        if (UserService.getInstance().getUser().isLoggedIn()) {
            if (isShopingListEmpty) {
                message = getString(R.string.unsupported_language_logged_in);
            } else {
                message = getString(R.string.unsupported_language_logged_in_shopping_list);
            }

        } else if (!isShopingListEmpty) {
            message = getString(R.string.unsupported_language_shopping_list);
        } else {
            message = "";
        }
        return message;
    }

    private void showUserInfoPop() {

        // The message is built at display time, so a popup rebuilt after rotation reflects the
        // current login and list state. Accept continues to the region step, and cancel has no
        // handler.
        mUserInfoPop = new com.selravik.kompis.base.util.CustomPopUp.
                CustomPopUpBuilder(getActivity(),
                getString(R.string.continue_lable),
                getUserInfoMessage())
                .setSecondaryButtonText(getString(R.string.cancel))
                .setListener(new CustomPopUp.CustomPopupClickListenerAdapter() {

                    @Override
                    public void onPrimaryBtnClick() {
                        handleRegionForCountry();
                    }
                }).
                        build();
        mUserInfoPop.show();
    }

    private void showErrorPop() {

        // Shows the locale failure text with only an OK button. Visibility is saved so it returns
        // after rotation.
        mErrorPop = new com.selravik.kompis.base.util.CustomPopUp.
                CustomPopUpBuilder(getActivity(),
                getString(R.string.ok),
                getString(R.string.locale_successfully_changed_failed)).
                        build();
        mErrorPop.show();
    }

    /*
     * continue the process of changing the locale
     */
    private void applyChangeLocale() {
        Timber.d("applyChangeLocale");
        // The usage tracker records a language change on every path, including full country
        // changes.
        UsageTracker.i().languageChanged();
        // Opened for language only: the language is saved and the host is told right away.
        // Otherwise changeCountry runs the full country switch.
        if (mInitialPickerState == ApiHelper.StorePickerActivityApi.PickerState.LANGUAGE) {
            // apply the changes to AppConfigManager.
            try {
                AppConfigManager.getInstance().updateSelectedLanguage(mSelectedLanguageName,
                        mSelectedLanguageCode, mDateFormat);
            } catch (IOException ioex) {
                // A failed save is only logged. The activity is still told that the locale
                // changed.
                Timber.e(ioex, "Persisting new locale failed in AppConfigManager");
            }
            mStorePickerActivity.onLocaleChanged();
        } else {
            changeCountry();
        }

    }

    /**
     * Returns the language name for the selected language code
     *
     * @param languageCode
     * @return languageName
     */
    private String getLanguageName(String languageCode) {
        // Case-insensitive lookup in the selected country's languages. For example, code "en"
        // matches a value of "EN". It returns an empty string when nothing matches.
        String languageName = "";
        List<Language> languageList = mSelectedCountry.getLanguages().getLanguage();
        for (int i = 0; i < languageList.size(); i++) {
            if (languageCode.equalsIgnoreCase(languageList.get(i).getValue())) {
                languageName = languageList.get(i).getName();
                break;
            }
        }
        return languageName;
    }

    /**
     * Returns the language specific date format for the selected language code
     *
     * @param languageCode
     * @return dateFormat
     */
    private String getLanguageDateFormat(String languageCode) {
        // Same lookup as getLanguageName, but it returns the date format. An empty string means
        // the code was not found.
        String dateFormat = "";
        List<Language> languageList = mSelectedCountry.getLanguages().getLanguage();
        for (int i = 0; i < languageList.size(); i++) {
            if (languageCode.equalsIgnoreCase(languageList.get(i).getValue())) {
                dateFormat = languageList.get(i).getDateFormat();
                break;
            }
        }
        return dateFormat;
    }

    private void initiateCountryChangeFlow() {
        Timber.d("initiateCountryChangeFlow");
        // Logged-in users and users with shopping list items are warned first, because
        // changeCountry logs them out or deletes their items.
        if (UserService.getInstance().getUser().isLoggedIn() ||
                !ShoppingListRepository.getInstance().isShoppingListEmpty()) {
            showUserInfoPop();
        } else {
            handleRegionForCountry();
        }
    }

    /**
     * perform change country.
     */
    private void changeCountry() {

        Timber.d("SelectedCountry: %s, mSelectedRegion: %s, mSelectedLanguageCode: %s "
                , mSelectedCountry, mSelectedRegion, mSelectedLanguageCode);
        // The loading indicator is shown first. It stays up until the stores callback hides it.
        showLoadingDialog();

        // The new config is saved before the catalog cache is reset and refetched, so the refetch
        // can read the new country.
        AppConfigManager.getInstance().updateSelectedConfig(mSelectedCountry,
                mSelectedRegion, mSelectedLanguageName, mSelectedLanguageCode, mDateFormat);
        CatalogService.getInstance().resetCachedCatalogInfo();
        CatalogService.getInstance().getTopElementsAsync();

        // The family number is cleared both on the user object and in local storage.
        UserService.getInstance().getUser().resetLocalIkeaFamilyNumber();
        UserService.getInstance().saveLocalIkeaFamilyNumber("");

        // A logged-in user is logged out. Otherwise the user is local, and their shopping list
        // items are deleted.
        if (UserService.getInstance().getUser().isLoggedIn()) {
            UserService.getInstance().logout();
        } else {
            // Delete shopping list items since user is a local user
            ShoppingListRepository.getInstance().deleteAllShoppingListItems();
        }

        // Notify usage tracker
        UsageTracker.i().countryChanged();

        // We must wait for the new store info before notifying activities
        mStoresCallback.markValid();
        // The flag is set before registering, so onResume does not restart the change while the
        // kill switch answer is pending.
        mIsWaitingForKillSwitchCallback = true;
        KillSwitchManager.getInstance().registerCallback(mKillSwitchCallback);
    }

    private void showCountryChangeErrorDialog() {
        // Shown when no store list arrived after a country change. It is not cancelable.
        IkeaDialogFragment dialog = IkeaDialogFragment.newInstance(getString(R.string.ok),
                getString(R.string.screen_2_cta_link_1_store_off),
                getString(R.string.generic_server_error));
        dialog.setCancelable(false);
        dialog.setIkeaClickListener(new IkeaDialogListenerAdapter() {
            // The primary click handler is empty, so pressing the button triggers nothing further
            // in this class.
            @Override
            public void onPrimaryBtnClick(Activity activity) {

            }
        });
        // Uses the child fragment manager, which ties the dialog to this fragment's lifecycle.
        dialog.showPopup(getChildFragmentManager(), null);
    }


}
