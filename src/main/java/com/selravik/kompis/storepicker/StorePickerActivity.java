/*
 * Hosts the picker and switches between a selection screen for country, region or language and the
 * store map with its details sheet. The picker state comes from the intent or the saved bundle and
 * falls back to country selection while no country is configured. In store mode StoreManager
 * delivers the list; this activity sorts it, chooses a selected store and passes it to the map,
 * details and search fragments, and every location update repeats that step. Saving a favourite
 * finishes with RESULT_OK, while back and Up finish with RESULT_CANCELED.
 */
package com.selravik.kompis.storepicker;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import android.arch.lifecycle.Observer;

import com.selravik.kompis.BaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper.StorePickerActivityApi;
import com.selravik.kompis.base.location.IkeaLocationManager;
import com.selravik.kompis.base.location.LocationLiveData;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.store.StoreManager;
import com.selravik.kompis.base.util.ServiceCallback;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.base.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import timber.log.Timber;

/**
 * Picks country, region, language (SelectCountryFragment) or the favorite store: the map from
 * MapFactory with the StoreDetailsFragment bottom sheet over it, stores sorted nearest first from
 * the device location. Opened through ApiHelper.StorePickerActivityApi; the androidx counterpart of
 * stores.StorePickerActivity.
 */
public class StorePickerActivity extends BaseActivity
        implements SearchStoreFragment.OnSearchSelectedStoreListener, StoreDetailsFragment.StoreDetailsListener {

    /**
     * Fragments are found again by these tags, because the activity keeps no references to them.
     */
    private static final String FRAGMENT_TAG_COUNTRY_FRAGMENT = "FRAGMENT_TAG_COUNTRY_FRAGMENT";
    private static final String FRAGMENT_TAG_STORE_DETAILS_FRAGMENT = "FRAGMENT_TAG_STORE_DETAILS_FRAGMENT";
    private static final String FRAGMENT_TAG_SEARCH_STORE_FRAGMENT = "FRAGMENT_TAG_SEARCH_STORE_FRAGMENT";

    private StorePickerActivityApi.PickerState mCurrentPickerState = StorePickerActivityApi.PickerState.STORE;
    private Location mCurrentLocation;
    /**
     * Holds the last list received, already sorted, so a location change can re-sort and resend it
     * without a new request.
     */
    private ArrayList<StoreRef> mStores;

    /**
     * Kept in a field so onDestroy removes the same observer instance that onCreate registered; a
     * new method reference would not match it.
     */
    private final Observer<Location> mLocationObserver = this::onLocationChanged;

    public static Intent getStorePickerIntent(Context context, StorePickerActivityApi.PickerState state,
                                              boolean autoSelectNearest) {
        // Delegates to StorePickerActivityApi, which builds the intent whose extras onCreate reads
        // back.
        return StorePickerActivityApi.getStorePickerActivityIntent(context, state, autoSelectNearest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StorePickerActivityApi.PickerState pickerState = (StorePickerActivityApi.PickerState)
                getIntent().getSerializableExtra(StorePickerActivityApi.EXTRA_PICKER_STATE);
        // A saved state overrides the intent, so after recreation the picker stays on the screen
        // it had reached, not the one it was opened with.
        if (savedInstanceState != null) {
            pickerState = (StorePickerActivityApi.PickerState)
                    savedInstanceState.getSerializable(StorePickerActivityApi.EXTRA_PICKER_STATE);
        }
        if (pickerState != null) {
            mCurrentPickerState = pickerState;
        }
        // if no country is set, force selecting a country first.
        if (mCurrentPickerState != StorePickerActivityApi.PickerState.COUNTRY
                && AppConfigManager.getInstance().getCountry() == null) {
            mCurrentPickerState = StorePickerActivityApi.PickerState.COUNTRY;
        }
        // setupUi must run after the state is final, because the toolbar title depends on it.
        setupUi();
        // On a first start the fragments are created; after recreation the fragment manager
        // restores them, so only the listener links and the store request are set up again.
        if (savedInstanceState == null) {
            showCurrentState();
        } else if (mCurrentPickerState == StorePickerActivityApi.PickerState.STORE) {
            Map map = getMap();
            StoreDetailsFragment details = getDetailsFragment();
            if (map != null && details != null) {
                map.addListener(details);
                details.addStoreListener(this);
            }
            StoreManager.getInstance().getStores(mStoresCallback);
        }
        // LocationLiveData is an android.arch LiveData: observed until this activity is destroyed
        LocationLiveData.getInstance(this).observeForever(mLocationObserver);
    }

    @Override
    protected void onDestroy() {
        // Pairs with observeForever in onCreate; without this removal the LiveData would keep
        // calling into a destroyed activity.
        LocationLiveData.getInstance(this).removeObserver(mLocationObserver);
        super.onDestroy();
    }

    private void setupUi() {
        setContentView(R.layout.store_picker_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title follows the state at the time of the call, which is why onLocaleChanged
            // calls setupUi again after switching to STORE.
            actionBar.setTitle(mCurrentPickerState == StorePickerActivityApi.PickerState.STORE
                    ? R.string.choose_a_store : R.string.select_country);
        }
    }

    private void showCurrentState() {
        Timber.d("showCurrentState: %s", mCurrentPickerState);
        if (mCurrentPickerState == StorePickerActivityApi.PickerState.STORE) {
            showSelectStore();
        } else {
            // Every state other than STORE shows SelectCountryFragment, which is given the state.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, SelectCountryFragment.newInstance(mCurrentPickerState),
                            FRAGMENT_TAG_COUNTRY_FRAGMENT)
                    .commit();
        }
    }

    /**
     * The map and the details sheet get the favorite store and, when the intent names one, the
     * preselected store; the store list then arrives from StoreManager.
     */
    private void showSelectStore() {
        Bundle args = new Bundle();
        StoreRef favStore = AppConfigManager.getInstance().getFavStore();
        args.putSerializable("FAV_STORE_DATA", favStore);
        args.putSerializable("SELECTED_STORE_DATA", favStore);
        // Passes on the intent's show-select-for-all flag, defaulting to false.
        args.putBoolean(StorePickerActivityApi.EXTRA_PICKER_SHOW_SELECT_BUTTON_FOR_ALL,
                getIntent().getBooleanExtra(StorePickerActivityApi.EXTRA_PICKER_SHOW_SELECT_BUTTON_FOR_ALL, false));
        Map map = MapFactory.createMap(this, args);
        StoreDetailsFragment details = StoreDetailsFragment.newInstance(args);
        // commitNow attaches both fragments at once, so the listener links below and later tag
        // lookups in the stores callback can find them.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, (Fragment) map, Map.FRAGMENT_TAG)
                .replace(R.id.store_details_container, details, FRAGMENT_TAG_STORE_DETAILS_FRAGMENT)
                .commitNow();
        map.addListener(details);
        details.addStoreListener(this);
        StoreManager.getInstance().getStores(mStoresCallback);
    }

    private final ServiceCallback<ArrayList<StoreRef>> mStoresCallback = new ServiceCallback<ArrayList<StoreRef>>() {
        @Override
        public void done(ArrayList<StoreRef> stores, Exception e) {
            // The result is moved to the UI thread because it updates fragments and their views.
            runOnUiThread(() -> onStoreListUpdated(stores));
        }
    };

    private void onStoreListUpdated(@Nullable ArrayList<StoreRef> stores) {
        // Returns early while finishing or when no list arrives, leaving the previous list on
        // screen.
        if (isFinishing() || stores == null) {
            return;
        }
        // Copies before sorting so the argument is never reordered; when called from
        // onLocationChanged, the argument is mStores itself.
        mStores = new ArrayList<>(stores);
        Collections.sort(mStores, Util.STORE_REF_COMPARATOR);
        StoreRef favStore = AppConfigManager.getInstance().getFavStore();
        String preselected = getIntent().getStringExtra(StorePickerActivityApi.PRESELECTED_STORE_ID);
        // Defaults to the first store after sorting, and the loop overrides it with the store
        // whose number equals the preselected id, the last match winning. Without that extra,
        // equals(null) is false and the first store stays selected; for a sorted [A, B, C] with
        // B's number preselected, B is selected.
        StoreRef selected = mStores.isEmpty() ? null : mStores.get(0);
        for (StoreRef store : mStores) {
            if (store.getStoreNo() != null && store.getStoreNo().equals(preselected)) {
                selected = store;
            }
        }
        Map map = getMap();
        if (map != null) {
            map.onStoreListUpdated(mStores, selected, favStore);
        }
        StoreDetailsFragment details = getDetailsFragment();
        if (details != null) {
            details.onStoreUpdated(favStore, selected);
        }
        SearchStoreFragment search = (SearchStoreFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_SEARCH_STORE_FRAGMENT);
        // The search fragment may be absent and is updated only when its tag finds it.
        if (search != null) {
            search.onStoreListUpdated(mStores);
        }
    }

    private void onLocationChanged(@Nullable Location location) {
        Timber.d("Location updated: %s", location);
        // Null updates are ignored, so the current-location button keeps using the last real
        // location.
        if (location == null) {
            return;
        }
        mCurrentLocation = location;
        // Handed to IkeaLocationManager before the re-sort below, so anything reading the location
        // from there during sorting sees the new value.
        IkeaLocationManager.getInstance().setCurrentLocation(location);
        StoreDetailsFragment details = getDetailsFragment();
        if (details != null) {
            details.onLocationChanged(location);
        }
        // the order of the stores follows the distance from the new location
        if (mStores != null) {
            onStoreListUpdated(mStores);
        }
    }

    @Nullable
    private Map getMap() {
        // The fragment under Map.FRAGMENT_TAG is whatever MapFactory created; it is used only
        // through the Map interface.
        return (Map) getSupportFragmentManager().findFragmentByTag(Map.FRAGMENT_TAG);
    }

    @Nullable
    private StoreDetailsFragment getDetailsFragment() {
        return (StoreDetailsFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_STORE_DETAILS_FRAGMENT);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The keyboard is hidden first, since a focused input may still show it when the
            // picker closes.
            if (getCurrentFocus() != null) {
                UiUtil2.hideKeyBoard(this, getCurrentFocus());
            }
            onCanceled();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current state, including a switch made by onLocaleChanged after the intent was
        // read.
        outState.putSerializable(StorePickerActivityApi.EXTRA_PICKER_STATE, mCurrentPickerState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back always reports a cancel, whichever screen is showing.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onFavStoreChanged(StoreRef favoriteStore) {
        Timber.d("onFavStoreChanged: %s", favoriteStore);
        // A failed save is only logged; the picker still finishes with RESULT_OK.
        try {
            AppConfigManager.getInstance().saveFavStore(favoriteStore);
        } catch (IOException io) {
            Timber.w(io, "saving fav store error");
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCurrentLocationPressed() {
        Map map = getMap();
        // Does nothing until a first non-null location has arrived.
        if (map != null && mCurrentLocation != null) {
            map.onCurrentLocationButtonPressed(mCurrentLocation);
        }
    }

    @Override
    public void onFavoriteStoreLocationPressed() {
        Map map = getMap();
        if (map != null) {
            map.onFavoriteStoreLocationButtonPressed();
        }
    }

    @Override
    public void onSearchSelectedStore(@NonNull StoreRef selectedStore) {
        // Pops the search screen before the map and details react, so they are on screen again
        // when the chosen store is shown.
        getSupportFragmentManager().popBackStackImmediate();
        Map map = getMap();
        if (map != null) {
            map.onSelectedStoreChanged(selectedStore);
        }
        StoreDetailsFragment details = getDetailsFragment();
        if (details != null) {
            details.onStoreMarkerSelected(selectedStore);
        }
    }

    /**
     * A new country or region: the store list of that country is shown next; a new language only
     * closes the picker.
     */
    public void onLocaleChanged() {
        Timber.d("onLocaleChanged");
        setResult(RESULT_OK);
        // A language change starts getStores with a null callback, so no result returns here
        // before finishing; other states switch to store selection in place.
        if (mCurrentPickerState == StorePickerActivityApi.PickerState.LANGUAGE) {
            StoreManager.getInstance().getStores(null);
            finish();
        } else {
            mCurrentPickerState = StorePickerActivityApi.PickerState.STORE;
            // setupUi resets the layout and the title for STORE before showSelectStore fills the
            // content container.
            setupUi();
            showSelectStore();
        }
    }

    void onCanceled() {
        // Gives the same result as back, for Up navigation and other callers in this package.
        setResult(RESULT_CANCELED);
        finish();
    }
}
