/*
 * Lets the user pick a country or a store by swapping a country fragment, a store fragment and a
 * search fragment in one content container, and reports RESULT_OK or RESULT_CANCELED to the
 * caller. The starting picker state comes from the launch intent or saved state, and falls back to
 * COUNTRY when no country is configured. A GoogleApiClient managed by the activity's lifecycle
 * checks location settings on each start. Once connected, it feeds fused location updates to
 * registered listeners and to IkeaLocationManager. Fragments call back into the package-private
 * methods for store choice, search, list updates and locale changes, and a store choice saves the
 * favourite store and finishes.
 */
package com.selravik.kompis.stores;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.selravik.kompis.BaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.LocationUtil;
import com.selravik.kompis.util.PermissionUtil;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.localoffer.service.NwpLocalOfferService;
import com.selravik.shared.location.IkeaLocationManager;
import com.selravik.shared.store.service.StoreService;
import com.selravik.shared.stores.model.StoreRef;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The activity itself is the fused location listener, the API client's connection callbacks and
 * the receiver of stores picked in the search fragment, so all of these arrive on this one
 * instance.
 */
public class StorePickerActivity extends BaseActivity
        implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        SearchStoreFragment.OnSearchSelectedStoreListener
{
    public static final int REQUEST_CODE_STORE_PICKER = 3000;
    private static final String KEY_IS_RESOLVING_LOCATION = "key_is_resolving_location";
    /**
     * Holds a Boolean saying whether the search fragment was attached when state was saved; it is
     * read back with getBoolean in updateValuesFromBundle.
     */
    private static final String KEY_IS_SHOWING_SEARCH = "key_is_showing_search";
    private static final String KEY_LOCATION = "key_location";

    private static final int LOCATION_REQUEST_PRIORITY = LocationRequest.PRIORITY_HIGH_ACCURACY;

    /**
     * Together with the 5000 ms interval, updates normally come about every 5 s but may arrive
     * every 500 ms when faster fixes exist; the 10 m displacement also filters them.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 500;
    // ignore updates for location shift less than 10m
    private static final float DISPLACEMENT_THRESHOLD = 10f;

    private static final String FRAGMENT_TAG_COUNTRY_FRAGMENT = "FRAGMENT_TAG_COUNTRY_FRAGMENT";
    private static final String FRAGMENT_TAG_STORE_FRAGMENT = "FRAGMENT_TAG_STORE_FRAGMENT";
    private static final String FRAGMENT_TAG_SEARCH_STORE_FRAGMENT = "FRAGMENT_TAG_SEARCH_STORE_FRAGMENT";

    /**
     * Defaults to STORE, is overwritten from the intent or the saved bundle, and is forced to
     * COUNTRY when no country is configured.
     */
    private PickerState mCurrentPickerState = PickerState.STORE;

    private Location mCurrentLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * While true, checkLocationSettings does nothing; it is saved and restored so a recreated
     * activity does not open a second resolution dialog.
     */
    private boolean mIsResolvingLocationSettings;
    /**
     * Cached so that repeated calls to showSelectCountryFragment reuse one instance instead of
     * looking it up by tag again.
     */
    private SelectCountryFragment mCountryFragment;
    /**
     * Kept so that the back key handler can dismiss the dialog; it is cleared when the dialog is
     * cancelled.
     */
    private CustomPopUp mShowLBSTurnedOffDialog;

    private boolean mShowSearchFragment = false;
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * Request code passed to startResolutionForResult when the location settings dialog is
     * launched.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1001;
    /**
     * Remembers the layout direction of the last applied language so onLocaleChanged can tell
     * whether the whole layout must be rebuilt.
     */
    private boolean mIsRtl = false;
    /**
     * Filled by addLocationListener; onLocationChanged forwards every location to each entry in
     * insertion order.
     */
    private final List<LocationListener> mLocationListeners = new ArrayList<>();
    private static final String EXTRA_PICKER_STATE = "extra_picker_state";
    /**
     * This boolean extra is forwarded to StoreFragment.newInstance only when
     * showSelectStoreFragment has to create a new store fragment.
     */
    public static final String EXTRA_PICKER_SHOW_SELECT_BUTTON_FOR_ALL = "extra_picker_auto_select_nearest_store";

    /**
     * The state is stored as a Serializable extra, and onCreate reads it back as the initial
     * picker state.
     */
    public static Intent getStorePickerIntent(final Context context, final PickerState state, boolean autoSelectNearest){
        Intent intent = new Intent(context, StorePickerActivity.class);
        intent.putExtra(EXTRA_PICKER_STATE, state);
        intent.putExtra(EXTRA_PICKER_SHOW_SELECT_BUTTON_FOR_ALL, autoSelectNearest);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsRtl = UiUtil.isLanguageRTLSupported();
        // When there is saved state, its picker state replaces the intent's value. It is always
        // written in onSaveInstanceState, so changes made at runtime, such as onLocaleChanged
        // switching to STORE, survive recreation.
        PickerState pickerState = (PickerState) getIntent().getSerializableExtra(EXTRA_PICKER_STATE);
        if(savedInstanceState != null){
            pickerState = (PickerState) savedInstanceState.getSerializable(EXTRA_PICKER_STATE);
        }

        if(pickerState != null){
            mCurrentPickerState = pickerState;
        }

        // if no country is set, force selecting a country first.
        if(mCurrentPickerState != PickerState.COUNTRY && AppConfigManager.getInstance().getCountry() == null){
            Timber.d("Activity started without a country selected, force to select country");
            // Example: launched with STORE while AppConfigManager has no country, the screen opens
            // on the country fragment and the title becomes the country title.
            mCurrentPickerState = PickerState.COUNTRY;
        }
        // This runs after the state is final because refreshUi picks the toolbar title from
        // mCurrentPickerState.
        setupUi();
        // This must come before the fragment choice below, which depends on the restored
        // mShowSearchFragment flag.
        updateValuesFromBundle(savedInstanceState);
        // The client and the location request are created here so that onStart, onResume and
        // onPause can use them. Auto-manage connects and disconnects the client with the activity.
        buildGoogleApiClient();

        Timber.d("onCreate, mCurrentPickerState: %s", mCurrentPickerState);
        if(mCurrentPickerState.equals(PickerState.STORE)){
            // A restored search fragment already sits over the store fragment with its back stack
            // entry. Otherwise the search fragment is pushed over the store fragment, so after a
            // restore Back still returns to the store list.
            if (!mShowSearchFragment || getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCH_STORE_FRAGMENT) == null){
                showSelectStoreFragment();
                if (mShowSearchFragment){
                    showSearchStoreFragment();
                }
            }
        }
        else{
            // Every state other than STORE, which includes COUNTRY, REGION and LANGUAGE, opens the
            // country fragment.
            showSelectCountryFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up button hides the keyboard of the focused view first and then leaves as a
            // cancel, like onBackPressed.
            case android.R.id.home:
                View v = getCurrentFocus();
                if (v != null)
                {
                    UiUtil.hideKeyBoard(this, v);
                }
                setResult(RESULT_CANCELED);
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Updates fields based on data stored in the bundle.
     * @param savedInstanceState bundle that should contain the location and state of the resolving location settings op.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        Timber.d("Updating values from bundle");
         if (savedInstanceState != null) {
            // The key is present even when a null location was saved, so mCurrentLocation may stay
            // null here.
            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                mCurrentLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            }
             mShowSearchFragment = savedInstanceState.getBoolean(KEY_IS_SHOWING_SEARCH, false);
             // A missing key yields false, so a fresh start always allows the settings check.
             mIsResolvingLocationSettings = savedInstanceState.getBoolean(KEY_IS_RESOLVING_LOCATION);
        }
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #enableAutoManage} method to automatically handle
     * connection management for the GoogleApiClient.
     */
    private void buildGoogleApiClient() {
        Timber.d("Building GoogleApiClient");
        // enableAutoManage with this activity as the failure listener ties the connection to the
        // activity lifecycle. onConnected then starts location delivery.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    /**
     * Fastest interval is {@link StorePickerActivity#FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS}
     * interval is {@link StorePickerActivity#UPDATE_INTERVAL_IN_MILLISECONDS}
     * Priority is {@link StorePickerActivity#LOCATION_REQUEST_PRIORITY}
     */
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // Updates for moves shorter than DISPLACEMENT_THRESHOLD metres are not delivered at all.
        mLocationRequest.setSmallestDisplacement(DISPLACEMENT_THRESHOLD);
        mLocationRequest.setPriority(LOCATION_REQUEST_PRIORITY);
    }

    /**
     * Request location updates.
     */
    private void startLocationUpdates() {
        // Without fine location permission nothing is requested and no prompt is shown here.
        // Because onResume calls this again, a permission granted later takes effect on the next
        // resume while connected.
        if (PermissionUtil.checkGrantedPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            Timber.d("startLocationUpdates, location permission granted");
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }else {
            Timber.d("startLocationUpdates, cannot start updates missing location permission");
        }
    }

    /**
     * Remove location updates.
     */
    private void stopLocationUpdates() {
        // Only unregisters this activity; entries in mLocationListeners stay registered but
        // receive nothing until updates start again.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The settings check runs on every start, but it is skipped while a resolution dialog is
        // pending.
        checkLocationSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first connection this is skipped; onConnected starts updates itself once the
        // client connects.
        if(mGoogleApiClient.isConnected()){
            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mGoogleApiClient.isConnected()){
            stopLocationUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy");
        if(mGoogleApiClient.isConnected()){
            stopLocationUpdates();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Timber.d("Connected to GoogleApiClient");
        // The last known location is only fetched when nothing was restored from the bundle. It is
        // pushed through onLocationChanged so listeners and IkeaLocationManager get it right away.
        if (mCurrentLocation == null && PermissionUtil.checkGrantedPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            Timber.d("No current location currently set, last known location: %s", mCurrentLocation);
            if (mCurrentLocation != null) {
                onLocationChanged(mCurrentLocation);
            }
        }
        // Updates start even when a location was restored, and startLocationUpdates repeats the
        // permission check.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Timber.d("Connection suspended, cause: %d", cause);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Timber.d("onConnectionFailed: %d", connectionResult.getErrorCode());
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable(KEY_LOCATION, mCurrentLocation);
        savedInstanceState.putBoolean(KEY_IS_RESOLVING_LOCATION, mIsResolvingLocationSettings);
        savedInstanceState.putSerializable(EXTRA_PICKER_STATE, mCurrentPickerState);
        // This records whether the search fragment is attached right now, so onCreate can tell
        // whether to rebuild it over the store fragment.
        savedInstanceState.putSerializable(KEY_IS_SHOWING_SEARCH,
                getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_SEARCH_STORE_FRAGMENT) != null);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set before super. When the search fragment is on the back stack,
        // super only pops it and the activity stays open with a cancelled result until a later
        // setResult.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} method.
     *
     * Result is handled in the LocationSettingsResult result callback.
     */
    private void checkLocationSettings() {
        Timber.d("checkLocationSettings");
        if (!mIsResolvingLocationSettings) {
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest);
            // setAlwaysShow asks for the resolution dialog to be shown without a "never" option.
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    Timber.d("LocationServices result, status code: %d", status.getStatusCode());
                    // SUCCESS needs no action, and any status code not listed here is ignored.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                status.startResolutionForResult(StorePickerActivity.this, REQUEST_CHECK_SETTINGS);
                                // The flag is set only after the resolution started, so a failed
                                // launch leaves later checks enabled.
                                mIsResolvingLocationSettings = true;
                            } catch (IntentSender.SendIntentException e) {
                                Timber.w(e, "Unable to start resolution for location settings");
                                // When the resolution intent cannot be sent, the custom
                                // location-disabled dialog is shown instead.
                                showLocationTurnedOff();
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            showLocationTurnedOff();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Timber.d("Location updated: %s", location);
        // Registered listeners are notified first, then the location is published app-wide through
        // IkeaLocationManager.
        for(LocationListener locationListener : mLocationListeners){
            locationListener.onLocationChanged(location);
        }

        IkeaLocationManager.getInstance().setCurrentLocation(location);
    }

    /**
     * The NWP offer fetch and the stock check share the try block with the save, so an IOException
     * from saving skips both. The activity still finishes with RESULT_OK.
     */
    void onFavoriteStoreSelected(@NonNull StoreRef favStore) {
        Timber.d("onFavoriteStoreSelected, store name: %s", favStore.getStoreName());
        try {
            // save favStore
            AppConfigManager.getInstance().saveFavStore(favStore);

            if (AppConfigManager.getInstance().isNwpSupported()) {
                // get NWP local offers
                NwpLocalOfferService.getInstance(this).getLocalStoreOffers(null, favStore.getStoreNo());
            }
            ShoppingCart.getInstance().checkStockAvailability(favStore.getStoreNo());
        } catch (IOException io) {
            Timber.w(io, "saving fav store error");
        }

        setResult(RESULT_OK);
        finish();
    }

    private void showLocationTurnedOff() {
        final boolean hasPermission = PermissionUtil.checkGrantedPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // The dialog is only shown when fine location permission is held; otherwise the failure is
        // just logged.
        if (!hasPermission) {
            Timber.d("Permissions not granted, do not show location services dialog");
        } else {
            mShowLBSTurnedOffDialog = LocationUtil.showLocationDisabledDialog(this,
                    new CustomPopUp.CustomPopupClickListener() {
                        @Override
                        public void onSecondaryBtnClick() {
                            // do nothing
                        }

                        @Override
                        public void onPrimaryBtnClick() {
                            // The primary button opens the system location settings and leaves the
                            // dialog reference as it is.
                            LocationUtil.showLocationSettings(StorePickerActivity.this);
                        }

                        @Override
                        public void onCancel() {
                            mShowLBSTurnedOffDialog = null;
                        }

                        @Override
                        public boolean onBackKeyPressed() {
                            // The back key dismisses the dialog, and returning true marks the key
                            // as consumed.
                            mShowLBSTurnedOffDialog.dismiss();
                            return true;
                        }
                    });
            mShowLBSTurnedOffDialog.show();
        }
    }

    private void showSearchStoreFragment() {
        SearchStoreFragment searchFragment = (SearchStoreFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_SEARCH_STORE_FRAGMENT);
        Timber.d("showSearchStoreFragment, find by tag: %s", searchFragment);
        // An attached instance found by tag is reused, so a restored search fragment keeps its
        // state.
        if (searchFragment == null) {
            searchFragment = new SearchStoreFragment();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, searchFragment, FRAGMENT_TAG_SEARCH_STORE_FRAGMENT);
        // The back stack entry lets Back, and popBackStackImmediate in onSearchSelectedStore,
        // bring the store fragment back.
        ft.addToBackStack(null);
        ft.commit();
    }

    private void showSelectStoreFragment(){
        StoreFragment storeFragment = (StoreFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_STORE_FRAGMENT);
        Timber.d("showSelectStoreFragment, find by tag: %s", storeFragment);
        if(storeFragment == null){
            storeFragment = StoreFragment.newInstance(getIntent().getBooleanExtra(EXTRA_PICKER_SHOW_SELECT_BUTTON_FOR_ALL, false));
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, storeFragment, FRAGMENT_TAG_STORE_FRAGMENT);
        // Unlike the other two transactions, this one may commit after state was saved without
        // throwing, but then the change can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void showSelectCountryFragment() {
        if (mCountryFragment == null) {
            mCountryFragment = (SelectCountryFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_COUNTRY_FRAGMENT);
            Timber.d("showSelectCountryFragment, find by tag: %s", mCountryFragment);
            if (mCountryFragment == null) {
                // A new country fragment receives the current picker state, such as COUNTRY,
                // REGION or LANGUAGE.
                mCountryFragment = SelectCountryFragment.newInstance(mCurrentPickerState);
            }
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, mCountryFragment, FRAGMENT_TAG_COUNTRY_FRAGMENT);
        ft.commit();
    }

    void onSearchStoreClicked(){
        showSearchStoreFragment();
    }

    @Override
    public void onSearchSelectedStore(@NonNull StoreRef selectedStore){
        Timber.d("onSearchSelectedStore, store: %s", selectedStore);
        // The search fragment is popped synchronously first, so the store fragment is attached
        // again before it is looked up and given the selection.
        getSupportFragmentManager().popBackStackImmediate();
        StoreFragment storeFragment = (StoreFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_STORE_FRAGMENT);

        if(storeFragment != null){
            storeFragment.onSearchSelectedStore(selectedStore);
        }
    }

    void onStoreListUpdated(@Nullable ArrayList<StoreRef> storeRefs){
        SearchStoreFragment searchStoreFragment = (SearchStoreFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_SEARCH_STORE_FRAGMENT);

        // The list only reaches the search fragment while it is attached, and a null list is sent
        // as an empty one.
        if(searchStoreFragment != null){
            if(storeRefs == null){
                storeRefs = new ArrayList<>();
            }
            searchStoreFragment.onStoreListUpdated(storeRefs);
        }
    }

    public void onLocaleChanged() {
        Timber.d("onLocaleChanged");
        // RESULT_OK is set on both paths, so a later cancel through setResult is the only way to
        // override it.
        setResult(RESULT_OK);

        UiUtil.applyLocaleString(this, false);
        // For LANGUAGE the store list is reloaded in the background and the activity finishes. Any
        // other state switches the picker to the store screen.
        if(mCurrentPickerState == PickerState.LANGUAGE){
            StoreService.getInstance().getStoresAsync(null);
            finish();
        }else{
            mCurrentPickerState = PickerState.STORE;
            // Example: switching from a left-to-right language to a right-to-left one makes this
            // true, so setupUi inflates the layout again. Otherwise only the title is refreshed.
            final boolean hasRtlLayoutChanged = mIsRtl != UiUtil.isLanguageRTLSupported();
            mIsRtl = UiUtil.isLanguageRTLSupported();
            if(hasRtlLayoutChanged){
                setupUi();
            }else{
                refreshUi();
            }
            showSelectStoreFragment();
        }
    }

    private void setupUi(){
        // setContentView replaces the whole view hierarchy, so the toolbar has to be set as the
        // action bar again.
        setContentView(R.layout.activity_store_picker);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        refreshUi();
    }

    private void refreshUi(){
        final ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            // Only STORE gets the store title; COUNTRY, REGION and LANGUAGE all show the country
            // title.
            if(mCurrentPickerState.equals(PickerState.STORE)){
                actionBar.setTitle(R.string.choose_a_store);
            }else{
                actionBar.setTitle(R.string.select_country);
            }
        }
    }

    void onCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public void addLocationListener(LocationListener locationListener){
        mLocationListeners.add(locationListener);
        // A new listener is handed mCurrentLocation immediately when it is non-null. That field is
        // only set from the saved bundle or by onConnected.
        if(mCurrentLocation != null){
            locationListener.onLocationChanged(mCurrentLocation);
        }
    }

    public void removeLocationListener(LocationListener locationListener){
        // Removing a listener that was never added leaves the list unchanged.
        mLocationListeners.remove(locationListener);
    }

    /**
     * The constant is passed through the intent and bundle as a Serializable; only STORE opens the
     * store screen in onCreate.
     */
    public enum PickerState {
        COUNTRY, REGION,LANGUAGE, STORE
    }
}
