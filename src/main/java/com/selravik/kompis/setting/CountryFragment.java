/*
 * Shows the countries from the cached configuration and takes the user from a tapped country to a
 * changed app locale. In first-use mode it only reports the tapped country on the event bus. A tap
 * runs through initInfoPop, optional warning and confirmation popups, and the region and language
 * pickers; every completed path fills the selection fields and ends in applyChangeLocale. The
 * change then runs in two asynchronous steps: a kill-switch configuration request whose callback
 * starts LocaleManager.applyLocal, and an applyLocal callback that stores the new configuration,
 * resets user, cart, store and catalog state and closes the screen. Lifecycle methods save and
 * restore the selection, the open pickers and popups, and an in-progress flag, so an interrupted
 * change restarts in onResume and a close fired while paused is delivered on the next resume.
 */
package com.selravik.kompis.setting;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.fte.FirstUserExperienceActivity;
import com.selravik.kompis.setting.event.ConfigSelectionDoneEvent;
import com.selravik.kompis.setting.event.CountryListCloseEvent;
import com.selravik.kompis.setting.event.ShowProgressEvent;
import com.selravik.kompis.user.event.LogoutDoneEvent;
import com.selravik.kompis.util.CountryListAdapter;
import com.selravik.kompis.util.CountryPopUp;
import com.selravik.kompis.util.CustomPicker;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.browse.model.CatalogListBaseResponse;
import com.selravik.shared.browse.service.CatalogService;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.config.model.Country;
import com.selravik.shared.config.model.KillSwitchConfig;
import com.selravik.shared.config.model.Language;
import com.selravik.shared.config.model.Region;
import com.selravik.shared.config.service.ConfigService;
import com.selravik.shared.geofence.GeofenceService;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.selravik.shared.util.Constant;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CountryFragment extends Fragment {

    /**
     * Keys for the saved instance state; both picker entries store their position under the one
     * SELECTED_PICKER_INDEX key.
     */
    private static final String SELECTED_PICKER_INDEX = "SELECTED_PICKER_INDEX";
    private static final String SELECTED_REGION_PICKER = "SELECTED_REGION_PICKER";
    private static final String SELECTED_LANGUAGE_PICKER = "SELECTED_LANGUAGE_PICKER";
    private static final String SELECTED_COUNTRY_DATA = "SELECTED_COUNTRY_DATA";
    private static final String SELECTED_REGION_DATA = "SELECTED_REGION_DATA";
    private static final String SELECTED_APPLY_LOCAL_PROCESS = "SELECTED_APPLY_LOCAL_PROCESS";
    private static final String SELECTED_LANGUAGE_CODE = "SELECTED_LANGUAGE_CODE";
    private static final String SELECTED_LANGUAGE_NAME = "SELECTED_LANGUAGE_NAME";
    private static final String SELECTED_DATEFORMAT_CODE = "SELECTED_DATEFORMAT_CODE";
    private static final String CONFIRMATION_POPUP = "CONFIRMATION_POPUP";
    private static final String USER_INFO_POPUP = "USER_INFO_POPUP";
    private static final String ERROR_INFO_POPUP = "ERROR_INFO_POPUP";
    /**
     * Argument key written by getNewInstance and read back in onAttach.
     */
    private static final String FROM_FUE = "FROM_FUE";

    private Handler mHandler;
    //Instance Variable
    private List<Country> mCountryList;
    /**
     * The list view's item count bounds the positions that onItemClick accepts, including taps
     * that come from the country popup.
     */
    private ListView mCountryListView;
    private TextView mHeaderView;

    //Objects;
    private Country mSelectedCountry = null;
    /**
     * Selection built up by the popups and pickers: mSelectedRegion stays null for a country
     * without an enabled region, and all five values go to AppConfigManager only after applyLocal
     * reports success.
     */
    private Region mSelectedRegion = null;
    private String mSelectedLanagugeCode;
    private String mSelectedLanagugeName;
    private String mDateFormat;
    /**
     * Pickers and popups are kept in fields so onSaveInstanceState can record whether each is
     * showing.
     */
    private CustomPicker mLanguagePicker;
    private CustomPicker mRegionPicker;
    private CountryListAdapter mCountryListAdapter;
    private CustomPopUp mConfirmationPop;
    private CustomPopUp mUserInfoPop;
    private CustomPopUp mErrorPop;
    private CountryPopUp mCountryPopUp;
    /**
     * True from showLoadingDialog until hideLoadingDialog, that is while either request is
     * outstanding; it is saved with the instance state and makes onResume restart the change.
     */
    private boolean isApplyLocalInProcess = false;
    private boolean isTablet;
    /**
     * isCountryChange holds the argument of the last close call so that a deferred close event
     * carries it; isVisible is true between onResume and onPause; isClosePending records a close
     * that fired while not visible.
     */
    private boolean isCountryChange;
    private boolean isVisible;
    private boolean isClosePending;
    /**
     * In first-use mode a tap posts ConfigSelectionDoneEvent instead of starting a locale change,
     * and the top bar with a back button is shown.
     */
    private boolean isFromFUE = false;
    /**
     * Shared bus for progress, close, logout and selection events; this fragment is registered on
     * it only while resumed.
     */
    private final Bus mBus = IkeaApplication.mBus;

    //KL service Callback
    private final ServiceCallback<KillSwitchConfig> mKLServiceCallback = new ServiceCallback<KillSwitchConfig>() {
        @Override
        public void done(KillSwitchConfig result, AppError errors, Exception exception) {
            // The first progress phase ends here whatever the outcome; on success it is reopened
            // for the applyLocal step.
            hideLoadingDialog();
            if (result!=null && result.isSuccessful()) {
                // A chosen region's value is sent in place of the country code, so a country with
                // a picked region sends that region's value and a country without one sends its
                // country code.
                String mSelectedRegionCode = mSelectedCountry.getCountrycode();
                if (mSelectedRegion != null) {
                    mSelectedRegionCode = mSelectedRegion.getValue();
                }
                showLoadingDialog();
                LocaleManager.i(getActivity(), mBus).applyLocal(mApplyLocalCallback,
                        mSelectedRegionCode, mSelectedLanagugeCode);
            }else {
                // A null or unsuccessful result only shows the network toast; the selection fields
                // keep their values and no popup is reopened.
                UiUtil.showNetworkToast(getActivity(), false);
            }
        }
    };

    //ApplyLocal service Callback
    private final ServiceCallback<Boolean> mApplyLocalCallback = new ServiceCallback<Boolean>() {
        @Override
        public void done(Boolean result, AppError errors, Exception exception) {
            //if activity is null do nothing
            if (getActivity() != null) {
                // Progress is cleared before the result is checked, so the list becomes clickable
                // again on both outcomes.
                hideLoadingDialog();
                if (result) {

                    // These steps run in order inside one try, so an exception skips the rest of
                    // this block, while the number reset, logout or cart reset, and close below
                    // still run.
                    try {
                        //Flag that a new campaign is needed
                        Constant.i().setNewCampaignNeeded(true);
                        // Update selected Region to Country object
                        if(mSelectedRegion != null){
                            // The region is written into the country object before it is stored,
                            // so the stored country carries its chosen region.
                            mSelectedCountry.setSelectedRegion(mSelectedRegion);
                        }
                        //update selected country/lang. info
                        AppConfigManager.i(getActivity()).updateSelectedConfig(
                                mSelectedCountry, mSelectedRegion, mSelectedLanagugeName, mSelectedLanagugeCode, mDateFormat);
                        //Save Current Store
                        LocaleManager.i(getActivity(), mBus).saveCurrentStore();
                        //reset in-store status
                        StoreCache.i(getActivity()).updateInStoreStatus(false, "");
                        //register Geofences for all stores
                        GeofenceService.i(getActivity()).registerAllStore();
                        // Cached catalog data is dropped and the functional top elements are
                        // requested again for the new locale; the response is ignored here.
                        CatalogService.i(getActivity()).resetCachedCatalogInfo();
                        CatalogService.i(getActivity()).getTopElementsAsyncNew("functional", new ServiceCallback<CatalogListBaseResponse>() {
                            @Override
                            public void done(CatalogListBaseResponse result, AppError error, Exception e) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //Reset IKEA Family Number of the current user
                    if (UserService.i(getActivity()).getUser() != null) {
                        // The current user's locally held family number is cleared on the user
                        // object and saved as an empty string; failures are only printed.
                        try {
                            UserService.i(getActivity()).getUser().resetLocalIkeaFamilyNumber();
                            UserService.i(getActivity()).saveLocalIkeaFamilyNumber("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (mHeaderView != null)
                        mHeaderView.setText(getString(R.string.select_country));
                    // A logged-in user is logged out, and LogoutDoneEvent is posted after
                    // close(true) has been scheduled; an anonymous user has the shopping cart
                    // reset instead. Both paths record the country change and clear both search
                    // strings.
                    if (UserService.i(getActivity()).getUser() != null && UserService.i(getActivity()).getUser().isLoggedIn()) {
                        try {
                            UserService.i(getActivity()).logout();
                            UsageTracker.i().countryChanged(getActivity());
                            Constant.i().setSearchString("");
                            Constant.i().setTopSearchString("");
                            close(true);
                            mBus.post(new LogoutDoneEvent());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        UsageTracker.i().countryChanged(getActivity());
                        ShoppingCart.i(getActivity()).reset();
                        Constant.i().setSearchString("");
                        Constant.i().setTopSearchString("");
                        close(true);
                    }
                } else {
                    // A false result leaves the stored configuration unchanged and shows the error
                    // popup, whose secondary action closes the screen with isCountryChanged false.
                    showErrorPop();
                }
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        // Both callbacks stay marked invalid while paused; onResume or startApplyLocal marks them
        // valid again.
        mApplyLocalCallback.markInvalid();
        mKLServiceCallback.markInvalid();
        // Otto throws when unregistering an object that is not registered, so that case is caught
        // and only logged.
        try {
            mBus.unregister(this);
        } catch (Exception e) {
            L.W("No event handler to unregister");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisible = true;
        mBus.register(this);
        //if close is pending fire close event else call apply local
        if (isClosePending) {
            isClosePending = false;
            hideLoadingDialog();
            mBus.post(new CountryListCloseEvent(isCountryChange));
        } else {
            mApplyLocalCallback.markValid();
            mKLServiceCallback.markValid();
            // isApplyLocalInProcess may come from saved state; the change then starts over from
            // the kill-switch request, not from the step that was interrupted.
            if (isApplyLocalInProcess)
                startApplyLocal();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTablet = UiUtil.isTablet(getActivity());
        // With no cached configuration the list stays null until getCountryAndRefreshCountryList
        // supplies one.
        if (ConfigService.i(getActivity()) != null && ConfigService.i(getActivity()).getCachedConfig() != null) {
            mCountryList = ConfigService.i(getActivity()).getCachedConfig().getCountry();
        }
        mHandler = new Handler();
    }

    /**
     * Factory that stores the first-use flag in the fragment arguments, which survive re-creation
     * and are read in onAttach.
     */
    public static CountryFragment getNewInstance(boolean isFromFUE) {
        final CountryFragment frag = new CountryFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_FUE, isFromFUE);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(FROM_FUE)) {
            isFromFUE = bundle.getBoolean(FROM_FUE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only popups and pickers that were created at some point record their showing state;
        // onActivityCreated shows a popup or picker again when its flag is true.
        if (mConfirmationPop != null)
            outState.putBoolean(CONFIRMATION_POPUP, mConfirmationPop.isShowing());
        if (mUserInfoPop != null)
            outState.putBoolean(USER_INFO_POPUP, mUserInfoPop.isShowing());
        if (mErrorPop != null)
            outState.putBoolean(ERROR_INFO_POPUP, mErrorPop.isShowing());
        if (mRegionPicker != null) {
            outState.putBoolean(SELECTED_REGION_PICKER, mRegionPicker.isPickerVisible());
            outState.putInt(SELECTED_PICKER_INDEX, mRegionPicker.getCurrentSelectedValue());
        }
        if (mLanguagePicker != null) {
            outState.putBoolean(SELECTED_LANGUAGE_PICKER, mLanguagePicker.isPickerVisible());
            outState.putInt(SELECTED_PICKER_INDEX, mLanguagePicker.getCurrentSelectedValue());
        }
        outState.putString(SELECTED_LANGUAGE_CODE, mSelectedLanagugeCode);
        outState.putString(SELECTED_DATEFORMAT_CODE, mDateFormat);
        outState.putString(SELECTED_LANGUAGE_NAME, mSelectedLanagugeName);
        // putSerializable needs Country and Region to stay Serializable for this save and the
        // casts on restore.
        outState.putSerializable(SELECTED_COUNTRY_DATA, mSelectedCountry);
        outState.putSerializable(SELECTED_REGION_DATA, mSelectedRegion);
        // Saving the flag lets onResume restart a change that was interrupted by re-creation.
        outState.putBoolean(SELECTED_APPLY_LOCAL_PROCESS, isApplyLocalInProcess);
        // Both callbacks are invalidated once state is saved; onResume or startApplyLocal marks
        // them valid again.
        mApplyLocalCallback.markInvalid();
        mKLServiceCallback.markInvalid();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The selection fields are restored first because rebuilding a region or language picker
        // below reads mSelectedCountry.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_COUNTRY_DATA))
                mSelectedCountry = (Country) savedInstanceState.getSerializable(SELECTED_COUNTRY_DATA);
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_REGION_DATA))
                mSelectedRegion = (Region) savedInstanceState.getSerializable(SELECTED_REGION_DATA);
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_LANGUAGE_CODE))
                mSelectedLanagugeCode = savedInstanceState.getString(SELECTED_LANGUAGE_CODE);
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_DATEFORMAT_CODE))
                mDateFormat = savedInstanceState.getString(SELECTED_DATEFORMAT_CODE);
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_LANGUAGE_NAME))
                mSelectedLanagugeName = savedInstanceState.getString(SELECTED_LANGUAGE_NAME);
        }

        // Pickers are rebuilt, not restored, with the saved position as their start index; a saved
        // index other than -1 also skips the configured-region preselection in showRegionPicker.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_REGION_PICKER)) {
                boolean isPickerVisible = savedInstanceState.getBoolean(SELECTED_REGION_PICKER);
                if (isPickerVisible) {
                    showRegionPicker(savedInstanceState.getInt(SELECTED_PICKER_INDEX));
                }
            }
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_LANGUAGE_PICKER)) {
                boolean isPickerVisible = savedInstanceState.getBoolean(SELECTED_LANGUAGE_PICKER);
                if (isPickerVisible) {
                    showLanguagePicker(savedInstanceState.getInt(SELECTED_PICKER_INDEX));
                }
            }
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(CONFIRMATION_POPUP)) {
            if (savedInstanceState.getBoolean(CONFIRMATION_POPUP)) {
                showConfirmationPop();
            }
        }

        // Restores the flag that onResume checks to restart an interrupted change.
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_APPLY_LOCAL_PROCESS)) {
            isApplyLocalInProcess = savedInstanceState.getBoolean(SELECTED_APPLY_LOCAL_PROCESS);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(USER_INFO_POPUP)) {
            if (savedInstanceState.getBoolean(USER_INFO_POPUP)) {
                showUserInfoPop();
            }
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(ERROR_INFO_POPUP)) {
            if (savedInstanceState.getBoolean(ERROR_INFO_POPUP)) {
                showErrorPop();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.country_list_layout, container, false);
        mCountryListView = (ListView) view.findViewById(R.id.country_list);
        View topView = view.findViewById(R.id.top_bar);
        mHeaderView = (TextView) view.findViewById(R.id.select_country_title);
        // The title starts hidden; the text set on it later in onItemClick and in the applyLocal
        // callback does not make it visible.
        mHeaderView.setVisibility(View.GONE);
        setUpHeader(view, topView);
        // The adapter gets mCountryList as it stands, which is null when onCreate found no cached
        // configuration.
        mCountryListAdapter = new CountryListAdapter(getActivity(), mCountryList);
        mCountryListView.setAdapter(mCountryListAdapter);
        mCountryListView.setOnItemClickListener(mOnItemClickListener);
        return view;
    }

    /**
     * Redraws the rows and scrolls so the given position is shown; each step is skipped while the
     * adapter or list view does not exist yet.
     */
    public void setSelectedCountry(int positionSelected) {
        if (mCountryListAdapter != null)
            mCountryListAdapter.notifyDataSetChanged();
        if (mCountryListView != null)
            mCountryListView.setSelection(positionSelected);
    }

    private void setUpHeader(View view, View topHeader) {

        // The back button casts the host to FirstUserExperienceActivity, so first-use mode needs
        // that host; otherwise the bar is INVISIBLE and still takes its layout space.
        if(isFromFUE) {
            topHeader.setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.activity_title)).setText(R.string.select_country);
            ((ImageView)view.findViewById(R.id.back_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FirstUserExperienceActivity)getActivity()).goBack();
                }
            });
        }else {
            topHeader.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * OnItemClick Listener for CountryList listView
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            if (isTablet && mHeaderView != null)
                mHeaderView.setText(getActivity().getString(R.string.select_country));

            // The country popup uses this same listener, so a tap there dismisses the popup first.
            if (mCountryPopUp != null && mCountryPopUp.isShowing())
                mCountryPopUp.dismiss();

            // Without a connection nothing is selected and only a toast is shown.
            if (!UiUtil.isConnectionAvailable(getActivity())) {
                UiUtil.showNetworkToast(getActivity(), true);
            } else if (position >= 0 && position < mCountryListView.getCount()) {
                // In first-use mode the host receives the country and its position; otherwise
                // initInfoPop decides whether to close, warn or continue.
                mSelectedCountry = mCountryListAdapter.getItem(position);
                if (isFromFUE) {
                    mBus.post(new ConfigSelectionDoneEvent(mSelectedCountry, position));
                } else {
                    initInfoPop();
                }
            }
        }
    };

    public void refreshCountryList() {
        if (mCountryListAdapter != null) {
            mCountryListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list used by the adapter and by showCountryPopup; before onCreateView the list
     * is only stored and is picked up when the adapter is created.
     */
    public void getCountryAndRefreshCountryList(List<Country> countryList) {
        mCountryList = countryList;
        if (mCountryListAdapter != null) {
            mCountryListAdapter.setCountryList(countryList);
        }
    }

    /**
     * Marks both callbacks invalid but leaves isApplyLocalInProcess and the progress state as they
     * are, so a later onResume or startApplyLocal marks them valid again.
     */
    public void stopApplyLocale() {
        if (mApplyLocalCallback != null)
            mApplyLocalCallback.markInvalid();
        if (mKLServiceCallback != null)
            mKLServiceCallback.markInvalid();
    }

    /**
     * Method to Handle Region presence for selected Country
     */
    private void handleRegionForCountry() {

        //Check for Region availability
        if (mSelectedCountry.getRegions() == null || mSelectedCountry.getRegions().getRegions() == null || mSelectedCountry.getRegions().getRegions().isEmpty()) {
            // Without regions the language is chosen in this order: the device language if the
            // country offers it, else the configured language if the country offers it, else the
            // confirmation popup, whose accept button chooses the language.
            mSelectedRegion = null;

            // Check if device locale and selected country locale matches
            if (isDeviceLocaleSupported(mSelectedCountry.getLanguages().getLanguage())) {
                // The code comes from the system configuration locale, lowercased with Locale.US;
                // name and date format come from the country's list, e.g. device language "fr" and
                // an entry with value "fr" give that entry's name and format.
                mSelectedLanagugeCode = Resources.getSystem().getConfiguration().locale.getLanguage().toLowerCase(Locale.US);
                mSelectedLanagugeName = getLanguageName(mSelectedLanagugeCode);
                mDateFormat = getLanguageDateFormat(mSelectedLanagugeCode);

                applyChangeLocale();
            } else if (isSelectedLangSupport(mSelectedCountry)) {
                mSelectedLanagugeCode = AppConfigManager.i(getActivity()).getAppConfigData().getLanguageCode();
                mSelectedLanagugeName = AppConfigManager.i(getActivity()).getAppConfigData().getLanguageName();
                mDateFormat =AppConfigManager.i(getActivity()).getAppConfigData().getDateFormat();
                applyChangeLocale();
            } else {
                showConfirmationPop();
            }
        } else {
            // With a region list present, showRegionPicker keeps only enabled regions and may
            // still skip the picker.
            showRegionPicker(-1);
        }

    }

    /**
     * Stores the flag, then posts CountryListCloseEvent 100 ms later through a Handler on the
     * calling thread's Looper; if the fragment is paused by then, the event is left to onResume
     * through isClosePending.
     */
    private void close(final boolean isCountryChanged) {
        isCountryChange = isCountryChanged;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isVisible) {
                    mBus.post(new CountryListCloseEvent(isCountryChanged));
                } else {
                    isClosePending = true;
                }
            }
        }, 100);
    }

    /**
     * Ends the in-progress state and re-enables list taps; it reads mCountryListView, so it needs
     * onCreateView to have run.
     */
    private void hideLoadingDialog() {
        isApplyLocalInProcess = false;
        mBus.post(new ShowProgressEvent(false));
        mCountryListView.setClickable(true);
    }

    /**
     * Marks the change as in progress and blocks list taps while a request is running; a bus
     * subscriber gets the ShowProgressEvent.
     */
    private void showLoadingDialog() {
        isApplyLocalInProcess = true;
        mBus.post(new ShowProgressEvent(true));
        mCountryListView.setClickable(false);
    }

    /**
     * Method to show the enabled regions of the selected country in a picker
     */

    private void showRegionPicker(int pCurrentIndex) {
        // pCurrentIndex is -1 for a fresh pick, or the saved picker position when the picker is
        // restored.
        int mCurrentIndex = pCurrentIndex;
        // Only enabled regions are offered, in their original order; the list is empty when the
        // country has no region list.
        final List<Region> listWithEnabledRegion = new ArrayList<Region>();
        if (mSelectedCountry.getRegions() != null && mSelectedCountry.getRegions().getRegions() != null && !mSelectedCountry.getRegions().getRegions().isEmpty()) {
            List<Region> regionList = mSelectedCountry.getRegions().getRegions();
            for (int index = 0; index < regionList.size(); index++) {
                if (regionList.get(index).isEnabled()) {
                    listWithEnabledRegion.add(regionList.get(index));
                }
            }
        }
        if (listWithEnabledRegion == null)
            return;

        // No enabled region follows the same language order as a region-less country, but the code
        // and name here come from Locale.getDefault(), the name being its display language
        // lowercased.
        if (listWithEnabledRegion.isEmpty()) {
            mSelectedRegion = null;
            if (isDeviceLocaleSupported(mSelectedCountry.getLanguages().getLanguage())) {
                mSelectedLanagugeCode = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
                mSelectedLanagugeName = Locale.getDefault().getDisplayLanguage().toLowerCase(Locale.US);
                mDateFormat = getLanguageDateFormat(mSelectedLanagugeCode);

                applyChangeLocale();
            } else if (isSelectedLangSupport(mSelectedCountry)) {
                mSelectedLanagugeCode = AppConfigManager.i(getActivity()).getAppConfigData().getLanguageCode();
                mSelectedLanagugeName = AppConfigManager.i(getActivity()).getAppConfigData().getLanguageName();
                mDateFormat =AppConfigManager.i(getActivity()).getAppConfigData().getDateFormat();

                applyChangeLocale();
            } else {
                showConfirmationPop();

            }
        } else if (listWithEnabledRegion.size() == 1) {
            // A single enabled region is taken without showing a picker, followed by the same
            // language decision.
            mSelectedRegion = listWithEnabledRegion.get(0);
            if (isDeviceLocaleSupported(mSelectedCountry.getLanguages().getLanguage())) {
                mSelectedLanagugeCode = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
                mSelectedLanagugeName = Locale.getDefault().getDisplayLanguage().toLowerCase(Locale.US);
                mDateFormat = getLanguageDateFormat(mSelectedLanagugeCode);

                applyChangeLocale();
            } else if (isSelectedLangSupport(mSelectedCountry)) {
                mSelectedLanagugeCode = AppConfigManager.i(getActivity()).getAppConfigData().getLanguageCode();
                mSelectedLanagugeName = AppConfigManager.i(getActivity()).getAppConfigData().getLanguageName();
                mDateFormat =AppConfigManager.i(getActivity()).getAppConfigData().getDateFormat();
                applyChangeLocale();
            } else {
                showConfirmationPop();
            }
        } else {
            // Two or more enabled regions fill the picker in list order, so picker index i maps
            // back to listWithEnabledRegion.get(i).
            String[] regionNameArray = new String[listWithEnabledRegion.size()];
            for (int index = 0; index < listWithEnabledRegion.size(); index++) {
                regionNameArray[index] = listWithEnabledRegion.get(index).getName();
            }
            //If the selected country is the currently configured one, preselect the configured region
            if (mCurrentIndex == -1 && (AppConfigManager.i(getActivity()).getAppConfigData() != null) &&
                    (AppConfigManager.i(getActivity()).getAppConfigData().getCountryCode() != null) &&
                    (AppConfigManager.i(getActivity()).getAppConfigData().getCountryCode().equalsIgnoreCase(mSelectedCountry.getCountrycode()))) {
                // Names are matched ignoring case, e.g. configured "North" among ["East","North"]
                // gives index 1; with no match the index stays -1.
                String selectedRegionName = AppConfigManager.i(getActivity()).getAppConfigData().getRegionName();
                for (int index = 0; index < regionNameArray.length; index++) {
                    if (selectedRegionName.equalsIgnoreCase(regionNameArray[index])) {
                        mCurrentIndex = index;
                        break;
                    }
                }
            }
            mRegionPicker = new CustomPicker(getActivity(), CustomPicker.PickerModeEnum.NORMAL, false);
            mRegionPicker.setDisplayValue(regionNameArray);
            mRegionPicker.setTitle(getResources().getString(R.string.select_region));
            mRegionPicker.setSubtitle(getResources().getString(R.string.please_select_the_region_of_selected_country));
            mRegionPicker.toggleCrossIcon(true);
            mRegionPicker.showPicker(mCurrentIndex, new CustomPicker.SelectionListener() {
                @Override
                public void onSelection(int index) {

                    // A pick without a connection shows a toast and leaves mSelectedRegion
                    // unchanged.
                    if (!UiUtil.isConnectionAvailable(getActivity())) {
                        UiUtil.showNetworkToast(getActivity(), true);
                    } else {
                        mSelectedRegion = listWithEnabledRegion.get(index);
                        //Set Selected Region to Country Object
                        mSelectedCountry.setSelectedRegion(mSelectedRegion);

                        // E.g. languages [sv, en] with device language de open the language
                        // picker, [sv] with de applies sv, and [sv, en] with en applies en.
                        if (mSelectedCountry.getLanguages().getLanguage().size() > 1 && !isDeviceLocaleSupported(mSelectedCountry.getLanguages().getLanguage())) {
                            //More than one  language, and Current device locale is not supported by selected country
                            showLanguagePicker(-1);
                        } else {
                            /**
                             * Single language, or current device locale is supported
                             */
                            if (isDeviceLocaleSupported(mSelectedCountry.getLanguages().getLanguage())) {
                                mSelectedLanagugeCode = getDeviceLangauge().getLanguage();
                                mSelectedLanagugeName = getLanguageName(mSelectedLanagugeCode);
                                mDateFormat = getLanguageDateFormat(mSelectedLanagugeCode);
                            } else {
                                /* Current device locale is not supported,
                                 * use the first language of the selected country*/
                                mSelectedLanagugeCode = mSelectedCountry.getLanguages().getLanguage().get(0).getValue();
                                mSelectedLanagugeName = mSelectedCountry.getLanguages().getLanguage().get(0).getName();
                                mDateFormat = mSelectedCountry.getLanguages().getLanguage().get(0).getDateFormat();
                            }
                            applyChangeLocale();

                        }
                    }
                }

                @Override
                public void onCancel() {
                    // Intentionally kept blank
                }
            });
        }

    }

    /**
     * Method to display language options in picker
     */
    private void showLanguagePicker(int pCurrentIndex) {
        int mCurrentIndex = pCurrentIndex;
        // Picker rows follow the country's language order, so the chosen index maps straight back
        // to mLanguage.
        final List<Language> mLanguage = mSelectedCountry.getLanguages().getLanguage();
        String[] languagesList = new String[mLanguage.size()];
        for (int index = 0; index < mLanguage.size(); index++) {
            languagesList[index] = mLanguage.get(index).getName();
        }
        // A fresh pick starts on the first language.
        if (mCurrentIndex == -1) {
            mCurrentIndex = 0;
        }
        mLanguagePicker = new CustomPicker(getActivity(), CustomPicker.PickerModeEnum.NORMAL, false);
        mLanguagePicker.setDisplayValue(languagesList);
        mLanguagePicker.setTitle(getResources().getString(R.string.select_local_language));
        mLanguagePicker.setSubtitle(getResources().getString(R.string.select_local_langauge_info));
        mLanguagePicker.toggleCrossIcon(true);
        mLanguagePicker.showPicker(mCurrentIndex, new CustomPicker.SelectionListener() {
            @Override
            public void onSelection(int index) {
                if (!UiUtil.isConnectionAvailable(getActivity())) {
                    UiUtil.showNetworkToast(getActivity(), true);
                } else {
                    // Any exception while reading the entry or starting the change is only
                    // printed.
                    try {
                        mSelectedLanagugeCode = mLanguage.get(index).getValue();
                        mSelectedLanagugeName = mLanguage.get(index).getName();
                        mDateFormat = mLanguage.get(index).getDateFormat();
                        applyChangeLocale();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onCancel() {
                // Cancelling falls back to the confirmation popup, whose accept button runs the
                // language decision again and can reopen this picker.
                showConfirmationPop();
            }
        });
    }

    private void showConfirmationPop() {
        // Accept runs the language decision for mSelectedCountry; cancel, link, dismiss and back
        // only log or return false.
        mConfirmationPop = new CustomPopUp(getActivity(), getString(R.string.accept), getString(R.string.cancel),
                getString(R.string.country_confirmation_title), "", "");
        mConfirmationPop.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {
                L.I("");
            }

            @Override
            public void onPrimaryBtnClick() {

                // Same decision as after a region pick, so a single-language country always gets
                // its one language here when the device language is not offered.
                if (mSelectedCountry.getLanguages().getLanguage().size() > 1 && !isDeviceLocaleSupported(mSelectedCountry.getLanguages().getLanguage())) {
                    //More than one  language, and Current device locale is not supported by selected country
                    showLanguagePicker(-1);
                } else {
                    /**
                     * Single language, or current device locale is supported
                     */
                    if (isDeviceLocaleSupported(mSelectedCountry.getLanguages().getLanguage())) {
                        mSelectedLanagugeCode = getDeviceLangauge().getLanguage();
                        mSelectedLanagugeName = getLanguageName(mSelectedLanagugeCode);
                        mDateFormat = getLanguageDateFormat(mSelectedLanagugeCode);
                    } else {
                        /* Current device locale is not supported,
                         * use the first language of the selected country*/
                        mSelectedLanagugeCode = mSelectedCountry.getLanguages().getLanguage().get(0)
                                .getValue();
                        mSelectedLanagugeName = mSelectedCountry.getLanguages().getLanguage().get(0)
                                .getName();
                        mDateFormat = mSelectedCountry.getLanguages().getLanguage().get(0)
                                .getDateFormat();
                    }
                    applyChangeLocale();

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

    private String getUserInfoMessage() {
        // Empty for an anonymous user with an empty cart, which makes initInfoPop skip the
        // warning; a logged-in user gets one of two messages depending on the cart, and an
        // anonymous user with items gets the shopping-list message. On an exception, whatever text
        // was already set is returned.
        String msg = "";
        try {
            User user = UserService.i(getActivity()).getUser();
            boolean isShoppingCartEmpty = ShoppingCart.i(getActivity()).isEmpty();
            if (user != null && user.isLoggedIn()) {
                if (isShoppingCartEmpty)
                    msg = getString(R.string.unsupported_language_logged_in);
                else
                    msg = getString(R.string.unsupported_language_logged_in_shopping_list);

            } else if (!isShoppingCartEmpty) {
                msg = getString(R.string.unsupported_language_shopping_list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    private void showUserInfoPop() {
        // Continue goes on to handleRegionForCountry; the secondary button closes the screen
        // without a country change.
        mUserInfoPop = new CustomPopUp(getActivity(), getString(R.string.continue_lable), getString(R.string.cancel),
                getUserInfoMessage(), "", "");
        mUserInfoPop.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {
                close(false);
            }

            @Override
            public void onPrimaryBtnClick() {
                handleRegionForCountry();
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

    private void showErrorPop() {
        // Shown when applyLocal reports false; it is also rebuilt on restore when its saved flag
        // is true.
        mErrorPop = new CustomPopUp(getActivity(), getString(R.string.ok), "",
                getString(R.string.locale_successfully_changed_failed), "", "");
        mErrorPop.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {
                close(false);
            }

            @Override
            public void onPrimaryBtnClick() {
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

    /**
     * Only the language part of the system locale is compared, ignoring case, so en-GB and en-US
     * both match an entry with value "en"; a null locale or a null or empty list gives false.
     */
    private boolean isDeviceLocaleSupported(List<Language> languages) {
        Locale current = Resources.getSystem().getConfiguration().locale;
        if (current != null && languages != null && !languages.isEmpty()) {
            L.I("Device locale is " + current.getLanguage());
            // checking device locale supports local languages
            for (int index = 0; index < languages.size(); index++) {
                if (languages.get(index).getValue().equalsIgnoreCase(current.getLanguage())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the system-wide configuration locale, not the locale of this app's resources.
     */
    private Locale getDeviceLangauge() {
        Locale current = Resources.getSystem().getConfiguration().locale;
        L.I("Device locale is " + current.getLanguage());
        return current;
    }

    /**
     * First step of the change: shows progress, marks both callbacks valid and requests the
     * kill-switch configuration, after which mKLServiceCallback continues.
     */
    private void startApplyLocal() {
        showLoadingDialog();
        mApplyLocalCallback.markValid();
        mKLServiceCallback.markValid();
        // The country code is sent here even when a region is chosen; the region value is used
        // only in the applyLocal call.
        ConfigService.i(getActivity()).getConfigurationKSAsync(mKLServiceCallback, mSelectedCountry.getCountrycode(), mSelectedLanagugeCode);

    }

    /**
     * Method to change locale
     */
    private void applyChangeLocale() {
        // Exceptions thrown while starting the change are printed and swallowed.
        try {
            startApplyLocal();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initInfoPop() {
        // mSelectedRegion still holds an earlier pick made in this fragment, or null. Reselecting
        // the configured country closes without a change when that value is null or matches the
        // configured region name.
        if (mSelectedCountry.getCountryName().equalsIgnoreCase(getSelectedUserCountry())) {
            if (mSelectedRegion == null) {
                close(false);
                return;
            } else if (mSelectedRegion.getName().equalsIgnoreCase(getSelectedUserRegion())) {
                close(false);
                return;
            }

        }
        if ((getUserInfoMessage().isEmpty()))
            handleRegionForCountry();
        else
            showUserInfoPop();
    }

    //Methods to fetch currently selected Region and Country data
    private String getSelectedUserCountry() {
        return AppConfigManager.i(getActivity()).getAppConfigData()
                .getCountryName();
    }

    private String getSelectedUserRegion() {
        return AppConfigManager.i(getActivity()).getAppConfigData()
                .getRegionName();
    }

    private String getSelectedUserLanguages() {
        return AppConfigManager.i(getActivity()).getAppConfigData()
                .getLanguageName();
    }

    /**
     * @param langCode
     * @return language name for langauge code
     */
    private String getLanguageName(String langCode) {
        // Returns an empty string when no entry matches, e.g. code "fi" against entries "sv" and
        // "en".
        String langName = "";
        List<Language> mLanguage = mSelectedCountry.getLanguages().getLanguage();
        for (int index = 0; index < mLanguage.size(); index++) {
            if (langCode.equalsIgnoreCase(mLanguage.get(index).getmValue())) {
                langName = mLanguage.get(index).getName();
                break;
            }
        }
        return langName;
    }

    private String getLanguageDateFormat(String langCode) {
        // Same lookup as getLanguageName, returning the matching entry's date format or an empty
        // string.
        String dateFormat = "";
        List<Language> mLanguage = mSelectedCountry.getLanguages().getLanguage();
        for (int index = 0; index < mLanguage.size(); index++) {
            if (langCode.equalsIgnoreCase(mLanguage.get(index).getmValue())) {
                dateFormat = mLanguage.get(index).getDateFormat();
                break;
            }
        }
        return dateFormat;
    }

    /**
     * @return whether the currently configured language is one of the country's languages
     */
    private boolean isSelectedLangSupport(Country country) {
        // True only when the configured language code equals the value of one of the country's
        // languages, ignoring case; a missing configuration, a null country, a null or empty list
        // or any exception all give false.
        boolean isSupport = false;
        try {
            if ((AppConfigManager.i(getActivity()).getAppConfigData() != null) && country != null ) {
                String languagecode = AppConfigManager.i(getActivity()).getAppConfigData()
                        .getLanguageCode();
                List<Language> languageList = null;
                if(country.getLanguages().getLanguage() !=null && !country.getLanguages().getLanguage().isEmpty()) {
                    languageList = country.getLanguages().getLanguage();
                }
                if(languagecode != null && languageList!=null && !languageList.isEmpty()){
                    Iterator<Language> iterator = languageList.iterator();
                    while (iterator.hasNext()) {
                        Language language = iterator.next();
                        if (language != null && languagecode.equalsIgnoreCase(language.getValue())) {

                            isSupport = true;
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isSupport;
    }

    /**
     * The popup shares mOnItemClickListener, so a tap in it runs the normal selection and
     * dismisses it.
     */
    public void showCountryPopup() {
        mCountryPopUp = new CountryPopUp(getActivity(), mCountryList, mOnItemClickListener, getString(R.string.country));
        mCountryPopUp.show();
    }

    public boolean isCountryPopupVisible() {
        return mCountryPopUp != null && mCountryPopUp.isShowing();
    }
}
