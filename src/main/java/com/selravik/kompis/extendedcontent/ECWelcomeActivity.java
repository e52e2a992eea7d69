/*
 * Extends the welcome screen with extended-content handling and location-based offers. Catalogue
 * URIs that arrive in intents or activity results are checked against a configured host or
 * tag-redirect prefix and sent to handleECUris or callVmobApi, while other requests fall back to
 * the base class. Scan and search entry points are chosen per store, and the store locator and
 * login screens are swapped for their extended-content versions. While resumed, an inner
 * EventHandler is registered on mBus; it swaps content fragments, shows push pop-ups and records
 * beacon entries in shared preferences. mServiceCallback handles shopping-bag results and switches
 * account when the server answers 404.
 */
package com.selravik.kompis.extendedcontent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.IkeaApplication;
import com.selravik.kompis.R;
import com.selravik.kompis.WelcomeActivity;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.fragments.SearchFragment;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.events.CouponsRefreshEvent;
import com.selravik.kompis.lbm.events.PromotionViewEvent;
import com.selravik.kompis.lbm.events.ShowBeaconData;
import com.selravik.kompis.lbm.events.ShowNotificationSettingEvent;
import com.selravik.kompis.lbm.events.ShowPrivacySettingEvent;
import com.selravik.kompis.lbm.events.ShowPushEvent;
import com.selravik.kompis.lbm.fragments.CouponsFragment;
import com.selravik.kompis.lbm.fragments.LBMSettingFragment;
import com.selravik.kompis.lbm.fragments.NotificationPreference;
import com.selravik.kompis.lbm.fragments.PrivacyPreference;
import com.selravik.kompis.lbm.fragments.PromotionViewFragment;
import com.selravik.kompis.lbm.notification.LBMBeaconBroadCastReceiver;
import com.selravik.kompis.lbm.notification.LBMGeofenceBroadCastReceiver;
import com.selravik.kompis.lbm.service.LBMOffers;
import com.selravik.kompis.lbm.service.LBMPromotion;
import com.selravik.kompis.lbm.service.LBMTagService;
import com.selravik.kompis.lbm.utils.DeviceUtils;
import com.selravik.kompis.lbm.utils.LBMSharedPrefs;
import com.selravik.kompis.lbm.views.CouponTimer;
import com.selravik.kompis.scan.CaptureActivity;
import com.selravik.kompis.setting.event.ShowSettingsEvent;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.UiUtil;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.cart.model.ShoppingBags;
import com.squareup.otto.Subscribe;

import java.util.Date;
import java.util.List;

public class ECWelcomeActivity extends WelcomeActivity {
    private EventHandler mEventHandler;

    private CouponTimer mCountDownTimer;
    private boolean isConfigurationChange = false;
    private LBMBeaconBroadCastReceiver lbmBeacon;
    private LBMGeofenceBroadCastReceiver lbmGeofence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mEventHandler = new EventHandler();
        // Reads the launch URI from the intent only when none is set yet, and only then handles
        // it, so an existing URI is not overwritten.
        if (mLaunchedFromCatalogueURI == null && getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getParcelable("LaunchedFromCatalogue") != null) {
            mLaunchedFromCatalogueURI = (Uri) getIntent().getExtras().getParcelable("LaunchedFromCatalogue");
            handleECUris(getIntent());
        }
    }

    @Override
    protected void handleCatalogueRequest(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // Both fields are overwritten from the extras, so an extra that is missing resets its
            // field to null.
            mLaunchedFromCatalogueURI = (Uri) intent.getExtras().getParcelable("LaunchedFromCatalogue");
            mReturnFromLoginURI = (Uri) intent.getExtras().getParcelable("returnFromLogin");
        }

        if (mLaunchedFromCatalogueURI != null && mLaunchedFromCatalogueURI.toString().contains(getString(R.string.vmob_host))) {
            // A URI is skipped while the loading dialog is already showing, which keeps one
            // request from starting twice.
            if (mLoadingContentDialogFragment == null || !mLoadingContentDialogFragment.isShowing()) {
                handleECUris(intent);
            }
        } else if (mReturnFromLoginURI != null && mReturnFromLoginURI.toString().contains(getString(R.string.vmob_host))) {
            // A return from login that arrives with no launch URI only shows a toast; nothing is
            // loaded.
            if (mLaunchedFromCatalogueURI == null || mLaunchedFromCatalogueURI.toString().equalsIgnoreCase("")) {
                String msg = getString(R.string.first_time_scan_without_coutry_setup_msg);
                showToastMessage(msg);
            }
        } else {
            super.handleCatalogueRequest(intent);
        }
    }

    @Override
    protected Intent getScanActivity() {
        // A store with extended content scans through ECMainActivity (help on the first scan, then
        // ECBarcodeActivity, which also reads tag QR codes), as getSearchFragment picks its search.
        if (new ECCountryUtils().isECEnabledInCurrentStore(this)) {
            return new Intent(getApplicationContext(), ECMainActivity.class);
        }
        return new Intent(getApplicationContext(), CaptureActivity.class);
    }

    @Override
    protected SearchFragment getSearchFragment() {
        // Same per-store check as getScanActivity, so scanning and searching switch to the
        // extended-content versions together.
        ECCountryUtils ecCountryUtils = new ECCountryUtils();
        if (ecCountryUtils.isECEnabledInCurrentStore(this)) {
            return new ECSearchFragment();
        } else {
            return new SearchFragment();
        }
    }

    @Override
    protected Intent getStoreLocatorIntent() {
        return new Intent(this, ECStoreLocatorActivity.class);
    }

    @Override
    protected Intent getLoginIntent() {
        return new Intent(this, ECLoginActivity.class);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying FOR_EC_CONTENT are handled here; every other result, including a
        // null Intent, goes to the base class.
        if (data != null && data.hasExtra(ExtentedContentCostant.FOR_EC_CONTENT)) {
            mLaunchedFromCatalogueURI = (Uri) data.getExtras().getParcelable(ExtentedContentCostant.FOR_EC_CONTENT);
            if (mLaunchedFromCatalogueURI != null) {
                scanType = ExtentedContentCostant.EC_ScanType.NFC.toString();
                String vmobHost = mLaunchedFromCatalogueURI.toString();
                if (vmobHost
                        .contains(ExtentedContentCostant.VMOB_SUB_URL)) {
                    // replaceFirst reads the prefix as a regular expression, but its dots also
                    // match literal dots, so "<prefix>abc" gives the tag id "abc".
                    String tagId = vmobHost.replaceFirst(
                            ExtentedContentCostant.VMOB_SUB_URL, "");
                    callVmobApi(tagId);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception from registering is swallowed. The handler stays registered only
            // between onResume and onPause, so bus events posted while paused don't reach it.
            mBus.register(mEventHandler);
        } catch (Exception ex) {
        }
        // A coupon count above one opens the coupons list, or refreshes its adapter if it is
        // already shown. The application-wide notification count and offer list are then cleared.
        // A count of 0 or 1 changes nothing.
        if (LBMEngine.getInstance().isLBMSupported(this)
                && getIntent().getIntExtra(
                "coupon_count", 0) > 1) {
            if (!(getContentFragment() instanceof CouponsFragment)) {
                ContentFragment frag = new CouponsFragment();
                updateContentFragment(frag, false, false);
            } else {
                ((CouponsFragment) getContentFragment()).setAdapter();
            }
            IkeaApplication.setNotificationCount(0);
            IkeaApplication.clearOfferList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LBMEngine.getInstance().isLBMSupported(this)) {
            // Only receivers that are set get unregistered, so null fields are skipped.
            if (null != lbmBeacon) {
                unregisterReceiver(lbmBeacon);
            }
            if (null != lbmGeofence) {
                unregisterReceiver(lbmGeofence);
            }
        }
        try {
            mBus.unregister(mEventHandler);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private final ServiceCallback<ShoppingBags> mServiceCallback = new ServiceCallback<ShoppingBags>() {

        @Override
        public void done(ShoppingBags result, AppError errors,
                         Exception exception) {
            L.I("callback done  :: " + result);
            dismisLoadingContentDialog();
            // A successful result with a bag id asks about merging bags, a successful one without
            // a bag id opens the local list, and a 404 shows a session-expired toast and switches
            // account.
            if (null != result && result.isSuccessful()) {
                mResult = result;
                String bagId = result.getBagId();
                if (null != bagId) {
                    showMergeDialog(mResult, bagId);
                } else {
                    openLocalshoppingList();
                }
            } else if (null != result
                    && (result.getErrorCode() == 404 || result
                    .isStatusCode(404))) {
                UiUtil.showCustomToast(
                        getResources()
                                .getString(R.string.session_expired),
                        mContext);
                String mallName = "";
                String countryCode = "";
                String locationCode = "";
                String languageCode = "";
                List<String> paths = null;
                // The return-from-login URI is read after the launch URI, so when both are set its
                // authority and path win.
                if (mLaunchedFromCatalogueURI != null) {
                    mallName = mLaunchedFromCatalogueURI.getAuthority();
                    paths = mLaunchedFromCatalogueURI.getPathSegments();
                }
                if (mReturnFromLoginURI != null) {
                    mallName = mReturnFromLoginURI.getAuthority();
                    paths = mReturnFromLoginURI.getPathSegments();
                }
                // Codes are taken only from a path with exactly three segments. For segments
                // ["se-abc", "en", "x"] this gives country "se", location "abc" and language "en".
                // A first segment without "-" becomes the country code, and other paths leave all
                // three codes empty.
                if (paths != null && paths.size() == 3) {
                    String first = paths.get(0);
                    if (first.contains("-")) {
                        String[] codes = first.split("-");
                        countryCode = codes[0];
                        locationCode = codes[1];
                    } else {
                        countryCode = first;
                    }
                    languageCode = paths.get(1);
                }
                switchAccount(mallName, countryCode, locationCode,
                        languageCode);
            } else {
                openLocalshoppingList();
            }
        }
    };


    /* This Method will check for Notification coming from LBM notification Manager */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents for product scans or extended-content actions are left alone.
        if (intent != null && intent.getExtras() != null) {
            if (!intent.hasExtra("SCAN_PRODUCT_ID") &&
                    !intent.hasExtra(ExtentedContentCostant.ACTION)) {
                // A notification intent with no coupon id (missing or 0) restarts this screen as a
                // fresh instance.
                if (LBMEngine.getInstance().isLBMSupported(this)
                        && intent.getBooleanExtra(
                        "is_form_lbm_notification", false)
                        && intent.getIntExtra("coupon_id", 0) == 0) {
                    finish();
                    Intent intent1 = new Intent(this, ECWelcomeActivity.class);
                    startActivity(intent1);
                }

            }
        }
    }

    /**
     * Bus subscribers that react to settings, promotion, coupon, push and beacon events by
     * replacing the content fragment or showing pop-ups.
     */
    private class EventHandler {

        @Subscribe
        public void showAbout(ShowSettingsEvent event) {
            L.I("LBMWelcomeActivity called");
            // Nothing is done if the settings fragment is already showing, so no duplicate is
            // pushed and no usage is recorded.
            if (!(getContentFragment() instanceof LBMSettingFragment)) {
                ContentFragment frag = new LBMSettingFragment();
                UsageTracker.i().viewSettings(mContext);
                Bundle paremeter = new Bundle();
                frag.setArguments(paremeter);
                updateContentFragment(frag);
            }
        }

        @Subscribe
        public void showPromotionView(PromotionViewEvent event) {
            L.I("PromotionViewEvent capture");
            PromotionViewFragment promotionViewFragment = PromotionViewFragment
                    .newInstance(event.lbmPromotionModel.getPromotionId());
            updateContentFragment(promotionViewFragment, true, true);
        }

        @Subscribe
        public void refreshList(CouponsRefreshEvent event) {
            // Coupon data is reset only when the coupons list is the current fragment.
            if (getContentFragment() instanceof CouponsFragment)
                ((CouponsFragment) getContentFragment()).resetData(false);
        }

        @Subscribe
        public void showNotificationSetting(
                ShowNotificationSettingEvent event) {
            updateContentFragment(new NotificationPreference(), true);
        }

        @Subscribe
        public void showPrivacySetting(ShowPrivacySettingEvent event) {
            updateContentFragment(new PrivacyPreference(), true);
        }

        @Subscribe
        public void showPushMessage(ShowPushEvent event) {
            try {
                // The pop-up starts with a fixed title, which is replaced by the event text when
                // that text is non-empty. Any exception is swallowed.
                CustomPopUp popUp = new CustomPopUp(mContext, "OK",
                        "Notification Received");
                if (!TextUtils.isEmpty(event.getData())) {
                    popUp.setTitleDesc(event.getData());
                }
                popUp.show();
            } catch (Exception ex) {

            }
        }

        @Subscribe
        public void showBeaconInformation(ShowBeaconData event) {
            try {
                // Event data is read as "id;type". Data without a ";" throws inside the try and is
                // ignored.
                if (event.getData().split(";")[1]
                        .equalsIgnoreCase("REGION_ENTRY")) {
                    String eventBeaconInf = event.getData().split(";")[0];
                    String sharedBeaconData = LBMSharedPrefs.getInstance(
                            ECWelcomeActivity.this).getBeaconData(
                            "beacon_id", "");

                    String beaconData;
                    // Each entry is "id;timestamp" and new entries are put in front with "@".
                    // After two entries the stored value is "b;t2@a;t1".
                    if (TextUtils.isEmpty(sharedBeaconData)) {
                        beaconData = eventBeaconInf + ";"
                                + new Date().getTime();
                        LBMSharedPrefs.getInstance(ECWelcomeActivity.this)
                                .setBeaconData("beacon_id", beaconData);
                    } else {
                        beaconData = eventBeaconInf + ";"
                                + new Date().getTime() + "@"
                                + sharedBeaconData;
                        LBMSharedPrefs.getInstance(ECWelcomeActivity.this)
                                .setBeaconData("beacon_id", beaconData);
                    }
                    notifyBeacon();
                } else {
                    // Any event type other than region entry clears the beacon queue instead.
                    LBMTagService.i(ECWelcomeActivity.this)
                            .removeBeaconQueue();
                }
            } catch (Exception e) {

            }
        }
    }

    private void notifyBeacon() {
        String beacon_id = LBMSharedPrefs.getInstance(this).getBeaconData(
                "beacon_id", "");

        // Each "@"-separated entry's timestamp goes to DeviceUtils.getCountdownTime. The first
        // entry that returns "0:00" triggers a reset, and the stored data is then cleared.
        String[] splitData = beacon_id.split("@");
        for (String data : splitData) {
            long diff = Long.parseLong(data.split(";")[1]);
            String diffValue = DeviceUtils
                    .getCountdownTime(diff);
            if (diffValue.equalsIgnoreCase("0:00")) {
                resetBeaconData();
            }
        }

    }

    private void resetBeaconData() {
        // Promotions and offers are resynced only where location-based offers are supported, but
        // the stored beacon data is cleared in every case.
        if (LBMEngine.getInstance().isLBMSupported(this)) {
            LBMPromotion.i(this).syncPromotion();
            LBMOffers.i(ECWelcomeActivity.this).fullSyncOffers(
                    true);
        }
        LBMSharedPrefs.getInstance(this).setBeaconData("beacon_id", "");
    }

    /**
     * Cancelling the loading dialog closes it and marks mServiceCallback invalid. It also clears
     * both URIs, which handleCatalogueRequest and the callback's 404 path read.
     */
    protected View.OnClickListener mProgressDialogCancelClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            dismisLoadingContentDialog();
            mServiceCallback.markInvalid();
            mLaunchedFromCatalogueURI = null;
            mReturnFromLoginURI = null;
        }
    };
}
