/*
 * Runs the first-time screen that offers the user a nearest store. onResume registers the bus and
 * config callbacks and loads the config if none is cached, and mConfigCallback then calls
 * startStoreSelection. That method either requests stores, asks the user to turn on location,
 * opens the store picker, or reverse-geocodes the current location with FetchCountryAsyncTask. The
 * geocoding result comes back through onCountryNameFetched, which re-enters startStoreSelection so
 * the detected country can be saved. Store results arrive in mStoresCallback, which picks the
 * nearest store and then either posts ChooseNearestStore or shows the store so the buttons can
 * save it or open the picker. The callbacks added in onResume are removed in onPause, and the
 * delayed handler posts and the geocoding task are cleared in onDestroyView.
 */
package com.selravik.kompis.fte;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.config.ConfigManager;
import com.selravik.kompis.base.config.model.Config;
import com.selravik.kompis.base.config.model.Country;
import com.selravik.kompis.base.config.model.Language;
import com.selravik.kompis.base.fragments.BaseFragment;
import com.selravik.kompis.base.managers.BaseManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.network.NetworkLiveData;
import com.selravik.kompis.base.store.StoreManager;
import com.selravik.kompis.base.util.BitmapUtil;
import com.selravik.kompis.base.util.ConnectionUIUtil;
import com.selravik.kompis.base.util.ConnectivityUtil;
import com.selravik.kompis.base.util.CountryUtil;
import com.selravik.kompis.base.util.CustomPopUp;
import com.selravik.kompis.base.util.LocaleUtil;
import com.selravik.kompis.base.util.LocationUtil;
import com.selravik.kompis.base.util.PermissionUtil;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.fte.event.LocationUpdateEvent;
import com.selravik.kompis.fte.event.RegistrationFirstTimeEvent;
import com.selravik.kompis.storepicker.StorePickerActivity;
import com.selravik.kompis.user.event.ChooseNearestStore;
import com.selravik.kompis.view.NetworkDialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * Implementation of FTE second screen where nearest store is displayed to the user.
 */
public class NearestStoreFragment extends BaseFragment {



    /**
     * Posted by handleTimeOutForCurrentLocation once geocoding starts. Its runnable opens the
     * country picker only if a later LocationUpdateEvent has set mCurrentLocation back to null
     * within these 30 seconds.
     */
    private static final long LOCATION_REQUEST_TIMEOUT = TimeUnit.SECONDS.toMillis(30);
    /**
     * 100 ms before a failed store load shows its toast or popup; MEDIUM_SHORT_DELAY is the 300 ms
     * wait before ChooseNearestStore is posted when store info is switched off.
     */
    private static final long SHORT_DELAY = TimeUnit.MILLISECONDS.toMillis(100);
    private static final long MEDIUM_SHORT_DELAY = TimeUnit.MILLISECONDS.toMillis(300);

    /**
     * Every delayed runnable in this class goes through this handler, so the single
     * removeCallbacksAndMessages(null) in onDestroyView cancels all of them together.
     */
    private final Handler mHandler = new Handler();
    /**
     * Dismissed in handleNetworkStatusChange when connectivity returns, but only if the dialog is
     * currently visible and this fragment is added.
     */
    private final NetworkDialogFragment mNetworkDialog = NetworkDialogFragment.newInstance();
    private TextView mFirstHeader;
    private TextView mSecondHeader;
    private TextView mNearStoreTextView;
    /**
     * The store that "select this store" saves: the saved favorite if there is one, otherwise the
     * computed nearest store. While it is null, showProgressBar and toggleButtonStatus keep that
     * button from being enabled.
     */
    private StoreRef mNearestStore;
    /**
     * Filled from StoreManager's cache in sendRequestForStore and after a successful fetch in
     * mStoresCallback; null or empty means stores must be fetched first.
     */
    private ArrayList<StoreRef> mStoreRefs;
    private TextView mNearestStoreName, mChooseOtherStore;
    private Button mSelectThisStore, mSelectAStore;
    private View mProgressBar, mProgressBarGPSOff;
    private CustomPopUp mLBSOffPopUp;
    private CustomPopUp mNoNetworkPopUp;
    /**
     * Set while the no-network popup is up. showErrorMessage shows a new popup only when this is
     * false; otherwise it just clears the flag, so a second error in a row shows nothing.
     */
    private boolean mNoNetworkPopUpVisible = false;
    private CustomPopUp errorPop;
    /**
     * Guards showPopUpToTurnONLBS against stacking dialogs and is saved in the instance state so
     * the dialog can be shown again after recreation.
     */
    private boolean mLBSPopUpVisible = false;
    /**
     * Read from the hosting activity in onResume and replaced by each LocationUpdateEvent;
     * geocoding starts only when it is non-null.
     */
    private Location mCurrentLocation;
    /**
     * Refreshed in every onResume by initGPSStatus. Location counts as disabled only when both
     * this and the network provider flag are false.
     */
    private boolean mIsGPSLocationEnabled;
    private boolean mIsNetworkLocationEnabled;

    /**
     * Name and code from reverse geocoding. They stay null until the first result and become empty
     * strings when the lookup fails; extractCountry and updateViewVisibility read them.
     */
    private String mMyCurrentCountryName;
    private String mMyCurrentCountryCode;

    /**
     * At most one lookup runs at a time, because fetchCountryName cancels the previous task before
     * starting a new one.
     */
    private FetchCountryAsyncTask mFetchCountryAsyncTask;

    private View mGPSOnLayout;
    private View mGPSOFFLayout;

    /**
     * Text direction captured in onCreateView; mStoresCallback compares it with the current
     * language to decide whether the activity must be recreated.
     */
    private boolean mIsRTLEnable;

    /**
     * Restored spinner visibility. When true, startStoreSelection resumes its location flow after
     * a restore instead of skipping it.
     */
    private boolean mShowLoadingVisible;

    /**
     * Bundle keys shared by onSaveInstanceState, onCreate and onActivityCreated; each key must be
     * written and read under the same name.
     */
    private static final String KEY_LBS_POPUP_VISIBLE = "KEY_LBS_POPUP_VISIBLE";
    private static final String KEY_NO_NETWORK_POPUP_VISIBLE = "KEY_NO_NETWORK_POPUP_VISIBLE";
    private static final String KEY_PROGRESS_BAR_VISIBLE = "KEY_PROGRESS_BAR_VISIBLE";
    private static final String ERROR_INFO_POPUP = "ERROR_INFO_POPUP";
    private static final String GETTING_KILLED_BY_SYSTEM = "GETTING_KILLED_BY_SYSTEM";

    /**
     * Becomes true whenever the fragment is rebuilt from a bundle, because onSaveInstanceState
     * always writes GETTING_KILLED_BY_SYSTEM as true. It changes the guards in startStoreSelection
     * and showPopUpToTurnONLBS.
     */
    private boolean mWasIRestoredAfterBeingKilledBySystem = false;

    /**
     * The two picker buttons first clear the saved favorite store, then open the picker at the
     * country step or the store step. A failed clear is only logged and the picker still opens.
     */
    private final View.OnClickListener mOnClickListener = view -> {
        int id = view.getId();
        switch (id) {
            case R.id.select_this_store: {
                // Saving comes before the event is posted so the saved favorite already exists
                // when the next screen starts.
                saveCurrentStore();
                openNextFTEFragment();
                break;
            }
            case R.id.choose_another_store: {
                try {
                    AppConfigManager.getInstance().clearFavoriteStore();
                } catch (IOException e) {
                    Timber.w(e, "Unable to reset favorite store");
                }
                startStorePickerActivity(ApiHelper.StorePickerActivityApi.PickerState.COUNTRY);
                break;
            }
            case R.id.select_a_store: {
                try {
                    AppConfigManager.getInstance().clearFavoriteStore();
                } catch (IOException e) {
                    Timber.w(e, "Save favourite store failed");
                }
                startStorePickerActivity(ApiHelper.StorePickerActivityApi.PickerState.STORE);
                break;
            }
            default:
                Timber.d("Unexpected click.");
        }
    };

    /**
     * A non-empty config list hides the spinner and starts store selection. An empty list disables
     * the buttons, then shows a toast when there is no connection or an error popup when there is
     * one.
     */
    private final BaseManager.ManagerCallback<Config> mConfigCallback = configList -> {
        if (!configList.isEmpty()) {
            showProgressBar(false);
            startStoreSelection(false);
        } else {
            toggleButtonStatus(false);
            if (!ConnectivityUtil.isConnectionAvailable(getActivity())) {
                ConnectionUIUtil.showNetworkToast(getActivity(), false);
            } else {
                String message = getString(R.string.server_message);
                message += getString(R.string.try_again_message);
                showErrorMessage(message, null, false);
            }
            UsageTracker.i().formError("getconfiguration");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Marked valid before anything below can trigger a store fetch; onPause marks it invalid
        // again.
        mStoresCallback.markValid();
        BusHelper.register(this);
        ConfigManager.getInstance().registerCallback(mConfigCallback);
        // Provider flags must be fresh before updateViewVisibility, which decides the layout from
        // isLocationDisabled.
        initGPSStatus();
        updateViewVisibility();
        // The cast requires the host to be FirstUserExperienceActivity; any other host throws
        // ClassCastException here.
        mCurrentLocation = ((FirstUserExperienceActivity) getActivity()).getCurrentLocation();
        if (mProgressBarGPSOff != null) {
            mProgressBarGPSOff.setVisibility(View.INVISIBLE);
        }
        Config cachedConfig = ConfigManager.getInstance().getCachedConfig();
        Timber.d("onResume, location: %s, cached config: %s", mCurrentLocation, cachedConfig);
        // Only a missing cached config triggers a load, and its result then drives the flow
        // through mConfigCallback.
        if (cachedConfig == null) {
            showProgressBar(true);
            ConfigManager.getInstance().loadConfig();
        }
        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewInitiate(2);
        }
    }

    private void showErrorMessage(final String message, final Throwable e, final boolean enableChooseStore) {
        toggleButtonStatus(false);
        if (!mNoNetworkPopUpVisible) {
            showNoNetworkPopUp(message, enableChooseStore);
        } else {
            mNoNetworkPopUpVisible = false;
        }
        if (e != null && e.getMessage() != null) {
            Timber.w(e);
        }
    }

    /**
     * Decision tree for this screen. When both country and language are saved, it requests stores
     * if location is on and otherwise just enables "select a store". If they are not saved but
     * geocoding gave a name such as "Norway" and proceedWithoutLBSCountry is true, that country is
     * adopted. Otherwise, unless the fragment was restored without a visible spinner, it asks the
     * user to enable location, opens the country picker when the flag is true, or starts geocoding
     * when a location is known. When the location is null and the flag is false, nothing happens
     * until a LocationUpdateEvent arrives.
     */
    private void startStoreSelection(final boolean proceedWithoutLBSCountry) {
        String selectedCountry = AppConfigManager.getInstance().getCountryName();
        String selectedLanguage = AppConfigManager.getInstance().getLanguageName();
        Timber.d("startStoreSelection, proceedWithoutLBSCountry: %b, selectedCountry: %s, selectedLanguage: %s," +
                " mMyCurrentCountryName: %s", proceedWithoutLBSCountry, selectedCountry, selectedLanguage, mMyCurrentCountryName);
        // TextUtils.isEmpty treats null and "" the same way, so a value that was never saved and a
        // blank value both count as not selected.
        if (!TextUtils.isEmpty(selectedCountry) && !TextUtils.isEmpty(selectedLanguage)) {
            Timber.d("startStoreSelection, Country and language have been selected, isLocationDisabled: %b", isLocationDisabled());
            if (isLocationDisabled()) {
                mSelectAStore.setEnabled(true);
            } else {
                sendRequestForStore();
            }
        } else if (proceedWithoutLBSCountry && !TextUtils.isEmpty(mMyCurrentCountryName)) {
            setCurrentCountryAsCountry();
        } else {
            Timber.d("startStoreSelection, mWasIRestoredAfterBeingKilledBySystem: %b, mShowLoadingVisible: %b," +
                    " isLocationDisabled: %b", mWasIRestoredAfterBeingKilledBySystem, mShowLoadingVisible, isLocationDisabled());
            // After a restore in which the spinner was hidden, no prompt or picker is started
            // again on its own.
            if (!mWasIRestoredAfterBeingKilledBySystem || mShowLoadingVisible) {
                if (isLocationDisabled()) {
                    showPopUpToTurnONLBS();
                } else if (proceedWithoutLBSCountry) {
                    startStorePickerActivity(ApiHelper.StorePickerActivityApi.PickerState.COUNTRY);
                } else if (mCurrentLocation != null) {
                    showProgressBar(true);
                    handleTimeOutForCurrentLocation();
                    fetchCountryName();
                }
            }
        }
    }

    private void handleTimeOutForCurrentLocation() {
        mHandler.postDelayed(() -> {
            Timber.d("handleTimeOutForCurrentLocation");
            if (mCurrentLocation == null && getActivity() != null) {
                showProgressBar(false);
                startStorePickerActivity(ApiHelper.StorePickerActivityApi.PickerState.COUNTRY);
            }
        }, LOCATION_REQUEST_TIMEOUT);
    }

    /**
     * Starts the picker from the activity with request code 3000, so the result goes to the
     * activity's onActivityResult and not to this fragment.
     */
    private void startStorePickerActivity(final ApiHelper.StorePickerActivityApi.PickerState state) {
        Timber.d("startStorePickerActivity, state: %s", state);
        Intent storePickerIntent = StorePickerActivity.getStorePickerIntent(getActivity(), state, true);
        getActivity().startActivityForResult(storePickerIntent, 3000);
    }

    private void sendRequestForStore() {
        // When store info is switched off, stores are never loaded: the texts switch to country
        // wording and ChooseNearestStore is posted after 300 ms.
        boolean isShowStoreInfo = AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo();
        updateUiForStoreServiceDisable(isShowStoreInfo);
        if (!isShowStoreInfo) {
            mHandler.postDelayed(() -> BusHelper.post(new ChooseNearestStore()), MEDIUM_SHORT_DELAY);
            return;
        }

        mStoreRefs = StoreManager.getInstance().getCachedStores();
        mNearestStore = AppConfigManager.getInstance().getFavStore();
        Timber.d("sendRequestForStore, mNearestStore: %s", mNearestStore);
        if (mStoreRefs == null || mStoreRefs.isEmpty()) {
            showProgressBar(true);
            StoreManager.getInstance().getStores(mStoresCallback);
        } else {
            // A saved favorite wins over the computed nearest store; getNearestStore runs only
            // when there is no favorite.
            if (mNearestStore == null) {
                mNearestStore = StoreManager.getInstance().getNearestStore(mStoreRefs, false);
            }
            showProgressBar(false);
            updateNearestStoreInfo();
        }
    }

    /**
     * In the store-off mode the store-name field shows the selected country name and the buttons
     * use country wording.
     */
    private void updateUiForStoreServiceDisable(boolean isShowStoreInfo) {
        if (isShowStoreInfo) {
            mSecondHeader.setText(getString(R.string.screen_2_header_2));
            mNearStoreTextView.setText(getString(R.string.screen_2_desc_1));

            mChooseOtherStore.setText(getResources().getString(R.string.screen_2_cta_link_2));
            mSelectAStore.setText(getResources().getString(R.string.screen_2_cta_2));
        } else {
            mSecondHeader.setText(getString(R.string.screen_2_header_2_store_disable));
            mNearStoreTextView.setText(getString(R.string.screen_2_desc_1_store_off));
            mNearestStoreName.setText(AppConfigManager.getInstance().getCountryName());
            mNearestStoreName.setVisibility(View.VISIBLE);
            mChooseOtherStore.setText(getResources().getString(R.string.screen_2_cta_link_1_store_off));
            mSelectAStore.setText(getResources().getString(R.string.select_a_country));
        }
    }

    private void showProgressBar(boolean show) {
        // mProgressBar and mChooseOtherStore are both assigned in onCreateView, so this null check
        // also protects the mChooseOtherStore call below.
        if (mProgressBar == null) {
            return;
        }

        mChooseOtherStore.setEnabled(!show);
        mProgressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (mProgressBarGPSOff != null) {
            mProgressBarGPSOff.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
        // Showing the spinner always disables "select this store", but hiding it enables the
        // button only when a nearest store exists. For example, show=false with mNearestStore null
        // leaves the button unchanged.
        if (mSelectThisStore != null && (show || mNearestStore != null)) {
            mSelectThisStore.setEnabled(!show);
        }
        if (mSelectAStore != null) {
            mSelectAStore.setEnabled(!show);
        }
    }

    private boolean isLocationDisabled() {
        // Either provider alone is enough: GPS off with network location on counts as enabled.
        return !mIsGPSLocationEnabled && !mIsNetworkLocationEnabled;
    }

    /**
     * Adopts the geocoded country and, when possible, the device language, then runs
     * startStoreSelection(false) again. That second call finds both values saved and goes on to
     * request stores. If the country has regions, the device locale is unsupported, or saving
     * fails, the country picker opens instead.
     */
    private void setCurrentCountryAsCountry() {
        // Try to set current country/language as selected region/language
        Country currentCountry = extractCountry();
        Timber.i("AppConfig updated with country: %s", currentCountry);
        try {
            AppConfigManager.getInstance().updateSelectedCountry(currentCountry, null);
            // True for any non-empty region list, even one with a single region; a null country or
            // a null region list gives false.
            boolean hasMultipleRegions = currentCountry != null &&
                    currentCountry.getRegions() != null && !currentCountry.getRegions().getRegions().isEmpty();
            boolean isDeviceLocaleSupported = CountryUtil.isDeviceLocaleSupported(AppConfigManager.getInstance().getLanguages());
            Timber.d("hasMultipleRegions: %b, isDeviceLocaleSupported: %b", hasMultipleRegions, isDeviceLocaleSupported);
            if (hasMultipleRegions || !isDeviceLocaleSupported) {
                startStorePickerActivity(ApiHelper.StorePickerActivityApi.PickerState.COUNTRY);
            } else {  // Set device locale as language
                setDeviceLocaleAsLanguages();
                startStoreSelection(false);
            }
        } catch (IOException e) { // start country selection
            Timber.e(e, "Update selected country failed, start country picker");
            startStorePickerActivity(ApiHelper.StorePickerActivityApi.PickerState.COUNTRY);
        }
    }

    /**
     * Returns the first config country whose name or code matches the geocoded one, ignoring case;
     * "NO" matches a country coded "no". Before any geocoding both fields are null, and
     * equalsIgnoreCase(null) returns false, so the method returns null.
     */
    private Country extractCountry() {
        Config config = ConfigManager.getInstance().getCachedConfig();
        if (config == null) {
            return null;
        }
        List<Country> countries = config.getCountries();
        if (countries == null) {
            return null;
        }
        for (Country country : countries) {
            if (country.getCountryName().equalsIgnoreCase(mMyCurrentCountryName)
                    || country.getCountryCode().equalsIgnoreCase(mMyCurrentCountryCode)) {
                return country;
            }
        }
        return null;
    }

    private void setDeviceLocaleAsLanguages() {
        // The device language code is matched against each configured language value, ignoring
        // case.
        String deviceLanguage = CountryUtil.getDeviceLanguage().getLanguage();
        String languageName = "";
        String dateFormat = "";
        List<Language> languages = AppConfigManager.getInstance().getLanguages();
        if (languages != null) {
            for (Language lang : languages) {
                if (deviceLanguage.equalsIgnoreCase(lang.getValue())) {
                    languageName = lang.getName();
                    dateFormat = lang.getDateFormat();
                    break;
                }
            }
        }
        // If no language matches, the name and date format are saved as empty strings while the
        // code is still saved. Lowercasing with Locale.US keeps the result the same on devices
        // whose default locale has its own case rules.
        try {
            AppConfigManager.getInstance().updateSelectedLanguage(languageName, deviceLanguage.toLowerCase(Locale.US), dateFormat);
        } catch (IOException e) {
            Timber.e(e, "Update selected language failed");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A first creation has nothing to restore.
        if (savedInstanceState == null) {
            return;
        }
        mLBSPopUpVisible = savedInstanceState.getBoolean(KEY_LBS_POPUP_VISIBLE, false);
        // The error popup is rebuilt only if it was showing when the state was saved.
        if (savedInstanceState.getBoolean(ERROR_INFO_POPUP, false)) {
            showErrorPop();
        }

        // The flag is already true here, but showPopUpToTurnONLBS still shows the dialog, because
        // its early return applies only when the fragment was not restored.
        if (mLBSPopUpVisible) {
            showPopUpToTurnONLBS();
        }

        mShowLoadingVisible = savedInstanceState.getBoolean(KEY_PROGRESS_BAR_VISIBLE, false);
    }

    /**
     * false disables both select buttons and "choose another store". true hides both spinners,
     * enables "select a store", and enables "select this store" only when a nearest store exists.
     */
    private void toggleButtonStatus(boolean status) {
        if (!status) {
            if (mSelectThisStore != null) {
                mSelectThisStore.setEnabled(false);
            }
            if (mSelectAStore != null) {
                mSelectAStore.setEnabled(false);
            }
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
            if (mProgressBarGPSOff != null) {
                mProgressBarGPSOff.setVisibility(View.INVISIBLE);
            }
            if (mSelectThisStore != null && mNearestStore != null) {
                mSelectThisStore.setEnabled(true);
            }
            if (mSelectAStore != null) {
                mSelectAStore.setEnabled(true);
            }
        }
        mChooseOtherStore.setEnabled(status);
    }

    private void updateViewVisibility() {
        // Show the GPS-on layout when the current country is known, or when location services
        // are enabled and the location permission is granted
        boolean showGPSLayout = (mMyCurrentCountryName != null) || (!isLocationDisabled() && PermissionUtil.checkGrantedPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION));
        // The two layouts are exclusive. Because only null is tested, a failed lookup that left
        // the country name as "" still selects the GPS-on layout.
        mGPSOnLayout.setVisibility(showGPSLayout ? View.VISIBLE : View.GONE);
        mGPSOFFLayout.setVisibility(showGPSLayout ? View.GONE : View.VISIBLE);
    }

    /**
     * Saves the current nearest store in shared prefs as a selected favorite store.
     */
    private void saveCurrentStore() {
        try {
            // If saving throws, the tracking call below is skipped as well.
            AppConfigManager.getInstance().saveFavStore(mNearestStore);
            UsageTracker.i().currentStoreChanged(mNearestStore);
        } catch (IOException e) {
            Timber.w(e, "saving fav store error");
        }
    }

    private void updateNearestStoreInfo() {
        // Called from asynchronous callbacks; string lookups on a fragment that is no longer added
        // would throw.
        if (!isAdded()) {
            return;
        }
        if (mNearestStore != null) {
            LocaleUtil.applyLocaleString(getActivity());
            updateViews();
            updateSelectAStore();

        } else if (mStoreRefs != null && !mStoreRefs.isEmpty()) {
            updateViews();
            if (mSelectAStore != null) {
                mSelectAStore.setEnabled(true);
                updateSelectAStore();
            }
        }
        // The header texts are reset on every call so they follow the current store-info setting.
        if (AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo()) {
            mFirstHeader.setText(getString(R.string.screen_2_header_1));
            mSecondHeader.setText(getString(R.string.screen_2_header_2));
            mNearStoreTextView.setText(getString(R.string.screen_2_desc_1));
        } else {
            mFirstHeader.setText(getString(R.string.screen_2_header_1_store_disable));
            mSecondHeader.setText(getString(R.string.screen_2_header_2_store_disable));
            mNearStoreTextView.setText(getString(R.string.screen_2_desc_1_store_off));
            mNearestStoreName.setText(AppConfigManager.getInstance().getCountryName());
            mNearestStoreName.setVisibility(View.VISIBLE);
        }

    }

    private void updateSelectAStore() {
        if (AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo()) {
            mSelectAStore.setText(getResources().getString(R.string.screen_2_cta_2));
        } else {
            mSelectAStore.setText(getResources().getString(R.string.select_a_country));
        }
    }

    /**
     * Needs a non-null mNearestStore. It fills in the store name and enables "select this store",
     * with wording that follows the store-info setting.
     */
    private void updateViews() {
        mNearestStoreName.setText(
                UiUtil2.getStoreNameWithIkeaAppended(getActivity(), mNearestStore.getStoreName()));
        mNearestStoreName.setVisibility(View.VISIBLE);
        if (mChooseOtherStore != null) {
            if (AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo()) {
                mChooseOtherStore.setText(getResources().getString(R.string.screen_2_cta_link_2));
            } else {
                mChooseOtherStore.setText(getResources().getString(R.string.screen_2_cta_link_1_store_off));
            }
        }
        if (mSelectThisStore != null) {
            mSelectThisStore.setEnabled(true);
            if (AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo()) {
                mSelectThisStore.setText(getResources().getString(R.string.screen_2_cta_1));
            } else {
                mSelectThisStore.setText(getResources().getString(R.string.screen_2_cta_1_store_off));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with markValid in onResume; the config and bus registrations are also undone in
        // the reverse order of their setup.
        mStoresCallback.markInvalid();
        ConfigManager.getInstance().unregisterCallback(mConfigCallback);
        BusHelper.unregister(this);
    }

    /**
     * Handles the store-list result. The result is read back from StoreManager's cache, and the
     * nearest store is recomputed, replacing any favorite set in sendRequestForStore. If the
     * geocoded country matches a config country, ChooseNearestStore is posted; otherwise the store
     * is shown. A null or empty result hides the spinner and reports the error after a short
     * delay.
     */
    private final ServiceCallback<ArrayList<StoreRef>> mStoresCallback = new ServiceCallback<ArrayList<StoreRef>>() {
        @Override
        public void done(ArrayList<StoreRef> stores, Exception e) {
            Timber.d("callback done: %s", stores);

            if (stores != null && !stores.isEmpty()) {
                // The cache is read instead of the stores argument; an empty cache despite a
                // non-empty result shows the error popup.
                mStoreRefs = StoreManager.getInstance().getCachedStores();

                if (mStoreRefs != null && mStoreRefs.size() > 0) {
                    mNearestStore = StoreManager.getInstance().getNearestStore(mStoreRefs, false);
                    if (mNearestStore != null && mNearestStore.getStoreLocation() != null) {
                        Timber.i("mNearestStore store location (lat, long) =" +
                                " (%s, %s)", mNearestStore.getStoreLocation().getLat(), mNearestStore.getStoreLocation().getLong());
                    }
                } else {
                    showProgressBar(false);
                    toggleButtonStatus(true);
                    showErrorPop();
                    return;
                }
                if (extractCountry() != null) {
                    BusHelper.post(new ChooseNearestStore());
                } else {
                    updateNearestStoreInfo();
                    showProgressBar(false);
                    toggleButtonStatus(true);
                }
                // Compared before the field is overwritten. A language whose text direction
                // differs from the one captured in onCreateView recreates the activity.
                boolean rtlChanged = mIsRTLEnable != LocaleUtil.isLanguageRTLSupported();
                mIsRTLEnable = LocaleUtil.isLanguageRTLSupported();
                Timber.i("Check if RTL support has changed: %b", rtlChanged);
                if (rtlChanged) {
                    Timber.i("RTL support has changed, recreate activity: %s", getActivity());
                    getActivity().recreate();
                }
            } else {
                showProgressBar(false);
                // Runs through mHandler, so onDestroyView cancels it if the view goes away first;
                // passing true lets "choose another store" be enabled again when the popup closes.
                mHandler.postDelayed(() -> {
                    if (!ConnectivityUtil.isConnectionAvailable(getActivity())) {
                        ConnectionUIUtil.showNetworkToast(getActivity(), false);
                    } else {
                        String message = getString(R.string.server_message);
                        message += getString(R.string.try_again_message);
                        showErrorMessage(message, e, true);
                    }
                }, SHORT_DELAY);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearest_store,
                container, false);

        // On tablets the main image is decoded at screen size instead of being set as a resource.
        if (UiUtil2.isTablet(getActivity())) {
            int screenHeight = UiUtil2.getScreenHeight(getActivity());
            int screenWidth = (int) UiUtil2.getScreenWidth(getActivity());
            ImageView store_tablet_img = (ImageView) view.findViewById(R.id.mainimg);
            store_tablet_img.setImageBitmap(BitmapUtil.decodeBitmap(getResources(),
                    R.drawable.ic_store_tablet, screenWidth, screenHeight));
        }
        mSelectThisStore = (Button) view.findViewById(R.id.select_this_store);
        // Kept disabled until a nearest store is known; updateViews and toggleButtonStatus enable
        // it later.
        mSelectThisStore.setEnabled(false);
        mChooseOtherStore = (TextView) view.findViewById(R.id.choose_another_store);
        mChooseOtherStore.setEnabled(true);
        mNearestStoreName = (TextView) view.findViewById(R.id.nearest_store_name);

        mProgressBar = view.findViewById(R.id.nearest_store_progress);
        mProgressBar.setVisibility(View.INVISIBLE);

        mProgressBarGPSOff = view.findViewById(R.id.store_progress);
        mProgressBarGPSOff.setVisibility(View.INVISIBLE);

        mSelectAStore = (Button) view.findViewById(R.id.select_a_store);
        mNearStoreTextView = view.findViewById(R.id.nearest_store_text);

        ImageView storeIcon = view.findViewById(R.id.store_icon);
        if (UiUtil2.isTablet(getActivity())) {
            // 7-inch tablets that are not mdpi get the medium tablet icon, all other tablets get
            // the standard tablet icon, and phones get the phone icon.
            if (UiUtil2.isTablet7(getActivity()) && !UiUtil2.isMdpiDevice(getActivity()))
                storeIcon.setImageResource(R.drawable.ic_store_tab_med);
            else
                storeIcon.setImageResource(R.drawable.ic_store_tab);
        } else {
            storeIcon.setImageResource(R.drawable.ic_store_phone_fte);
        }

        mFirstHeader = (TextView) view.findViewById(R.id.first_header);
        mSecondHeader = (TextView) view.findViewById(R.id.second_header);
        TextView gpsOff = (TextView) view.findViewById(R.id.gps_off_explaination);

        // Initial headers follow the store-info setting; updateNearestStoreInfo applies the same
        // choice again later.
        if (AppConfigManager.getInstance().getKillSwitchConfig().isShowStoreInfo()) {
            mFirstHeader.setText(getString(R.string.screen_2_header_1));
            mSecondHeader.setText(getString(R.string.screen_2_header_2));
            if (gpsOff != null) {
                gpsOff.setText(getString(R.string.Please_select_a_country_to_get_country));
            }
        } else {
            mFirstHeader.setText(getString(R.string.screen_2_header_1_store_disable));
            mSecondHeader.setText(getString(R.string.screen_2_header_2_store_disable));
            if (gpsOff != null) {
                gpsOff.setText(getString(R.string.Please_select_a_store_so_we_can_give_your_proper_information_around_the_stock_availability_of_products_campains_and_much_more_information_related_to_your_store));
            }
        }

        view.findViewById(R.id.left_dash_line).setVisibility(View.VISIBLE);
        view.findViewById(R.id.right_dash_line).setVisibility(View.VISIBLE);
        mGPSOnLayout = view.findViewById(R.id.gps_on_layout);
        mGPSOFFLayout = view.findViewById(R.id.gps_off_layout);
        mSelectThisStore.setOnClickListener(mOnClickListener);
        mChooseOtherStore.setOnClickListener(mOnClickListener);
        mSelectAStore.setOnClickListener(mOnClickListener);
        // Baseline for the text-direction check in mStoresCallback.
        mIsRTLEnable = LocaleUtil.isLanguageRTLSupported();
        // if activity is created for the first time, ACCESS_FINE_LOCATION is not granted,
        // show location permission dialog
        if (savedInstanceState == null && !PermissionUtil.checkGrantedPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            Timber.d("ACCESS_FINE_LOCATION not granted, show dialog");
            PermissionUtil.showIkeaLocationPermissionDialog(getActivity(), false, PermissionUtil.REQUEST_PERMISSION_CODE);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any saved bundle comes from onSaveInstanceState, which always stores true under this
        // key.
        if (savedInstanceState != null) {
            mWasIRestoredAfterBeingKilledBySystem = savedInstanceState.getBoolean(GETTING_KILLED_BY_SYSTEM, false);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_NO_NETWORK_POPUP_VISIBLE)) {
            // Stores the inverse of the saved flag. A popup that was visible at save time, and was
            // dismissed there, leaves the flag false, so the next showErrorMessage builds a fresh
            // popup.
            mNoNetworkPopUpVisible = !savedInstanceState.getBoolean(KEY_NO_NETWORK_POPUP_VISIBLE);
        }
        // Bound to this fragment's lifecycle, so updates arrive only while it is started; null
        // values are ignored.
        NetworkLiveData.getInstance(getContext()).observe(this, isConnected -> {
            if (isConnected != null) {
                handleNetworkStatusChange(isConnected);
            }
        });
        UsageTracker.i().viewInitiate(2);
    }

    @Override
    public void onDestroyView() {
        // Remove all handler callbacks.
        mHandler.removeCallbacksAndMessages(null);
        if (mFetchCountryAsyncTask != null) {
            // A cancelled AsyncTask does not call onPostExecute, so onCountryNameFetched cannot
            // touch the views after they are gone.
            mFetchCountryAsyncTask.cancel(true);
            mFetchCountryAsyncTask = null;
        }
        super.onDestroyView();
    }

    private void initGPSStatus() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        mIsGPSLocationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        mIsNetworkLocationEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Shows the dialog asking the user to turn location on. It returns early when the dialog is
     * already up in a non-restored fragment, and never shows it without the fine-location
     * permission.
     */
    private void showPopUpToTurnONLBS() {
        if (!mWasIRestoredAfterBeingKilledBySystem && mLBSPopUpVisible) {
            // The popup is already showing
            return;
        }

        if (!PermissionUtil.checkGrantedPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            Timber.d("Permissions not granted, do not show location services dialog");
            return;
        }

        mLBSOffPopUp = LocationUtil.showLocationDisabledDialog(getActivity(), new CustomPopUp.CustomPopupClickListener() {
            @Override
            public void onPrimaryBtnClick() {
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Settings are opened only if some activity can handle the intent; otherwise a
                    // toast is shown and the flag stays set.
                    List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, 0);
                    if (activities != null && !activities.isEmpty()) {
                        startActivity(intent);
                        mLBSPopUpVisible = false;
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.exernal_app_not_found), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Timber.e(e, "Update selected region failed");
                }
            }

            @Override
            public void onSecondaryBtnClick() {
                mLBSOffPopUp.dismiss();
                mLBSPopUpVisible = false;
            }

            @Override
            public void onCancel() {
                mLBSOffPopUp.dismiss();
                mLBSPopUpVisible = false;
            }

            @Override
            public boolean onBackKeyPressed() {
                mLBSPopUpVisible = false;
                return true;
            }
        });

        // Set before show so that a call arriving while the dialog is up hits the guard at the
        // top.
        mLBSPopUpVisible = true;
        mLBSOffPopUp.show();
    }

    /**
     * Every close path (button, cancel, back) clears the visibility flag and, when
     * enableChooseStore is true, enables "choose another store" again. Only cancel also drops the
     * popup reference.
     */
    private void showNoNetworkPopUp(String errorMsg, final boolean enableChooseStore) {
        mNoNetworkPopUp = new CustomPopUp.CustomPopUpBuilder(getActivity(), getString(R.string.ok), errorMsg)
                .setListener(new CustomPopUp.CustomPopupClickListenerAdapter() {
                    @Override
                    public void onPrimaryBtnClick() {
                        mNoNetworkPopUpVisible = false;
                        if (enableChooseStore) {
                            mChooseOtherStore.setEnabled(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                        mNoNetworkPopUp = null;
                        mNoNetworkPopUpVisible = false;
                        if (enableChooseStore) {
                            mChooseOtherStore.setEnabled(true);
                        }
                    }

                    @Override
                    public boolean onBackKeyPressed() {
                        mNoNetworkPopUpVisible = false;
                        if (enableChooseStore) {
                            mChooseOtherStore.setEnabled(true);
                        }
                        return false;
                    }
                })
                .build();

        mNoNetworkPopUpVisible = true;
        mNoNetworkPopUp.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_LBS_POPUP_VISIBLE, mLBSPopUpVisible);

        // The popup is dismissed here and not restored directly; onCreate turns the saved flag
        // into the state showErrorMessage uses to build it again.
        if (mNoNetworkPopUp != null) {
            outState.putBoolean(KEY_NO_NETWORK_POPUP_VISIBLE, mNoNetworkPopUpVisible);
            mNoNetworkPopUp.dismiss();
        }

        if (errorPop != null) {
            outState.putBoolean(ERROR_INFO_POPUP, errorPop.isShowing());
        }

        // Written on every save, which is why any later restore marks the fragment as rebuilt.
        outState.putBoolean(GETTING_KILLED_BY_SYSTEM, true);

        if (mProgressBar != null) {
            // isShown is true only when the spinner and all of its ancestors are visible.
            outState.putBoolean(KEY_PROGRESS_BAR_VISIBLE, mProgressBar.isShown());
        }
    }

    /**
     * Handles location updates posted on the bus.
     *
     * @param event LocationUpdateEvent
     */
    @Subscribe
    public void handleCurrentLocation(LocationUpdateEvent event) {
        // A null location is still stored, which lets the pending timeout open the picker, but no
        // lookup starts for it.
        mCurrentLocation = event.currentLocation;
        Timber.i("Update with new location: %s", mCurrentLocation);
        if (mCurrentLocation != null) {
            fetchCountryName();
        }
    }

    /**
     * Update dialogs based on network state changes received from
     * {@link NetworkLiveData}.
     *
     * @param connected network status received
     */
    private void handleNetworkStatusChange(boolean connected) {
        // Only reconnection is handled: it closes the network dialog and reloads a missing config,
        // which restarts the flow through mConfigCallback. A lost connection changes nothing.
        if (connected) {
            if (mNetworkDialog != null && mNetworkDialog.isVisible() && isAdded()) {
                mNetworkDialog.dismiss();
            }

            if (ConfigManager.getInstance().getCachedConfig() == null) {
                showProgressBar(true);
                ConfigManager.getInstance().loadConfig();
            }
        }
    }


    //Move to the next screen
    protected void openNextFTEFragment() {
        BusHelper.post(new RegistrationFirstTimeEvent());
    }

    private void showErrorPop() {
        // A new popup is built only when none is showing, so repeated failures do not stack
        // popups.
        if (errorPop == null || !errorPop.isShowing()) {
            errorPop = new CustomPopUp.CustomPopUpBuilder(getActivity(), getString(R.string.ok), getString(R.string.locale_successfully_changed_failed)).build();
            errorPop.show();
        }
    }

    /**
     * Start an AsyncTask to fetch country name
     */
    private void fetchCountryName() {
        Timber.d("Start async task to fetch country name");
        // An AsyncTask can run only once, so a new task is created for each location; the older
        // one is cancelled so its result is discarded.
        if (mFetchCountryAsyncTask != null) {
            mFetchCountryAsyncTask.cancel(true);
        }
        mFetchCountryAsyncTask = new FetchCountryAsyncTask(getActivity());
        mFetchCountryAsyncTask.execute(mCurrentLocation);
    }

    /**
     * Stores the geocoded name and code and, if a config is cached, re-enters
     * startStoreSelection(true). A failed lookup arrives as "" and "", so that call falls through
     * to the country picker.
     */
    private void onCountryNameFetched(String countryName, String countryCode) {
        mMyCurrentCountryName = countryName;
        mMyCurrentCountryCode = countryCode;
        mProgressBar.setVisibility(View.GONE);
        boolean hasConfig = ConfigManager.getInstance().getCachedConfig() != null;
        Timber.d("onCountryNameFetched, country: %s, hasConfig: %b", mMyCurrentCountryName, hasConfig);
        // Without a cached config nothing proceeds here; mConfigCallback restarts selection once
        // the config arrives.
        if (hasConfig) {
            showProgressBar(false);
            startStoreSelection(true);
        }
    }

    /**
     * AsyncTask to convert coordinates to country name using the Geocoder
     */
    private class FetchCountryAsyncTask extends AsyncTask<Location, Void, List<String>> {

        private final Geocoder mGeocoder;

        FetchCountryAsyncTask(Context context) {
            // With the default locale, country names come back in the device language, which
            // affects the name match in extractCountry; the code match is unaffected.
            mGeocoder = new Geocoder(context, Locale.getDefault());
        }

        @Override
        protected List<String> doInBackground(Location... locations) {
            // Exactly one location is expected; any other count gives null, which onPostExecute
            // treats as failure.
            if (locations.length != 1) {
                Timber.w("Wrong number of locations");
                return null;
            }
            List<String> geoLocation = new ArrayList<>();
            Location location = locations[0];
            if (location == null) {
                Timber.w("location is null");
                return null;
            }
            // Checked before the blocking lookup so a task cancelled before it started skips the
            // network call.
            if (!isCancelled()) {
                geoLocation.addAll(getCountryWithGeocoder(location));
            }
            return geoLocation;
        }

        private List<String> getCountryWithGeocoder(Location location) {
            ArrayList<String> reversedGeoLocation = new ArrayList<>();
            // Without a geocoder backend, or when the lookup throws IOException, the list stays
            // empty.
            if (Geocoder.isPresent()) {
                try {
                    List<Address> addresses = mGeocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        String countryName = addresses.get(0).getCountryName();
                        String countryCode = addresses.get(0).getCountryCode();
                        // Name and code are added together or not at all, so a successful list
                        // always has exactly two entries.
                        if (countryName != null && countryCode != null) {
                            reversedGeoLocation.add(countryName);
                            reversedGeoLocation.add(countryCode);
                        }
                    }
                } catch (IOException e) {
                    Timber.w(e, "Failed to fetch location with Geocoder.");
                }
            }
            return reversedGeoLocation;
        }

        @Override
        protected void onPostExecute(List<String> reversedGeoLocation) {
            // Null and short lists are both reported as empty strings, which the selection logic
            // treats as an unknown country.
            if (reversedGeoLocation == null || reversedGeoLocation.size() < 2) {
                onCountryNameFetched("", "");
                Timber.d("Reversed geo location failed.");
            } else {
                Timber.d("Reversed geo location: %s (%s)", reversedGeoLocation.get(0), reversedGeoLocation.get(1));
                onCountryNameFetched(reversedGeoLocation.get(0), reversedGeoLocation.get(1));
            }
        }
    }

}
