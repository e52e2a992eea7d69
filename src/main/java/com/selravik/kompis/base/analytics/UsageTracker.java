/*
 * Builds flat maps of lower-cased analytics variables for screen views and user actions, and adds
 * tracking query parameters to outgoing web links. Each public method fills a fresh HashMap of
 * key/value strings. View methods then pass the map to trackViewEvent, which adds the previous
 * page and platform, lower-cases the values, records the new current page and consumes the back
 * flag. Action methods pass the map to trackLinkEvent, which only lower-cases the values. The
 * single shared instance also keeps the navigation state that later calls read: the category
 * stack, the back flag, the collected flag and the last page name and type. So setBackPressed,
 * handleCollected and addCategoryNavigation must run before the view call that should see them.
 */
package com.selravik.kompis.base.analytics;

import android.net.Uri;
import android.text.TextUtils;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.kompis.base.config.model.BlockApp;
import com.selravik.kompis.base.config.model.ConfigAlert;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.products.service.ProductService;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import timber.log.Timber;

/**
 * Single shared instance reached through i(). The constructor is private and the instance is
 * created eagerly in sTracker. Every method reads or writes the same mutable fields, and no method
 * is synchronized.
 */
public final class UsageTracker {
    public static final String PAGE_TYPE_PRODUCTS = "product finder";
    public static final String PAGE_NAME_BROWSE = "browse";
    public static final String PAGE_NAME_PRODUCTS = "products";
    public static final String PAGE_NAME_WELCOME = "welcome";
    public static final String PAGE_NAME_PRODUCTS_LISTING = "products listing";

    /**
     * Public values for the external link type. trackExitApp stores its linkType argument under
     * external_link_type as given, and trackLinkEvent then lower-cases it.
     */
    public static final String EXTERNAL_LINK_TYPE_SIGNUP_FAMILY = "signup_family";
    public static final String EXTERNAL_LINK_TYPE_PASSWORD_RESET = "password_reset";
    public static final String EXTERNAL_LINK_TYPE_TEMP_PASSWORD = "password_temporary";
    public static final String EXTERNAL_LINK_TYPE_PRODUCT_RECALL = "product_recall";
    public static final String EXTERNAL_LINK_TYPE_PRIVACY_POLICY = "privacy_policy";
    public static final String EXTERNAL_LINK_TYPE_ECO_FEE = "eco_fee";
    public static final String EXTERNAL_LINK_TYPE_CALIFORNIA = "california";
    public static final String EXTERNAL_LINK_TYPE_LINK_TO_BUY = "link_to_buy";
    public static final String EXTERNAL_LINK_TYPE_TASK_RABBIT = "task_rabbit";

    /**
     * Key under which loginFailed, formError and nativeSignUpFailures store the failing form
     * fields.
     */
    public static final String FORM_ERROR = "form_error";

    /**
     * Keys and values placed into the event maps. Several distinct constants share the same text,
     * so the constant name does not decide the output. For example, PAGE_TYPE_INFORMATION and
     * PAGE_TYPE_LOGIN are both "crm", and PAGE_TYPE_SEARCH_RESULT equals SEARCH_LITERAL.
     */
    private static final String PRODUCTS = "products";
    private static final String ALL_PRODUCTS = "all products";
    private static final String SIGN_IN = "sign in";
    private static final String MY_PROFILE = "my profile";
    private static final String DEPARTMENT = "department";
    private static final String CATEGORY = "category";
    private static final String HOME_PAGE = "home page";
    private static final String SIGN_UP = "sign up";
    private static final String REGISTRATION = "registration";
    private static final String FAMILY_SIGN_UP = "family sign up";
    private static final String IRW_SIGN_UP = "irw sign up";
    private static final String SIGN_UP_BEGIN = "signup_begin";
    private static final String APP_SIGN_UP_BEGIN = "app_signup_begin";
    private static final String APP_SIGN_UP_COMPLETED = "app_signup_completed";
    private static final String APP_SIGN_UP_FAILED = "app_signup_failed";
    private static final String MAP = "map";
    private static final String INITIATE = "initiate";
    private static final String CID = "cid";
    private static final String PAGE_TYPE_SL = "shopping list";
    private static final String VAL_PIP = "pip";
    /**
     * Page selectors for viewInitiate. Any other int keeps the plain "initiate" page name and puts
     * no site_navigation entry.
     */
    public static final int INITIATE_WELCOME = 1;
    public static final int INITIATE_SELECT_STORE = 2;
    public static final int INITIATE_SIGN_IN = 3;
    private static final String SELECT_STORE = "select store";
    private static final String START_OF_VISIT = "start of visit";
    private static final String MAIN_AREA = "main area";
    private static final String WELCOME = "welcome";
    private static final String BACK = "back";
    private static final String SEARCH = "search";
    private static final String CHANGE = "change";
    private static final String SCAN = "scan";
    private static final String FAILED = "failed";
    private static final String LOGIN = "login";
    private static final String LOGIN_FAILED = "login_failed";
    private static final String AUTO_LOGIN = "auto_login";
    private static final String AUTO_LOGIN_FAILED = "auto_login_failed";
    private static final String REQUEST_PASSWORD = "request_password";
    private static final String REGISTRATION_TYPE = "registration_type";
    private static final String REGISTRATION_CONTEXT = "registration_context";
    private static final String VAR_LOGIN_CONTEXT = "login_context";
    private static final String VAR_SCAN_EVENT = "scan_event";
    private static final String VAR_SCAN_FRAMES = "scan_frames";
    private static final String VAR_SCAN_TYPE = "scan_type";
    private static final String VAR_SCAN_MODE = "scan_mode";
    private static final String VAR_SCAN_SOURCE = "scan_source";
    private static final String VAR_SCAN_INFORMATION = "scan_information";
    private static final String VAR_SCAN_FAILED_REASON = "scan_fail_reason";
    private static final String PRODUCT_SCAN = "product scan";
    private static final String FUNCTION = "function";
    private static final String EXTEND_LIST = "extend list";
    private static final String FILTER_EVENT = "filter_event";
    private static final String ACTIVE_VALUE = "active";
    private static final String RESET_VALUE = "reset";
    private static final String SORT_EVENT = "sort_event";
    private static final String PAGE_NAME_INFORMATION = "information";
    private static final String SEARCH_EVENT = "search_event";
    private static final String VAR_EXTERNAL_LINK_TYPE = "external_link_type";
    private static final String VAR_EXTERNAL_LINK_TARGET = "external_link_target";
    private static final String STORE_APP = "store app";
    private static final String VAL_VIEW = "view";
    private static final String VAR_PRODUCT_VIEW = "product_event";
    private static final String VAR_PRODUCT_VIEW_TYPE = "product_view_type";
    private static final String VAL_ADD = "Add";
    private static final String VAL_SWITCH = "switch";
    private static final String VAL_STOCK_CHECK_EVENT = "stock_check";
    private static final String VAL_STOCK_CHECK_MODE_AUTOMATIC = "automatic";
    private static final String VAR_STOCK_CHECK_MODE = "stockcheck_mode";
    private static final String VAR_SHOPPING_LIST_EVENT = "shopping_list_event";
    private static final String VAR_SHOPPING_LIST_ADD_TYPE = "shopping_list_add_type";
    private static final String VAR_SHOPPING_LIST_ID = "shopping_list_id";
    private static final String VIRAL_CHANNEL = "viral_channel";
    private static final String VIRAL_CHANNEL_DEFAULT_VALUE = "viral_channel";
    private static final String PRODUCT_FINDING_METHOD = "product_finding_method";
    private static final String SOCIAL_EVENT = "social_event";
    private static final String VAR_STOCK_CHECK_RESULT = "stockcheck_result";
    private static final String VAR_STOCK_CHECK_EVENT = "stockcheck_event";
    private static final String VAR_STOCK_CHECK_CONTEXT = "stockcheck_context";
    private static final String VAR_STOCK_CHECK_STORE_NUMBER = "stockcheck_store";
    private static final String SEARCH_TERM = "search_term";
    private static final String SEARCH_RESULT_PRODUCTS = "search_result_product";
    private static final String SEARCH_RESULT_TOTAL = "search_hits_total";
    private static final String SEARCH_SECTION = "search_sections";
    private static final String VAR_PAGE_EVENT = "page_event";
    private static final String PAGE_NAME_LEGAL_NOTICE = "legal notice";
    private static final String PIP_EVENT = "pip_event";
    private static final String VAR_SCAN_CONTENT_ID = "content_id";
    private static final String LINK_TO_BUY = "link_to_buy";
    private static final String VAR_DOWNLOAD_EVENT = "download_event";
    private static final String DOWNLOAD = "download";
    private static final String VAR_FILE_DOWNLOAD = "file_downloaded";
    private static final String VAR_PRODUCT_PRICES = "product_prices";
    private static final String VAR_PRODUCT_VATS = "product_vats";
    private static final String VAR_PAGE_TYPE = "page_type";
    private static final String VAR_PAGE_NAME = "page_name";
    private static final String VAR_PRODUCT_IDS = "product_ids";
    private static final String VAR_PRODUCT_UNITS = "product_units";
    private static final String VAR_SITE_NAVIGATION = "site_navigation";
    /**
     * Public values for the scan mode. scanCompleted stores whatever string it gets under
     * scan_mode and does not check it against these.
     */
    public static final String SCAN_MODE_LANDSCAPE = "landscape";
    public static final String SCAN_MODE_PORTRAIT = "portrait";
    private static final String LIST = "list";
    private static final String VAL_REMOVE = "Remove";
    private static final String VAL_FLUSH = "flush";
    private static final String COMPLETED = "completed";
    private static final String VAR_COLLECT_CONTEXT = "collect_context";
    /**
     * Base name of the five site_level keys. fillSiteLevelForProductBrowse rebuilds the same names
     * as SITE_LEVEL + '_' + order. Because the left operand is a String, the char is concatenated
     * as text: order 3 gives "site_level_3".
     */
    private static final String SITE_LEVEL = "site_level";
    private static final String SITE_LEVEL_1 = SITE_LEVEL + "_1";
    private static final String SITE_LEVEL_2 = SITE_LEVEL + "_2";
    private static final String SITE_LEVEL_3 = SITE_LEVEL + "_3";
    private static final String SITE_LEVEL_4 = SITE_LEVEL + "_4";
    private static final String SITE_LEVEL_5 = SITE_LEVEL + "_5";
    private static final String PIP_FUNCTION = "pip function";
    private static final String VAR_LOCALE_STORE_EVENT = "local_store_event";
    private static final String LOCAL_STORE_EVENT_CHANGED = "changed";
    private static final String VAR_LOCALE_STORE_ID = "local_store_id";
    private static final String VAR_LOCALE_STORE_NAME = "local_store_name";

    /**
     * Public values that callers pass as searchLiteral to viewSearchResult, which stores them
     * under search_event.
     */
    public static final String SEARCH_LITERAL_FAB = "fab_search";
    public static final String SEARCH_LITERAL_VISUAL = "visual_search";
    public static final String SEARCH_LITERAL = "search";
    /**
     * Both trackViewEvent and trackLinkEvent skip this key when lower-casing, so a currency code
     * keeps its case.
     */
    private static final String CURRENCY_CODE = "currency_code";
    private static final String BROWSE = "browse";
    private static final String PAGE_TYPE_PIP = "product information page";
    private static final String PAGE_TYPE_SEARCH_RESULT = "search";
    private static final String SEARCH_POSITION = "search_position";
    private static final String NAVIGATION = "navigation";
    private static final String PAGE_NAME_SEARCH_RESULT = "search>search result";

    /**
     * Public scan type values. scanCompleted stores its type argument unchanged under scan_type.
     */
    public static final String SCAN_TYPE_BARCODE = "barcode";
    public static final String SCAN_TYPE_DATA_MATRIX = "data_matrix";
    public static final String SCAN_TYPE_OCR = "article";
    public static final String VAL_QR_SCAN = "qr_scan";

    private static final String VAL_PROFILE_EVENT = "profile_event";
    private static final String SMART_LOCK_DISABLED = "smartlock_disabled";
    private static final String SMART_LOCK_DECLINED = "smartlock_declined";
    private static final String SMART_LOCK_ACCEPTED = "smartlock_accepted";

    private static final String FAMILY_CARD = "family card";
    private static final String DISPLAY_CARD = "display_card";

    private static final String SETTINGS = "settings";
    private static final String FOOTER = "footer";
    /**
     * Suffix placed after the retail code in campaign link tracking values. The whole value is
     * URL-encoded by addParam.
     */
    private static final String CAMPAIGN_URL_SUFFIX = "|a6:local_store_campaign|cc:216";
    private static final String PAGE_TYPE_CAMPAIGN_LIST = "campaigns & offers";
    private static final String PAGE_NAME_CAMPAIGN_LIST = "campaigns & offers";

    private static final String LOCATION = "location";
    /**
     * Keys that trackViewEvent fills from the page recorded by the previous view event, or with
     * "start of visit" when no page is recorded yet.
     */
    private static final String PAGE_PERCENT_PREVIOUS_PAGE_NAME = "page_percent_previous_page";
    private static final String PAGE_PERCENT_PREVIOUS_PAGE_TYPE = "page_percent_previous_page_type";
    /**
     * Separator that joins hierarchical page names and site levels. For example, MY_PROFILE + ">"
     * + LOGIN gives "my profile>login".
     */
    private static final String GREATER_THEN_SYMBOL = ">";
    private static final String ALERT_UPGRADE_EVENT = "upgrade_event";
    private static final String ALERT_UPGRADE_MESSAGE = "upgrade_message";
    private static final String ALERT_UPGRADE_VALUE = "upgrade_value";
    private static final String ALERT_UPGRADE_PRIMARY_BUTTON = "primary";
    private static final String ALERT_UPGRADE_SECONDARY_BUTTON = "secondary";
    private static final String IKEA_HOST_NAME_REGEX = "(m\\.|www\\.)?ikea.com";
    private static final String VAL_UN_COLLECT = "Uncollect";
    private static final String PAGE_NAME_STORE_LOCATOR = "store information";
    private static final String PAGE_TYPE_MINI_PIP = "mini pip";
    private static final String VAL_COLLECT = "collect";
    private static final String NOT_USED = "not used";
    /**
     * Common prefix of the icid values built by the appendTrackingIdTo methods. The retail code is
     * appended directly after "a2:".
     */
    private static final String A1_STORE_APP_A2 = "a1:store_app|a2:";
    private static final String EXTERNAL_LINK_TYPE_LOCAL_STORE_CAMPAIGN = "local_store_campaign";
    private static final String ZOOM_IMAGE = "zoom image";
    private static final String ALTERNATE_IMAGE = "alternative image";
    private static final String EXPAND = "expand";
    private static final String SHARE = "share";

    private static final String PAGE_TYPE_INFORMATION = "crm";
    private static final String FOLLOW_US = "follow us";
    private static final String STORE_FUNCTION = "store functions";
    private static final String VAR_REMOVE_TYPE = "remove_type";
    private static final String ENTER_CARD = "enter card";

    private static final String DEEP_LINK = "deeplink_source";
    private static final String DIGITAL_CARD = "digital card";
    private static final String FAMILY = "family";
    private static final String FRONT = "front";
    private static final String ICID = "icid";
    private static final String OTHER = "other";
    private static final String PAGE_NAME_PIP = "product information page>prodview";
    private static final String PAGE_NAME_SL = "shopping list>shopping list";
    private static final String PAGE_TYPE_LOGIN = "crm";
    private static final String PAGE_TYPE_STORE_LOCATOR = "local store";
    private static final String VAR_LOGIN_ENC_FAMILY_ID = "encrypted_family_id";
    /**
     * Public promotion keys and value used by trackPromotionClicked and
     * trackPromotionProductClicked.
     */
    public static final String PROMOTION_EVENT = "promotion_event";
    public static final String PROMOTION_EVENT_VALUE = "click";
    public static final String PROMOTION_NAME = "promotion_name";
    public static final String VAR_COLLECT_CONTEXT_MINI_PIP = "mini pip";
    public static final String VAR_COLLECT_CONTEXT_SHOPPING_LIST = "shopping list";

    /**
     * Category trail used to build product browse site levels. addCategoryNavigation pushes onto
     * it, popCategoryNavigationInfo pops from it, and fillSiteLevelForProductBrowse reads it from
     * the top down without changing it.
     */
    private final Stack<PageInfo> mNavigation = new Stack<>();
    /**
     * Created at class load. Methods such as trackScanUriByQr call i() on this same instance.
     */
    private static final UsageTracker sTracker = new UsageTracker();
    /**
     * Set by setBackPressed. trackViewEvent clears it after the next view event, and viewSL also
     * clears it on its collected path. Link events leave it set.
     */
    private boolean mBackActivated;
    /**
     * Set (or cleared) by handleCollected and read once by viewSL, which then resets it. It makes
     * the shopping list view report "pip function" as its navigation.
     */
    private boolean mItemCollected;
    /**
     * Lower-cased page name and type of the last view event, stored by trackViewEvent. Both are
     * null until the first view. A view map without page_name or page_type stores null here, which
     * makes the next view report "start of visit" as the previous page.
     */
    private String mCurrentPageName;
    private String mCurrentPageType;
    /**
     * Prices always have two decimals, a '.' separator and no grouping, whatever the device
     * locale. For example, 1234.5 becomes "1234.50", not "1.234,50".
     */
    private DecimalFormat mPriceFormatter = new DecimalFormat("0.00");
    /**
     * Whole-number pattern for unit counts. For example, 3 gives "3" and a negative increment of
     * -2 gives "-2".
     */
    private DecimalFormat mUnitsFormatter;

    private UsageTracker() {
        // Grouping is turned off so that thousands never get a separator: 1234.5 stays "1234.50".
        mPriceFormatter.setGroupingUsed(false);
        // getDecimalFormatSymbols hands back a copy. The changed symbols must be set again below,
        // or the '.' separator would not take effect.
        DecimalFormatSymbols decimalFormatSymbols = mPriceFormatter.getDecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        mPriceFormatter.setDecimalFormatSymbols(decimalFormatSymbols);
        mUnitsFormatter = new DecimalFormat("#");
    }

    /**
     * Returns the one shared instance. All tracking state lives in it.
     */
    public static UsageTracker i() {
        return sTracker;
    }

    /**
     * Reports whether a back press is still pending, that is, not yet consumed by a view event.
     */
    public boolean isBackPressed() {
        return mBackActivated;
    }

    /**
     * Marks the next view event as reached by going back. View methods then put "back" as
     * site_navigation, and trackViewEvent clears the flag afterwards.
     */
    public void setBackPressed() {
        this.mBackActivated = true;
    }

    /**
     * Pushes one browse step. pageType "all products" marks where fillSiteLevelForProductBrowse
     * stops collecting ids; any other type adds its categoryID to the site levels.
     */
    public void addCategoryNavigation(String pageType, String categoryID) {
        PageInfo pageInfo = new PageInfo(pageType, categoryID);
        mNavigation.push(pageInfo);
    }

    /**
     * Pops the top entry only when categoryID is null or empty, or differs from the top entry's id
     * ignoring case. For example, with [A, B] on the stack, a call with "b" leaves the stack alone
     * and a call with "C" removes B. A null id on the top entry never equals, so that entry is
     * popped. An empty stack is a no-op.
     */
    public void popCategoryNavigationInfo(String categoryID) {
        if (!mNavigation.empty() && (TextUtils.isEmpty(categoryID) || !categoryID.equalsIgnoreCase(mNavigation.peek().mCategoryID))) {
            mNavigation.pop();
        }
    }

    /**
     * View of the store locator page. With a store, the store number and name are added. Without
     * one, only the generic page name and type are sent. Navigation is always "main area", unless
     * the back flag makes trackViewEvent replace it with "back".
     */
    public void viewStorePage(StoreRef storeRef) {
        Map<String, String> defaultStoreLocatorParam = getDefaultStoreLocatorParam(storeRef);
        if (storeRef != null) {
            defaultStoreLocatorParam.put(VAR_LOCALE_STORE_ID, storeRef.getStoreNo());
            defaultStoreLocatorParam.put(VAR_LOCALE_STORE_NAME, storeRef.getStoreName());
        }
        defaultStoreLocatorParam.put(VAR_SITE_NAVIGATION, MAIN_AREA);
        trackViewEvent(defaultStoreLocatorParam);
    }

    /**
     * Link event for a new chosen store. A null store produces no event at all.
     */
    public void currentStoreChanged(StoreRef favStore) {
        if (favStore != null) {
            Map<String, String> map = new HashMap<>();
            map.put(VAR_LOCALE_STORE_ID, favStore.getStoreNo());
            map.put(VAR_LOCALE_STORE_NAME, favStore.getStoreName());
            map.put(VAR_LOCALE_STORE_EVENT, LOCAL_STORE_EVENT_CHANGED);
            trackLinkEvent(map);
        }
    }

    /**
     * Base store locator fields. For store name "Central", page_name is "store
     * information>Central>front", site_level_1 is "store information", and levels 2 to 5 are
     * "store information>Central". A null store gives only the bare page name and type, with no
     * site levels.
     */
    private Map<String, String> getDefaultStoreLocatorParam(StoreRef storeRef) {
        Map<String, String> params = new HashMap<>();
        if (storeRef == null) {
            params.put(VAR_PAGE_NAME, PAGE_NAME_STORE_LOCATOR);
        } else {
            params.put(VAR_PAGE_NAME, PAGE_NAME_STORE_LOCATOR + GREATER_THEN_SYMBOL + storeRef.getStoreName() + GREATER_THEN_SYMBOL + FRONT);
            params.put(SITE_LEVEL_1, PAGE_NAME_STORE_LOCATOR);
            String storeLevel = PAGE_NAME_STORE_LOCATOR + GREATER_THEN_SYMBOL + storeRef.getStoreName();
            params.put(SITE_LEVEL_2, storeLevel);
            params.put(SITE_LEVEL_3, storeLevel);
            params.put(SITE_LEVEL_4, storeLevel);
            params.put(SITE_LEVEL_5, storeLevel);
        }
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_STORE_LOCATOR);
        return params;
    }

    /**
     * Full or mini product view with no search context. isFavStore is passed into pipPageViewed's
     * isNWP position, so it decides whether product_finding_method is set. isFavStoreInventory
     * then picks between "family offers" and "local store offers".
     */
    public void viewPIP(RetailItemCommunication retailItem, boolean isFullPip, StoreRef selectedStore, boolean isFavStore,
            boolean isFavStoreInventory) {
        pipPageViewed(retailItem, isFullPip, selectedStore, false, false, -1, false, isFavStore, isFavStoreInventory);
    }

    /**
     * Product view opened from a carousel. No store is passed, so no stock-check fields are added,
     * and isFromSearch is false, so position -1 is ignored. A carousel value without a case only
     * logs a warning and leaves site_navigation unset.
     */
    public void viewPipFromCarousel(RetailItemCommunication retailItemCommunication, Carousel carousel) {
        Map<String, String> params = getDefaultPIPParam(retailItemCommunication, null, true, -1, false, false, false, false);
        switch (carousel) {
            case OFFER:
                params.put(VAR_SITE_NAVIGATION, "carousel>offers");
                break;
            case NEW:
                params.put(VAR_SITE_NAVIGATION, "carousel>new");
                break;
            case POPULAR:
                params.put(VAR_SITE_NAVIGATION, "carousel>popular");
                break;
            default:
                Timber.w("Case not handled");
                break;
        }
        trackViewEvent(params);
    }

    /**
     * Shared product page view. site_navigation follows a fixed priority: pending back press
     * first, then mini view ("shopping list"), then legacy ("pip function"), then isQueryPos
     * ("scan"), otherwise "list". For example, a full, non-legacy view with isQueryPos true and no
     * back press reports "scan".
     */
    public void pipPageViewed(RetailItemCommunication retailItem, boolean isFullPip, StoreRef selectedStore, boolean isFromSearch,
                              boolean isQueryPos, int position, boolean isLegacy, boolean isNWP, boolean isFavStoreInventory) {
        Map<String, String> params = getDefaultPIPParam(retailItem, selectedStore, isFullPip, position, isFromSearch, isLegacy, isNWP, isFavStoreInventory);

        if (mBackActivated) {
            params.put(VAR_SITE_NAVIGATION, BACK);
        } else if (!isFullPip) {
            params.put(VAR_SITE_NAVIGATION, VAR_COLLECT_CONTEXT_SHOPPING_LIST);
        } else if (isLegacy) {
            params.put(VAR_SITE_NAVIGATION, PIP_FUNCTION);
        } else if (isQueryPos) {
            params.put(VAR_SITE_NAVIGATION, SCAN);
        } else {
            params.put(VAR_SITE_NAVIGATION, LIST);
        }
        trackViewEvent(params);
    }

    /**
     * Fills site_level_1 to 5 from the category trail. For a stack of [all products, D, C] (bottom
     * to top), level 1 is "products", level 2 "products>D", level 3 "products>D>C", and levels 4
     * and 5 repeat "products>D>C". With more than four ids after the last "all products" entry,
     * the loop also writes site_level_6 and higher, and nothing is left for padding.
     */
    private void fillSiteLevelForProductBrowse(Map<String, String> params) {
        String tmp = PRODUCTS;
        params.put(SITE_LEVEL_1, PRODUCTS);
        boolean isFound = false;
        int i = mNavigation.size() - 1;
        int order = 2;
        Stack<String> stack = new Stack<>();
        // Collect category ids back to the last "all products" page
        while (i > -1 && !isFound) {
            // Entries are read by index from the top down, so the nearest "all products" entry
            // ends the walk. Older entries below it are ignored. The page type check is
            // case-sensitive.
            PageInfo pageInfo = mNavigation.get(i);
            if (pageInfo != null && pageInfo.mPageType.equals(ALL_PRODUCTS)) {
                isFound = true;
            } else {
                stack.push(mNavigation.get(i).mCategoryID);
            }
            i--;
        }
        // The collected ids were pushed top-first, so popping them restores bottom-to-top order,
        // and each deeper level extends the previous path.
        while (!stack.isEmpty()) {
            tmp = tmp + GREATER_THEN_SYMBOL + stack.pop();
            params.put(SITE_LEVEL + '_' + order, tmp);
            order++;
        }
        // Pads the remaining levels up to 5 with the deepest path. With an empty trail, all five
        // levels are "products".
        for (; order <= 5; order++) {
            params.put(SITE_LEVEL + '_' + order, tmp);
        }
    }

    /**
     * Maps a stock status to the single-letter code used for stockcheck_result. Every status
     * without its own case, including any constant added later, maps to "e".
     */
    private String getStockWASymbol(ProductService.STOCK_STATUS stockStatus) {
        switch (stockStatus) {
            case LOW_STOCK:
                return "l";
            case NO_SERVICE:
                return "f";
            case ORDER_IN_STORE:
                return "a";
            case NOT_STOCK:
                return "o";
            case IN_STOCK:
                return "h";
            default:
                return "e";
        }
    }


    /**
     * Link event for switching the active shopping list. errand is stored as the list id even when
     * null or empty, unlike the add and remove events.
     */
    public void switchShoppingListEvent(String errand) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_SHOPPING_LIST_EVENT, VAL_SWITCH);
        params.put(VAR_SHOPPING_LIST_ID, errand);
        trackLinkEvent(params);
    }

    /**
     * Add to shopping list with the full quantity. prices and vats are amount times the unit
     * value; amount 3 at price 19.99 gives product_prices "59.97" and product_units "3". The list
     * id is added only when it is non-empty.
     */
    public void addToSL(boolean fromMiniPip, RetailItemCommunication retailItemCommunication, String shoppingListId, int amount) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_SHOPPING_LIST_EVENT, VAL_ADD);
        params.put(VAR_SHOPPING_LIST_ADD_TYPE, fromMiniPip ? PAGE_TYPE_MINI_PIP : PAGE_TYPE_PIP);
        params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(amount * retailItemCommunication.getPrice()));
        params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(amount * retailItemCommunication.getVat()));
        params.put(VAR_PRODUCT_IDS, formatProductId(retailItemCommunication));
        if (!TextUtils.isEmpty(shoppingListId)) {
            params.put(VAR_SHOPPING_LIST_ID, shoppingListId);
        }
        params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(amount));
        trackLinkEvent(params);
    }

    /**
     * Add event for a quantity change that reports only the difference. With oldAmount 2 and
     * amount 5, units are "3" and the prices are three times the unit values. A decrease gives
     * negative units and prices, for example "-1".
     */
    public void addToSL(boolean fromMiniPip, int oldAmount, RetailItemCommunication retailItemCommunication, String shoppingListId, int amount) {
        int increment = amount - oldAmount;
        Map<String, String> params = new HashMap<>();
        params.put(VAR_SHOPPING_LIST_EVENT, VAL_ADD);
        params.put(VAR_SHOPPING_LIST_ADD_TYPE, fromMiniPip ? PAGE_TYPE_MINI_PIP : PAGE_TYPE_PIP);
        params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(increment * retailItemCommunication.getPrice()));
        params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(increment * retailItemCommunication.getVat()));
        params.put(VAR_PRODUCT_IDS, formatProductId(retailItemCommunication));
        if (!TextUtils.isEmpty(shoppingListId)) {
            params.put(VAR_SHOPPING_LIST_ID, shoppingListId);
        }
        params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(increment));
        trackLinkEvent(params);
    }

    public void trackFamilyDeepLink(Uri uri) {
        String tmp = uri.toString();
        int questionMark = tmp.indexOf('?');
        if (questionMark == -1) {
            questionMark = tmp.length();
        }
        String campaignLink = tmp.substring(0, questionMark);

        Map<String, String> params = new HashMap<>();
        params.put(DEEP_LINK, campaignLink);
        trackLinkEvent(params);
    }

    /**
     * Link event "change>" plus the option name. trackLinkEvent lower-cases the whole value.
     */
    public void pipOptionChanged(String optionName) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_EVENT, CHANGE + GREATER_THEN_SYMBOL + optionName);
        trackLinkEvent(params);
    }

    /**
     * Link event for expanding a section on the product page, with the fixed value
     * "function>pip>expand".
     */
    public void funkyChunkExpanded() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_EVENT, FUNCTION + GREATER_THEN_SYMBOL + VAL_PIP + GREATER_THEN_SYMBOL + EXPAND);
        trackLinkEvent(params);
    }

    /**
     * Download event. The name and type are joined as "name>type". A null docName or docType is
     * concatenated as the text "null".
     */
    public void fileOpen(CharSequence docName, String docType) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_DOWNLOAD_EVENT, DOWNLOAD);
        params.put(VAR_FILE_DOWNLOAD, docName + GREATER_THEN_SYMBOL + docType);
        trackLinkEvent(params);
    }

    /**
     * Base product view fields for one unit of the item. site levels 1 to 5 are all the product
     * page type. Stock-check fields are added only when a store is given, search fields only for
     * non-legacy search views, and product_finding_method only when isNWP is true.
     */
    private Map<String, String> getDefaultPIPParam(RetailItemCommunication retailItem, StoreRef selectedStore, boolean isFullPip,
                                                   int position, boolean isFromSearch, boolean isLegacy, boolean isNWP, boolean isFavStoreInventory) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_NAME, PAGE_NAME_PIP);
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_PIP);
        params.put(VAR_PRODUCT_VIEW, VAL_VIEW);
        params.put(SITE_LEVEL_1, PAGE_TYPE_PIP);
        params.put(SITE_LEVEL_2, PAGE_TYPE_PIP);
        params.put(SITE_LEVEL_3, PAGE_TYPE_PIP);
        params.put(SITE_LEVEL_4, PAGE_TYPE_PIP);
        params.put(SITE_LEVEL_5, PAGE_TYPE_PIP);
        params.put(VAR_PRODUCT_VIEW_TYPE, isFullPip ? PAGE_TYPE_PIP : PAGE_TYPE_MINI_PIP);
        params.put(VAR_PRODUCT_IDS, formatProductId(retailItem));
        params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(1));
        params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(retailItem.getPrice()));
        params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(retailItem.getVat()));
        if (selectedStore != null) {
            // Stock status comes from ProductService for this item and is turned into its
            // one-letter code. The store number identifies which store's stock is meant.
            params.put(VAR_STOCK_CHECK_RESULT, getStockWASymbol(ProductService.getInstance().getStockStatus(retailItem)));
            params.put(VAR_STOCK_CHECK_EVENT, VAL_STOCK_CHECK_EVENT);
            params.put(VAR_STOCK_CHECK_STORE_NUMBER, selectedStore.getStoreNo());
            params.put(VAR_STOCK_CHECK_MODE, VAL_STOCK_CHECK_MODE_AUTOMATIC);
            params.put(VAR_STOCK_CHECK_CONTEXT, (isFullPip ? PAGE_TYPE_PIP : PAGE_TYPE_MINI_PIP));
        }
        // search_position is 1-based: list position 0 is reported as "1". Legacy views skip the
        // search fields even when they come from search.
        if (isFromSearch && !isLegacy) {
            params.put(SEARCH_POSITION, (position + 1) + "");
            params.put(SEARCH_EVENT, NAVIGATION);
        }
        if (isNWP) {
            params.put(PRODUCT_FINDING_METHOD, isFavStoreInventory ? "family offers" : "local store offers");
        }
        return params;
    }


    /**
     * Returns item numbers in [0] and stock codes in [1] as parallel comma lists in iteration
     * order. For two items this gives, for example, "123,456" and "h,l". For an empty collection
     * both entries stay null, and trackLinkEvent leaves null values untouched.
     */
    private String[] getProductIdsAndStockStatus(Collection<RetailItemCommunication> items) {
        String[] ret = new String[2];
        StringBuilder idsSb = new StringBuilder();
        StringBuilder stockSb = new StringBuilder();
        for (RetailItemCommunication item : items) {
            idsSb.append(item.getItemNo()).append(',');
            stockSb.append(getStockWASymbol(ProductService.getInstance().getStockStatus(item))).append(',');
        }
        // Cuts the trailing comma that the loop adds after every id.
        if (idsSb.length() > 0) {
            ret[0] = idsSb.substring(0, idsSb.length() - 1);
        }
        if (stockSb.length() > 0) {
            ret[1] = stockSb.substring(0, stockSb.length() - 1);
        }
        return ret;
    }

    /**
     * The product id sent everywhere is the item number, unchanged.
     */
    private String formatProductId(RetailItemCommunication retailItemCommunication) {
        return retailItemCommunication.getItemNo();
    }

    /**
     * Returns ids, units, prices and VAT as parallel comma-separated lists, one unit per item. For
     * example, two items give "1,1" as units. The trailing comma of each builder is cut off; no
     * items give empty lists.
     */
    private String[] formatItems(Collection<RetailItemCommunication> items) {
        StringBuilder idsSb = new StringBuilder();
        StringBuilder unitsSb = new StringBuilder();
        StringBuilder pricesSb = new StringBuilder();
        StringBuilder vatsSb = new StringBuilder();
        for (RetailItemCommunication item : items) {
            idsSb.append(item.getItemNo()).append(',');
            pricesSb.append(mPriceFormatter.format(1 * item.getPrice())).append(',');
            vatsSb.append(mPriceFormatter.format(1 * item.getVat())).append(',');
            unitsSb.append(mUnitsFormatter.format(1)).append(',');
        }
        // Math.max keeps substring from getting a negative end when the collection is empty:
        // length 0 minus 1 is clamped to 0, so each list is "".
        return new String[]{idsSb.substring(0, Math.max(0, idsSb.length() - 1)), unitsSb.substring(0, Math.max(0, unitsSb.length() - 1)),
                pricesSb.substring(0, Math.max(0, pricesSb.length() - 1)), vatsSb.substring(0, Math.max(0, vatsSb.length() - 1))};
    }

    /**
     * Shopping list view. After handleCollected marked an item collected, navigation is "pip
     * function" and both the collected and back flags are cleared here, so a pending back press is
     * dropped. Otherwise navigation is "back" or "footer".
     */
    public void viewSL() {
        Map<String, String> params = getDefaultSLParam();
        if (mItemCollected) {
            params.put(VAR_SITE_NAVIGATION, PIP_FUNCTION);
            mItemCollected = false;
            mBackActivated = false;
        } else {
            params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : FOOTER);
        }
        trackViewEvent(params);
    }

    /**
     * Stock check for a whole list. It carries the shopping list page fields but goes through
     * trackLinkEvent, so the recorded previous page does not change. The store id is stored as
     * given.
     */
    public void stockCheckResult(Collection<RetailItemCommunication> items, String storeID) {
        Map<String, String> params = getDefaultSLParam();
        String[] results = getProductIdsAndStockStatus(items);
        params.put(VAR_STOCK_CHECK_RESULT, results[1]);
        params.put(VAR_STOCK_CHECK_EVENT, VAL_STOCK_CHECK_EVENT);
        params.put(VAR_STOCK_CHECK_STORE_NUMBER, storeID);
        params.put(VAR_STOCK_CHECK_MODE, VAL_STOCK_CHECK_MODE_AUTOMATIC);
        params.put(VAR_STOCK_CHECK_CONTEXT, PAGE_NAME_SL);
        params.put(VAR_PRODUCT_IDS, results[0]);
        trackLinkEvent(params);
    }

    /**
     * Link event for creating a list, with the value "create>shopping list".
     */
    public void createShoppingList() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_EVENT, "create" + GREATER_THEN_SYMBOL + PAGE_TYPE_SL);
        trackLinkEvent(params);
    }

    /**
     * Remove event with zero quantity: units are reported as formatted 0 and prices and vats as
     * "0.00". The list id is added only when non-empty.
     */
    public void removeFromToSL(RetailItemCommunication item, String errand) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PRODUCT_IDS, formatProductId(item));
        params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(0));
        params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(0));
        params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(0));
        params.put(VAR_SHOPPING_LIST_EVENT, VAL_REMOVE);
        if (!TextUtils.isEmpty(errand)) {
            params.put(VAR_SHOPPING_LIST_ID, errand);
        }
        trackLinkEvent(params);
    }

    /**
     * Remove event for a known quantity. size 2 at price 10 gives units "2" and prices "20.00".
     */
    public void removeFromToSL(int size, RetailItemCommunication item, String errand) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PRODUCT_IDS, formatProductId(item));
        params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(size));
        params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(size * item.getPrice()));
        params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(size * item.getVat()));
        params.put(VAR_SHOPPING_LIST_EVENT, VAL_REMOVE);
        if (!TextUtils.isEmpty(errand)) {
            params.put(VAR_SHOPPING_LIST_ID, errand);
        }
        trackLinkEvent(params);
    }

    /**
     * Event for emptying a list. It adds remove_type "flush", and uses formatItems so that ids,
     * units, prices and vats line up position by position.
     */
    public void clearSL(Collection<RetailItemCommunication> items, String errand) {
        Map<String, String> params = new HashMap<>();
        String[] vars = formatItems(items);
        params.put(VAR_PRODUCT_IDS, vars[0]);
        params.put(VAR_PRODUCT_UNITS, vars[1]);
        params.put(VAR_REMOVE_TYPE, VAL_FLUSH);
        params.put(VAR_PRODUCT_PRICES, vars[2]);
        params.put(VAR_PRODUCT_VATS, vars[3]);
        params.put(VAR_SHOPPING_LIST_EVENT, VAL_REMOVE);
        if (!TextUtils.isEmpty(errand)) {
            params.put(VAR_SHOPPING_LIST_ID, errand);
        }
        trackLinkEvent(params);
    }

    /**
     * Collect or uncollect event. The quantity scales prices and vats, and pageType is stored as
     * the collect context. mItemCollected takes isCollected, so uncollecting clears a pending
     * collected mark before viewSL reads it.
     */
    public void handleCollected(RetailItemCommunication retailItemCommunication, String errand, String pageType, boolean isCollected, int amount) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PRODUCT_IDS, formatProductId(retailItemCommunication));
        params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(amount));
        params.put(VAR_SHOPPING_LIST_EVENT, isCollected ? VAL_COLLECT : VAL_UN_COLLECT);
        params.put(VAR_COLLECT_CONTEXT, pageType);
        params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(amount * retailItemCommunication.getPrice()));
        params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(amount * retailItemCommunication.getVat()));
        if (!TextUtils.isEmpty(errand)) {
            params.put(VAR_SHOPPING_LIST_ID, errand);
        }
        mItemCollected = isCollected;
        trackLinkEvent(params);
    }

    /**
     * Fixed page name, page type and five identical site levels for the shopping list page. viewSL
     * and stockCheckResult both start from this.
     */
    private Map<String, String> getDefaultSLParam() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_NAME, PAGE_NAME_SL);
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_SL);
        params.put(SITE_LEVEL_1, PAGE_TYPE_SL);
        params.put(SITE_LEVEL_2, PAGE_TYPE_SL);
        params.put(SITE_LEVEL_3, PAGE_TYPE_SL);
        params.put(SITE_LEVEL_4, PAGE_TYPE_SL);
        params.put(SITE_LEVEL_5, PAGE_TYPE_SL);
        return params;
    }

    /**
     * Search result view. A hit count of 0 is written as "zero", any other count in decimal, for
     * example 42 as "42". The same text goes to both the product hits key and the total hits key.
     */
    public void viewSearchResult(String searchTerm, int totalHits, String searchLiteral) {
        String searchTotalHits = (totalHits == 0) ? "zero" : "" + totalHits;
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_NAME, PAGE_NAME_SEARCH_RESULT);
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_SEARCH_RESULT);
        params.put(SEARCH_TERM, searchTerm);
        params.put(SEARCH_EVENT, searchLiteral);
        params.put(SEARCH_RESULT_PRODUCTS, searchTotalHits);
        params.put(SEARCH_RESULT_TOTAL, searchTotalHits);
        params.put(SEARCH_SECTION, PRODUCTS);
        params.put(SITE_LEVEL_1, PAGE_TYPE_SEARCH_RESULT);
        params.put(SITE_LEVEL_2, PAGE_TYPE_SEARCH_RESULT);
        params.put(SITE_LEVEL_3, PAGE_TYPE_SEARCH_RESULT);
        params.put(SITE_LEVEL_4, PAGE_TYPE_SEARCH_RESULT);
        params.put(SITE_LEVEL_5, PAGE_TYPE_SEARCH_RESULT);
        params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : SEARCH);
        trackViewEvent(params);
    }

    /**
     * Goes through trackViewEvent with only product_finding_method. Because the map has no page
     * name or type, the recorded current page becomes null, so the next view reports "start of
     * visit" as its previous page. A pending back press is also consumed here.
     */
    public void searchFrom(String searchFrom) {
        Map<String, String> params = new HashMap<>();
        params.put(PRODUCT_FINDING_METHOD, searchFrom);
        trackViewEvent(params);
    }

    /**
     * Link event for loading more list items, with the value "function>extend list".
     */
    public void trackLoadMoreEvent() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_EVENT, FUNCTION + GREATER_THEN_SYMBOL + EXTEND_LIST);
        trackLinkEvent(params);
    }

    /**
     * Link event for a market change.
     */
    public void countryChanged() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_EVENT, CHANGE + GREATER_THEN_SYMBOL + "market");
        trackLinkEvent(params);
    }

    /**
     * Link event for a language change.
     */
    public void languageChanged() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_EVENT, CHANGE + GREATER_THEN_SYMBOL + "language");
        trackLinkEvent(params);
    }

    /**
     * Completed scan. The frame count is written in decimal, and the type and mode strings are
     * stored as given. Product id, one unit, price and vat are added only when an item was found,
     * so a scan without an item carries only the scan fields.
     */
    public void scanCompleted(int framesCount, String scanActivityInstallationType, String scanActivityVisionDevice, RetailItemCommunication item) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_SCAN_EVENT, COMPLETED);
        params.put(VAR_SCAN_FRAMES, framesCount + "");
        params.put(VAR_SCAN_TYPE, scanActivityInstallationType);
        params.put(VAR_SCAN_MODE, scanActivityVisionDevice);
        if (item != null) {
            params.put(VAR_PRODUCT_IDS, formatProductId(item));
        }
        params.put(VAR_SCAN_SOURCE, STORE_APP);
        params.put(VAR_SCAN_INFORMATION, PRODUCT_SCAN);
        if (item != null) {
            params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(item.getPrice()));
            params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(1));
            params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(item.getVat()));
        }
        trackLinkEvent(params);
    }

    /**
     * Failed scan, always with the fixed reason "invalid id".
     */
    public void scanFailed() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_SCAN_EVENT, FAILED);
        params.put(VAR_SCAN_SOURCE, STORE_APP);
        params.put(VAR_SCAN_INFORMATION, PRODUCT_SCAN);
        params.put(VAR_SCAN_FAILED_REASON, "invalid id");
        trackLinkEvent(params);
    }

    /**
     * View of an onboarding screen. page_name starts as "initiate" and is replaced for the three
     * known selectors, for example INITIATE_SIGN_IN gives "initiate>sign in" with navigation
     * "store functions". Any other selector keeps "initiate" and puts no navigation.
     */
    public void viewInitiate(int pageType) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, INITIATE);
        params.put(VAR_PAGE_NAME, INITIATE);
        params.put(SITE_LEVEL_1, INITIATE);
        params.put(SITE_LEVEL_2, INITIATE);
        params.put(SITE_LEVEL_3, INITIATE);
        params.put(SITE_LEVEL_4, INITIATE);
        params.put(SITE_LEVEL_5, INITIATE);
        if (pageType == INITIATE_WELCOME) {
            params.put(VAR_PAGE_NAME, INITIATE + GREATER_THEN_SYMBOL + WELCOME);
            params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : START_OF_VISIT);
        } else if (pageType == INITIATE_SELECT_STORE) {
            params.put(VAR_PAGE_NAME, INITIATE + GREATER_THEN_SYMBOL + SELECT_STORE);
            params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);
        } else if (pageType == INITIATE_SIGN_IN) {
            params.put(VAR_PAGE_NAME, INITIATE + GREATER_THEN_SYMBOL + SIGN_IN);
            params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : STORE_FUNCTION);
        }
        trackViewEvent(params);
    }

    /**
     * View of the top product category page. Navigation priority is back, then main area, then
     * list for search. With none of these, site_navigation is left out.
     */
    public void viewTopLevelCategory(boolean fromMainArea, boolean fromSearch) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_NAME, PAGE_NAME_PRODUCTS + GREATER_THEN_SYMBOL + FRONT);
        params.put(VAR_PAGE_TYPE, ALL_PRODUCTS);
        if (mBackActivated) {
            params.put(VAR_SITE_NAVIGATION, BACK);
        } else if (fromMainArea) {
            params.put(VAR_SITE_NAVIGATION, MAIN_AREA);
        } else if (fromSearch) {
            params.put(VAR_SITE_NAVIGATION, LIST);
        }
        params.put(SITE_LEVEL_1, PAGE_NAME_PRODUCTS);
        params.put(SITE_LEVEL_2, PAGE_NAME_PRODUCTS);
        params.put(SITE_LEVEL_3, PAGE_NAME_PRODUCTS);
        params.put(SITE_LEVEL_4, PAGE_NAME_PRODUCTS);
        params.put(SITE_LEVEL_5, PAGE_NAME_PRODUCTS);
        trackViewEvent(params);
    }

    /**
     * Category or department view. It reads the category trail for its site levels, then forms
     * page_name from site_level_5 plus ">front". For example, the trail [all products, D, C] gives
     * "products>D>C>front", which trackViewEvent lower-cases.
     */
    public void viewCategory(boolean isDepartment) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, isDepartment ? DEPARTMENT : CATEGORY);
        params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : LIST);
        fillSiteLevelForProductBrowse(params);
        String tmp = params.get(SITE_LEVEL_5) + GREATER_THEN_SYMBOL + FRONT;
        params.put(VAR_PAGE_NAME, tmp);
        params.put(PRODUCT_FINDING_METHOD, BROWSE);
        trackViewEvent(params);
    }

    /**
     * Home page view. Navigation is "back" or "main area".
     */
    public void viewHomePage() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, HOME_PAGE);
        params.put(VAR_PAGE_NAME, HOME_PAGE);
        params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);
        params.put(SITE_LEVEL_1, HOME_PAGE);
        params.put(SITE_LEVEL_2, HOME_PAGE);
        params.put(SITE_LEVEL_3, HOME_PAGE);
        params.put(SITE_LEVEL_4, HOME_PAGE);
        params.put(SITE_LEVEL_5, HOME_PAGE);
        trackViewEvent(params);
    }

    /**
     * Login page view. Navigation is "back" or "main area".
     */
    public void viewLogin() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_LOGIN);
        params.put(VAR_PAGE_NAME, MY_PROFILE + GREATER_THEN_SYMBOL + LOGIN);
        if (mBackActivated) {
            params.put(VAR_SITE_NAVIGATION, BACK);
        } else {
            params.put(VAR_SITE_NAVIGATION, MAIN_AREA);
        }
        params.put(SITE_LEVEL_1, MY_PROFILE);
        params.put(SITE_LEVEL_2, MY_PROFILE);
        params.put(SITE_LEVEL_3, MY_PROFILE);
        params.put(SITE_LEVEL_4, MY_PROFILE);
        params.put(SITE_LEVEL_5, MY_PROFILE);
        trackViewEvent(params);
    }

    /**
     * Login or automatic login event with its origin context. The family id is added only when
     * non-empty, and trackLinkEvent keeps its case because encrypted_family_id is exempt from
     * lower-casing.
     */
    public void loginSuccess(String familyId, ApiHelper.AccountActivityApi.OriginEnum origin, boolean isAutoLogin) {
        Map<String, String> params = new HashMap<>();
        params.put(VAL_PROFILE_EVENT, isAutoLogin ? AUTO_LOGIN : LOGIN);
        addLoginContextParam(params, origin);
        if (!TextUtils.isEmpty(familyId)) {
            params.put(VAR_LOGIN_ENC_FAMILY_ID, familyId);
        }
        trackLinkEvent(params);
    }

    /**
     * Maps the origin to a login context. Origins without their own case become "other". A null
     * origin makes the enum switch throw a NullPointerException.
     */
    private void addLoginContextParam(Map<String, String> params, ApiHelper.AccountActivityApi.OriginEnum origin) {
        switch (origin) {
            case FROM_ACCOUNT:
                params.put(VAR_LOGIN_CONTEXT, MY_PROFILE);
                break;
            case FROM_FAMILY:
                params.put(VAR_LOGIN_CONTEXT, FAMILY);
                break;
            case FROM_FTE:
                params.put(VAR_LOGIN_CONTEXT, INITIATE);
                break;
            default:
                params.put(VAR_LOGIN_CONTEXT, OTHER);
                break;
        }
    }

    /**
     * Profile event with the value "display_card".
     */
    public void familyCardManuallyEntered() {
        Map<String, String> params = new HashMap<>();
        params.put(VAL_PROFILE_EVENT, DISPLAY_CARD);
        trackLinkEvent(params);
    }

    /**
     * Failed login or automatic login. errorFields is stored as given, and a null value stays null
     * because trackLinkEvent skips null values.
     */
    public void loginFailed(ApiHelper.AccountActivityApi.OriginEnum origin, boolean isAutoLogin, String errorFields) {
        Map<String, String> params = new HashMap<>();
        params.put(VAL_PROFILE_EVENT, isAutoLogin ? AUTO_LOGIN_FAILED : LOGIN_FAILED);
        addLoginContextParam(params, origin);
        params.put(FORM_ERROR, errorFields);
        trackLinkEvent(params);
    }

    /**
     * Only one value is chosen: disabled wins over accepted, and declined is the remaining case.
     * isDisabled true with accepted true still gives "smartlock_disabled".
     */
    public void smartLockEvent(boolean isDisabled, boolean accepted) {
        Map<String, String> params = new HashMap<>();
        String event;
        if (isDisabled) {
            event = SMART_LOCK_DISABLED;
        } else if (accepted) {
            event = SMART_LOCK_ACCEPTED;
        } else {
            event = SMART_LOCK_DECLINED;
        }
        params.put(VAL_PROFILE_EVENT, event);
        trackLinkEvent(params);
    }

    /**
     * The fields and "failed" are joined with no separator. For example, "email" gives
     * "emailfailed".
     */
    public void formError(String errorFields) {
        Map<String, String> params = new HashMap<>();
        params.put(FORM_ERROR, errorFields + FAILED);
        trackLinkEvent(params);
    }

    /**
     * Profile event for a password request.
     */
    public void forgotPassword() {
        Map<String, String> params = new HashMap<>();
        params.put(VAL_PROFILE_EVENT, REQUEST_PASSWORD);
        trackLinkEvent(params);
    }

    /**
     * Web sign-up page view under my profile.
     */
    public void viewSignUp() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
        params.put(VAR_PAGE_NAME, MY_PROFILE + GREATER_THEN_SYMBOL + SIGN_UP);
        params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);
        params.put(SITE_LEVEL_1, MY_PROFILE);
        params.put(SITE_LEVEL_2, MY_PROFILE);
        params.put(SITE_LEVEL_3, MY_PROFILE);
        params.put(SITE_LEVEL_4, MY_PROFILE);
        params.put(SITE_LEVEL_5, MY_PROFILE);
        trackViewEvent(params);
    }

    /**
     * Start of sign-up with its origin context. registration_type is "family sign up" when
     * isFamily is true, else "sign up".
     */
    public void signupInitiated(boolean isFamily, ApiHelper.AccountActivityApi.OriginEnum origin) {
        Map<String, String> params = new HashMap<>();
        params.put(VAL_PROFILE_EVENT, SIGN_UP_BEGIN);
        addRegistrationContextParam(params, origin);
        if (isFamily) {
            params.put(REGISTRATION_TYPE, FAMILY_SIGN_UP);
        } else {
            params.put(REGISTRATION_TYPE, SIGN_UP);
        }
        trackLinkEvent(params);
    }

    /**
     * Card entry page view. Without a back press, navigation is "main area" when opened from the
     * main area, else "shopping list". Site levels 2 to 5 are "my profile>digital card".
     */
    public void viewIkeaFamily(boolean fromMainArea) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
        params.put(VAR_PAGE_NAME, MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD + GREATER_THEN_SYMBOL + ENTER_CARD);
        String siteNavigation = (fromMainArea ? MAIN_AREA : PAGE_TYPE_SL);
        params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : siteNavigation);
        params.put(SITE_LEVEL_1, MY_PROFILE);
        params.put(SITE_LEVEL_2, MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD);
        params.put(SITE_LEVEL_3, MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD);
        params.put(SITE_LEVEL_4, MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD);
        params.put(SITE_LEVEL_5, MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD);
        trackViewEvent(params);
    }

    /**
     * Card display page view. Navigation is always "main area" here, but a pending back press
     * still becomes "back" in trackViewEvent.
     */
    public void viewIkeaFamilyView() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
        params.put(VAR_PAGE_NAME, MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD + GREATER_THEN_SYMBOL + FAMILY_CARD);
        params.put(VAR_SITE_NAVIGATION, MAIN_AREA);
        params.put(SITE_LEVEL_1, MY_PROFILE);
        params.put(SITE_LEVEL_2, MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD);
        params.put(SITE_LEVEL_3, MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD);
        params.put(SITE_LEVEL_4, MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD);
        params.put(SITE_LEVEL_5, MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD);
        trackViewEvent(params);
    }

    /**
     * Settings page view under my profile.
     */
    public void viewSettings() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
        params.put(VAR_PAGE_NAME, MY_PROFILE + GREATER_THEN_SYMBOL + SETTINGS);
        params.put(SITE_LEVEL_1, MY_PROFILE);
        params.put(SITE_LEVEL_2, MY_PROFILE);
        params.put(SITE_LEVEL_3, MY_PROFILE);
        params.put(SITE_LEVEL_4, MY_PROFILE);
        params.put(SITE_LEVEL_5, MY_PROFILE);
        params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);
        trackViewEvent(params);
    }

    /**
     * Information page view under my profile.
     */
    public void viewInformation() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
        params.put(VAR_PAGE_NAME, MY_PROFILE + GREATER_THEN_SYMBOL + PAGE_NAME_INFORMATION);
        params.put(SITE_LEVEL_1, MY_PROFILE);
        params.put(SITE_LEVEL_2, MY_PROFILE);
        params.put(SITE_LEVEL_3, MY_PROFILE);
        params.put(SITE_LEVEL_4, MY_PROFILE);
        params.put(SITE_LEVEL_5, MY_PROFILE);
        params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);

        trackViewEvent(params);
    }

    /**
     * Link event for zooming a product image.
     */
    public void zoomProductImage() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_EVENT, FUNCTION + GREATER_THEN_SYMBOL + VAL_PIP + GREATER_THEN_SYMBOL + ZOOM_IMAGE);
        trackLinkEvent(params);
    }

    /**
     * Link event for switching to an alternative product image.
     */
    public void alternateProductImage() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_EVENT, FUNCTION + GREATER_THEN_SYMBOL + VAL_PIP + GREATER_THEN_SYMBOL + ALTERNATE_IMAGE);
        trackLinkEvent(params);
    }

    /**
     * Link event for opening a product's location.
     */
    public void seeProductLocation() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_EVENT, FUNCTION + GREATER_THEN_SYMBOL + VAL_PIP + GREATER_THEN_SYMBOL + LOCATION);
        trackLinkEvent(params);
    }

    /**
     * Store map view. favStore is read without a null check, so it must be non-null. Store name
     * "Central" gives page name "store information>Central>map" and site levels 2 to 5 "store
     * information>Central".
     */
    public void viewStoreMap(StoreRef favStore) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_STORE_LOCATOR);
        params.put(VAR_PAGE_NAME, PAGE_NAME_STORE_LOCATOR + GREATER_THEN_SYMBOL + favStore.getStoreName() + GREATER_THEN_SYMBOL + MAP);
        params.put(SITE_LEVEL_1, PAGE_NAME_STORE_LOCATOR);
        String storeLevels = PAGE_NAME_STORE_LOCATOR + GREATER_THEN_SYMBOL + favStore.getStoreName();
        params.put(SITE_LEVEL_2, storeLevels);
        params.put(SITE_LEVEL_3, storeLevels);
        params.put(SITE_LEVEL_4, storeLevels);
        params.put(SITE_LEVEL_5, storeLevels);
        params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : STORE_FUNCTION);
        params.put(VAR_LOCALE_STORE_NAME, favStore.getStoreName());
        params.put(VAR_LOCALE_STORE_ID, favStore.getStoreNo());
        trackViewEvent(params);
    }

    /**
     * View of the campaign list. Site levels 2 to 5 are "home page>campaigns & offers".
     */
    public void viewCampaignList() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_CAMPAIGN_LIST);
        params.put(VAR_PAGE_NAME, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST + GREATER_THEN_SYMBOL + FRONT);
        params.put(SITE_LEVEL_1, HOME_PAGE);
        params.put(SITE_LEVEL_2, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST);
        params.put(SITE_LEVEL_3, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST);
        params.put(SITE_LEVEL_4, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST);
        params.put(SITE_LEVEL_5, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST);
        params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);
        trackViewEvent(params);
    }

    /**
     * Finds the first body text, in list order, whose headline is non-empty and which has at least
     * one paragraph; the inner loop sets result only once per paragraph. For example, with body
     * texts [headline "", 2 paragraphs] and [headline "Sale", 1 paragraph], the result is "Sale".
     * Any exception while walking the lists is logged. If no headline was found, the main headline
     * is used.
     */
    private String extractCampaignTitle(Campaign campaign) {
        String result = "";
        try {
            for (int j = 0; j < campaign.getBodyTextList().getBodyText().size(); j++) {
                for (int i = 0; i < campaign.getBodyTextList().getBodyText().get(j).getParagraphList().getParagraph().size(); i++) {
                    result = campaign.getBodyTextList().getBodyText().get(j).getBodyTextHeadline();
                }
                if (!TextUtils.isEmpty(result)) {
                    break;
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Extracting campaign title failed");
        }
        return TextUtils.isEmpty(result) ? campaign.getMainHeadline() : result;
    }

    /**
     * Campaign detail view whose page name ends in the title from extractCampaignTitle. A
     * top-level detail repeats "home page>campaigns & offers" on levels 2 to 5, while a nested one
     * repeats the campaign list segment on levels 3 to 5.
     */
    public void viewCampaignDetails(Campaign campaign, boolean isTopLevel) {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_CAMPAIGN_LIST);
        params.put(VAR_PAGE_NAME, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST + GREATER_THEN_SYMBOL + extractCampaignTitle(campaign));
        params.put(SITE_LEVEL_1, HOME_PAGE);
        if (isTopLevel) {
            params.put(SITE_LEVEL_2, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST);
            params.put(SITE_LEVEL_3, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST);
            params.put(SITE_LEVEL_4, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST);
            params.put(SITE_LEVEL_5, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST);
        } else {
            params.put(SITE_LEVEL_2, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST);
            params.put(SITE_LEVEL_3, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST);
            params.put(SITE_LEVEL_4, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST);
            params.put(SITE_LEVEL_5, HOME_PAGE + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST + GREATER_THEN_SYMBOL + PAGE_NAME_CAMPAIGN_LIST);
        }

        params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);
        trackViewEvent(params);
    }

    /**
     * Final step for every view event; it changes the given map in place. It adds the platform and
     * the previous page, then lower-cases all values except currency_code, then stores this page
     * as the current one, and finally applies and clears a pending back press.
     */
    private void trackViewEvent(Map<String, String> params) {
        params.put("visit_platform", "mobile app");
        if (mCurrentPageName != null && mCurrentPageType != null) {
            params.put(PAGE_PERCENT_PREVIOUS_PAGE_NAME, mCurrentPageName);
            params.put(PAGE_PERCENT_PREVIOUS_PAGE_TYPE, mCurrentPageType);
        } else {
            params.put(PAGE_PERCENT_PREVIOUS_PAGE_NAME, START_OF_VISIT);
            params.put(PAGE_PERCENT_PREVIOUS_PAGE_TYPE, START_OF_VISIT);
        }
        // Replacing the value of a key that already exists is not a structural change, so the
        // HashMap entry set can be iterated while values are overwritten. A null value here would
        // throw on toLowerCase.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().equals(CURRENCY_CODE)) {
                continue;
            }
            String value = entry.getValue().toLowerCase(Locale.US);
            params.put(entry.getKey(), value);
        }
        // Stored after lower-casing, so the next view reports the previous page in lower case. A
        // map without these keys stores null.
        mCurrentPageName = params.get(VAR_PAGE_NAME);
        mCurrentPageType = params.get(VAR_PAGE_TYPE);
        // Runs last, so it overrides any navigation the caller set, and also adds one where none
        // was set. The flag is cleared here, so only the first view after setBackPressed reports
        // "back".
        if (mBackActivated) {
            params.put(VAR_SITE_NAVIGATION, BACK);
            mBackActivated = false;
        }
    }

    /**
     * Final step for action events. It lower-cases values in place, except currency_code and
     * encrypted_family_id, and leaves null values as they are. It reads no page state and does not
     * touch the back flag.
     */
    private void trackLinkEvent(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!entry.getKey().equals(CURRENCY_CODE) && !entry.getKey().equals(VAR_LOGIN_ENC_FAMILY_ID)) {
                if (entry.getValue() == null) {
                    continue;
                }
                String value = entry.getValue().toLowerCase(Locale.US);
                params.put(entry.getKey(), value);
            }

        }
    }


    /**
     * Adds an icid query parameter whose value combines the prefix, the retail code from
     * AppConfigManager and a fixed suffix. The sibling methods below differ only in the suffix, or
     * in the key and layout.
     */
    public String appendTrackingIdToSignUpUri(String uri) {
        return addParam(uri, ICID, A1_STORE_APP_A2 + AppConfigManager.getInstance().getRetailCodeWithDefault() + "|a6:signup_account|cc:216");
    }

    public String appendTrackingIdToFamilyUri(String uri) {
        return addParam(uri, ICID, A1_STORE_APP_A2 + AppConfigManager.getInstance().getRetailCodeWithDefault() + "|a6:signup_family|cc:216");
    }

    public String appendTrackingIdToForgotPasswordUri(String uri) {
        return addParam(uri, ICID, A1_STORE_APP_A2 + AppConfigManager.getInstance().getRetailCodeWithDefault() + "|a6:password_reset|cc:216");
    }

    /**
     * Unlike its siblings, this one takes the retail code from getRetailCode rather than
     * getRetailCodeWithDefault.
     */
    public String appendTrackingIdToLinkToBuyUri(String uri) {
        return addParam(uri, ICID, A1_STORE_APP_A2 + AppConfigManager.getInstance().getRetailCode() + "|a6:link_to_buy|cc:216");
    }

    /**
     * Share links get a cid parameter instead of icid, with their own field layout around the
     * retail code.
     */
    public String appendTrackingIdToLinkToShareProductUri(String uri) {
        return addParam(uri, CID, "a1:sm|a2:" + AppConfigManager.getInstance().getRetailCodeWithDefault() +
                "|a3:appshare|a4:store_app|a5:android|a6:share|a7:ikeaglobal|cc:216");
    }

    private String addParam(String url, String param, String value) {
        try {
            if (url.contains("?")) {
                url += "&" + param + "=" + URLEncoder.encode(value, "utf-8");
            } else {
                url += "?" + param + "=" + URLEncoder.encode(value, "utf-8");
            }
        } catch (UnsupportedEncodingException ue) {
            Timber.e(ue);
        }
        return url;
    }

    /**
     * Link-to-buy click with a quantity. amount 2 at price 5.5 gives units "2" and prices "11.00".
     */
    public void linkToBuyOnlineClick(RetailItemCommunication retailItem, int amount) {
        Map<String, String> params = new HashMap<>();
        params.put(PIP_EVENT, LINK_TO_BUY);
        params.put(VAR_PRODUCT_IDS, formatProductId(retailItem));
        params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(amount * retailItem.getPrice()));
        params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(amount * retailItem.getVat()));
        params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(amount));
        trackLinkEvent(params);
    }

    /**
     * Link event marking sorting as active.
     */
    public void sortingEvent() {
        Map<String, String> params = new HashMap<>();
        params.put(SORT_EVENT, ACTIVE_VALUE);
        trackLinkEvent(params);
    }

    /**
     * Link event marking filtering as active.
     */
    public void filterEvent() {
        Map<String, String> params = new HashMap<>();
        params.put(FILTER_EVENT, ACTIVE_VALUE);
        trackLinkEvent(params);
    }

    /**
     * Link event resetting both sorting and filtering in one map.
     */
    public void resetSortingAndFilterEvent() {
        Map<String, String> params = new HashMap<>();
        params.put(SORT_EVENT, RESET_VALUE);
        params.put(FILTER_EVENT, RESET_VALUE);
        trackLinkEvent(params);
    }

    /**
     * QR scan of a link. No event is made when reading the chosen store throws
     * IllegalStateException (logged) or when there is no chosen store. The target comes from the
     * URL after tracking is applied, and the page name is the SCAN screen's "scan>front".
     */
    public void trackScanUriByQr(Uri uri) {
        StoreRef storeRef;
        try {
            storeRef = AppConfigManager.getInstance().getFavStore();
        } catch (IllegalStateException e) {
            Timber.e(e);
            return;
        }
        if (storeRef == null) {
            return;
        }
        String fixedUri = i().appendTrackingIdToQrCodeScanned(uri.toString());
        Map<String, String> params = new HashMap<>();
        params.put(VAR_LOCALE_STORE_ID, storeRef.getStoreNo());
        params.put(VAR_EXTERNAL_LINK_TYPE, VAL_QR_SCAN);
        params.put(VAR_EXTERNAL_LINK_TARGET, extractLinkTarget(fixedUri));
        params.put(VAR_PAGE_NAME, ScreenType.SCAN.getPageName());
        trackLinkEvent(params);
    }

    /**
     * Exit to a campaign link. The page name becomes the CAMPAIGN screen name plus ">" and the
     * campaign title.
     */
    public void trackExitAppForCampaign(String link, Campaign campaign) {
        trackExitAppLocal(EXTERNAL_LINK_TYPE_LOCAL_STORE_CAMPAIGN, link, ScreenType.CAMPAIGN, extractCampaignTitle(campaign));
    }

    /**
     * Exit to an external link, with no sub page, so the page name is the screen name alone.
     */
    public void trackExitApp(String linkType, String source, ScreenType screenType) {
        trackExitAppLocal(linkType, source, screenType, null);
    }

    /**
     * external_link_type is added only when source is non-empty, and the target only when
     * extraction yields a non-empty string. For example, subPage "Sale" on the CAMPAIGN screen
     * gives page_name "home page>campaigns & offers>Sale", which is lower-cased afterwards.
     */
    private void trackExitAppLocal(String externalLinkType, String source, ScreenType screenType, String subPage) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(source)) {
            params.put(VAR_EXTERNAL_LINK_TYPE, externalLinkType);
        }
        if (!TextUtils.isEmpty(extractLinkTarget(source))) {
            params.put(VAR_EXTERNAL_LINK_TARGET, extractLinkTarget(source));
        }
        if (TextUtils.isEmpty(subPage)) {
            params.put(VAR_PAGE_NAME, screenType.getPageName());
        } else {
            params.put(VAR_PAGE_NAME, screenType.getPageName() + GREATER_THEN_SYMBOL + subPage);
        }
        trackLinkEvent(params);
    }

    /**
     * View of a store offer list with store id and name. Site levels 2 to 5 carry the literal text
     * " nwp campaigns & offers" after the separator, space included.
     */
    public void viewNWPStoreOfferList(String id, String name) {
        Map<String, String> map = new HashMap<>();
        map.put(VAR_PAGE_NAME, HOME_PAGE + GREATER_THEN_SYMBOL + "nwp campaigns & offers" + GREATER_THEN_SYMBOL + "product listing");
        map.put(VAR_PAGE_TYPE, "nwp campaigns & offers");
        map.put(VAR_LOCALE_STORE_ID, id);
        map.put(VAR_LOCALE_STORE_NAME, name);
        map.put(SITE_LEVEL_1, HOME_PAGE);
        map.put(SITE_LEVEL_2, HOME_PAGE + GREATER_THEN_SYMBOL + " nwp campaigns & offers");
        map.put(SITE_LEVEL_3, HOME_PAGE + GREATER_THEN_SYMBOL + " nwp campaigns & offers");
        map.put(SITE_LEVEL_4, HOME_PAGE + GREATER_THEN_SYMBOL + " nwp campaigns & offers");
        map.put(SITE_LEVEL_5, HOME_PAGE + GREATER_THEN_SYMBOL + " nwp campaigns & offers");
        map.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : LIST);
        trackViewEvent(map);
    }

    /**
     * icid for temporary password recovery links.
     */
    public String appendTrackingIdToResetTempPasswordRecoveryUri(String uri) {
        return addParam(uri, ICID, A1_STORE_APP_A2 + AppConfigManager.getInstance().getRetailCodeWithDefault() + "|a6:password_temporary|cc:216");
    }

    /**
     * icid for product recall links.
     */
    public String appendTrackingIdToProductRecallUri(String uri) {
        return addParam(uri, ICID, A1_STORE_APP_A2 + AppConfigManager.getInstance().getRetailCodeWithDefault() + "|a6:product_recall|cc:216");
    }

    /**
     * Adds an icid only when the host matches the tracked domain pattern. Other URLs are returned
     * unchanged.
     */
    private String appendTrackingIdToQrCodeScanned(String uri) {
        if (isIkeaDomain(uri)) {
            return addParam(uri, ICID, A1_STORE_APP_A2 + AppConfigManager.getInstance().getRetailCodeWithDefault() + "|a6:qr_code|cc:216");
        }
        return uri;
    }

    /**
     * icid for privacy policy links.
     */
    public String appendTrackingIdToPrivacyPolicyUri(String uri) {
        return addParam(uri, ICID, A1_STORE_APP_A2 + AppConfigManager.getInstance().getRetailCodeWithDefault() + "|a6:privacy_policy|cc:216");
    }

    /**
     * icid for eco fee links.
     */
    public String appendTrackingIdToEcoFeeUri(String uri) {
        return addParam(uri, ICID, A1_STORE_APP_A2 + AppConfigManager.getInstance().getRetailCodeWithDefault() + "|a6:eco_fee|cc:216");
    }

    /**
     * icid for the California title link.
     */
    public String appendTrackingIdToCaliforniaTitleUri(String uri) {
        return addParam(uri, ICID, A1_STORE_APP_A2 + AppConfigManager.getInstance().getRetailCodeWithDefault() + "|a6:california|cc:216");
    }

    /**
     * Adds the campaign icid only to matching hosts whose URL has no query yet. A URL that already
     * has a query is returned as is.
     */
    public String appendTrackingIdToLinkToCampaignLink(String uri) {
        if (isIkeaDomain(uri) && !uri.contains("?")) {
            return addParam(uri, ICID, A1_STORE_APP_A2 + AppConfigManager.getInstance().getRetailCodeWithDefault() + CAMPAIGN_URL_SUFFIX);
        }
        return uri;
    }

    /**
     * Matching hosts report protocol, host and path. Any other URL reports only its host.
     */
    private String extractLinkTarget(String url) {
        return isIkeaDomain(url) ? extractFullPath(url) : extractDomain(url);
    }

    private String extractDomain(String url) {
        try {
            URL tmpUrl = new URL(url);
            url = tmpUrl.getHost();
        } catch (MalformedURLException e) {
            Timber.e(e, "Unable to extract domain");
        }
        return url;
    }

    private static String extractFullPath(String url) {
        StringBuilder sb = new StringBuilder();
        try {
            URL tmpUrl = new URL(url);
            sb.append(tmpUrl.getProtocol());
            sb.append("://");
            sb.append(tmpUrl.getHost());
            sb.append(tmpUrl.getPath());
        } catch (MalformedURLException e) {
            Timber.e(e, "Unable to extract full path from: %s", url);
        }
        return sb.toString();
    }

    /**
     * True only when the URL parses and its whole host matches IKEA_HOST_NAME_REGEX. A malformed
     * URL is logged and counts as false, and a URL without a host has an empty host, which does
     * not match.
     */
    private boolean isIkeaDomain(String url) {
        boolean isIkea = false;
        try {
            String host = new URL(url).getHost();
            if (host.matches(IKEA_HOST_NAME_REGEX)) {
                isIkea = true;
            }
        } catch (MalformedURLException e) {
            Timber.e(e, "Unable to check IKEA domain in url %s", url);
        }
        return isIkea;
    }

    /**
     * Social event for following on a channel. spot is stored as the viral channel.
     */
    public void trackFollowUs(String spot) {
        Map<String, String> params = new HashMap<>();
        params.put(SOCIAL_EVENT, FOLLOW_US);
        params.put(VIRAL_CHANNEL, spot);
        trackLinkEvent(params);
    }

    /**
     * Share event. The channel value is the fixed default, which has the same text as its key.
     */
    public void trackShare() {
        Map<String, String> params = new HashMap<>();
        params.put(SOCIAL_EVENT, SHARE);
        params.put(VIRAL_CHANNEL, VIRAL_CHANNEL_DEFAULT_VALUE);
        trackLinkEvent(params);
    }

    /**
     * Registration page view inside the app. Site levels 2 to 5 are "my profile>sign up".
     */
    public void viewNativeSignUp() {
        Map<String, String> params = new HashMap<>();
        params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
        params.put(VAR_PAGE_NAME, MY_PROFILE + GREATER_THEN_SYMBOL + SIGN_UP + GREATER_THEN_SYMBOL + REGISTRATION);
        params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);
        params.put(SITE_LEVEL_1, MY_PROFILE);
        String siteLevel = MY_PROFILE + GREATER_THEN_SYMBOL + SIGN_UP;
        params.put(SITE_LEVEL_2, siteLevel);
        params.put(SITE_LEVEL_3, siteLevel);
        params.put(SITE_LEVEL_4, siteLevel);
        params.put(SITE_LEVEL_5, siteLevel);
        trackViewEvent(params);
    }

    /**
     * Start of in-app sign-up, with its origin context and the fixed registration type.
     */
    public void nativeSignUpInitiate(ApiHelper.AccountActivityApi.OriginEnum origin) {
        Map<String, String> params = new HashMap<>();
        params.put(VAL_PROFILE_EVENT, APP_SIGN_UP_BEGIN);
        addRegistrationContextParam(params, origin);
        params.put(REGISTRATION_TYPE, IRW_SIGN_UP);
        trackLinkEvent(params);
    }

    /**
     * Completed in-app sign-up, with the same context and type as its start event.
     */
    public void nativeSignUpCompleted(ApiHelper.AccountActivityApi.OriginEnum origin) {
        Map<String, String> params = new HashMap<>();
        addRegistrationContextParam(params, origin);
        params.put(VAL_PROFILE_EVENT, APP_SIGN_UP_COMPLETED);
        params.put(REGISTRATION_TYPE, IRW_SIGN_UP);
        trackLinkEvent(params);
    }

    /**
     * Failed in-app sign-up. errorFields is stored as given under form_error.
     */
    public void nativeSignUpFailures(ApiHelper.AccountActivityApi.OriginEnum origin, String errorFields) {
        Map<String, String> params = new HashMap<>();
        addRegistrationContextParam(params, origin);
        params.put(VAL_PROFILE_EVENT, APP_SIGN_UP_FAILED);
        params.put(REGISTRATION_TYPE, IRW_SIGN_UP);
        params.put(FORM_ERROR, errorFields);
        trackLinkEvent(params);
    }

    /**
     * Same mapping as addLoginContextParam, written under registration_context. Origins without
     * their own case become "other".
     */
    private void addRegistrationContextParam(Map<String, String> params, ApiHelper.AccountActivityApi.OriginEnum origin) {
        switch (origin) {
            case FROM_ACCOUNT:
                params.put(REGISTRATION_CONTEXT, MY_PROFILE);
                break;
            case FROM_FAMILY:
                params.put(REGISTRATION_CONTEXT, FAMILY);
                break;
            case FROM_FTE:
                params.put(REGISTRATION_CONTEXT, INITIATE);
                break;
            default:
                params.put(REGISTRATION_CONTEXT, OTHER);
                break;
        }
    }

    /**
     * Promotion product click from a location-based trigger. A null product id list is stored as
     * "" so that the key is always present.
     */
    public void trackPromotionProductClicked(String promotionId, String productIds) {
        Map<String, String> params = new HashMap<>();
        params.put(PROMOTION_EVENT, PROMOTION_EVENT_VALUE);
        params.put(PROMOTION_NAME, promotionId);
        params.put(PRODUCT_FINDING_METHOD, "lbs trigger");

        if (productIds == null) {
            productIds = "";
        }

        params.put(VAR_PRODUCT_IDS, productIds);
        trackLinkEvent(params);
    }

    /**
     * Promotion click with only the promotion name.
     */
    public void trackPromotionClicked(String promotionId) {
        Map<String, String> params = new HashMap<>();
        params.put(PROMOTION_EVENT, PROMOTION_EVENT_VALUE);
        params.put(PROMOTION_NAME, promotionId);
        trackLinkEvent(params);
    }

    /**
     * Alert event for a blocking message. Types without their own case report "blocked", and the
     * button choice becomes "primary" or "secondary".
     */
    public void trackBlockingMessage(BlockApp.BlockAppType blockAppType, boolean isPrimaryBtn) {
        String value;
        switch (blockAppType) {
            case TEMPORARY_UNAVAILABLE:
                value = "temporary_unavailable";
                break;
            case NON_VALID_REGION:
                value = "region_unsupported";
                break;
            default:
                value = "blocked";
                break;
        }
        doTrackAlertMessage(value, isPrimaryBtn);
    }

    /**
     * Every alert type except PROMOTE_LOGIN is reported with the message "upgrade".
     */
    public void trackConfigAlertMessage(ConfigAlert.ConfigAlertType alertType, boolean isPrimaryBtn) {
        switch (alertType) {
            case PROMOTE_LOGIN:
                // Login promotion alerts are not tracked
                break;
            default:
                doTrackAlertMessage("upgrade", isPrimaryBtn);
                break;
        }
    }

    /**
     * Shared alert event: upgrade_event "view", the message, and which button was used.
     */
    private void doTrackAlertMessage(String message, boolean isPrimaryBtn) {
        String btnType = isPrimaryBtn ? ALERT_UPGRADE_PRIMARY_BUTTON : ALERT_UPGRADE_SECONDARY_BUTTON;
        Map<String, String> params = new HashMap<>();
        params.put(ALERT_UPGRADE_EVENT, VAL_VIEW);
        params.put(ALERT_UPGRADE_MESSAGE, message);
        params.put(ALERT_UPGRADE_VALUE, btnType);
        trackLinkEvent(params);
    }

    /**
     * Carousel sources. Each constant has its own site_navigation value in viewPipFromCarousel.
     */
    public enum Carousel {
        OFFER,
        NEW,
        POPULAR
    }

    /**
     * Screens that can report an exit or scan link. Each one holds the page name used in
     * trackExitAppLocal and trackScanUriByQr.
     */
    public enum ScreenType {
        LOGIN("my profile>login"),
        CAMPAIGN("home page>campaigns & offers"),
        PIP("product information page>prodview"),
        SIGN_UP("my profile>sign up"),
        SCAN("scan>front"),
        SIGN_UP_FAMILY("my profile>family sign up"),
        INFORMATION("my profile>information"),
        HOME("home page");

        private final String mPageName;

        ScreenType(String pageName) {
            mPageName = pageName;
        }

        String getPageName() {
            return mPageName;
        }
    }

    /**
     * Source-only marker annotation with no elements and no declared target.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SearchMethod {
    }

    /**
     * One step of the category trail. fillSiteLevelForProductBrowse compares mPageType with "all
     * products" and uses mCategoryID as a path segment.
     */
    private static class PageInfo {
        final String mPageType;
        final String mCategoryID;

        public PageInfo(String pageType, String categoryID) {
            this.mPageType = pageType;
            this.mCategoryID = categoryID;
        }
    }
}
