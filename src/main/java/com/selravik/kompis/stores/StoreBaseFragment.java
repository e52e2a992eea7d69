/*
 * Gets one device location through the fused location API of Google Play services and posts it on
 * mBus as a LocationUpdateEvent. It also shows popups when location providers are off, when no fix
 * arrives within 10 seconds, or when the connection fails. onCreate builds the request and client
 * and restores the dialog and timer flags. onStart either shows the provider dialogs or connects
 * the client and arms the timeout. onConnected and onLocationChanged store the first location,
 * post it after 200 ms, and then stop updates. onPause cancels the timeout and dismisses open
 * dialogs, and onStop disconnects the client.
 */
package com.selravik.kompis.stores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.R;
import com.selravik.kompis.base.googleplaycompability.GoogleApiUtil;
import com.selravik.kompis.fragments.SecondLevelContentFragment;
import com.selravik.kompis.stores.event.LocationUpdateEvent;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.UiUtil;

public abstract class StoreBaseFragment extends SecondLevelContentFragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Decides whether onStart arms the 10-second not-found timeout. It is cleared once a location
     * arrives or the connection fails, and it is saved across recreation so a recreated fragment
     * does not arm the timeout again.
     */
    private boolean isTimerNeeded = true;

    /**
     * Set when the last onStart found a provider on and connected. If providers are later all off,
     * this forces the turned-off dialog even after the user declined it; onStart then resets it to
     * false.
     */
    private boolean isGPSON = false;
    /** Saved state keys and location settings */
    private static final String IS_TIMER_NEEDED = "is_timer_needed";
    private static final String SHOW_LBS_ERROR_MESSAGE = "SHOW_LBS_ERROR_MESSAGE";
    private static final String SHOW_NO_lBS_ERROR_MESSAGE = "SHOW_NO_lBS_ERROR_MESSAGE";
    /**
     * Used as both the normal and the fastest update interval, in milliseconds.
     */
    private static final long MIN_TIME_BW_UPDATES = 1000;
    /**
     * Request code passed to startResolutionForResult when a connection failure has a resolution.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /** Class level constants */
    public static final String FROM_WELCOME = "FROM_WELCOME";
    public static final String FROM_SL = "FROM_SL";
    public static final String FROM_SETTINGS = "FROM_SETTINGS";

    /** Class level variables */
    private LocationRequest mLocationRequest;
    /**
     * Holds only the first fix. Once non-null, later updates do not replace it.
     */
    protected Location mCurrentLocation;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Cleared when the user declines the turned-off dialog. After that, onStart falls back to the
     * no-service dialog, and once that is acknowledged too, neither dialog appears unless isGPSON
     * is true.
     */
    private boolean showLBSTurnedOffErrorMsg = true;
    private boolean showNoLBSErrorMsg = true;

    /** Where the fragment was launched from */
    protected boolean mLaunchedFromWelcome = false;
    protected boolean mLaunchedFromSL = false;
    protected boolean mLaunchedFromSetting = false;
    protected boolean mLaunchedFromFirstUserExp = false;

    /** Dialog variables **/
    private CustomPopUp mShowLBSTurnedOffDialog;
    private CustomPopUp mShowNoLBSServiceDialog;
    private CustomPopUp mShowNoNetworkServiceDialog;

    /** Show a dialog to the user when the location is not found */
    private void showNoLocationFound() {

        final CustomPopUp popUp = new CustomPopUp(mParent, getString(R.string.ok),
                getString(R.string.location_not_found));
        popUp.setCancelable(false);
        popUp.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {

            }

            @Override
            public void onPrimaryBtnClick() {

            }

            @Override
            public void onLinkClick() {
            }

            @Override
            public void onCancel() {

            }

            @Override
            public boolean onBackKeyPressed() {
                popUp.dismiss();
                return true;
            }
        });

        if (mHandler != null && mLocationNotFoundRunnable != null) {
            mHandler.removeCallbacks(mLocationNotFoundRunnable);
        }
    }

    /** Ask user to turned on the Location Based Services (GPS or Network Based) */
    private void showLBSTurnedOff() {
        mShowLBSTurnedOffDialog = new CustomPopUp(mParent, getString(R.string.yes),
                getString(R.string.no), getString(R.string.lbs_turned_off_message), "", "");
        mShowLBSTurnedOffDialog.setCancelable(false);
        mShowLBSTurnedOffDialog.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {
                showLBSTurnedOffErrorMsg = false;
                showNoLBSService();
            }

            @Override
            public void onPrimaryBtnClick() {

                // Going to settings leaves the flags unchanged, so returning with providers still
                // off makes onStart show this dialog again.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                // The slide animation direction follows the RTL language setting.
                if (UiUtil.isLanguageRTLSupported(getActivity())) {
                    mParent.overridePendingTransition(R.anim.anim_right_to_left_rtl,
                            R.anim.anim_out_right_to_left_rtl);
                } else {
                    mParent.overridePendingTransition(R.anim.anim_right_to_left,
                            R.anim.anim_out_right_to_left);
                }
            }

            @Override
            public void onLinkClick() {

            }

            @Override
            public void onCancel() {
                mShowLBSTurnedOffDialog = null;
            }

            @Override
            public boolean onBackKeyPressed() {
                mShowLBSTurnedOffDialog.dismiss();
                showLBSTurnedOffErrorMsg = false;
                showNoLBSService();
                return true;

            }
        });
    }

    /** Show a dialog that tells the user there is no location service */
    private void showNoLBSService() {
        mShowNoLBSServiceDialog = new CustomPopUp(mParent, getString(R.string.ok),
                getString(R.string.no_lbs_service));
        mShowNoLBSServiceDialog.setCancelable(false);
        mShowNoLBSServiceDialog.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {

            }

            @Override
            public void onPrimaryBtnClick() {
                showNoLBSErrorMsg = false;
            }

            @Override
            public void onLinkClick() {

            }

            @Override
            public void onCancel() {
                mShowNoLBSServiceDialog = null;
            }

            @Override
            public boolean onBackKeyPressed() {
                mShowNoLBSServiceDialog.dismiss();
                showNoLBSErrorMsg = false;
                return true;
            }
        });
    }

    /** Show a dialog to the user when there is no network available */
    protected void showNoNetowrk() {
         mShowNoNetworkServiceDialog = new CustomPopUp(mParent, getString(R.string.ok),
                getString(R.string.network_error_store));
        mShowNoNetworkServiceDialog.show(new CustomPopUp.CustomPopupClickListener() {

            @Override
            public void onSecondaryBtnClick() {

            }

            @Override
            public void onPrimaryBtnClick() {

            }

            @Override
            public void onLinkClick() {

            }

            @Override
            public void onCancel() {
                 mShowNoNetworkServiceDialog = null;
            }

            @Override
            public boolean onBackKeyPressed() {
                return false;
            }
        });
    }

    /**
     * Reads the last known location and also registers for updates. If a last location exists, it
     * cancels the timeout and posts that location, and the next onLocationChanged then removes the
     * updates and disconnects.
     */
    @Override
    public void onConnected(Bundle dataBundle) {

        try {

            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            LocationServices.FusedLocationApi
                    .requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

            if (mCurrentLocation != null) {

                // isTimerNeeded is cleared only when a timeout runnable is actually pending.
                if (mHandler != null && mLocationNotFoundRunnable != null) {
                    mHandler.removeCallbacks(mLocationNotFoundRunnable);
                    isTimerNeeded = false;
                }
                /**
                 * Post the location after a short delay
                 */
                if (mHandler != null) {
                    // The runnable reads mCurrentLocation when it runs, 200 ms later, not when it
                    // is posted.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Publish the current location on the bus
                            mBus.post(new LocationUpdateEvent(mCurrentLocation));
                        }
                    }, 200);
                }
            }

        } catch (Throwable t) {

        }

    }

    /**
     * Shows the not-found popup at once, which also cancels the pending timeout. It clears
     * isTimerNeeded so later onStart calls do not arm the timer, and if Play services offers a
     * resolution it launches that on mParent.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        showNoLocationFound();
        isTimerNeeded = false;

        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(mParent,
                        CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    private Runnable mLocationNotFoundRunnable;

    /**
     * Cancels the timeout and keeps only the first fix. If onConnected already stored a last known
     * location, the new fix is dropped, but updates still stop here.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (mHandler != null && mLocationNotFoundRunnable != null) {
            mHandler.removeCallbacks(mLocationNotFoundRunnable);
        }
        isTimerNeeded = false;
        // If location is not found for first time then only update the location
        if (mCurrentLocation == null) {

            mCurrentLocation = location;
            // Unlike onConnected, mHandler is used here without a null check.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Publish the current location on the bus
                    mBus.post(new LocationUpdateEvent(mCurrentLocation));
                }
            }, 200);
        }

        // Once a location is held, updates are removed and the client disconnected, so normally
        // only one callback is handled.
        if (mGoogleApiClient.isConnected() && mCurrentLocation != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }

    }

    @Override
    public void onConnectionSuspended(int cause) {
        L.I("GoogleApiClient connection has been suspend");
    }

    /**
     * Always builds a StoreFragment and packs the four launch flags into its arguments, which
     * onAttach reads back.
     */
    static public StoreBaseFragment newInstance(final Context ctx,
            final boolean isFromFirstUserExp, final boolean fromWelcome, final boolean fromSL,
            final boolean fromSettings) {

        final StoreFragment frag = new StoreFragment();

        final Bundle paremeter = new Bundle();

        // This key is a literal rather than a constant; onAttach and StoreLocatorActivity use the
        // same literal.
        paremeter.putBoolean("FROM_FIRST_USER_EXPERIENCE", isFromFirstUserExp);
        paremeter.putBoolean(FROM_SL, fromSL);
        paremeter.putBoolean(FROM_WELCOME, fromWelcome);
        paremeter.putBoolean(FROM_SETTINGS, fromSettings);

        frag.setArguments(paremeter);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // High accuracy with 1000 ms intervals. The client is built here but connected only in
        // onStart, and only when a provider is on.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(MIN_TIME_BW_UPDATES);
        mLocationRequest.setFastestInterval(MIN_TIME_BW_UPDATES);

        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();

        if (savedInstanceState != null) {
            // The defaults differ from the field initializers: a state bundle without the timer
            // key gives false, which disables the timeout.
            isTimerNeeded = savedInstanceState.getBoolean(IS_TIMER_NEEDED, false);
            showLBSTurnedOffErrorMsg = savedInstanceState.getBoolean(SHOW_LBS_ERROR_MESSAGE, true);
            showNoLBSErrorMsg = savedInstanceState.getBoolean(SHOW_NO_lBS_ERROR_MESSAGE, true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // When Play services is unavailable, nothing happens: no connection and no dialogs.
        if (GoogleApiUtil.isGooglePlayAvailable(mParent)) {

            // check if both GPS and network location are turned off
            if (!UiUtil.isGPSOn(mParent) && !UiUtil.isNetworkLocationOn(mParent)) {

                // Ask user to turned ON Location service
                if (showLBSTurnedOffErrorMsg == true || isGPSON == true) {
                    showLBSTurnedOff();
                } else if (showNoLBSErrorMsg == true) {
                    showNoLBSService();
                }
                isGPSON = false;

            } else {
                mGoogleApiClient.connect();
                isGPSON = true;
                // A fresh runnable is armed on each onStart while a location is still needed.
                // onPause removes it, so each visit restarts the full 10 seconds.
                if (isTimerNeeded && mHandler != null) {

                    /*
                     * If no location is found within 10 sec, show an error dialog
                     */
                    mLocationNotFoundRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // Cleared before showing the popup, so the removeCallbacks calls in
                            // showNoLocationFound and onPause find nothing to remove.
                            mLocationNotFoundRunnable = null;
                            showNoLocationFound();
                        }

                    };
                    mHandler.postDelayed(mLocationNotFoundRunnable, 10000);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_TIMER_NEEDED, isTimerNeeded);
        outState.putBoolean(SHOW_LBS_ERROR_MESSAGE, showLBSTurnedOffErrorMsg);
        outState.putBoolean(SHOW_NO_lBS_ERROR_MESSAGE, showNoLBSErrorMsg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // isTimerNeeded stays true here, so the timeout is armed again on the next onStart.
        if (mHandler != null && mLocationNotFoundRunnable != null) {
            mHandler.removeCallbacks(mLocationNotFoundRunnable);
        }

        // Dialogs are dismissed without changing their flags, so onStart may show them again after
        // resume.
        if (mShowLBSTurnedOffDialog != null)
            mShowLBSTurnedOffDialog.dismiss();

        if (mShowNoLBSServiceDialog != null)
            mShowNoLBSServiceDialog.dismiss();

        if (mShowNoNetworkServiceDialog != null)
            mShowNoNetworkServiceDialog.dismiss();

    }

    /**
     * Each flag is read only if its key is present, leaving the default false otherwise.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final Bundle bundle = getArguments();

        if (bundle != null) {

            // check if the fragment was opened from the first user experience
            if (bundle.containsKey("FROM_FIRST_USER_EXPERIENCE"))
                mLaunchedFromFirstUserExp = bundle.getBoolean("FROM_FIRST_USER_EXPERIENCE");

            if (bundle.containsKey(FROM_WELCOME)) {
                mLaunchedFromWelcome = bundle.getBoolean(FROM_WELCOME);
            }

            if (bundle.containsKey(FROM_SL)) {
                mLaunchedFromSL = bundle.getBoolean(FROM_SL);
            }

            if (bundle.containsKey(FROM_SETTINGS)) {
                mLaunchedFromSetting = bundle.getBoolean(FROM_SETTINGS);
            }
        }

    }

    @Override
    public void onStop() {
        // Disconnecting before super.onStop also ends the location updates registered on this
        // client.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

}
