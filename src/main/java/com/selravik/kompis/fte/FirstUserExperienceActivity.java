/*
 * Runs the first-run flow. It hosts a container fragment that switches between the welcome,
 * nearest-store and registration screens, and it fetches a device location for those screens.
 * Location comes from an auto-managed Google API client. When the client connects, or when fine
 * location permission is granted, the activity reads the last known location and requests updates.
 * The first fix is posted on the event bus as a LocationUpdateEvent. Results from the store picker
 * (request 3000) and from login (FOR_FIRST_LOGIN) return here. The flow ends in moveToWelcome,
 * while backing out of the first screen instead resets config and store cache and cancels.
 */
package com.selravik.kompis.fte;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.selravik.kompis.BaseActivity;
import com.selravik.kompis.R;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.bus.BusHelper;
import com.selravik.kompis.base.googleplaycompability.GoogleApiUtil;
import com.selravik.kompis.base.location.IkeaLocationManager;
import com.selravik.kompis.base.store.StoreManager;
import com.selravik.kompis.base.util.PermissionUtil;
import com.selravik.kompis.fte.event.LocationUpdateEvent;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * First User Experience Activity. Entry point for FTE.
 */
public class FirstUserExperienceActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, FirstUserExperienceHandler {

    /**
     * Bundle key under which onSaveInstanceState stores mCurrentLocation and openFTEFragment reads
     * it back.
     */
    protected static final String KEY_CURRENT_LOCATION = "KEY_CURRENT_LOCATION";
    /**
     * Tag of the container fragment, used to find it again after the activity is recreated.
     */
    public static final String FIRST_USER_EXPERIENCE = "FIRST_USER_EXPERIENCE";
    /**
     * The location update interval.
     */
    private static final long MIN_TIME_BW_UPDATES = TimeUnit.SECONDS.toMillis(1);
    /**
     * Set in openFTEFragment and used by goBack and openRegistrationFragment, so both rely on
     * onCreate having run first.
     */
    protected FirstUserExperienceFragment mFirstUserExperienceFragment;
    /**
     * First location known: the last known location, the first update, or restored state. Once
     * non-null, later updates never replace it.
     */
    protected Location mCurrentLocation;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Set when the store picker returned with a favourite store saved; read and cleared in
     * onResume.
     */
    private boolean mCameFromStore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_user_experience);
        //Open the FTE fragment.
        openFTEFragment(savedInstanceState);
        // High-accuracy updates every second are requested, but onLocationChanged removes them
        // after the first fix, so in practice about one update arrives.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(MIN_TIME_BW_UPDATES);
        mLocationRequest.setFastestInterval(MIN_TIME_BW_UPDATES);
        GoogleApiClient.Builder googleApiClientBuilder
                = GoogleApiUtil.getGoogleApiClient(this);
        // When no builder is returned the client stays null, and onPause, updateLocation and
        // onLocationChanged all check for that and skip location work.
        if (googleApiClientBuilder != null) {
            mGoogleApiClient = googleApiClientBuilder
                    .addApi(LocationServices.API)
                    .enableAutoManage(this, this)
                    .addConnectionCallbacks(this)
                    .build();
        }
    }

    /**
     * Adds the FTE container fragment, or after recreation finds it again and restores
     * the saved location.
     *
     * @param savedInstanceState Instance state.
     */
    protected void openFTEFragment(Bundle savedInstanceState) {
        // On first creation the container is added fresh. After recreation the fragment manager
        // restores it, so it is only looked up by tag to avoid a second copy.
        if (savedInstanceState == null) {
            mFirstUserExperienceFragment = new FirstUserExperienceFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.firstUserExperience, mFirstUserExperienceFragment, FIRST_USER_EXPERIENCE);
            fragmentTransaction.commit();
        } else {
            mFirstUserExperienceFragment = (FirstUserExperienceFragment) getSupportFragmentManager().findFragmentByTag(FIRST_USER_EXPERIENCE);
            // onSaveInstanceState always writes this key, but the stored value may be null if no
            // location was known.
            if (savedInstanceState.containsKey(KEY_CURRENT_LOCATION)) {
                mCurrentLocation = savedInstanceState.getParcelable(KEY_CURRENT_LOCATION);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration opens here rather than in onActivityResult, which runs before the activity
        // is resumed. The flag is cleared first so a later resume doesn't open it again.
        if (mCameFromStore) {
            mCameFromStore = false;
            openRegistrationFragment();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates are requested again only from updateLocation, which runs on connect or
        // permission grant, not on resume.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_CURRENT_LOCATION, mCurrentLocation);
    }

    /**
     * The history of the fragments is taken, and this action is passed to the fragment
     * container which decides what to do.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void moveToWelcome() {
        try {
            // If saving the flag fails, setResult(RESULT_OK) is skipped and the activity keeps its
            // default result of RESULT_CANCELED, unless one was set earlier.
            AppConfigManager.getInstance().updateFirstTimeExp(false);
            setResult(RESULT_OK);
        } catch (IOException exception) {
            Timber.e(exception, "Updating the status of first time user experience failed");
        }
        // A null calling activity means this was started with plain startActivity, so the welcome
        // screen is opened here. A caller that used startActivityForResult gets the result
        // instead.
        if (getCallingActivity() == null) {
            Intent welcomeIntent = getWelcomeIntent();
            startActivity(welcomeIntent);
        }
        finish();
    }

    /**
     * The welcome screen that the first user experience ends on.
     */
    protected Intent getWelcomeIntent() {
        return ApiHelper.WelcomeActivityApi.getWelcomeActivityIntent(this);
    }

    /**
     * Pops the back stack of the FTE fragments. If there is nothing to pop, the app config
     * and store cache are reset and the activity finishes.
     *
     * @return Always false.
     */
    public boolean goBack() {
        // mark back press for usage tracking
        UsageTracker.i().setBackPressed();

        // False means the container's back stack held only its first screen. For example, with
        // welcome, store and registration stacked, two back presses pop down to welcome and the
        // third lands here, resetting config and store cache.
        if (!mFirstUserExperienceFragment.returnBackStackImmediate(getSupportFragmentManager())) {
            AppConfigManager.getInstance().resetAppConfigData();
            StoreManager.getInstance().clearStoreCache();
            setResult(RESULT_CANCELED);
            finish();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onActivityResult, requestCode: %d, resultCode: %d", requestCode, resultCode);
        // 3000 is the request code of the container fragment's store picker. The favourite store
        // is checked so that an OK result with no store saved does not advance the flow.
        if (requestCode == 3000 && resultCode == RESULT_OK) {
            Timber.d("Store selected, favorite store: %s", AppConfigManager.getInstance().getFavStore());
            if (AppConfigManager.getInstance().getFavStore() != null) {
                mCameFromStore = true;
            }
        } else if (requestCode == RegistrationFirstTimeFragment.FOR_FIRST_LOGIN && resultCode == RESULT_OK) {
            // This is the result of the login screen started by
            // RegistrationFirstTimeFragment.startLogin. A cancelled login leaves the user on
            // registration.
            moveToWelcome();
        }
    }

    /**
     * Opens the registration screen. If the login is disable, moves to WelcomePage.
     */
    protected void openRegistrationFragment() {
        // Unlike the fragment's showFirstTimeRegistration, this checks only the login flag, not
        // whether config is loaded.
        if (AppConfigManager.getInstance().isLoginEnabled()) {
            RegistrationFirstTimeFragment registrationFragment = new RegistrationFirstTimeFragment();
            mFirstUserExperienceFragment.updateContentFragment(registrationFragment, "REGISTER");
        } else {
            moveToWelcome();
        }
    }

    public Location getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * Takes the last known location and requests location updates when the location
     * permission is granted.
     */
    private void updateLocation() {
        Timber.d("updateLocation");
        if (mGoogleApiClient == null) {
            Timber.d("No GoogleApiClient");
            return;
        }
        // Without fine location permission nothing happens here; onPermissionGranted calls back in
        // once the permission is granted.
        if (PermissionUtil.checkGrantedPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (mGoogleApiClient.isConnected()) {
                // getLastLocation may return null, in which case posting below is skipped and the
                // first update posts instead.
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                Timber.d("requestLocationUpdates, mCurrentLocation: %s", mCurrentLocation);
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
            // This runs even when the client is not connected, so a location restored from saved
            // state is posted again.
            if (mCurrentLocation != null) {
                BusHelper.post(new LocationUpdateEvent(mCurrentLocation));
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        updateLocation();
    }

    @Override
    public void onConnectionSuspended(int reason) {
        Timber.d("GoogleApiClient connection has been suspended. reason: %d", reason);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.d("GoogleApiClient connection has failed");
    }

    @Override
    public void onLocationChanged(Location location) {
        Timber.d("onLocationChanged, location: %s", location);
        // Only the first fix is kept and posted; later fixes reach only the location manager
        // below.
        if (mCurrentLocation == null) {
            mCurrentLocation = location;
            BusHelper.post(new LocationUpdateEvent(location));
        }
        // After the first fix mCurrentLocation is non-null, so updates are removed in the same
        // call that delivered it.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mCurrentLocation != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        // Every delivered location, not only the first, is handed to the shared location manager.
        IkeaLocationManager.getInstance().setCurrentLocation(location);
    }

    @Override
    protected void onPermissionGranted(String granted, int requestCode) {
        // updateLocation checks the connection itself, so a grant that arrives before the client
        // connects reads nothing until onConnected.
        if (granted.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            updateLocation();
        }
    }

}
