/*
 * Drives the welcome screen: a greeting, the favourite store's details, a background image,
 * notification alerts and either a pager of store campaigns or, when Util.isNWP is true, a child
 * offer pager fragment. onResume is the hub; it registers an Otto event handler, reads kill-switch
 * flags and connectivity, decides which panel to show and starts an async campaign fetch or a
 * 30-minute refresh timer, and onPause reverses the timer and the registration. Async campaign and
 * notification results come back through two ServiceCallback fields that onPause marks invalid and
 * later paths mark valid again. Fragment fields such as mfavStore, mAdapter, mCurrentPage and the
 * saved scroll offsets carry state between these lifecycle calls, bus events and timer ticks.
 */
package com.selravik.kompis.campaign;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.R;
import com.selravik.kompis.browse.event.BrowseProductEvent;
import com.selravik.kompis.campaign.event.WelcomeResumedEvent;
import com.selravik.kompis.fragments.TopLevelContentFragment;
import com.selravik.kompis.lbm.LBMEngine;
import com.selravik.kompis.lbm.service.LBMPromotion;
import com.selravik.kompis.network.event.NetworkStatusEvent;
import com.selravik.kompis.offer.OfferPagerFragment;
import com.selravik.kompis.offer.event.NoNetworkEvent;
import com.selravik.kompis.offer.event.NoOfferEvent;
import com.selravik.kompis.offer.event.OfferVisibleEvent;
import com.selravik.kompis.scan.event.ScanEvent;
import com.selravik.kompis.stores.event.FavouriteStoreEvent;
import com.selravik.kompis.stores.event.GoToStoreLocatorEvent;
import com.selravik.kompis.util.CenteredImageSpan;
import com.selravik.kompis.util.DateUtil;
import com.selravik.kompis.util.ImageLoader;
import com.selravik.kompis.util.KillSwitchUtil;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.ui.LeaveVerticalScrollForParentViewPager;
import com.selravik.kompis.view.WelcomeAlertLayout;
import com.selravik.shared.AppCache;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.campaign.model.CampaignResponse;
import com.selravik.shared.campaign.service.CampaignService;
import com.selravik.shared.event.KillSwitchEvent;
import com.selravik.shared.location.event.StoreInOutEvent;
import com.selravik.shared.notification.NotificationService;
import com.selravik.shared.notification.WelcomeNotification;
import com.selravik.shared.shopping.event.SLChangedEvent;
import com.selravik.shared.shopping.event.ShoppingListRefreshEvent;
import com.selravik.shared.store.service.StoreCache;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.user.event.FavStoreChangeEvent;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.selravik.shared.util.Constant;
import com.selravik.shared.util.Util;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Expects the usual fragment order: onCreate takes the user and a favourite-store snapshot,
 * onCreateView binds views, onActivityCreated restores saved state, and onResume then fills the
 * views, so most helpers below assume the bound views are non-null.
 */
public class WelcomeFragment extends TopLevelContentFragment {

    /**
     * Bundle key for the campaign pager's current item; written in onSaveInstanceState and read
     * back into mPagerCurrentState, not mCurrentPage.
     */
    private static final String                     KEY_SELECTED_CAMPAIGN       = "KEY_SELECTED_CAMPAIGN";

    /**
     * Bundle key for the ScrollView's horizontal offset; only read back when SCROLL_Y_KEY is also
     * present.
     */
    private static final String                     SCROLL_X_KEY                = "SCROLL_X_INDEX";

    /**
     * Bundle key for the vertical offset; onActivityCreated uses its presence as the signal that
     * both scroll values were saved.
     */
    private static final String                     SCROLL_Y_KEY                = "SCROLL_Y_INDEX";

    /**
     * Tag under which the OfferPagerFragment child is added, so showOfferView can reuse an
     * existing instance and removeOfferPagerFragment can find it.
     */
    private static final String                     OFFER_PAGER_FRAGMENT        = "OFFER_PAGER_FRAGMENT";

    /**
     * Both background lists are indexed with the same persisted image index in setStoreBG, which
     * draws it from the in-store list length; each list has three entries, so an index 0 to 2 is
     * valid for either.
     */
    private static final int[]                      OUT_STORE_BG_IMAGE_LIST     =
    { R.drawable.outstore_01, R.drawable.outstore_02, R.drawable.outstore_03 };

    private static final int[]                      IN_STORE_BG_IMAGE_LIST      =
    { R.drawable.instore_01, R.drawable.instore_02, R.drawable.instore_03, };

    private LeaveVerticalScrollForParentViewPager   mPager;

    private CirclePageIndicator                     mIndicator;

    private CampaignPagerAdapter                    mAdapter;

    private EventHandler                            mEventHandler;

    private User                                    mUser;

    private TextView                                mGreeting, mStoreName, mEmptyTitle, mPromotionsStore, mOpeningHours,
            mOfflineTitle, mOfflineSubTitle;

    private TextView                                mBrowseProduct, mScanProduct, mOpeningHour;

    private LayoutInflater                          mInflater;

    /**
     * Page shown when the campaign pager is bound; saved from the indicator in onPause and set to
     * the last index for right-to-left layouts when fresh campaigns arrive.
     */
    private int                                     mCurrentPage;

    /**
     * The active refresh timer; replaced by timerStartForCampaign and cleared only by the posted
     * cancel in timerStopForCampaign when it is still the same instance.
     */
    private Timer                                   mTimer;

    private boolean                                 mUserInStore                = false;

    private View                                    mNoEventView, mNoNetworkCampaignsView, mOfferView;

    private int                                     mScrollX                    = 0;

    /**
     * Starts at -1 until a live or saved offset is captured in onPause, onSaveInstanceState or
     * onActivityCreated.
     */
    private int                                     mScrollY                    = -1;

    private LinearLayout                            mStoreinfo, mAlertHolder;

    private ImageView                               mOffileIcon;

    /**
     * Last known favourite store; compared by store number in onResume to decide whether campaigns
     * must be fetched again.
     */
    private StoreRef                                mfavStore;

    private ImageView                               mStoreBg;

    /**
     * Set true only in onResume just before a fetch and false when the campaign callback runs; the
     * timer task skips its fetch while it is true.
     */
    private boolean                                 isCampaignFetching          = false;

    /**
     * Pager item restored from the saved bundle; on tablets showCampaignView moves to this item
     * after first selecting mCurrentPage.
     */
    private int                                     mPagerCurrentState;

    private ScrollView                              mScrollView;

    private final Random                            mRandom                     = new Random();

    boolean                                         isRTLEnabled;

    /**
     * Receives the campaign list for the favourite store and chooses between the campaign pager,
     * the no-event panel and the no-network panel.
     */
    private final ServiceCallback<CampaignResponse> mCampaignServiceCallback    = new ServiceCallback<CampaignResponse>() {

                                                                                    @Override
                                                                                    public void done(
                                                                                            CampaignResponse result,
                                                                                            AppError errors,
                                                                                            Exception exception) {
                                                                                        L.E("mCampaignServiceCallback");
                                                                                        // Cleared before any UI check, so even a result that
                                                                                        // arrives after the fragment is detached lets the
                                                                                        // timer fetch again.
                                                                                        isCampaignFetching = false;
                                                                                        // Resetting the global flag lets the next onResume
                                                                                        // reuse the existing adapter instead of fetching
                                                                                        // again, unless the store changed or the adapter is
                                                                                        // null.
                                                                                        Constant.i()
                                                                                                .setNewCampaignNeeded(
                                                                                                false);

                                                                                        // Results can arrive after the fragment was
                                                                                        // detached; touching views or getString then would
                                                                                        // fail, so nothing else runs.
                                                                                        if (isAdded() == true) {

                                                                                            if ((result != null)
                                                                                                    && (getActivity() != null)) {

                                                                                                // A campaign list counts as present only when the
                                                                                                // wrapper, the inner list and at least one entry
                                                                                                // exist; an empty list is treated like no events.
                                                                                                if ((result.getCampaignList() != null)
                                                                                                        && (result.getCampaignList()
                                                                                                                .getCampaign() != null)
                                                                                                        && (result.getCampaignList()
                                                                                                                .getCampaign()
                                                                                                                .size() > 0)) {
                                                                                                    mAdapter = new CampaignPagerAdapter(
                                                                                                            getActivity(),
                                                                                                            result.getCampaignList(),
                                                                                                            mBus);

                                                                                                    // In right-to-left layouts the pager starts at the
                                                                                                    // last campaign; with 4 campaigns both the current
                                                                                                    // page and the tablet pager state become index 3.
                                                                                                    if (UiUtil.isLanguageRTLSupported(getActivity())) {
                                                                                                        mCurrentPage = result.getCampaignList()
                                                                                                                .getCampaign()
                                                                                                                .size() - 1;
                                                                                                        mPagerCurrentState = result.getCampaignList()
                                                                                                                .getCampaign()
                                                                                                                .size() - 1;
                                                                                                    }

                                                                                                    // Passing false skips the scroll restore, since this
                                                                                                    // is a freshly loaded list rather than a return to a
                                                                                                    // saved screen.
                                                                                                    showCampaignView(false);

                                                                                                } else {
                                                                                                    // Dropping the adapter makes the next onResume take
                                                                                                    // the fetch branch again.
                                                                                                    mAdapter = null;
                                                                                                    showNoEventView();
                                                                                                    // The form error reported uses the server message
                                                                                                    // when there is one and the generic network error
                                                                                                    // string otherwise.
                                                                                                    if (errors != null) {
                                                                                                        UsageTracker.i()
                                                                                                                .formError(
                                                                                                                        getActivity(),
                                                                                                                        errors.getMessage());
                                                                                                    } else {
                                                                                                        UsageTracker.i()
                                                                                                                .formError(
                                                                                                                        getActivity(),
                                                                                                                        getString(R.string.network_error));
                                                                                                    }
                                                                                                }
                                                                                            } else {
                                                                                                // A null result, or a result with no activity
                                                                                                // attached, is shown as the offline panel, not as
                                                                                                // "no events".
                                                                                                showNoNetworkEventView();
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                };

    /**
     * Rebuilds the alert list under the greeting from the notifications returned, then refreshes
     * the greeting and store header.
     */
    private final ServiceCallback<List<WelcomeNotification>>
                                                    mNotificationCallback                   = new ServiceCallback<List<WelcomeNotification>>() {

                                                                                                @Override
                                                                                                public void done(
                                                                                                        List<WelcomeNotification> result,
                                                                                                        AppError errors,
                                                                                                        Exception exception) {
                                                                                                    L.E("mNotificationCallback");
                                                                                                    if (getActivity() != null) {
                                                                                                        // Clearing first makes each refresh replace the
                                                                                                        // alerts instead of appending duplicates; an empty
                                                                                                        // or null result therefore leaves the holder empty.
                                                                                                        mAlertHolder.removeAllViews();
                                                                                                        if ((result != null)
                                                                                                                && (!result.isEmpty())) {
                                                                                                            for (WelcomeNotification welcomeNotification : result) {
                                                                                                                // Each alert is inflated with attachToRoot false and
                                                                                                                // added explicitly, so layout params come from the
                                                                                                                // holder while the view is only added once.
                                                                                                                View alertView = mInflater
                                                                                                                        .inflate(
                                                                                                                                R.layout.welcome_alert_item,
                                                                                                                                mAlertHolder,
                                                                                                                                false);
                                                                                                                ((WelcomeAlertLayout) alertView)
                                                                                                                        .updateWelcomeAlertView(
                                                                                                                                welcomeNotification,
                                                                                                                                mBus);
                                                                                                                mAlertHolder
                                                                                                                        .addView(alertView);
                                                                                                            }
                                                                                                        }
                                                                                                        // Runs even when no alerts came back, so every
                                                                                                        // notification refresh also recomputes the in-store
                                                                                                        // state, background and greeting.
                                                                                                        updateWelcomeUI();
                                                                                                    }
                                                                                                }
                                                                                            };

    /**
     * Turns taps on the welcome shortcuts into bus events; the receiving screens act on the
     * events, and this fragment only posts them.
     */
    private final View.OnClickListener              mOnClickListener            = new View.OnClickListener() {
                                                                                    @Override
                                                                                    public void onClick(
                                                                                            final View v) {
                                                                                        switch (v
                                                                                                .getId()) {
                                                                                        // The single product entry and the browse entry open
                                                                                        // the same browse event; which one is visible
                                                                                        // depends on the barcode setting in onCreateView.
                                                                                        case R.id.product_item:
                                                                                        case R.id.browse_item:
                                                                                            mBus
                                                                                                    .post(new BrowseProductEvent(
                                                                                                            true));
                                                                                            break;
                                                                                        // Both the select-store button and the store info
                                                                                        // header open the store locator.
                                                                                        case R.id.select_store_button:
                                                                                        case R.id.store_info:
                                                                                            mBus
                                                                                                    .post(new GoToStoreLocatorEvent(
                                                                                                            true,
                                                                                                            false,
                                                                                                            false));
                                                                                            break;
                                                                                        case R.id.scan_item:
                                                                                            mBus
                                                                                                    .post(new ScanEvent(
                                                                                                            true,
                                                                                                            false));
                                                                                            break;

                                                                                        default:
                                                                                            break;
                                                                                        }
                                                                                    }

                                                                                };
    /**
     * Set true by every onCreateView so the first onResume after a new view loads the background
     * image unconditionally.
     */
    private boolean                                 mShouldLoadInitialBGImage   = true;

    /**
     * Drops view and adapter references so they are not held after destruction; a later callback
     * would have to recreate them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mPager = null;
        mIndicator = null;
        mAdapter = null;
        mStoreBg = null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventHandler = new EventHandler();
        // The user is read here and again in each onResume, so a login change is picked up on
        // return to the screen.
        mUser = UserService.i(getActivity()).getUser();
        L.I("User :: " + mUser.toString());
        // Snapshot of the favourite store that onResume compares with the current config value to
        // detect a change.
        mfavStore = AppConfigManager.i(getActivity()).getAppConfigData().getFavStore();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Takes the live offsets when the view exists; otherwise the values last captured in
        // onPause are saved.
        if (mScrollView != null) {
            mScrollX = mScrollView.getScrollX();
            mScrollY = mScrollView.getScrollY();
        }
        outState.putInt(SCROLL_X_KEY, mScrollX);
        outState.putInt(SCROLL_Y_KEY, mScrollY);
        // The pager item is saved only while the view exists, so a bundle saved after the view is
        // gone carries no pager key.
        if (mPager != null) {
            outState.putInt(KEY_SELECTED_CAMPAIGN, mPager.getCurrentItem());
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Both scroll values are restored together, keyed on the Y entry; a bundle without it
            // keeps the defaults 0 and -1.
            if (savedInstanceState.containsKey(SCROLL_Y_KEY)) {
                mScrollX = savedInstanceState.getInt(SCROLL_X_KEY);
                mScrollY = savedInstanceState.getInt(SCROLL_Y_KEY);
            }
            if (savedInstanceState.containsKey(KEY_SELECTED_CAMPAIGN)) {
                mPagerCurrentState = savedInstanceState.getInt(KEY_SELECTED_CAMPAIGN);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer here keeps the 30-minute refresh from running while the screen is not
        // visible; onResume starts a new one.
        timerStopForCampaign();
        if (mScrollView != null) {
            mScrollX = mScrollView.getScrollX();
            mScrollY = mScrollView.getScrollY();
        }
        // The indicator's page is captured so showCampaignView can return to it when the cached
        // adapter is reused.
        mCurrentPage = mIndicator.getCurrentPage();
        // Keep pending asynchronous service results from updating the UI while paused
        mCampaignServiceCallback.markInvalid();
        mNotificationCallback.markInvalid();

        // Otto throws when unregistering a handler that is not registered, which can happen if
        // onResume did not reach its register call; the exception is only logged.
        try {
            mBus.unregister(mEventHandler);
        } catch (final Exception e) {
            L.W("No event handler to unregister");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses checkBeforeApply false so the image is loaded even when the stored in/out state has
        // not changed.
        if (mShouldLoadInitialBGImage) {
            setStoreBG(false, false);
            mShouldLoadInitialBGImage = false;
        }
        if (LBMEngine.getInstance().isLBMSupported(getActivity())) {
            LBMPromotion.i(getActivity()).syncPromotion();
        }
        // Registered before any view or fetch work below, so bus events posted during the rest of
        // this method reach the handler.
        mBus.register(mEventHandler);
        mBus.post(new WelcomeResumedEvent());
        // Refreshes the in-store flag and the user, which may have changed while the screen was
        // paused.
        mUserInStore = StoreCache.i(mParent).isInStore();
        mUser = UserService.i(mParent).getUser();
        boolean favStoreChanged = false;
        final StoreRef tempStore = AppConfigManager.i(getActivity()).getAppConfigData().getFavStore();
        final boolean isShowCampaigns = AppConfigManager.i(getActivity()).getAppConfigData().getKillSwitchConfig()
                .isShowCampaigns();
        final boolean isShowStore = AppConfigManager.i(mParent).getAppConfigData().getKillSwitchConfig()
                .isShowStoreInfo();

        // Example: a snapshot with store number 101 and a config store number 205 marks the store
        // as changed and adopts 205; equal numbers leave the flag false. A null config store never
        // counts as a change.
        if ((tempStore != null) && (mfavStore != null) && (!mfavStore.getStoreNo().equals(tempStore.getStoreNo()))) {
            favStoreChanged = true;
            mfavStore = tempStore;
        } else if ((mfavStore == null) && (tempStore != null)) {
            favStoreChanged = true;
            mfavStore = tempStore;
        }
        // In the Util.isNWP mode the campaign timer and campaign service are not used; only the
        // offer pager fragment or the offline panel is shown.
        if (Util.isNWP(getActivity())) {
            if ((mfavStore != null) && (isShowStore == true)) {
                updateWelcomeUI();

                if (UiUtil.isConnectionAvailable(getActivity())) {
                    showOfferView();
                } else {
                    showNoNetworkEventView();
                }
            }
        } else {

            // Campaigns need a favourite store and both kill-switch flags on; otherwise the timer
            // is stopped and the disabled panel is shown.
            if ((mfavStore != null) && (isShowCampaigns == true) && (isShowStore == true)) {

                // 1800000 ms is 30 minutes: the first timed fetch comes 30 minutes after resume,
                // then every 30 minutes.
                timerStartForCampaign(1800000);

                updateWelcomeUI();

                if (UiUtil.isConnectionAvailable(getActivity())) {
                    mPromotionsStore.setVisibility(View.VISIBLE);

                    // A fetch is needed when there is no adapter yet, the store changed or the
                    // global flag asks for new campaigns; otherwise the cached adapter is rebound.
                    if (mAdapter == null || (favStoreChanged == true) || Constant.i().isNewCampaignNeeded()) {
                        isCampaignFetching = true;
                        mCampaignServiceCallback.markValid();
                        CampaignService.i(mParent).getAllCampaignsAsync(mCampaignServiceCallback,
                                mfavStore.getStoreNo());
                    } else {
                        // Passing true restores the saved scroll position, since this is a return
                        // to existing content.
                        showCampaignView(true);
                    }
                } else {
                    showNoNetworkEventView();
                }
            } else {
                timerStopForCampaign();
                showCampaignDisable();
            }
        }

        // Re-enables the notification callback that onPause marked invalid; the call on the next
        // line then requests notifications through updateNotificaions.
        mNotificationCallback.markValid();
        mEventHandler.updateInOutStoreView(new StoreInOutEvent(mUserInStore, ""));

        // A home page view is tracked only when the tracker reports a back press, not on every
        // resume.
        if (UsageTracker.i().isBackPressed()) {
            UsageTracker.i().viewHomePage(getActivity());
        }
        // The argument reduces to connectivity and store info both being on; offline or with store
        // info hidden it is false.
        toggleCaapaigns(!(!UiUtil.isConnectionAvailable(getActivity()) || (isShowStore == false)));
    }

    /**
     * Each call creates a new Timer and overwrites mTimer without cancelling the old one, so
     * callers that restart run timerStopForCampaign first.
     */
    public void timerStartForCampaign(final long time) {
        mTimer = new Timer();
        final TimerTask mTimerTask = new TimerTask() {

            @Override
            public void run() {

                // TimerTask runs on the Timer's background thread, so the work is posted to
                // mHandler before touching fragment state or starting the service call.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // A tick is skipped while a fetch started from onResume is still pending;
                        // the kill switch is read at tick time, so turning campaigns off stops
                        // later fetches.
                        if (isCampaignFetching == false) {
                            final boolean isShowCampaigns = AppConfigManager.i(getActivity()).getAppConfigData()
                                    .getKillSwitchConfig().isShowCampaigns();

                            if (isShowCampaigns == true) {
                                mCampaignServiceCallback.markValid();
                                // An empty or missing store number skips the fetch while the
                                // callback is still re-enabled.
                                if ((mfavStore != null) && (!TextUtils.isEmpty(mfavStore.getStoreNo()))) {
                                    CampaignService.i(mParent).getAllCampaignsAsync(mCampaignServiceCallback,
                                            mfavStore.getStoreNo());
                                }
                            }
                        }
                    }
                });
            }
        };
        // Fixed-delay schedule: the first run after the given delay, then every 1800000 ms (30
        // minutes); a delay of 0 fetches at once.
        mTimer.schedule(mTimerTask, time, 1800000);
    }

    /**
     * The cancel is posted to the handler, so it runs after callbacks already queued; only the
     * timer present at the time of this call is cancelled, not one started after it.
     */
    public void timerStopForCampaign() {
        final Timer timer = mTimer;

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (timer != null) {
                    timer.cancel();
                    // Example: handleNetworkStatusChange calls stop and then start(0); when this
                    // runnable runs mTimer already points at the new timer, so only the old one is
                    // cancelled and the new reference is kept.
                    if (mTimer == timer) {
                        mTimer = null;
                    }
                }

            }
        });
    }

    /**
     * Reacts to the shopping-list panel state; only closing it can track a home page view, and
     * only when the tracker reports a back press.
     */
    @Override
    protected void slEvent(final boolean open) {
        if (!open) {
            if (UsageTracker.i().isBackPressed()) {
                UsageTracker.i().viewHomePage(getActivity());
            }
        }
    }

    /**
     * The request is only made while attached; the result goes through mNotificationCallback,
     * which onPause marks invalid.
     */
    private void updateNotificaions() {
        if (getActivity() != null) {
            NotificationService.i(mParent).getNotificationAsync(mNotificationCallback);
        }
    }

    /**
     * Shows the "no offers or events" panel and hides the pager, the indicator, the offer
     * container and any offer child fragment.
     */
    private void showNoEventView() {
        L.E("showNoEventView");
        mNoEventView.setVisibility(View.VISIBLE);
        mNoNetworkCampaignsView.setVisibility(View.GONE);
        mPager.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        mOfferView.setVisibility(View.GONE);
        removeOfferPagerFragment();
    }

    /**
     * Shows the offline panel, with a subtitle that depends on being in store and on the Wi-Fi
     * config flag.
     */
    private void showNoNetworkEventView() {

        mNoNetworkCampaignsView.setVisibility(View.VISIBLE);
        // The in-store subtitle is used only when the app config, its inner config and its Wi-Fi
        // flag are all present and true; every other case uses the out-of-store text.
        if (StoreCache.i(getActivity()).isInStore()) {
            if ((AppConfigManager.i(getActivity()).getAppConfigData() != null)
                    && (AppConfigManager.i(getActivity()).getAppConfigData().getConfig() != null)
                    && (AppConfigManager.i(getActivity()).getAppConfigData().getConfig().ismWifiEnabled())) {
                mOfflineSubTitle.setText(getString(R.string.offline_overlay_msg));
            } else {
                mOfflineSubTitle.setText(getString(R.string.offline_overlay_msg_out_store));
            }
        } else {
            mOfflineSubTitle.setText(getString(R.string.offline_overlay_msg_out_store));
        }
        // The title is replaced only in the Util.isNWP mode; otherwise whatever the layout or
        // showCampaignDisable last set stays.
        if (Util.isNWP(getActivity())) {
            mOfflineTitle.setText(getString(R.string.no_offline_offers));
        }
        mNoEventView.setVisibility(View.GONE);
        mOfferView.setVisibility(View.GONE);
        mPager.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        removeOfferPagerFragment();
    }

    /**
     * Reuses the offline panel to show that campaigns are turned off; it changes the icon and
     * title and hides the subtitle.
     */
    private void showCampaignDisable() {

        mNoNetworkCampaignsView.setVisibility(View.VISIBLE);
        // These changes are not undone by showNoNetworkEventView, which sets a new subtitle text
        // but leaves its visibility, the icon and the non-NWP title as they were.
        mOffileIcon.setImageResource(R.drawable.img_omega);
        mOfflineTitle.setText(getString(R.string.offers_events_disabled_message));
        mOfflineSubTitle.setVisibility(View.GONE);
        mNoEventView.setVisibility(View.GONE);
        mOfferView.setVisibility(View.GONE);
        mPager.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        removeOfferPagerFragment();
    }

    /**
     * Hides the campaign widgets and puts the offer pager fragment into the offer container; the
     * container itself stays hidden until the OfferVisibleEvent handler shows it.
     */
    private void showOfferView() {
        mNoEventView.setVisibility(View.GONE);
        mNoNetworkCampaignsView.setVisibility(View.GONE);
        mPager.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);

        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Reuses the fragment found under the tag, so repeated calls do not create a second offer
        // pager.
        OfferPagerFragment offerPagerFrag = (OfferPagerFragment) getChildFragmentManager().findFragmentByTag(
                OFFER_PAGER_FRAGMENT);
        if (offerPagerFrag == null) {
            offerPagerFrag = new OfferPagerFragment();
        }
        // replace swaps out anything else in the container; the zero animations make the change
        // instant.
        ft.replace(R.id.offer_content, offerPagerFrag, OFFER_PAGER_FRAGMENT);
        ft.setCustomAnimations(0, 0, 0, 0);
        ft.commit();
    }

    /**
     * Binds mAdapter to the pager and indicator and shows them; the adapter must be non-null,
     * since tablets read its count.
     */
    private void showCampaignView(final boolean needScroll) {
        mNoEventView.setVisibility(View.GONE);
        mOfferView.setVisibility(View.GONE);
        mNoNetworkCampaignsView.setVisibility(View.GONE);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        // On tablets the next step overrides this with the restored mPagerCurrentState.
        mPager.setCurrentItem(mCurrentPage);
        mPager.setVisibility(View.VISIBLE);
        mIndicator.setVisibility(View.VISIBLE);
        // Tablets hide the indicator and turn off swiping when all pages fit: at most 2 campaigns
        // in portrait or at most 3 in landscape, so 3 campaigns in portrait can still be swiped.
        if (UiUtil.isTablet(getActivity())) {
            mIndicator.setVisibility(View.GONE);

            if ((!UiUtil.isLandscape(getActivity())) && (mAdapter.getCount() <= 2)) {
                mPager.setPagingEnabled(false);
            }
            if ((UiUtil.isLandscape(getActivity())) && (mAdapter.getCount() <= 3)) {
                mPager.setPagingEnabled(false);
            }
            mPager.setCurrentItem(mPagerCurrentState);
        }

        // Posting the scroll waits until the view has been laid out with its new content;
        // scrolling at once could be clamped to the old content height.
        if ((needScroll == true) && (mScrollView != null)) {
            mScrollView.post(new Runnable() {

                @Override
                public void run() {
                    mScrollView.scrollTo(mScrollX, mScrollY);
                }
            });
        }

        removeOfferPagerFragment();
    }

    /**
     * Removes the offer pager child if present, so the campaign and offline panels never sit next
     * to it.
     */
    private void removeOfferPagerFragment() {
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        final OfferPagerFragment offerPagerFrag = (OfferPagerFragment) getChildFragmentManager().findFragmentByTag(
                OFFER_PAGER_FRAGMENT);
        // Only a found fragment is committed; with none the transaction is simply not used.
        if (offerPagerFrag != null) {
            ft.remove(offerPagerFrag).commit();
        }
    }

    /**
     * Binds every view and sets up the shortcut buttons; filling them with store and user data is
     * left to onResume and updateWelcomeUI.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activity_welcome, container, false);

        // The direction is read once per view; getFormatedStoreName uses it for spacing and arrow
        // choice.
        isRTLEnabled = UiUtil.isLanguageRTLSupported(getActivity());
        mScrollView = (ScrollView) rootView.findViewById(R.id.welcome_scroll);
        mOfferView = rootView.findViewById(R.id.offer_content);
        mNoEventView = rootView.findViewById(R.id.campaign_no_event_layout);
        mNoNetworkCampaignsView = rootView.findViewById(R.id.campaign_no_network_layout);
        mOfflineTitle = (TextView) rootView.findViewById(R.id.popup_title);
        mOfflineSubTitle = (TextView) rootView.findViewById(R.id.popup_desc);
        mOffileIcon = (ImageView) rootView.findViewById(R.id.popup_icon);
        mGreeting = (TextView) rootView.findViewById(R.id.greeting_text);
        mStoreName = (TextView) rootView.findViewById(R.id.store_name);
        mEmptyTitle = (TextView) rootView.findViewById(R.id.campaign_empty_title);
        mOpeningHour = (TextView) rootView.findViewById(R.id.opening_hour);
        mStoreinfo = (LinearLayout) rootView.findViewById(R.id.store_info);
        mStoreinfo.setOnClickListener(mOnClickListener);
        mAlertHolder = (LinearLayout) rootView.findViewById(R.id.welcome_notification_holder);
        mPromotionsStore = (TextView) rootView.findViewById(R.id.promotion_store_name);
        mPager = (LeaveVerticalScrollForParentViewPager) rootView.findViewById(R.id.compaign_view_pager);
        mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.compaign_indicator);
        // Clearing the listener means taps on the indicator dots do nothing.
        mIndicator.setOnClickListener(null);
        mInflater = inflater;
        // With barcodes enabled the separate scan and browse buttons are shown and wired;
        // otherwise only the single product entry is shown, wired to the browse event. A missing
        // app config or inner config counts as disabled.
        if ((getActivity() != null) && (AppConfigManager.i(getActivity()).getAppConfigData() != null)
                && (AppConfigManager.i(getActivity()).getAppConfigData().getConfig() != null)
                && AppConfigManager.i(getActivity()).getAppConfigData().getConfig().isBarCodeEnabled()) {
            rootView.findViewById(R.id.scan_item).setOnClickListener(mOnClickListener);
            rootView.findViewById(R.id.browse_item).setOnClickListener(mOnClickListener);
            rootView.findViewById(R.id.product_item).setVisibility(View.GONE);
            rootView.findViewById(R.id.welcome_action_item_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.welcome_action_item_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.product_item).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.product_item).setOnClickListener(mOnClickListener);
        }
        mBrowseProduct = (TextView) rootView.findViewById(R.id.browse_product);
        mScanProduct = (TextView) rootView.findViewById(R.id.scan_product);

        mOpeningHours = (TextView) rootView.findViewById(R.id.opening_hour);
        rootView.findViewById(R.id.select_store_button).setOnClickListener(mOnClickListener);
        mStoreBg = (ImageView) rootView.findViewById(R.id.welcome_image_background);
        // A new view has no background yet, so the next onResume loads one unconditionally.
        mShouldLoadInitialBGImage = true;
        return rootView;
    }

    /**
     * Otto subscriber for bus events; onResume registers it and onPause unregisters it.
     */
    private class EventHandler {

        /**
         * Also called directly from onResume with the current in-store flag to make the first
         * notification request.
         */
        @Subscribe
        public void updateInOutStoreView(final StoreInOutEvent event) {
            L.I("StoreInOutEvent capture  : " + event);
            updateNotificaions();
        }

        @Subscribe
        public void handleShoppingBagRefresh(final ShoppingListRefreshEvent event) {
            updateNotificaions();
        }

        @Subscribe
        public void handleSLItemAdd(final SLChangedEvent event) {
            updateNotificaions();
        }

        /**
         * Reconnecting with store info shown brings back the offer pager, or restarts the campaign
         * timer with delay 0 for an immediate fetch; any other case shows the offline panel.
         */
        @Subscribe
        public void handleNetworkStatusChange(final NetworkStatusEvent event) {

            final boolean isShowStore = AppConfigManager.i(mParent).getAppConfigData().getKillSwitchConfig()
                    .isShowStoreInfo();
            if ((event.mConnected == true) && (isShowStore == true)) {
                if (Util.isNWP(getActivity())) {

                    showOfferView();
                } else {
                    // Stopping first matters because timerStartForCampaign replaces mTimer without
                    // cancelling it.
                    timerStopForCampaign();
                    timerStartForCampaign(0);
                }

            } else {
                showNoNetworkEventView();
            }
            // Notifications are requested on every network change, connected or not.
            updateNotificaions();
        }

        /**
         * Acts only when the kill-switch primary service changed, and then only to turn things off
         * when store info became hidden; turning it back on is left to the next onResume.
         */
        @Subscribe
        public void handleKillSwitchEvent(final KillSwitchEvent event) {
            if (!KillSwitchUtil.isPrimaryServiceSameAsPrevious(event.oldKillSwitchConfig, event.newKillSwitchConfig)) {
                L.I(this, "KillSwithConfig :event " + event);

                final boolean isShowStore = AppConfigManager.i(mParent).getAppConfigData().getKillSwitchConfig()
                        .isShowStoreInfo();
                if (isShowStore == false) {
                    updateWelcomeUI();
                    timerStopForCampaign();
                    showCampaignDisable();
                }

            }
        }

        /**
         * Adopts the store from the event, saves it to the app config and fetches its campaigns;
         * failing flags or a null store show the disabled panel.
         */
        @Subscribe
        public void handleFavouriteStoreEvent(final FavouriteStoreEvent event) {
            mfavStore = event.mStore;
            final boolean isShowCampaigns = AppConfigManager.i(getActivity()).getAppConfigData()
                    .getKillSwitchConfig().isShowCampaigns();
            final boolean isShowStore = AppConfigManager.i(mParent).getAppConfigData().getKillSwitchConfig()
                    .isShowStoreInfo();

            if ((mfavStore != null) && (isShowStore == true) && (isShowCampaigns == true)) {
                try {
                    // A failed save is only printed; the fetch below still uses the in-memory
                    // store.
                    AppConfigManager.i(mParent).saveFavStore(mfavStore);
                } catch (final IOException e) {
                    e.printStackTrace();
                }

                mCampaignServiceCallback.markValid();
                // The header is refreshed before the fetch, and updateWelcomeUI reloads mfavStore
                // from the config, so it relies on the save having succeeded.
                updateWelcomeUI();
                CampaignService.i(mParent).getAllCampaignsAsync(mCampaignServiceCallback, mfavStore.getStoreNo());
            } else {
                timerStopForCampaign();
                showCampaignDisable();
            }
            // Store info alone decides the argument here, unlike onResume, which also needs a
            // connection.
            toggleCaapaigns(isShowStore);
        }

        /**
         * Like the favourite-store event but without saving or refreshing the header; it only
         * adopts the store and fetches its campaigns.
         */
        @Subscribe
        public void handleStoreChangeEvent(final FavStoreChangeEvent event) {
            mfavStore = event.favStore;

            final boolean isShowCampaigns = AppConfigManager.i(getActivity()).getAppConfigData()
                    .getKillSwitchConfig().isShowCampaigns();
            final boolean isShowStore = AppConfigManager.i(mParent).getAppConfigData().getKillSwitchConfig()
                    .isShowStoreInfo();

            if ((mfavStore != null) && (isShowStore == true) && (isShowCampaigns == true)) {

                mCampaignServiceCallback.markValid();
                L.I(" fav store called on handleStoreChangeEvent with store id : " + mfavStore.getStoreNo());
                CampaignService.i(mParent).getAllCampaignsAsync(mCampaignServiceCallback, mfavStore.getStoreNo());
            } else {
                timerStopForCampaign();
                showCampaignDisable();
            }
            toggleCaapaigns(isShowStore);
        }

        /**
         * The offer pager reports no offers; the no-event panel is shown only while attached.
         */
        @Subscribe
        public void handleNoOfferEvent(final NoOfferEvent event) {

            if (isAdded() == true) {
                showNoEventView();
            }
        }

        @Subscribe
        public void handleNoNetworkEvent(final NoNetworkEvent event) {

            if (true == isAdded()) {
                showNoNetworkEventView();
            }
        }

        /**
         * Only shows the offer container; the panels were already hidden by showOfferView.
         */
        @Subscribe
        public void handleOfferVisibleEvent(final OfferVisibleEvent event) {
            mOfferView.setVisibility(View.VISIBLE);

        }

    }

    private enum eDayTimeStamp {

        MORNING, AFTERNOON, EVENING, NIGHT
    }

    /**
     * Maps the local hour to a part of the day: 6 to 11 morning, 12 to 16 afternoon, 17 to 22
     * evening, 23 to 5 night.
     */
    private eDayTimeStamp getTimeStamp() {
        eDayTimeStamp timeStamp = eDayTimeStamp.MORNING;
        try {
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());

            final int hour = cal.get(Calendar.HOUR_OF_DAY);

            if ((hour >= 6) && (hour < 12)) {
                timeStamp = eDayTimeStamp.MORNING;
            } else if ((hour >= 12) && (hour < 17)) {
                timeStamp = eDayTimeStamp.AFTERNOON;
            } else if ((hour >= 17) && (hour < 23)) {
                timeStamp = eDayTimeStamp.EVENING;
            } else if ((hour >= 23) || (hour < 6)) {
                timeStamp = eDayTimeStamp.NIGHT;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    /**
     * Returns the greeting string for the part of the day, or an empty string while detached or if
     * a lookup throws.
     */
    private String getGreetingMessage(final eDayTimeStamp timeStamp) {
        String greetingMsg = "";

        if (getActivity() != null) {
            try {
                if (timeStamp == eDayTimeStamp.MORNING) {
                    greetingMsg = getResources().getString(R.string.good_morning);
                } else if (timeStamp == eDayTimeStamp.AFTERNOON) {
                    greetingMsg = getResources().getString(R.string.good_afternoon);
                } else if (timeStamp == eDayTimeStamp.EVENING) {
                    greetingMsg = getResources().getString(R.string.good_evening);
                } else if (timeStamp == eDayTimeStamp.NIGHT) {
                    greetingMsg = getResources().getString(R.string.good_night);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        return greetingMsg;
    }

    /**
     * Builds the uppercase store title with the name in bold and a direction-specific arrow image
     * drawn in place of the last trailing space.
     */
    private SpannableString getFormatedStoreName(final StoreRef store) {
        SpannableString sName = null;
        String storeName = "";
        String finalName = "";
        // Both branches build the same name; right-to-left adds three trailing spaces and
        // left-to-right one, and the image span below replaces only the last of them.
        if (isRTLEnabled) {
            storeName = getResources().getString(R.string.ikea) + " "
                    + UiUtil.getFormattedStoreName(getActivity(), store.getStoreName());
            finalName = storeName;
            finalName += "   ";
        } else {
            storeName = getResources().getString(R.string.ikea) + " "
                    + UiUtil.getFormattedStoreName(getActivity(), store.getStoreName());
            finalName = storeName;
            finalName += " ";
        }

        // The bold span below uses the length of the name before uppercasing, so it assumes
        // uppercasing keeps the length.
        sName = new SpannableString(finalName.toUpperCase(Locale.getDefault()));
        sName.setSpan(new StyleSpan(Typeface.BOLD), 0, storeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable d = null;
        if (UiUtil.isTablet(mParent)) {
            if (isRTLEnabled) {
                d = getResources().getDrawable(R.drawable.ic_tablet_arrow_yellow_rtl);
            } else {
                d = getResources().getDrawable(R.drawable.ic_tablet_arrow_yellow);
            }
        } else {
            if (isRTLEnabled) {
                d = getResources().getDrawable(R.drawable.ic_phone_arrow_yellow_rtl);
            } else {
                d = getResources().getDrawable(R.drawable.ic_phone_arrow_yellow);
            }
        }

        final int leftMargin = (int) getResources().getDimension(R.dimen.store_arrow_margin);

        if (d != null) {
            // Shifting the bounds right by the margin dimension leaves a gap between the name and
            // the arrow inside the image span.
            d.setBounds(leftMargin, 0, leftMargin + d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        final CenteredImageSpan span = new CenteredImageSpan(d);
        // The span covers the final character only: for a 12-character name plus one space it
        // covers index 12 to 13.
        sName.setSpan(span, finalName.length() - 1, finalName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        L.I("mStoreName is " + sName);
        return sName;
    }

    /**
     * Loads a welcome background for the in-store or out-of-store state; with checkBeforeApply
     * true it only does so when the state differs from the one NotificationService last recorded.
     */
    private void setStoreBG(final boolean inStore, boolean checkBeforeApply) {

        final boolean lastState = NotificationService.i(mParent).wasInStore();

        if (false == checkBeforeApply || lastState != inStore) {
            NotificationService.i(mParent).setWasInStore(inStore);
            // A non-negative index stored in NotificationService is reused, so the same picture
            // stays until that stored value is negative again.
            int imageIndex = NotificationService.i(mParent).getLastImageId();
            if (imageIndex < 0) {
                int nLastUsedID = AppCache.i(mParent).getLastUsedImageId();
                // Picks a random index 0 to 2 and redraws once if it matches the last used index
                // in AppCache, so the previous picture is less likely, but can still come back.
                imageIndex = mRandom.nextInt(WelcomeFragment.IN_STORE_BG_IMAGE_LIST.length);
                if (imageIndex == nLastUsedID) {
                    imageIndex = mRandom.nextInt(WelcomeFragment.IN_STORE_BG_IMAGE_LIST.length);
                }
                NotificationService.i(mParent).setLastImageId(imageIndex);
                AppCache.i(mParent).updateLastUsedImageId(imageIndex);
            }

            // The same index selects from the list that matches the state, so moving in or out of
            // the store switches between paired images.
            if (inStore) {
                ImageLoader.loadImageAsync(getActivity(), mStoreBg, IN_STORE_BG_IMAGE_LIST[imageIndex]);
            } else {
                ImageLoader.loadImageAsync(getActivity(), mStoreBg, OUT_STORE_BG_IMAGE_LIST[imageIndex]);
            }
        }
    }

    /**
     * Recomputes the in-store state, background, greeting, store title, empty-state title and
     * labels, and the visibility of the store header.
     */
    private void updateWelcomeUI() {

        // Read fresh on each call, so notification refreshes and kill-switch events also pick up
        // in/out changes.
        mUserInStore = StoreCache.i(mParent).isInStore();

        setStoreBG(mUserInStore, true);

        final eDayTimeStamp timeStamp = getTimeStamp();

        // Logged-in users get their first name in the greeting and out-of-store shoppers a
        // time-of-day greeting; anonymous users get the time-of-day greeting, which at night in
        // store is replaced by the welcome text alone.
        if (mUser.isLoggedIn()) {
            final String userName = mUser.getFirstName();
            String greetingText = getResources().getString(R.string.hi) + " " + userName + ", "
                    + getResources().getString(R.string.welcome_to);
            // Out of store the greeting drops the welcome text and becomes the part-of-day
            // greeting followed by the name and a comma.
            if (!mUserInStore) {
                greetingText = getGreetingMessage(timeStamp) + " " + userName + ",";
            }

            final SpannableString spanGreeting = new SpannableString(greetingText.toUpperCase(Locale.getDefault()));
            // The bold range comes from the string before uppercasing and assumes the name keeps
            // its position and length when uppercased.
            spanGreeting.setSpan(new StyleSpan(Typeface.BOLD), greetingText.indexOf(userName),
                    greetingText.indexOf(userName) + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mGreeting.setText(spanGreeting);
        } else {
            final String baseGreetingText = getGreetingMessage(timeStamp);
            String greetingText = baseGreetingText + ", ";
            // In store the welcome text follows the greeting, except at night, when the welcome
            // text alone is used.
            if (mUserInStore) {
                if (timeStamp == eDayTimeStamp.NIGHT) {
                    greetingText = getResources().getString(R.string.welcome_to);
                } else {
                    greetingText += getResources().getString(R.string.welcome_to);
                }
            }

            mGreeting.setText(greetingText.toUpperCase(Locale.getDefault()));
        }

        // The store is reloaded from the config, which overwrites any value set from an event that
        // was not saved.
        mfavStore = AppConfigManager.i(getActivity()).getAppConfigData().getFavStore();

        if (mfavStore != null) {
            mStoreName.setText(getFormatedStoreName(mfavStore));
            if (Util.isNWP(getActivity())) {
                mEmptyTitle.setText(getResources().getString(R.string.no_offers_message_nwp,
                        UiUtil.getFormattedStoreName(getActivity(), mfavStore.getStoreName())));
            } else {
                mEmptyTitle.setText(getResources().getString(R.string.there_are_no_offers_and_events_available_at)
                        + " "
                        + UiUtil.getFormattedStoreName(getActivity(), mfavStore
                                .getStoreName()));
            }
            mBrowseProduct.setText(getString(R.string.browse_products));
            mScanProduct.setText(getString(R.string.scan_products));
            mOpeningHours.setText(getString(R.string.store_opening_hour_information));

        }

        // Hiding store info hides the header, the store name and the promotions title; the
        // campaign panels are handled by the callers.
        if (AppConfigManager.i(getActivity()).getAppConfigData().getKillSwitchConfig().isShowStoreInfo() == false) {
            mStoreinfo.setVisibility(View.GONE);
            mStoreName.setVisibility(View.GONE);
            mPromotionsStore.setVisibility(View.GONE);
        } else {
            mStoreinfo.setVisibility(View.VISIBLE);
            mStoreName.setVisibility(View.VISIBLE);
            mPromotionsStore.setVisibility(View.VISIBLE);
        }

        // The Util.isNWP mode never shows the promotions title; in the other mode it is shown with
        // the store name only when a favourite store exists.
        if (Util.isNWP(getActivity())) {
            mPromotionsStore.setVisibility(View.GONE);
        } else {
            if (null != mfavStore) {
                mPromotionsStore.setVisibility(View.VISIBLE);
                mPromotionsStore.setText(getResources().getString(R.string.offers_events_at_ikea,
                        UiUtil.getFormattedStoreName(getActivity(), mfavStore.getStoreName())));
            }
        }

    }

    /**
     * Receives whether store info is on and, from onResume, whether a connection exists; the body
     * only writes a log line.
     */
    private void toggleCaapaigns(final boolean isStoreEnable) {

        L.E("toggleCaapaigns");
    }

    /**
     * Overrides the base-class hook with a constant true.
     */
    @Override
    protected boolean needTransparentActionBar() {
        return true;
    }

}
