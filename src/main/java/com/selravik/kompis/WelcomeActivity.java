/*
 * Runs the home screen: it hosts the welcome content, routes bus navigation events to content
 * fragments, and turns catalogue links into a shopping bag. A link's path segments give a country,
 * an optional region, a language and a bag id. fetchCatalogueList, switchAccount and a chain of
 * yes/no popups reconcile these with the stored config and the signed-in user before
 * loadCatalogueList fetches the bag. Language changes run from the picker through two service
 * callbacks that may recreate the activity. onSaveInstanceState flags open popups so onCreate can
 * reopen them.
 */
package com.selravik.kompis;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selravik.baseNetwork.AppError;
import com.selravik.baseNetwork.util.L;
import com.selravik.baseNetwork.util.ServiceCallback;
import com.selravik.kompis.base.activities.WelcomeScreenActions;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.browse.BrowseFragment;
import com.selravik.kompis.browse.CategorysBaseFragment;
import com.selravik.kompis.browse.SubCategoryBaseFragment;
import com.selravik.kompis.browse.event.BrowseProductEvent;
import com.selravik.kompis.browse.event.CategorySelectedEvent;
import com.selravik.kompis.browse.event.FindProductEvent;
import com.selravik.kompis.browse.event.GoToSearchEvent;
import com.selravik.kompis.browse.event.PerformSearchEvent;
import com.selravik.kompis.browse.event.ShoppingCartMenuButtonClicked;
import com.selravik.kompis.browse.event.SubCategorySelectedEvent;
import com.selravik.kompis.campaign.CampaignListFragment;
import com.selravik.kompis.campaign.CampaignViewFragment;
import com.selravik.kompis.campaign.WelcomeFragment;
import com.selravik.kompis.campaign.event.CampaignListEvent;
import com.selravik.kompis.campaign.event.CampaignViewEvent;
import com.selravik.kompis.coachmark.CoachMarkUtils;
import com.selravik.kompis.event.ShowWelcomeEvent;
import com.selravik.kompis.fragments.ContentFragment;
import com.selravik.kompis.fragments.OpenBaseFamilyEvent;
import com.selravik.kompis.fragments.SearchFragment;
import com.selravik.kompis.offer.OfferListBaseFragment;
import com.selravik.kompis.offer.event.OfferListEvent;
import com.selravik.kompis.offer.event.OfferRefreshEvent;
import com.selravik.kompis.products.ProductDetailsActivity;
import com.selravik.kompis.products.ProductDetailsBaseFragment;
import com.selravik.kompis.products.ProductListBaseFragment;
import com.selravik.kompis.products.event.ProductSelectedEvent;
import com.selravik.kompis.promotion.NewProductsListFragment;
import com.selravik.kompis.promotion.PopularListFragment;
import com.selravik.kompis.scan.CaptureActivity;
import com.selravik.kompis.scan.event.ScanEvent;
import com.selravik.kompis.setting.CountrySettingFragment;
import com.selravik.kompis.setting.LocaleManager;
import com.selravik.kompis.setting.event.LocaleChangeEvent;
import com.selravik.kompis.setting.event.ShowSettingsEvent;
import com.selravik.kompis.shopping.event.MotherSPRSelectedEvent;
import com.selravik.kompis.shopping.event.ProductSelectedInSLEvent;
import com.selravik.kompis.stores.StoreLocatorActivity;
import com.selravik.kompis.stores.event.GoToStoreLocatorEvent;
import com.selravik.kompis.user.FamilyBaseFragment;
import com.selravik.kompis.user.LoginActivity;
import com.selravik.kompis.user.LoginCanceledEvent;
import com.selravik.kompis.user.event.LoginDoneEvent;
import com.selravik.kompis.user.event.LoginResultEvent;
import com.selravik.kompis.util.CustomPicker;
import com.selravik.kompis.util.CustomPopUp;
import com.selravik.kompis.util.LogOutPopUp;
import com.selravik.kompis.util.UiUtil;
import com.selravik.kompis.view.CustomInformationPopUp;
import com.selravik.kompis.view.NetworkDialogFragment;
import com.selravik.shared.AppConfigData;
import com.selravik.shared.AppConfigManager;
import com.selravik.shared.analytics.UsageTracker;
import com.selravik.shared.browse.model.CatalogListBaseResponse;
import com.selravik.shared.browse.service.CatalogService;
import com.selravik.shared.cart.ShoppingCart;
import com.selravik.shared.cart.model.ShoppingBags;
import com.selravik.shared.cart.model.SyncEventModel;
import com.selravik.shared.config.model.Config;
import com.selravik.shared.config.model.Country;
import com.selravik.shared.config.model.KillSwitchConfig;
import com.selravik.shared.config.model.Language;
import com.selravik.shared.config.model.Region;
import com.selravik.shared.config.service.ConfigService;
import com.selravik.shared.localoffer.model.LocalOfferResponse;
import com.selravik.shared.localoffer.service.NwpLocalOfferService;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.shopping.event.SessionExpiredEvent;
import com.selravik.shared.shopping.service.ShoppingCartService;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.user.event.LoginSyncFailedEvent;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.selravik.shared.util.Constant;
import com.selravik.shared.util.LocationUtil;
import com.selravik.shared.util.Util;
import com.squareup.otto.Subscribe;
import com.selravik.kompis.user.event.PerformLoginEvent;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.UnknownFormatConversionException;

/**
 * Uses members it does not declare and so inherits from ShoppingCartActivity, such as mBus,
 * mHandler, mShopping, mSettingButton, mLaunchedFromCatalogueURI and updateContentFragment. It
 * implements WelcomeScreenActions so the welcome content can ask the activity to navigate.
 */
public class WelcomeActivity extends ShoppingCartActivity implements WelcomeScreenActions {

    /**
     * Date format of the language found by showDifferentLocaleDialog, which that popup's Yes
     * button saves. It is separate from mDateFormat, which the language picker fills.
     */
    private String dateFormat;
    /**
     * Last picker built by showLanguagePicker. onSaveInstanceState reads its visibility and
     * selected index so onCreate can show it again.
     */
    private CustomPicker mLanguagePicker;
    /**
     * Separator inside a link's first path segment. A segment "XX-YY" gives cc "XX" and rc "YY"; a
     * segment without it is the country code alone and leaves rc empty.
     */
    protected static final String HYPHEN = "-";
    protected boolean isExternalScanCode;
    /**
     * Link received on return from the login flow, parsed like mLaunchedFromCatalogueURI. Wherever
     * both are read one after the other, this one is read second, so its user name and segments
     * win.
     */
    protected Uri mReturnFromLoginURI;
    /**
     * Holds this activity so anonymous listeners and callbacks can use it as a Context. It is set
     * early in onCreate, so anything reading it must run after that.
     */
    protected WelcomeActivity mContext;
    /**
     * Bus subscriber, registered in onResume and unregistered in onPause. Bus events posted while
     * the activity is paused do not reach it, and onActivityResult calls some of its methods
     * directly instead.
     */
    private WelcomeActivity.EventHandler mEventHandler;
    /**
     * Each CustomPopUp field keeps the last dialog of its kind, so onSaveInstanceState can ask
     * isShowing() and store the flag that onCreate uses to rebuild that dialog.
     */
    private CustomPopUp mShowMergeDialog;
    private CustomPopUp mShowNOCSLDialog;
    /**
     * Non-cancelable wait dialog shown while the catalogue bag downloads. It is nulled when its
     * Cancel button closes it or when mServiceCallback gets the response.
     */
    private Dialog mCatalogueLoadingDialog;
    /**
     * Last successful bag response. showMergeDialog reads its items, and onSaveInstanceState
     * stores it as JSON while the merge popup is up.
     */
    protected ShoppingBags mResult;
    private LogOutPopUp mLogOutPopUp;
    private CustomPopUp mShowLoginDialog;
    private CustomPopUp mShowDifferentLocaleDialog;
    private CustomPopUp mShowDifferentCountryDialog;
    private CustomPopUp mShowDifferentRegionDialog;
    private CustomPopUp mShowDifferentLoginDialog;
    private CustomPopUp mShowCameraErrorDialog;
    private PendingIntent mKillSwitchIntent;
    /**
     * User id from the last session-expired event. It is saved while the logout popup shows, so
     * onCreate can rebuild that popup for the same user.
     */
    private String mLogoutUserId;
    /**
     * Display name of the link's language, filled by showDifferentLocaleDialog. It is used in the
     * merge popup text and saved through updateSelectedLanguage.
     */
    private String mCatalogueLanguage;
    /**
     * Starts true. onSaveInstanceState sets it false and onRestoreInstanceState sets it true
     * again, so onDestroy clears the catalogue cache only when no state save happened since the
     * last restore.
     */
    private boolean isDestroy = true;
    /**
     * Created in the first global layout pass, so it stays null until the settings button has been
     * laid out. onTitleBarViewVisibilityChangeListener checks for that null.
     */
    private CoachMarkUtils mCoachMarkUtils;
    /**
     * Text of the camera error popup. It is saved together with the popup's visibility flag, so
     * the same message can be shown after recreation.
     */
    private String mCameraMessage = "";
    private View mTrayHandle;
    /**
     * Read from saved state in the layout listener, and its negation is the coach mark's last init
     * argument. onSaveInstanceState always stores true, so only a fresh launch passes true to
     * init.
     */
    boolean animatedCoachMark = false;
    private View mProgressView;
    /**
     * Language chosen in the picker and not yet applied. startApplyLocal requests config for this
     * code, and mApplyLocalCallback saves code, name and mDateFormat as the selected language once
     * the locale is applied.
     */
    private String mNewLanagugeCode;
    private String mNewLanagugeName;
    private String mDateFormat;
    /**
     * Set by the picker when the current language or the chosen one is RTL. mApplyLocalCallback
     * then calls recreate() after applying the locale.
     */
    private boolean isRestartneeded;
    /**
     * Intent extra holding a product id. onNewIntent looks the product up in the cart and opens
     * the shopping list with it selected.
     */
    public static final String SCAN_PRODUCT_ID = "SCAN_PRODUCT_ID";
    public static final String SYNC_MESSSAGE = "SYNC_MESSSAGE";
    public static final String IS_SYNC_POPUP_VISIBLE = "IS_SYNC_POPUP_VISIBLE";
    /**
     * Saved-state keys. Each IS_..._VISIBLE flag is written only while its popup is showing, and
     * onCreate checks both presence and value before rebuilding that popup.
     */
    private static final String IS_MERGE_POPUP_VISIBLE = "IS_MERGE_POPUP_VISIBLE";
    private static final String IS_CAMERA_POPUP_VISIBLE = "IS_CAMERA_POPUP_VISIBLE";
    private static final String CAMERA_POPUP_MESSAGE = "CAMERA_POPUP_MESSAGE";
    private static final String SHOPPING_RESULT = "SHOPPING_RESULT";
    private static final String IS_COULD_NOT_RETRIEVED_CATALOGUE_SL_VISIBLE = "IS_COULD_NOT_RETRIEVED_CATALOGUE_SL_VISIBLE";
    private static final String IS_DIFFERENT_LOGIN_POPUP_VISIBLE = "IS_DIFFERENT_LOGIN_POPUP_VISIBLE";
    private static final String IS_LOGIN_POPUP_VISIBLE = "IS_LOGIN_POPUP_VISIBLE";
    private static final String IS_DIFFERENT_COUNTRY_POPUP_VISIBLE = "IS_DIFFERENT_COUNTRY_POPUP_VISIBLE";
    private static final String IS_DIFFERENT_REGION_POPUP_VISIBLE = "IS_DIFFERENT_REGION_POPUP_VISIBLE";
    private static final String IS_DIFFERENT_LOCALE_POPUP_VISIBLE = "IS_DIFFERENT_LOCALE_POPUP_VISIBLE";
    private static final String LOGOUT_USER_ID = "LOGOUT_USER_ID";
    private static final String COACH_MARK_ANIMATED = "COACH_MARK_ANIMATED";
    /**
     * Request codes for startActivityForResult, matched in onActivityResult: FOR_LOGIN comes from
     * the logout popup, FOR_CATALOGUE_LOGIN from switchAccount, and FOR_SHOPPING_DETAILS_UPDATE
     * from showMiniPip.
     */
    public static final int FOR_LOGIN = 1;
    public static final int FOR_CATALOGUE_LOGIN = 2;
    public static final int FOR_SHOPPING_DETAILS_UPDATE = 3;
    /**
     * Keys for the language picker's visibility and its selected index.
     */
    private static final String LANGUAGE_PICKER = "LANGUAGE_PICKER";
    private static final String PICKER_INDEX = "PICKER_INDEX";
    /**
     * Set true in onRestart after a locale change and saved under the "RTL" key on every state
     * save; onCreate restores it from there.
     */
    private boolean isConfigurationChange = false;

    /**
     * Applies the saved locale strings first. On a fresh start it syncs the cart and fetches
     * config, and it handles a catalogue link only if the intent has extras and
     * FLAG_FROM_BACKGROUND. When restoring, it parses the links again and reopens every popup
     * flagged in saved state, then handles the network popup, the coach mark and the one-time
     * language prompt.
     */
    @Override
    @SuppressWarnings("rawtypes")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        UiUtil.applyLocaleString(this, false);
        mProgressView = findViewById(R.id.progress_container);
        mContext = this;
        mEventHandler = new WelcomeActivity.EventHandler();

        // Fresh start only, so a recreation after rotation or a locale change does not repeat the
        // sync or the config request.
        if (savedInstanceState == null) {
            ShoppingCartService.i(this).processSyncSL(new SyncEventModel(SyncEventModel.EVENT_SYNC));
            // Null callback and null codes: this activity handles no result from this request.
            ConfigService.i(getApplicationContext()).getConfigurationKSAsync(null, null, null);
        }
        // The else branch runs when state is restored or the intent has no extras. Without saved
        // state there is nothing further to do in it, because the extras are absent.
        if (savedInstanceState == null && getIntent() != null && getIntent().getExtras() != null) {
            // Bitwise test for the FLAG_FROM_BACKGROUND bit. A fresh launch with extras but
            // without this bit ignores the link.
            if ((getIntent().getFlags() & Intent.FLAG_FROM_BACKGROUND) == Intent.FLAG_FROM_BACKGROUND) {
                handleCatalogueRequest(getIntent());
            }
        } else {

            if (getIntent() != null && getIntent().getExtras() != null) {
                mLaunchedFromCatalogueURI = getIntent().getExtras().getParcelable("LaunchedFromCatalogue");
                mReturnFromLoginURI = getIntent().getExtras().getParcelable("returnFromLogin");
            }
            if (savedInstanceState != null) {
                String userName = "";
                String cc = "";
                String rc = "";
                String lc = "";
                String bagId = "";
                // Rebuilds the values the popups were created with: the user name is the link's
                // authority, and the rest come from exactly three path segments. With any other
                // count, cc, rc, lc and bagId stay empty strings.
                if (mLaunchedFromCatalogueURI != null) {
                    userName = mLaunchedFromCatalogueURI.getAuthority();
                    List<String> params = mLaunchedFromCatalogueURI.getPathSegments();
                    // Example: segments ["XX-YY", "ab", "42"] give cc "XX", rc "YY", lc "ab" and
                    // bagId "42". Segments ["XX", "ab", "42"] give the same values except an empty
                    // rc.
                    if (params != null && params.size() == 3) {
                        String cr = params.get(0);
                        if (cr.contains(HYPHEN)) {
                            String[] codes = cr.split(HYPHEN);
                            cc = codes[0];
                            rc = codes[1];
                        } else {
                            cc = cr;
                        }
                        lc = params.get(1);
                        bagId = params.get(2);
                    }
                }
                // Parsed after the catalogue link, so when both extras exist, this link's values
                // overwrite the earlier ones.
                if (mReturnFromLoginURI != null) {
                    userName = mReturnFromLoginURI.getAuthority();
                    List<String> params = mReturnFromLoginURI.getPathSegments();
                    if (params != null && params.size() == 3) {
                        String cr = params.get(0);
                        if (cr.contains(HYPHEN)) {
                            String[] codes = cr.split(HYPHEN);
                            cc = codes[0];
                            rc = codes[1];
                        } else {
                            cc = cr;
                        }
                        lc = params.get(1);
                        bagId = params.get(2);
                    }
                }
                // Each flagged popup is shown in turn, in this order, with the values parsed
                // above.
                if (savedInstanceState.containsKey(IS_DIFFERENT_LOCALE_POPUP_VISIBLE)
                        && savedInstanceState.getBoolean(IS_DIFFERENT_LOCALE_POPUP_VISIBLE)) {
                    showDifferentLocaleDialog(lc, bagId);
                }
                if (savedInstanceState.containsKey(IS_DIFFERENT_COUNTRY_POPUP_VISIBLE)
                        && savedInstanceState.getBoolean(IS_DIFFERENT_COUNTRY_POPUP_VISIBLE)) {
                    showDifferentConutryDialog(userName, cc, rc, lc, bagId);
                }
                if (savedInstanceState.containsKey(IS_DIFFERENT_REGION_POPUP_VISIBLE)
                        && savedInstanceState.getBoolean(IS_DIFFERENT_REGION_POPUP_VISIBLE)) {
                    showDifferentRegionDialog(userName, cc, rc, lc, bagId);
                }
                if (savedInstanceState.containsKey(IS_DIFFERENT_LOGIN_POPUP_VISIBLE)
                        && savedInstanceState.getBoolean(IS_DIFFERENT_LOGIN_POPUP_VISIBLE)) {
                    showSwitchAccountPopUp(userName, cc, rc, lc);
                }
                if (savedInstanceState.containsKey(IS_LOGIN_POPUP_VISIBLE)
                        && savedInstanceState.getBoolean(IS_LOGIN_POPUP_VISIBLE)) {
                    showCatalogueWarning(userName, cc, rc, lc);
                }
                if (savedInstanceState.containsKey(IS_MERGE_POPUP_VISIBLE)
                        && savedInstanceState.getBoolean(IS_MERGE_POPUP_VISIBLE)) {
                    // This passes the mResult field restored from the saved state.
                    mResult = new Gson().fromJson(savedInstanceState.getString(SHOPPING_RESULT), ShoppingBags.class);
                    showMergeDialog(mResult, bagId);
                }
                // Reopening this notice goes through openLocalshoppingList, which also opens the
                // shopping list again.
                if (savedInstanceState.containsKey(IS_COULD_NOT_RETRIEVED_CATALOGUE_SL_VISIBLE)
                        && savedInstanceState.getBoolean(IS_COULD_NOT_RETRIEVED_CATALOGUE_SL_VISIBLE)) {
                    openLocalshoppingList();
                }
                // The key is present only if the logout popup was showing at save time, so its
                // presence alone decides whether the popup is rebuilt.
                if (savedInstanceState.containsKey(LOGOUT_USER_ID)) {
                    mLogoutUserId = savedInstanceState.getString(LOGOUT_USER_ID, "");
                    CustomInformationPopUp.CustomPopUpClickListener mLogoutPopupClickListener = initialiseLogoutPopupClickListener(mLogoutUserId);
                    mLogOutPopUp = LogOutPopUp.with(this);
                    mLogOutPopUp.show(mLogoutPopupClickListener, mBus);
                }
                if (savedInstanceState.containsKey("RTL")) {
                    isConfigurationChange = savedInstanceState.getBoolean("RTL");
                }

                // Reopens the picker at the index it showed. The index key is written together
                // with the visibility key.
                if (savedInstanceState.containsKey(LANGUAGE_PICKER)){
                    boolean isPickerVisible = savedInstanceState.getBoolean(LANGUAGE_PICKER);
                    if (isPickerVisible){
                        showLanguagePicker(savedInstanceState.getInt(PICKER_INDEX));
                    }
                }
            }
        }
        // A failure here is only logged, and startup continues.
        try {
            AppConfigManager.i(mContext).updateFirstTimeExp(false);
        } catch (Exception e) {

            e.printStackTrace();
        }
        
        setShowOverlayWhileSLOpening(false);
        
        // Both camera keys are written only while the camera popup shows, so this restores its
        // message and shows it again.
        if (savedInstanceState != null && savedInstanceState.containsKey(IS_CAMERA_POPUP_VISIBLE)) {
            boolean isCameraAlertVisible = savedInstanceState.getBoolean(IS_CAMERA_POPUP_VISIBLE);
            mCameraMessage = savedInstanceState.getString(CAMERA_POPUP_MESSAGE);
            if (isCameraAlertVisible) {
                showCameraErrorPopUp(mCameraMessage);
            }
        }

        // Skipped after a restore from process death. Otherwise the no-network dialog is shown
        // when the device is offline and getNetworkDialogFragment returns one.
        if (!mWasIRestoredAfterBeingKilledBySystem) {
            if (!UiUtil.isConnectionAvailable(this)) {
                setNetworkPopUpVisibility(true);
                NetworkDialogFragment dialogFragment = getNetworkDialogFragment();
                if (dialogFragment != null) {
                    dialogFragment.show(getSupportFragmentManager(),"NO_NETWORK_POP_UP");
                }
            }
        }

        /* Coach mark */
        if(mSettingButton != null) {
            // Waits for the first global layout pass and removes the listener on entry, so the
            // coach mark is created once, after the settings button has been laid out.
            ViewTreeObserver vto = mSettingButton.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mSettingButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Reads the savedInstanceState captured by this listener. On a fresh launch
                    // the field keeps its default of false.
                    if(savedInstanceState != null && savedInstanceState.containsKey(COACH_MARK_ANIMATED)){
                        animatedCoachMark = savedInstanceState.getBoolean(COACH_MARK_ANIMATED,false);

                    }

                    mCoachMarkUtils = new CoachMarkUtils(WelcomeActivity.this);
                    mCoachMarkUtils.init(mSettingButton, getString(R.string.profile_coach_mark_title),
                            getString(R.string.profile_coach_mark_message), "welcome_account", animatedCoachMark ? false : true);
                }
            });
        }
        // One-time language prompt. It runs when UiUtil reports the current language is not RTL
        // but hasLanguageRTLSupported is true, and only if the prompt was not seen before. It
        // marks the prompt seen first, then opens the picker preselected at index 0.
        if (!UiUtil.isLanguageRTLSupported(this)) {
            if (UiUtil.hasLanguageRTLSupported(this)) {
                if(!UiUtil.isArabicPopUpSeenStatus(this)) {
                    UiUtil.setArabicPopUpSeenStatus(this);
                    showLanguagePicker(0);
                }
            }
        }
    }

    /**
     * Parses a catalogue or return-from-login link and starts reconciling it. Here the catalogue
     * link wins when both are present, and only a link with three path segments is handled. With a
     * signed-in user either link goes to fetchCatalogueList. When signed out, a catalogue link
     * asks about a differing country or else runs switchAccount, and a login link shows the login
     * prompt.
     */
    protected void handleCatalogueRequest(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mLaunchedFromCatalogueURI = intent.getExtras().getParcelable("LaunchedFromCatalogue");
            mReturnFromLoginURI =  intent.getExtras().getParcelable("returnFromLogin");

            List<String> params = null;
            String cr = "";
            String cc = "";
            String rc = "";
            if(mLaunchedFromCatalogueURI != null){
                params = mLaunchedFromCatalogueURI.getPathSegments();
            } else {
                if (mReturnFromLoginURI != null) {
                    params = mReturnFromLoginURI.getPathSegments();
                }
            }
            if(params != null && params.size() == 3) {
                cr = params.get(0);
                if (cr.contains(HYPHEN)) {
                    String[] codes = cr.split(HYPHEN);
                    cc = codes[0];
                    rc = codes[1];
                } else {
                    cc = cr;
                }

                if (mLaunchedFromCatalogueURI != null) {
                    if (UserService.i(mContext).getUser().isLoggedIn()) {
                        fetchCatalogueList(mLaunchedFromCatalogueURI.getAuthority(), cc, rc, params.get(1), params.get(2));
                    } else {
                        AppConfigData appConfigData = AppConfigManager.i(mContext).getAppConfigData();
                        // With no stored config this goes straight to switchAccount, which then
                        // looks the country up in the cached config.
                        if(appConfigData != null && !appConfigData.getCountryCode().equalsIgnoreCase(cc)){
                            showDifferentConutryDialog(mLaunchedFromCatalogueURI.getAuthority(), cc, rc, params.get(1), params.get(2));
                        } else {
                            switchAccount(mLaunchedFromCatalogueURI.getAuthority(), cc, rc, params.get(1));
                        }
                    }
                } else {
                    if (mReturnFromLoginURI != null) {
                        if (UserService.i(mContext).getUser().isLoggedIn()) {
                            fetchCatalogueList(mReturnFromLoginURI.getAuthority(), cc, rc, params.get(1), params.get(2));
                        } else {
                            showCatalogueWarning(mReturnFromLoginURI.getAuthority(), cc, rc, params.get(1));
                        }
                    }
                }
            }
        }
    }

    /**
     * An intent carrying SCAN_PRODUCT_ID reopens the shopping list on that product. Any other
     * non-null intent is treated as a catalogue link.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null && intent.hasExtra(SCAN_PRODUCT_ID)) {
            // The list opening is delayed 250 ms on a new Handler for this thread, while the
            // product event is delayed 100 ms on mHandler, so the event is scheduled to fire
            // first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openSL();
                }
            }, 250);

            // The product is looked up now, before either delay, and the posted event carries
            // whatever the cart returns.
            final RetailItemCommunication retailItemCommunication = ShoppingCart.i(mContext).getProduct(intent.getStringExtra(SCAN_PRODUCT_ID));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBus.post(new MotherSPRSelectedEvent(retailItemCommunication));
                }
            }, 100);
        } else if (intent != null) {
            handleCatalogueRequest(intent);
        }
    }

    /**
     * Asks whether to merge the downloaded bag into the local list. Yes merges that bag's items;
     * No, cancel and back pass the same items to updateShoppingList instead. Each choice then
     * opens the list through openSL. The question formats mCatalogueLanguage, which
     * showDifferentLocaleDialog fills.
     */
    protected void showMergeDialog(final ShoppingBags result, final String bagId) {
        mShowMergeDialog = new CustomPopUp(mContext, mContext.getString(R.string.yes), mContext.getString(R.string.no), mContext.getString(R.string.merge_local_with_catalogue, mCatalogueLanguage), "",  "");
        mShowMergeDialog.show(new CustomPopUp.CustomPopupClickListener() {
            @Override
            public void onSecondaryBtnClick() {
                ShoppingCartService.i(mContext).updateShoppingList(result.getShoppingBagItemList(bagId), bagId, false);
                openSL();
            }

            @Override
            public void onPrimaryBtnClick() {
                ShoppingCartService.i(mContext).mergeShoppingList(result.getShoppingBagItemList(bagId), bagId);
                openSL();
            }

            @Override
            public void onLinkClick() {

            }

            @Override
            public void onCancel() {
                ShoppingCartService.i(mContext).updateShoppingList(result.getShoppingBagItemList(bagId), bagId, false);
                openSL();
            }

            @Override
            public boolean onBackKeyPressed() {
                // Back dismisses the popup itself before taking the same path as No.
                mShowMergeDialog.dismiss();
                ShoppingCartService.i(mContext).updateShoppingList(result.getShoppingBagItemList(bagId), bagId, false);
                openSL();
                return false;
            }
        });
    }

    /**
     * Makes the stored country, region and language match the link, then starts login for the
     * catalogue. If no config is stored or the country differs, it saves country, region and
     * language together, and only once a language matching lc is found. Otherwise region and
     * language are updated separately, and the locale is reapplied only if one of them changed.
     */
    protected void switchAccount(String userName, String cc, String rc, String lc) {
        boolean isUpdated = false;
        AppConfigData appConfigData = AppConfigManager.i(mContext).getAppConfigData();
        if (appConfigData == null || !appConfigData.getCountryCode().equalsIgnoreCase(cc)) {
            // Countries come from the cached config, because the stored config is absent or
            // belongs to another country on this path.
            List<Country> countrries = ConfigService.i(mContext).getCachedConfig().getCountry();
            for (Country country : countrries) {
                if (country.getCountrycode().equalsIgnoreCase(cc)) {
                    Region selectedRegion = null;
                    // Region choice: first the region whose value equals rc, else the first
                    // enabled region. An empty rc or a country without regions leaves it null; for
                    // example, rc "YY" with regions ["ZZ" disabled, "WW" enabled] picks "WW".
                    if (!TextUtils.isEmpty(rc)) {
                        List<Region>  regions = country.getRegions().getRegions();
                        if (regions != null && !regions.isEmpty()) {
                            for (Region region : regions) {
                                if (region.getValue().equalsIgnoreCase(rc)) {
                                    selectedRegion = region;
                                    break;
                                }
                            }
                            if (selectedRegion == null) {
                                for (Region region : regions) {
                                    if (region.isEnabled()) {
                                        selectedRegion = region;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // If no language matches lc, nothing is saved for this country and
                    // applyChanges is not called.
                    List<Language> languages = country.getLanguages().getLanguage();
                    for (Language language : languages) {
                        if (language.getValue().equalsIgnoreCase(lc)) {
                            try {
                                AppConfigManager.i(mContext).updateSelectedConfig(country, selectedRegion, language.getName(), lc, language.getDateFormat());
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            applyChanges();
                            break;
                        }
                    }
                    // Stops after the first country matching cc. An unknown cc changes nothing
                    // here, but login may still start below.
                    break;
                }
            }

        } else {
            // Same country: the region is only considered when rc is given, and it is saved only
            // if a region matches or one is enabled.
            Region selectedRegion = null;
            if (!TextUtils.isEmpty(rc)) {
                List<Region>  regions = appConfigData.getConfig().getRegions().getRegions();
                for (Region region : regions) {
                    if (region.getValue().equalsIgnoreCase(rc)) {
                        selectedRegion = region;
                        break;
                    }
                }
                if (selectedRegion == null) {
                    for (Region region : regions) {
                        if (region.isEnabled()) {
                            selectedRegion = region;
                            break;
                        }
                    }
                }
                if (selectedRegion != null) {
                    try {
                        AppConfigManager.i(mContext).updateSelectedCountry(appConfigData.getConfig(), selectedRegion);
                        isUpdated = true;
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
            }
            // The language is updated only when it differs and lc is one of the country's
            // languages. isUpdated gates applyChanges, so an unchanged config does not reapply the
            // locale.
            if (!appConfigData.getLanguageCode().equalsIgnoreCase(lc)) {
                List<Language> languages = appConfigData.getConfig().getLanguages().getLanguage();
                for (Language language : languages) {
                    if (language.getValue().equalsIgnoreCase(lc)) {
                        try {
                            AppConfigManager.i(mContext).updateSelectedLanguage(language.getName(), lc, language.getDateFormat());
                            isUpdated = true;
                        } catch (IOException e) {

                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
            if (isUpdated) {
                applyChanges();
            }
        }
        // Runs whether or not anything changed, and only needs the stored config to enable login.
        // The link and user name are added as extras, and the result returns as
        // FOR_CATALOGUE_LOGIN.
        if (AppConfigManager.i(this).getAppConfigData() != null && AppConfigManager.i(this).getAppConfigData().getConfig() != null && AppConfigManager.i(this).getAppConfigData().getConfig().ismLoginEnabled()) {
            Intent intent = getLoginIntent();
            intent.putExtra("LaunchedFromCatalogue", mLaunchedFromCatalogueURI);
            intent.putExtra("LaunchedFromCatalogueuser", userName);
            startActivityForResult(intent, FOR_CATALOGUE_LOGIN);
            overridePendingTransition(R.anim.login_in_anim, R.anim.login_out_anim);
        }
    }

    /**
     * Reapplies the locale through LocaleManager in the background. Unlike the picker path, it
     * takes no callback.
     */
    private void applyChanges() {
        LocaleManager.i(mContext, mBus).applyinBackground();
    }

    /**
     * For a signed-in user, the account matches the link if the stored email equals the user name
     * with cc the current country, or the stored family-number field equals it. On a match, a
     * region mismatch opens showDifferentRegionDialog, a language mismatch opens
     * showDifferentLocaleDialog, and only when both agree does loadCatalogueList run. Without a
     * match, showSwitchAccountPopUp appears.
     */
    private void fetchCatalogueList(String userName, String cc, String rc, String lc, String bagId) {
        User user = UserService.i(mContext).getUser();
        String currentCountry = AppConfigManager.i(mContext).getAppConfigData().getCountryCode();
        if (currentCountry.equalsIgnoreCase(cc) && user.getEmailID().equalsIgnoreCase(userName) || (user.getIkeaFamilyNumber() != null && user.getIkeaFamilyNumber().equalsIgnoreCase(userName))) {
            Country country = AppConfigManager.i(mContext).getAppConfigData().getConfig();
            // A region mismatch needs a non-empty rc, a country with regions, and a stored region
            // that is null or different. For example, rc "YY" against stored "ZZ" opens the region
            // popup, while an empty rc goes on to the language check.
            if (!TextUtils.isEmpty(rc) && country.getRegions() != null && country.getRegions().getRegions() != null && !country.getRegions().getRegions().isEmpty() &&
                    (AppConfigManager.i(mContext).getAppConfigData().getRegionCode() == null ||
                            (AppConfigManager.i(mContext).getAppConfigData().getRegionCode() != null && !AppConfigManager.i(mContext).getAppConfigData().getRegionCode().equalsIgnoreCase(rc)))) {
                showDifferentRegionDialog(userName, cc, rc, lc, bagId);
            } else {
                String localLc = AppConfigManager.i(mContext).getAppConfigData().getLanguageCode();
                if (lc.equalsIgnoreCase(localLc)) {
                    loadCatalogueList(bagId);
                } else {
                    showDifferentLocaleDialog(lc, bagId);
                }
            }
        } else {
            showSwitchAccountPopUp(userName, cc, rc, lc);
        }
    }

    /**
     * If the link's bag already is the local bag (compared ignoring case), it just opens the list.
     * Otherwise it shows the wait dialog and requests the bag for the user with the favourite
     * store's number, or an empty string if no store is set. The response arrives in
     * mServiceCallback.
     */
    protected void loadCatalogueList(String bagId) {
        String localBagId = ShoppingCart.i(mContext).getShoppingBagId();
        if (bagId.equalsIgnoreCase(localBagId)) {
            openSL();
        } else {
            showCatalogueLoadingDialog();
            String storeId = "";
            StoreRef favStore = AppConfigManager.i(this).getAppConfigData().getFavStore();
            if (favStore != null) {
                storeId = favStore.getStoreNo();
            }
            ShoppingCartService.i(mContext).getShoppingBagByIdWLAsyncWL(mServiceCallback, UserService.i(mContext).getUser(), storeId, bagId);
        }
    }

    /**
     * Looks up the display name of the link's country in the cached config and asks whether to
     * switch to it. Yes runs switchAccount; every other exit opens the local list with the
     * could-not-retrieve notice. If the country is unknown or no config is cached, no popup and no
     * message appear.
     */
    private void showDifferentConutryDialog(final String userName, final String cc, final String rc, final String lc, final String bagId) {
        String mCatalogueCountry = "";
        Config appConfig = ConfigService.i(mContext).getCachedConfig();
        if (appConfig != null && appConfig.getCountry() != null) {
            List<Country> countrries = appConfig.getCountry();
            for (Country country : countrries) {
                if (country.getCountrycode().equalsIgnoreCase(cc)) {
                    mCatalogueCountry = country.getCountryName();
                    break;
                }
            }
        }
        if (!mCatalogueCountry.isEmpty()) {
            String popUpTitle = "";
            // A translation with a bad format specifier makes getString throw. The title then
            // stays empty, and the popup still shows.
            try {
                popUpTitle = mContext.getString(R.string.your_catalogue_app_and_store_app_are_using_different_countries, mCatalogueCountry);
            } catch (UnknownFormatConversionException ex) {

                ex.printStackTrace();
            } catch (Exception ex) {

                ex.printStackTrace();
            }
            mShowDifferentCountryDialog = new CustomPopUp(mContext, mContext.getString(R.string.yes), mContext.getString(R.string.no), popUpTitle, "",  "");
            mShowDifferentCountryDialog.show(new CustomPopUp.CustomPopupClickListener() {
                @Override
                public void onSecondaryBtnClick() {
                    openLocalshoppingList();
                }

                @Override
                public void onPrimaryBtnClick() {
                    switchAccount(userName, cc, rc, lc);
                }

                @Override
                public void onLinkClick() {

                }

                @Override
                public void onCancel() {
                    openLocalshoppingList();
                }

                @Override
                public boolean onBackKeyPressed() {
                    mShowDifferentCountryDialog.dismiss();
                    openLocalshoppingList();
                    return false;
                }
            });
        }
    }

    /**
     * Same flow as the country popup, keyed on the region's display name under the link's country.
     * An unknown region shows a toast instead of a popup.
     */
    private void showDifferentRegionDialog(final String userName, final String cc, final String rc, final String lc, final String bagId) {
        String mCatalogueRegion = "";
        Config appConfig = ConfigService.i(mContext).getCachedConfig();
        if (appConfig != null && appConfig.getCountry() != null) {
            List<Country> countrries = appConfig.getCountry();
            for (Country country : countrries) {
                if (country.getCountrycode().equalsIgnoreCase(cc)) {
                    if (country.getRegions() != null && country.getRegions().getRegions() != null && !country.getRegions().getRegions().isEmpty()) {
                        List<Region> regions = country.getRegions().getRegions();
                        for (Region region : regions) {
                            if (region.getValue().equalsIgnoreCase(rc)) {
                                mCatalogueRegion = region.getName();
                                break;
                            }
                        }
                    }

                    break;
                }
            }
        }
        if (!mCatalogueRegion.isEmpty()) {
            String popUpTitle = "";
            try {
                popUpTitle = mContext.getString(R.string.your_catalogue_app_and_store_app_are_using_different_regions, mCatalogueRegion);
            } catch (UnknownFormatConversionException ex) {

                ex.printStackTrace();
            } catch (Exception ex) {

                ex.printStackTrace();
            }
            mShowDifferentRegionDialog = new CustomPopUp(mContext, mContext.getString(R.string.yes), mContext.getString(R.string.no), popUpTitle, "",  "");
            mShowDifferentRegionDialog.show(new CustomPopUp.CustomPopupClickListener() {
                @Override
                public void onSecondaryBtnClick() {
                    openLocalshoppingList();
                }

                @Override
                public void onPrimaryBtnClick() {
                    switchAccount(userName, cc, rc, lc);
                }

                @Override
                public void onLinkClick() {

                }

                @Override
                public void onCancel() {
                    openLocalshoppingList();
                }

                @Override
                public boolean onBackKeyPressed() {
                    mShowDifferentRegionDialog.dismiss();
                    openLocalshoppingList();
                    return false;
                }
            });
        } else {
            Toast.makeText(mContext, "region is not supported", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only when lc differs from the current language, it looks lc up in the stored country's
     * languages for a name and date format. Yes saves that language, reapplies the locale and
     * loads the bag. If lc equals the current language or is not offered, the name stays empty and
     * a toast appears instead.
     */
    private void showDifferentLocaleDialog(final String lc, final String bagId) {
        // Reset first, so the emptiness check below reflects only this lc.
        mCatalogueLanguage = "";
        AppConfigData appConfigData = AppConfigManager.i(mContext).getAppConfigData();
        if (appConfigData != null && !appConfigData.getLanguageCode().equalsIgnoreCase(lc)) {
            List<Language> languages = appConfigData.getConfig().getLanguages().getLanguage();
            for (Language language : languages) {
                if (language.getValue().equalsIgnoreCase(lc)) {
                    mCatalogueLanguage = language.getName();
                    dateFormat = language.getDateFormat();
                    break;
                }
            }
        }
        if (!mCatalogueLanguage.isEmpty()) {
            String popUpTitle = "";
            try {
                popUpTitle = mContext.getString(R.string.your_catalogue_app_and_store_app_are_using_different_languages, mCatalogueLanguage);
            } catch (UnknownFormatConversionException ex) {

                ex.printStackTrace();
            } catch (Exception ex) {

                ex.printStackTrace();
            }
            mShowDifferentLocaleDialog = new CustomPopUp(mContext, mContext.getString(R.string.yes), mContext.getString(R.string.no), popUpTitle, "",  "");
            mShowDifferentLocaleDialog.show(new CustomPopUp.CustomPopupClickListener() {
                @Override
                public void onSecondaryBtnClick() {
                    openLocalshoppingList();
                }

                @Override
                public void onPrimaryBtnClick() {
                    // A failed save is only logged; the locale is still reapplied and the bag
                    // still loaded.
                    try {
                        AppConfigManager.i(mContext).updateSelectedLanguage(mCatalogueLanguage, lc, dateFormat);
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                    applyChanges();
                    loadCatalogueList(bagId);
                }

                @Override
                public void onLinkClick() {

                }

                @Override
                public void onCancel() {
                    openLocalshoppingList();
                }

                @Override
                public boolean onBackKeyPressed() {
                    mShowDifferentLocaleDialog.dismiss();
                    openLocalshoppingList();
                    return false;
                }
            });
        } else {
            Toast.makeText(mContext, "language is not supported", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shown when the signed-in account does not match the link's user. Switch account logs out,
     * with errors only logged, and then runs switchAccount, which may start login. Cancel and the
     * other exits open the local list.
     */
    private void showSwitchAccountPopUp(final String userName, final String cc, final String rc, final String lc) {
        mShowDifferentLoginDialog = new CustomPopUp(mContext, mContext.getString(R.string.switch_account), mContext.getString(R.string.cancel), mContext.getString(R.string.you_are_logged_in_as_different_user), "", "");
        mShowDifferentLoginDialog.show(new CustomPopUp.CustomPopupClickListener() {
            @Override
            public void onSecondaryBtnClick() {
                openLocalshoppingList();
            }

            @Override
            public void onPrimaryBtnClick() {
                try {
                    UserService.i(mContext).logout();
                } catch (Exception e) {

                    e.printStackTrace();
                }
                switchAccount(userName, cc, rc, lc);
            }

            @Override
            public void onLinkClick() {

            }

            @Override
            public void onCancel() {
                openLocalshoppingList();
            }

            @Override
            public boolean onBackKeyPressed() {
                mShowDifferentLoginDialog.dismiss();
                openLocalshoppingList();
                return false;
            }
        });
    }

    /**
     * Shared fallback: shows the could-not-retrieve notice and opens the shopping list.
     * onSaveInstanceState tracks the notice, so a restore calls this again.
     */
    protected void openLocalshoppingList() {
        mShowNOCSLDialog = new CustomPopUp(mContext, mContext.getString(R.string.ok), mContext.getString(R.string.your_catalogue_list_couldnot_be_retrived));
        mShowNOCSLDialog.show();
        mContext.openSL();
    }

    @SuppressLint("InflateParams")
    private void showCatalogueLoadingDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View promptView = layoutInflater.inflate(R.layout.loading_pop_up_layout, null);
        Button cancel = (Button) promptView.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCatalogueLoadingDialog.dismiss();
                mServiceCallback.markInvalid();
                mCatalogueLoadingDialog = null;
                mLaunchedFromCatalogueURI = null;
                mReturnFromLoginURI = null;
            }
        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(promptView);
        alertDialogBuilder.setCancelable(false);
        mCatalogueLoadingDialog = alertDialogBuilder.create();
        mCatalogueLoadingDialog.show();
    }

    /**
     * Receives the bag requested by loadCatalogueList and first closes the wait dialog if it is
     * still up. A success with a bag id goes to showMergeDialog. A success without one, or any
     * failure other than 404, falls back to openLocalshoppingList. A 404 toasts session-expired,
     * parses the current link again (the login link winning) and restarts through switchAccount.
     */
    private final ServiceCallback<ShoppingBags> mServiceCallback = new ServiceCallback<ShoppingBags>() {
        @Override
        public void done(ShoppingBags result, AppError exception, Exception e) {
            L.I("callback done  :: " + result);
            if (mCatalogueLoadingDialog != null && mCatalogueLoadingDialog.isShowing()) {
                mCatalogueLoadingDialog.dismiss();
                mCatalogueLoadingDialog = null;
            }

            if (result != null && result.isSuccessful()) {
                mResult = result;
                final String bagId = result.getBagId();
                if (bagId != null) {
                    showMergeDialog(mResult, bagId);
                } else {
                    openLocalshoppingList();
                }

            } else {
                // 404 is checked both as the response's error code and through isStatusCode.
                if(result != null && (result.getErrorCode() == 404 || result.isStatusCode(404)) ) {
                    UiUtil.showCustomToast(getResources().getString(R.string.session_expired), mContext);
                    String userName = "";
                    String cc = "";
                    String rc = "";
                    String lc = "";
                    List<String> params = null;
                    if (mLaunchedFromCatalogueURI != null) {
                        userName = mLaunchedFromCatalogueURI.getAuthority();
                        params = mLaunchedFromCatalogueURI.getPathSegments();
                    }
                    if (mReturnFromLoginURI != null) {
                        userName = mReturnFromLoginURI.getAuthority();
                        params = mReturnFromLoginURI.getPathSegments();
                    }
					// bagId is not parsed here, because switchAccount takes only user, country,
					// region and language.
					if(params != null && params.size() == 3) 					{
                        String cr = params.get(0);
                        if (cr.contains(HYPHEN)) {
                            String[] codes = cr.split(HYPHEN);
                            cc = codes[0];
                            rc = codes[1];
                        } else {
                            cc = cr;
                        }
                        lc = params.get(1);
                    }
                    switchAccount(userName, cc, rc, lc);
                } else {
                    openLocalshoppingList();
                }
            }
        }
    };
    
    /**
     * Posts an offer refresh only for a non-null response not served from cache.
     */
    private final ServiceCallback<LocalOfferResponse> mNwpLocalOfferCallback = new ServiceCallback<LocalOfferResponse>() {
        @Override
        public void done(LocalOfferResponse result, AppError exception, Exception e) {
            if(result != null && !result.isComingFromCache()) {
            	mBus.post(new OfferRefreshEvent());
            }
        }
    };

    private class EventHandler {

        @SuppressWarnings("unused")
        @Subscribe
        public void findProducts(FindProductEvent event) {
            // Marks the close for analytics, then closes the shopping list. If search is not
            // already the content it opens search; if it is, it only raises the keyboard 300 ms
            // later.
            UsageTracker.i().setClosingSLForAddProduct(true);
            closeShoppingList();
            if (!(getContentFragment() instanceof SearchFragment)) {
                SearchFragment frag = getSearchFragment();
                UsageTracker.i().viewSearch(WelcomeActivity.this, false,event.fromSL);
                updateContentFragment(frag);
            } else {
                mHandler.postDelayed(new Runnable() {
                    public void run() {

                        UiUtil.showKeyBoard(WelcomeActivity.this, getCurrentFocus());

                    }
                }, 300);
            }
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void findProducts(GoToSearchEvent event) {

            // Same as the FindProductEvent handler, except that the shopping list stays as it is
            // and the analytics flags are both false.
            if (!(getContentFragment() instanceof SearchFragment)) {
                SearchFragment frag = getSearchFragment();
                UsageTracker.i().viewSearch(WelcomeActivity.this, false, false);
                updateContentFragment(frag);
            } else {
                mHandler.postDelayed(new Runnable() {
                    public void run() {

                        UiUtil.showKeyBoard(WelcomeActivity.this, getCurrentFocus());

                    }
                }, 300);
            }

        }

        @SuppressWarnings("unused")
        @Subscribe
        public void findProducts(BrowseProductEvent event) {

            // Ignored when the categories fragment is already the content.
            if (!(getContentFragment() instanceof CategorysBaseFragment)) {

                    UsageTracker.i().addCategoryNavigation("products", null);


                ContentFragment frag = CategorysBaseFragment.newInstance(event.launchedFromHome,event.launchedFromSearch);
                UsageTracker.i().viewTopLevelCategory(WelcomeActivity.this, event.launchedFromHome,event.launchedFromSearch);
                updateContentFragment(frag);
            }
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void showIkeaFamily(OpenBaseFamilyEvent event) {
            // launchedFromAccount goes into the fragment arguments and the analytics call, and is
            // passed to updateContentFragment as both boolean options.
            if (!(getContentFragment() instanceof FamilyBaseFragment)) {
                FamilyBaseFragment frag = new FamilyBaseFragment();
                Bundle paremeter = new Bundle();
                boolean launchedFromAccount = event.launchedFromAccount;
                paremeter.putBoolean("LaunchedFromAccount", launchedFromAccount);
                frag.setArguments(paremeter);
                UsageTracker.i().viewIkeaFamily(WelcomeActivity.this,launchedFromAccount);
                updateContentFragment(frag,launchedFromAccount,launchedFromAccount);
            }
        }

        @Subscribe
        public void handleStoreLocator(GoToStoreLocatorEvent event) {
            // The origin flags are passed as extras, and the slide animation is mirrored for RTL
            // languages.
            Intent intent = getStoreLocatorIntent();
            intent.putExtra("FROM_SETTINGS", event.fromSettings);
            intent.putExtra("FROM_SL", event.fromSL);
            intent.putExtra("FROM_WELCOME", event.fromWelcome);
            startActivity(intent);

            if (UiUtil.isLanguageRTLSupported(WelcomeActivity.this)) {
                overridePendingTransition(R.anim.anim_right_to_left_rtl, R.anim.anim_out_right_to_left_rtl);
            } else {
                overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_out_right_to_left);
            }
        }
        
        @SuppressWarnings("unused")
        @Subscribe
        public void showSubCategory(CategorySelectedEvent event) {
            updateContentFragment(SubCategoryBaseFragment.newInstance(WelcomeActivity.this, event.getCategoryName(), event.getCategoryId(), event.getCategoryType(), event.getCatalogElementTree(), event.isSeasonal()), true);
            UsageTracker.i().addCategoryNavigation("products", event.getCategoryId());
            UsageTracker.i().viewCategory(WelcomeActivity.this, false);
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void showProduct(SubCategorySelectedEvent event) {
            updateContentFragment(ProductListBaseFragment.newInstance(WelcomeActivity.this, event.parentCategoryId, event.categoryId, event.categoryName, event.catalogElement, event.isSeasonal), true);
            UsageTracker.i().addCategoryNavigation("products listing", event.categoryId);
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void showCart(ShoppingCartMenuButtonClicked event) {
            WelcomeActivity.this.openCart();
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void showProductDetails(ProductSelectedEvent event) {
            showProductDetailsView(event);
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void showSearchedResult(PerformSearchEvent event) {

            updateContentFragment(ProductListBaseFragment.newInstance(WelcomeActivity.this, event.searchedText, true), false,false,true);
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void startScan(ScanEvent event) {
            // Without a back camera the scanner never starts. A stored config with barcode
            // disabled gives scan_hardware_error_2; anything else, including no stored config,
            // gives scan_hardware_error.
            if (UiUtil.hasBackCamera(WelcomeActivity.this)) {

                UsageTracker.i().viewScan(WelcomeActivity.this, false, event.launchedFromAccount);
                startActivityForResult(getScanActivity(), CaptureActivity.REQUEST_CODE);
                if (UiUtil.isLanguageRTLSupported(WelcomeActivity.this)) {
                    // No transition override when launchedFromPIP is set.
                    if (!event.launchedFromPIP) {
                        overridePendingTransition(R.anim.anim_right_to_left_rtl, R.anim.anim_out_right_to_left_rtl);
                    }
                } else {
                    if (!event.launchedFromPIP) {
                        overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_out_right_to_left);
                    }
                }
            } else {
                if (AppConfigManager.i(WelcomeActivity.this).getAppConfigData() != null
                        && !AppConfigManager.i(WelcomeActivity.this).getAppConfigData().getConfig().isBarCodeEnabled()) {
                    showCameraErrorPopUp(getString(R.string.scan_hardware_error_2));
                } else {
                    showCameraErrorPopUp(getString(R.string.scan_hardware_error));
                }
            }
        }

        @SuppressWarnings("unused")
        @Subscribe
        public void showAbout(ShowSettingsEvent event) {
            if (!(getContentFragment() instanceof CountrySettingFragment)) {
                UsageTracker.i().viewSettings(mContext);
                ContentFragment frag = new CountrySettingFragment();
                Bundle paremeter = new Bundle();
                frag.setArguments(paremeter);
                updateContentFragment(frag);
            }

        }

        @SuppressWarnings("unused")
        @Subscribe
        public void showWelcome(ShowWelcomeEvent event) {
            showWelcomePage(event);
        }

        @Subscribe
        public void handleSessionExpiresEvent(SessionExpiredEvent event) {
            // Kept in the field so onSaveInstanceState can persist it while the popup shows.
            mLogoutUserId = event.userId;
            CustomInformationPopUp.CustomPopUpClickListener mLogoutPopupClickListener = initialiseLogoutPopupClickListener(mLogoutUserId);
            mLogOutPopUp = LogOutPopUp.with(WelcomeActivity.this);
            mLogOutPopUp.show(mLogoutPopupClickListener, mBus);
        }

        @Subscribe
        public void handleLoginSyncFailedEvent(LoginSyncFailedEvent event) {
            UiUtil.showCustomToast(getResources().getString(R.string.login_sync_failed), WelcomeActivity.this);
        }

        @Subscribe
        public void handleLoginResult(LoginResultEvent event) {
            // Passes the login result on to other subscribers as LoginDoneEvent.
            mBus.post(new LoginDoneEvent());
        }

        /**
         * Hands login to the application's login screen service, passing this activity.
         */
        @Subscribe
        public void handleLogin(PerformLoginEvent event) {
            ((IkeaApplication) getApplication()).getLoginScreenService(WelcomeActivity.this).handleLoginEvent(WelcomeActivity.this);
        }

       @Subscribe
        public void showCampaignView(CampaignViewEvent event) {
            // event.campaign is dereferenced for logging, so it must be non-null.
            L.I("CampaignViewEvent capture  : " + event.campaign.getImageUrl());
            UsageTracker.i().viewCampaignDetails(WelcomeActivity.this, event.campaign,event.fromHome);
            CampaignViewFragment campaignViewFragment = new CampaignViewFragment();
            campaignViewFragment.setCampaign(event.campaign);
            updateContentFragment(campaignViewFragment, true,true);
        }

        @Subscribe
        public void showCampaignList(CampaignListEvent event) {
            L.I("CampaignListEvent capture  : " + event);
            UsageTracker.i().viewCampaignList(WelcomeActivity.this);
            CampaignListFragment campaignListFragment = new CampaignListFragment();
            // The list fragment gets the event's root campaign list before being shown.
            campaignListFragment.setCampaignList(event.getRootCampaignList());
            updateContentFragment(campaignListFragment, true,true);
        }
        
        @Subscribe
        public void showOfferList(OfferListEvent event) {
            
        	// Analytics gets the favourite store's id and name when config and store exist, and
        	// empty strings when no config is stored. It is not called when config exists without
        	// a favourite store.
        	if(AppConfigManager.i(WelcomeActivity.this).getAppConfigData() != null) {
                StoreRef store = AppConfigManager.i(WelcomeActivity.this).getAppConfigData().getFavStore();
                if(store != null) {
        		UsageTracker.i().viewNWPStoreOfferList(WelcomeActivity.this, store.getId(), store.getStoreName());
                }
            } else {
            	UsageTracker.i().viewNWPStoreOfferList(WelcomeActivity.this, "", "");
            }
            
        	OfferListBaseFragment offerListFragment = OfferListBaseFragment.newInstance(WelcomeActivity.this);
        	updateContentFragment(offerListFragment, true,true);
        }

        @Subscribe
        public void handleProductSelected(ProductSelectedInSLEvent event) {
            L.I("Welcome ProductSelectedInSLEvent capture  : " + event);
            // Product taps in the shopping list open the details activity through showMiniPip.
            showMiniPip(event);

        }

    }

    /**
     * Shows product details as a content fragment, with fromSL and fromScan false.
     */
    protected void showProductDetailsView(ProductSelectedEvent event) {
        updateContentFragment(ProductDetailsBaseFragment.newInstance(this, event.index,
                event.productId, event.productName, false,event.fromSearch,false), true);
    }

    //for launching PIP when coming back from Scan Activity.
    protected void showProductDetailsViewFromScan(Context ctx, int index, String productId, String productName, String gprItemOrigin, boolean fromSL, boolean fromSearch, boolean fromScan) {
        updateContentFragment(ProductDetailsBaseFragment.newInstance(ctx, index,
                productId, productName, fromSL,fromSearch,fromScan), false, true, true);
    }


    /**
     * Opens product details as a separate activity for FOR_SHOPPING_DETAILS_UPDATE. A result code
     * of 1 returns to onActivityResult as a session expiry carrying USER_NAME.
     */
    protected void showMiniPip(ProductSelectedInSLEvent event) {
        RetailItemCommunication retailItemCommunication = event.retailItemCommunication;
        Intent intent = new Intent(this, ProductDetailsActivity.class);
        intent.putExtra("PRODUCT_ID", retailItemCommunication.getItemNo());
        intent.putExtra("PRODUCT_NAME", retailItemCommunication.getProductName());
        intent.putExtra("GPR_ORIGIN", retailItemCommunication.getGprOrigin());
        startActivityForResult(intent, FOR_SHOPPING_DETAILS_UPDATE);
        overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_out_right_to_left);
    }

    /**
     * Skipped when welcome is already the content, so openSL on the welcome screen does not
     * rebuild it. Otherwise it resets navigation analytics and clears the back stack immediately
     * before installing a new welcome fragment.
     */
    protected void showWelcomePage(ShowWelcomeEvent event) {
        if (!(getContentFragment() instanceof WelcomeFragment)) {

            UsageTracker.i().resetNavigation();

            UsageTracker.i().viewHomePage(this);

            clearBackStackImmeadiate();
            ContentFragment frag = new com.selravik.kompis.campaign.WelcomeFragment();
            updateContentFragment(frag, false, false);
        }
    }

    /**
     * Android delivers this before onResume, while mEventHandler is unregistered. Branches that
     * call its methods directly therefore run them, while events posted to the bus here reach only
     * the subscribers registered at that moment.
     */
    @SuppressWarnings("unused")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CaptureActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            L.I(this, "Scan from ScanActivity");
            if(data != null){

                // A scan started from the search page shows search again; any other scan opens the
                // scanned product.
                boolean requestForSearch = data.getBooleanExtra("SEARCH_PAGE_REQUEST",false);
                if(requestForSearch) {
                    //request from the Search Page.
                    //Sending the Results to SearchPage
                    updateContentFragment(getSearchFragment(), false, true);
                } else {
                    String productId = data.getStringExtra("PRODUCT_ID");
                    String productName = data.getStringExtra("PRODUCT_NAME");
                    String gprItemOrigin = data.getStringExtra("GPR_ORIGIN");
                    // On tablets, a maximized shopping list is closed without animation before the
                    // product page opens.
                    if(UiUtil.isTablet(this) && isShoppingListMaximize()){
                        closeShoppingWithotAnim();
                    }
                    showProductDetailsViewFromScan(this, 0, productId, productName, gprItemOrigin, false, false, true);
                }



            }

        }
        else if (requestCode == FOR_LOGIN && resultCode == RESULT_OK) {
            // Only tablets react to a successful login from the logout popup. A set family-screen
            // flag opens the family screen; otherwise the welcome screen is shown.
            if (UiUtil.isTablet(getApplicationContext())) {
                if(data != null) {
                    boolean launchedFromIKEAFamily = data.getBooleanExtra("LOGIN_FROM_IKEA_FAMILY",false);
		            if(launchedFromIKEAFamily) {
		            	// Opening Ikea Family screen after login from IKEA Family screen
		            	mBus.post(new OpenBaseFamilyEvent(false));
		            } else {
		            	mEventHandler.showWelcome(new ShowWelcomeEvent(true, false));
		            }
	            }
            }
        } else if (requestCode == FOR_LOGIN && resultCode == RESULT_CANCELED) {
            // A cancelled login is reported as LoginCanceledEvent, posted later through mHandler
            // instead of from inside this callback.
            mHandler.post(new Runnable() {
                public void run() {

                    mBus.post(new LoginCanceledEvent());

                }
            });
        } else if (requestCode == FOR_CATALOGUE_LOGIN && resultCode == RESULT_OK) {
            // A catalogue login returned. It parses the link again (the login link winning) and
            // continues with fetchCatalogueList if the user is now signed in, or else shows the
            // login prompt again. It does nothing if the user name is empty or the path does not
            // have exactly three segments.
            String userName = "";
            String cc = "";
            String rc = "";
            String lc = "";
            String bagId = "";
            List<String> params = null;
            if (mLaunchedFromCatalogueURI != null) {
                userName = mLaunchedFromCatalogueURI.getAuthority();
                params = mLaunchedFromCatalogueURI.getPathSegments();
            }
            if (mReturnFromLoginURI != null) {
                userName = mReturnFromLoginURI.getAuthority();
                params = mReturnFromLoginURI.getPathSegments();
            }
            if (!userName.isEmpty() && params != null && params.size() == 3) {
                String cr = params.get(0);
                if (cr.contains(HYPHEN)) {
                    String[] codes = cr.split(HYPHEN);
                    cc = codes[0];
                    rc = codes[1];
                } else {
                    cc = cr;
                }
                lc = params.get(1);
                bagId = params.get(2);
                if (UserService.i(mContext).getUser().isLoggedIn()) {
                    fetchCatalogueList(userName, cc, rc, lc, bagId);
                } else {
                    showCatalogueWarning(userName, cc, rc, lc);
                }
            }
        }
        else if (requestCode == FOR_SHOPPING_DETAILS_UPDATE && resultCode == 1) {
            // The product page reported an expired session; the session-expiry handler shows the
            // logout popup for that user.
            String userName = data.getStringExtra("USER_NAME");
            mEventHandler.handleSessionExpiresEvent(new SessionExpiredEvent( userName));
        }
         else if (requestCode == 111 && resultCode == RESULT_OK) {
            // For request code 111, after a 1 ms delay it puts a new welcome fragment in the
            // content and a new list fragment in the shopping list holder, as two separate
            // commits. Any exception is only logged.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ContentFragment fragment = getWelcomeFragment();
                        ft.replace(R.id.content, fragment, fragment.getClass().getSimpleName());
                        ft.commit();
                        ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.shopping_list_holder, getShoppingListFragment(),
                                "SL_FRAGMENT");
                        ft.commit();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            }, 1);

        }
    }



    /**
     * Tells a signed-out user that login is needed to see the catalogue bag. Login runs
     * switchAccount, which aligns settings and starts login; every other exit opens the local
     * list.
     */
    private void showCatalogueWarning(final String userName, final String cc, final String rc, final String lc) {
        mShowLoginDialog = new CustomPopUp(mContext, mContext.getString(R.string.login), mContext.getString(R.string.cancel), mContext.getString(R.string.you_need_to_login_to_see_your_catalogue_bag), "",  "");
        mShowLoginDialog.show(new CustomPopUp.CustomPopupClickListener() {
            @Override
            public void onSecondaryBtnClick() {
                openLocalshoppingList();
            }

            @Override
            public void onPrimaryBtnClick() {
                switchAccount(userName, cc, rc, lc);
            }

            @Override
            public void onLinkClick() {

            }

            @Override
            public void onCancel() {
                openLocalshoppingList();
            }

            @Override
            public boolean onBackKeyPressed() {
                mShowLoginDialog.dismiss();
                openLocalshoppingList();
                return false;
            }
        });
    }

    /**
     * These factories are protected and overridable, so a subclass can return other activities or
     * fragments.
     */
    @Override
    protected Intent getLoginIntent() {
        return new Intent(this, LoginActivity.class);
    }

    protected Intent getScanActivity() {
        return new Intent(this, CaptureActivity.class);
    }

    protected SearchFragment getSearchFragment() {
        return new SearchFragment();

    }

    protected Intent getStoreLocatorIntent() {
        return new Intent(this, StoreLocatorActivity.class);
    }

    /**
     * Only the primary button acts. When the stored config enables login, it starts login for
     * FOR_LOGIN with the expired user's id, using a different transition on phones than on
     * tablets.
     */
    private CustomInformationPopUp.CustomPopUpClickListener initialiseLogoutPopupClickListener(final String userId) {
        CustomInformationPopUp.CustomPopUpClickListener mLogoutPopupClickListener = new CustomInformationPopUp.CustomPopUpClickListener() {
            @Override
            public void onSecondaryBtnClick() {

            }

            @Override
            public void onPrimaryBtnClick() {
                if (AppConfigManager.i(WelcomeActivity.this).getAppConfigData() != null && AppConfigManager.i(WelcomeActivity.this).getAppConfigData().getConfig() != null
                        && AppConfigManager.i(WelcomeActivity.this).getAppConfigData().getConfig().ismLoginEnabled()) {
                    Intent intent = getLoginIntent();
                    intent.putExtra("LaunchedFromCatalogueuser", userId);
                    startActivityForResult(intent, FOR_LOGIN);
                    if (!UiUtil.isTablet(mContext)) {
                        WelcomeActivity.this.overridePendingTransition(R.anim.anim_right_to_left, R.anim.anim_out_right_to_left);
                    } else {
                        WelcomeActivity.this.overridePendingTransition(R.anim.login_in_anim, R.anim.login_out_anim);
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public boolean onBackKeyPressed() {
                return false;
            }
        };
        return mLogoutPopupClickListener;
    }

    /**
     * Invalidates all three service callbacks and unregisters the bus handler; onResume reverses
     * both. Otto throws when unregistering an object that is not registered, hence the catch.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mServiceCallback.markInvalid();
        mApplyLocalCallback.markInvalid();
        mKLServiceCallback.markInvalid();
        try {
            mBus.unregister(mEventHandler);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns to the welcome screen, then shows the shopping list: the cart view on tablets and
     * the maximized sliding list on phones.
     */
    public void openSL() {
        mEventHandler.showWelcome(new ShowWelcomeEvent(false,false));
        if(UiUtil.isTablet(mContext)){
            openCart();
        }else{
            mShopping.maximize(true);
        }
    }

    /**
     * Marks the callbacks valid and registers the bus handler, swallowing any registration error
     * without logging.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mServiceCallback.markValid();
        mApplyLocalCallback.markValid();
        mKLServiceCallback.markValid();
        try {
            mBus.register(mEventHandler);
        } catch (Exception e) {
            
        }
        //retriever nwp offers
        if(Util.isNWP(this)){
        	StoreRef mfavStore = AppConfigManager.i(this).getAppConfigData().getFavStore();
            if(mfavStore!=null){
            	NwpLocalOfferService.i(this).getLocalStoreOffers(mNwpLocalOfferCallback,mfavStore.getStoreNo()); 
            }
        	
        }
    }

    /**
     * Reads the shared country-changed flag set by mApplyLocalCallback. It schedules a recreate,
     * marks isConfigurationChange and clears the flag, so one change triggers one restart here.
     */
    @Override
    protected void onRestart() {

        super.onRestart();
        if (Constant.i().isCountryChanged()) {
            startUpdateConfiguration();
            isConfigurationChange = true;
            Constant.i().setCountryChanged(false);
        }
        L.D("Welcome Activity on Reume called");
    }

    /**
     * recreate() is posted with a 1 ms delay rather than called from inside onRestart.
     */
    private void startUpdateConfiguration() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                L.D("Welcome Activity Recreate called");

                recreate();
            }
        }, 1);

    }

    /**
     * Second step of a language change, answering the config request from startApplyLocal. On
     * success it keeps the progress bar up and applies the locale for the retail code and the
     * chosen language, using LocationUtil's language if none was chosen, then hands over to
     * mApplyLocalCallback. On failure it shows the network error toast.
     */
    private final ServiceCallback<KillSwitchConfig> mKLServiceCallback = new ServiceCallback<KillSwitchConfig>() {

        @Override
        public void done(KillSwitchConfig result, AppError exception, Exception error) {

            showProgressBar(false);
            if (result != null && result.isSuccessful()) {
                String countryCode = LocationUtil.getRetailCode();
                if (mNewLanagugeCode == null) {
                    mNewLanagugeCode = LocationUtil.getLanguageCode();
                }

                showProgressBar(true);

                LocaleManager.i(WelcomeActivity.this, mBus).applyLocal(mApplyLocalCallback, countryCode, mNewLanagugeCode);


            } else {
                UiUtil.showCustomToast(getString(R.string.network_error_local_changes), WelcomeActivity.this);
            }
        }
    };

    /**
     * Last step of a language change. On success it saves the chosen language, resets and
     * refetches the top catalogue elements, flags new campaigns, resyncs the cart when allowed,
     * sets the country-changed flag, reapplies locale strings, recreates if needed and posts
     * LocaleChangeEvent. On failure it records analytics and toasts.
     */
    private final ServiceCallback<Boolean> mApplyLocalCallback = new ServiceCallback<Boolean>() {

        @Override
        public void done(Boolean result, AppError exception, Exception error) {
            showProgressBar(false);
            if (result) {
                try {
                    // The picker sets name and code together. When neither is set, no language is
                    // saved, but the rest of the success path still runs.
                    if (mNewLanagugeName != null && mNewLanagugeCode != null) {
                         AppConfigManager.i(WelcomeActivity.this).
                                updateSelectedLanguage(mNewLanagugeName, mNewLanagugeCode, mDateFormat);
                    }
                    CatalogService.i(WelcomeActivity.this).resetCachedCatalogInfo();
                    CatalogService.i(WelcomeActivity.this).getTopElementsAsyncNew("functional", new ServiceCallback<CatalogListBaseResponse>() {

                        @Override
                        public void done(CatalogListBaseResponse result, AppError exception, Exception error) {
                        }
                    });
                } catch (IOException e) {

                    e.printStackTrace();
                }
                Constant.i().setNewCampaignNeeded(true);

                // Account Analytics
                UsageTracker.i().languageChanged(WelcomeActivity.this);
                // Resync needs a non-empty cart and a kill-switch config. The user must be signed
                // in with isSyncShoppingBag enabled, or signed out. Sync time is reset before the
                // sync is processed.
                if (!ShoppingCart.i(WelcomeActivity.this).isEmpty()) {
                    if (AppConfigManager.i(WelcomeActivity.this) != null
                            && AppConfigManager.i(WelcomeActivity.this).getAppConfigData() != null
                            && AppConfigManager.i(WelcomeActivity.this).getAppConfigData().getKillSwitchConfig() != null
                            && ((AppConfigManager.i(WelcomeActivity.this).getAppConfigData().getKillSwitchConfig().isSyncShoppingBag()
                            && UserService.i(WelcomeActivity.this).getUser() != null && UserService.i(WelcomeActivity.this).getUser().isLoggedIn())
                            || (UserService.i(WelcomeActivity.this).getUser() != null && !UserService.i(WelcomeActivity.this).getUser().isLoggedIn()))) {
                        ShoppingCart.i(WelcomeActivity.this).resetSyncTime();
                        ShoppingCartService.i(WelcomeActivity.this).processSyncSL(new SyncEventModel(SyncEventModel.EVENT_SYNC));
                    }
                }
                // onRestart reads this flag, triggers another recreate and clears it.
                Constant.i().setCountryChanged(true);

                UiUtil.applyLocaleString(WelcomeActivity.this, true);
                if(isRestartneeded){
                    recreate();
                }
                mBus.post(new LocaleChangeEvent());

            } else {
                try {

                    // Account Analytics
                    UsageTracker.i().languageChanged(WelcomeActivity.this);
                    UiUtil.showCustomToast(getString(R.string.network_error_local_changes), WelcomeActivity.this);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The catalogue cache is cleared only if isDestroy is still true, meaning no state save
     * happened since the last restore.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        if(isDestroy){
            CatalogService.i(this).resetCachedCatalogInfo();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isDestroy = true;
    }

    /**
     * Marks isDestroy false and writes a flag only for each visible popup. Hidden popups write
     * nothing, so onCreate's containsKey checks fail for them.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isDestroy = false;

        if (mLanguagePicker != null){
            outState.putBoolean(LANGUAGE_PICKER, mLanguagePicker.isPickerVisible());
            outState.putInt(PICKER_INDEX, mLanguagePicker.getCurrentSelectedValue());
        }
        if (mShowCameraErrorDialog != null && mShowCameraErrorDialog.isShowing()) {
            outState.putBoolean(IS_CAMERA_POPUP_VISIBLE, mShowCameraErrorDialog.isShowing());
            outState.putString(CAMERA_POPUP_MESSAGE, mCameraMessage);
        }
        if (mShowDifferentLocaleDialog != null && mShowDifferentLocaleDialog.isShowing()) {
            outState.putBoolean(IS_DIFFERENT_LOCALE_POPUP_VISIBLE, mShowDifferentLocaleDialog.isShowing());
        }
        if (mShowDifferentCountryDialog != null && mShowDifferentCountryDialog.isShowing()) {
            outState.putBoolean(IS_DIFFERENT_COUNTRY_POPUP_VISIBLE, mShowDifferentCountryDialog.isShowing());
        }
        if (mShowDifferentRegionDialog != null && mShowDifferentRegionDialog.isShowing()) {
            outState.putBoolean(IS_DIFFERENT_REGION_POPUP_VISIBLE, mShowDifferentRegionDialog.isShowing());
        }
        if (mShowDifferentLoginDialog != null && mShowDifferentLoginDialog.isShowing()) {
            outState.putBoolean(IS_DIFFERENT_LOGIN_POPUP_VISIBLE, mShowDifferentLoginDialog.isShowing());
        }
        if (mShowLoginDialog != null && mShowLoginDialog.isShowing()) {
            outState.putBoolean(IS_LOGIN_POPUP_VISIBLE, mShowLoginDialog.isShowing());
        }
        if (mShowNOCSLDialog != null && mShowNOCSLDialog.isShowing()) {
            outState.putBoolean(IS_COULD_NOT_RETRIEVED_CATALOGUE_SL_VISIBLE, mShowNOCSLDialog.isShowing());
        }
        if (mShowMergeDialog != null && mShowMergeDialog.isShowing()) {
            outState.putBoolean(IS_MERGE_POPUP_VISIBLE, mShowMergeDialog.isShowing());
            // Saved as JSON: the bag's product data is not Serializable.
            outState.putString(SHOPPING_RESULT, new Gson().toJson(mResult));
        }
        if (mLogOutPopUp != null && mLogOutPopUp.isShowing()) {
            outState.putString(LOGOUT_USER_ID, mLogoutUserId);
        }
        // Always true, so a recreated coach mark passes false as its last init argument.
        outState.putBoolean(COACH_MARK_ANIMATED, true);
        outState.putBoolean("RTL", isConfigurationChange);
    }

    /**
     * Keeps the message in mCameraMessage so a restore can show the same text.
     */
    private void showCameraErrorPopUp(String msg) {
        mCameraMessage = msg;
        mShowCameraErrorDialog = new CustomPopUp(this, getString(R.string.ok), mCameraMessage);
        mShowCameraErrorDialog.show();
    }

    @Override
    protected void notifyShoppingListTransitionStop(boolean isOpen) {
        L.D("is shoping open " + isOpen);

        super.notifyShoppingListTransitionStop(isOpen);

    }

    /**
     * Initial content: logs a home page view and returns a welcome fragment with empty arguments.
     */
    @Override
    protected ContentFragment createContentFragment() {

        UsageTracker.i().viewHomePage(this);
        ContentFragment frag = getWelcomeFragment();
        Bundle paremeter = new Bundle();
        frag.setArguments(paremeter);
        return frag;
    }

    public ContentFragment  getWelcomeFragment(){
    
        return new WelcomeFragment();

    }

    /**
     * Keeps the coach mark in step with the settings button: it is set up again while the button
     * is visible and dismissed when hidden. Nothing happens before the first layout pass creates
     * mCoachMarkUtils.
     */
    @Override
    protected void onTitleBarViewVisibilityChangeListener() {
        if(mCoachMarkUtils != null){
            String coachMarkTitle = getString(R.string.profile_coach_mark_title);
            String coachMarkDescription = getString(R.string.profile_coach_mark_message);
            if (mSettingButton.getVisibility() == View.VISIBLE) {
                mCoachMarkUtils.init(mSettingButton, coachMarkTitle, coachMarkDescription, "welcome_account", animatedCoachMark ? false : true);
            } else {
                mCoachMarkUtils.dismiss();
            }
        }
    	
    }


    /**
     * Picker over the stored country's languages. currentIndex -1 means preselect the current
     * language.
     */
    private void showLanguagePicker(final int currentIndex){

        AppConfigData appConfigData = AppConfigManager.i(mContext).getAppConfigData();
        List<Language> mLanguage = appConfigData
                .getConfig().getLanguages().getLanguage();

        showLanguagePicker(mLanguage, currentIndex);
    }

    /**
     * A selection is ignored while offline (a toast appears) and when it equals the current
     * language. Otherwise the choice goes into the mNewLanaguge fields, and startApplyLocal begins
     * the config, locale and recreate chain. Exceptions in the handler are only logged.
     */
    private void showLanguagePicker(final List<Language> list, int mCurrentIndex) {
        final AppConfigData appConfigData = AppConfigManager.i(mContext).getAppConfigData();
        int currentIndex = mCurrentIndex;

        String[] languagesList = new String[list.size()];
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Language language = list.get(i);
            languagesList[i] = language.getName();
        }

        // Example: for languages [A, B] with the current code equal to B's value, the index
        // becomes 1. If none match, it stays -1.
        if (currentIndex == -1) {
            for (int i = 0; i < size; i++) {
                Language language = list.get(i);
                if (appConfigData.getLanguageCode().equalsIgnoreCase(
                        language.getValue())) {
                    currentIndex = i;

                    break;
                }

            }
        }

        mLanguagePicker = new CustomPicker(
                this, CustomPicker.PickerModeEnum.NORMAL, false);
         mLanguagePicker.setDisplayValue(languagesList);
        mLanguagePicker.setTitle(getResources().getString(R.string.select_language));
        mLanguagePicker.toggleCrossIcon(true);
        mLanguagePicker.showPicker(currentIndex,
                new CustomPicker.SelectionListener() {
                    @Override
                    public void onSelection(int which) {
                        try {
                            if (!UiUtil
                                    .isConnectionAvailable(WelcomeActivity.this)) {
                                UiUtil.showNetworkToast(WelcomeActivity.this, true);
                            } else {
                                if (!(appConfigData.getLanguageCode()
                                        .equalsIgnoreCase(((list
                                                .get(which))).getValue()))) {

                                    mNewLanagugeCode = ((list
                                            .get(which))).getValue();
                                    mNewLanagugeName= ((list
                                            .get(which))).getName();
                                    mDateFormat = ((list.get(which))).getDateFormat();
                                    //Enabling Restart activity if new settings is RTL enabled
                                    isRestartneeded = (UiUtil.isLanguageRTLSupported(WelcomeActivity.this) | ((list.get(which))).isRTL());
                                    startApplyLocal();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * Does nothing until a language is chosen. It shows progress and requests the kill-switch
     * config for the retail code and the new language, and the reply goes to mKLServiceCallback.
     */
    private void startApplyLocal(){
        if (mNewLanagugeCode != null) {
            showProgressBar(true);
            ConfigService
                    .i(this)
                    .getConfigurationKSAsync(
                            mKLServiceCallback,
                            LocationUtil.getRetailCode(),
                            mNewLanagugeCode);
        }
    }

    /**
     * mProgressView comes from the lookup in onCreate, so that lookup must have found the view.
     */
    private void showProgressBar(boolean show) {
        mProgressView.setVisibility((show ? View.VISIBLE : View.GONE));
    }

    /** A fragment that is no content fragment, on top of the content. */
    private void showFragment(androidx.fragment.app.Fragment fragment) {
        // Added to the back stack, so Back pops it and brings back the previous content.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * WelcomeScreenActions callbacks: list screens become content fragments or stacked fragments,
     * product taps open the details activity, and scan and search go through the bus to the
     * handlers above.
     */
    @Override
    public void showCampaignList() {
        updateContentFragment(new CampaignListFragment(), true, true);
    }

    @Override
    public void showNewProductsList() {
        showFragment(new NewProductsListFragment());
    }

    @Override
    public void showPopularProductsList() {
        showFragment(new PopularListFragment());
    }

    @Override
    public void showOfferList() {
        updateContentFragment(OfferListBaseFragment.newInstance(this), true, true);
    }

    @Override
    public void showCampaignDetail(Campaign campaign) {
        CampaignViewFragment campaignViewFragment = new CampaignViewFragment();
        campaignViewFragment.setCampaign(campaign);
        updateContentFragment(campaignViewFragment, true, true);
    }

    @Override
    public void showProductDetail(com.selravik.kompis.base.products.model.RetailItemCommunication product) {
        // Opens details with From.UNKNOWN as the origin.
        startActivity(ApiHelper.ProductDetailsActivityApi.getProductDetailsActivityIntent(this, product,
                ApiHelper.From.UNKNOWN));
    }

    @Override
    public void showProductCategory(String categoryName, boolean isOfferList) {
        showFragment(BrowseFragment.newInstance(false, false, false, null, categoryName));
    }

    @Override
    public void showShoppingList() {
        openCart();
    }

    @Override
    public void visualSearch() {
        startActivity(ApiHelper.VisionApi.getVisionStartIntent(this, ApiHelper.VisionApi.SCAN_MODE.IMAGE.name()));
    }

    @Override
    public void scanAction() {
        // Posted through the bus, so startScan's camera check and transitions apply.
        mBus.post(new ScanEvent());
    }

    @Override
    public void searchProductAction(String searchText) {
        mBus.post(new PerformSearchEvent(searchText));
    }

    @Override
    public void productSelectedAction(com.selravik.kompis.base.products.model.RetailItemCommunication offer,
                                      int eventAction, boolean visualize) {
        // Opens the same details screen as showProductDetail.
        showProductDetail(offer);
    }
}
