/*
 * Builds Tealium analytics payloads for screen views and user actions and sends them through
 * Tealium.track as either "view" or "link" events. Almost every public method starts from
 * getBasicParam, which adds visit-wide values (country, language, currency, wifi, visitor type,
 * location, Bluetooth and in-store id), then adds its own event keys. It ends in trackViewEvent or
 * trackLinkEvent, which lower-case the values before sending. The single shared instance keeps
 * state between calls: a back-press flag consumed by the next view event, the last view's page
 * name and type reported as the previous page, a collected-item flag read by viewSL, and a stack
 * of category pages used to build site levels. initializeTracking must run before any event that
 * formats prices or units, because the formatters are created there. A separate group of methods
 * appends tracking query parameters to outgoing URLs.
 */
package com.selravik.shared.analytics;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.selravik.ec.analytic.ECAnalyticInfo;
import com.selravik.shared.AppConfigManager;
import com.selravik.kompis.base.campaign.model.Campaign;
import com.selravik.shared.cart.ShoppingCartModel;
import com.selravik.shared.config.model.BlockApp;
import com.selravik.shared.config.model.ConfigAlert;
import com.selravik.shared.config.model.Currency;
import com.selravik.shared.products.model.RetailItemCommunication;
import com.selravik.shared.products.service.ProductService;
import com.selravik.shared.stores.model.StoreRef;
import com.selravik.shared.user.model.User;
import com.selravik.shared.user.service.UserService;
import com.selravik.shared.util.BluetoothUtil;
import com.selravik.shared.util.LocationUtil;
import com.tealium.library.Tealium;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import timber.log.Timber;

/**
 * Wrapper to track page views and events with Tealium.
 */
public final class UsageTracker {

	/**
	 * Page name of the product information page; getPageNameFromType also returns it for
	 * SCREEN_TYPE_PIP, so exit-link events from that screen carry the same name as the view.
	 */
	private static final String PAGE_NAME_PIP = "product information page>prodview";
	private static final String PAGE_NAME_SEARCH_RESULT = "search>search result";
	private static final String PAGE_NAME_SL = "shopping list>shopping list";
	/**
	 * Prefix of the tracking id appended to outgoing links.
	 */
	private static final String A1_STORE_APP_A2 = "a1:store_app|a2:";
	/**
	 * Values sent under NAVIGATION_EVENT by trackMapCenterPosition; the map and navigation keys
	 * that follow are filled by the indoor-map tracking methods near the end of the class.
	 */
	private static final String CENTER_POSITION = "center_position";
	/**
	 * The only key that trackViewEvent leaves out of lower-casing, and one of two that
	 * trackLinkEvent leaves out, so the upper-cased code from getBasicParam reaches Tealium
	 * unchanged.
	 */
	private static final String CURRENCY_CODE = "currency_code";
	private static final String NAVIGATION_EVENT = "navigation_event";
	private static final String NOTIFICATION_EVENT = "notification_event";
	private static final String NOTIFICATION_NAME = "notification_name";
	private static final String NOTIFICATION_RECEIVE_LBS = "receive_lbs";
	private static final String NOTIFICATION_OPEN_LBS = "open_lbs";
	private static final String MAP_CURRENT_FLOOR = "map_current_floor";
	private static final String MAP_DESTINATION_FLOOR = "map_destination_floor";
	private static final String MAP_DESTINATION_DEPARTMENT = "map_destination_department";
	private static final String DESTINATION_SELECTED_PRODUCTS = "destination_selected_products";
	private static final String DESTINATION_SELECTED_FACILITIES = "destination_selected_facilities";
	private static final String DESTINATION_SELECTED_DEPARTMENTS = "destination_selected_departments";
	private static final String NAVIGATION_STARTED_PRODUCTS = "navigation_started_products";
	private static final String NAVIGATION_STARTED_FACILITIES = "navigation_started_facilities";
	private static final String NAVIGATION_STARTED_DEPARTMENTS = "navigation_started_departments";
	private static final String DESTINATION_REACHED_PRODUCTS = "destination_reached_products";
	private static final String DESTINATION_REACHED_FACILITIES = "destination_reached_facilities";
	private static final String DESTINATION_REACHED_DEPARTMENTS = "destination_reached_departments";
	private static final String NAVIGATION_STOPPED = "navigation_stopped";
	private static final String NAVIGATION_ENTRY_POINT = "navigation_entry_point";
	private static final String NAVIGATION_ENTRY_POINT_SL = "shopping list";
	private static final String NAVIGATION_ENTRY_POINT_PIP = "pip";
	private static final String NAVIGATION_ENTRY_POINT_MAP = "map";
	private static final String PRODUCT_FINDING_METHOD = "product_finding_method";
	/**
	 * Environment names picked by getEnvironment and passed to Tealium.Config.create in
	 * initializeTracking.
	 */
	private static final String DEV_ENVIRONMENT = "dev";
	private static final String QA_ENVIRONMENT = "qa";
	private static final String PROD_ENVIRONMENT = "prod";
	public static final String PAGE_NAME_WELCOME = "welcome";
	public static final String PAGE_NAME_BROWSE = "browse";
	private static final String PAGE_NAME_STORE_LOCATOR = "store information";
	public static final String PAGE_NAME_PRODUCTS = "products";
	private static final String PAGE_NAME_INFORMATION = "information";
	private static final String PAGE_NAME_LEGAL_NOTICE = "legal notice";
	public static final String PAGE_NAME_PRODUCTS_LISTING = "products listing";
	private static final String PAGE_NAME_CAMPAIGN_LIST = "campaigns & offers";
	private static final String INITIATE = "initiate";
	private static final String SCAN = "scan";
	private static final String CATEGORY = "category";
	private static final String MAP = "map";
	private static final String ZOOM_IMAGE = "zoom image";
	private static final String LOCATION = "location";
	private static final String IRW_SIGN_UP = "irw sign up";
	private static final String FAMILY_SIGN_UP = "family sign up";

	private static final String VAL_VIEW = "view";
	private static final String VAL_PIP = "pip";
	public static final String SEARCH_LITERAL = "search";
	private static final String SEARCH_RESULT_PRODUCTS = "search_result_product";
	private static final String SEARCH_RESULT_TOTAL = "search_hits_total";
	private static final String SEARCH_SECTION = "search_sections";
	private static final String PIP_EVENT = "pip_event";
	private static final String LINK_TO_BUY = "link_to_buy";
	private static final String COMPLETED = "completed";
	private static final String SORT_EVENT = "sort_event";
	private static final String FILTER_EVENT = "filter_event";
	private static final String RESET_VALUE = "reset";
	private static final String ACTIVE_VALUE = "active";
	/**
	 * Screen codes accepted by viewInitiate. Any other int leaves the page name as plain
	 * "initiate" and adds no site navigation of its own.
	 */
	public static final int INITIATE_WELCOME = 1;
	public static final int INITIATE_SELECT_STORE = 2;
	private static final String SELECT_STORE = "select store";
	public static final int INITIATE_SIGN_IN = 3;
	private static final String SIGN_IN = "sign in";
	private static final String ENTER_CARD = "enter card";
	private static final String DIGITAL_CARD = "digital card";
	private static final String MY_PROFILE = "my profile";
	private static final String ALL_PRODUCTS = "all products";
	private static final String MAIN_AREA = "main area";
	private static final String DEPARTMENT = "department";
	private static final String FRONT = "front";
	private static final String IKEA_HOST_NAME_REGEX = "(m\\.|www\\.)?ikea.com";
	private static final String VAR_SHOPPING_LIST_ID = "shopping_list_id";
	/**
	 * Query keys written by addParam: ICID for most outgoing links, CID only for the share-product
	 * link.
	 */
	private static final String CID = "cid";
	private static final String ICID = "icid";
	private static final String DEEP_LINK = "deeplink_source";
	private static final String VIRAL_CHANNEL = "viral_channel";
	private static final String VIRAL_CHANNEL_DEFAULT_VALUE = "viral_channel";
	/**
	 * Separator to be used to divide items, like categories, sites, etc.
	 */
	private static final String GREATER_THEN_SYMBOL = ">";
	private static final String PRODUCTS = "products";
	private static final String VISIT_WIFI = "visit_wifi";
	private static final String VISIT_WIFI_USED = "used";
	private static final String VISIT_WIFI_NOT_USED = "not used";
	private static final String VISITOR_TYPE = "visitor_type";
	private static final String VISITOR_TYPE_ANONYMOUS = "anonymous";
	private static final String VISITOR_TYPE_PRIVATE = "private";
	private static final String VISITOR_TYPE_FAMILY = "family";
	private static final String LOCATION_SERVICE_SETTING = "location_tracking";
	private static final String BLUETOOTH_SETTING = "bluetooth";
	private static final String ENABLED = "enabled";
	private static final String DISABLED = "disabled";
	private static final String VISIT_IN_STORE = "visit_in_store";
	private static final String NONE = "none";
	/**
	 * Account and profile passed to Tealium.Config.create; together with the environment they
	 * select where the library sends events.
	 */
	private static final String ACCOUNT_NAME = "ikea";
	private static final String PROFILE_NAME = "global-kompis-app-android";
	private static final String VAR_PAGE_TYPE = "page_type";
	private static final String VAR_PAGE_NAME = "page_name";
	private static final String VAR_PRODUCT_IDS = "product_ids";
	private static final String VAR_PRODUCT_UNITS = "product_units";
	private static final String VAL_ADD = "Add";
	private static final String VAL_REMOVE = "Remove";
	private static final String VAR_REMOVE_TYPE = "remove_type";
	private static final String VAL_FLUSH = "flush";
	private static final String VAR_FILE_DOWNLOAD = "file_downloaded";
	private static final String VAR_DOWNLOAD_EVENT = "download_event";
	public static final String VAR_COLLECT_CONTEXT_MINI_PIP = "mini pip";
	public static final String VAR_COLLECT_CONTEXT_SHOPPING_LIST = "shopping list";
	private static final String VAR_SHOPPING_LIST_ADD_TYPE = "shopping_list_add_type";
	private static final String VAR_SHOPPING_LIST_EVENT = "shopping_list_event";
	private static final String VAR_PRODUCT_PRICES = "product_prices";
	private static final String VAR_PRODUCT_VATS = "product_vats";
	private static final String VAL_COLLECT = "collect";
	private static final String VAL_UN_COLLECT = "Uncollect";
	private static final String VAR_COLLECT_CONTEXT = "collect_context";
	private static final String VAL_SWITCH = "switch";
	private static final String VAL_PROFILE_EVENT = "profile_event";
	private static final String VAL_STOCK_CHECK_EVENT = "stock_check";
	private static final String PAGE_TYPE_SL = "shopping list";
	private static final String VAL_STOCK_CHECK_MODE_AUTOMATIC = "automatic";
	private static final String LIST = "list";
	private static final String VAR_STOCK_CHECK_EVENT = "stockcheck_event";
	private static final String VAR_STOCK_CHECK_RESULT = "stockcheck_result";
	private static final String VAR_STOCK_CHECK_STORE_NUMBER = "stockcheck_store";
	private static final String VAR_STOCK_CHECK_MODE = "stockcheck_mode";
	private static final String VAR_STOCK_CHECK_CONTEXT = "stockcheck_context";
	private static final String VAR_PRODUCT_VIEW = "product_event";
	private static final String VAR_PRODUCT_VIEW_TYPE = "product_view_type";
	private static final String VISIT_COUNTRY = "visit_country";
	private static final String VISIT_LANGUAGE = "visit_language";
	private static final String SEARCH_TERM = "search_term";
	private static final String BACK = "back";
	private static final String PIP_FUNCTION = "pip function";
	private static final String SMART_LOCK_DECLINED = "smartlock_declined";
	private static final String SMART_LOCK_ACCEPTED = "smartlock_accepted";
	private static final String SMART_LOCK_DISABLED = "smartlock_disabled";
	private static final String CHANGE = "change";
	private static final String EXPAND = "expand";
	private static final String FUNCTION = "function";
	private static final String LOGIN = "login";
	private static final String AUTO_LOGIN = "auto_login";
	private static final String AUTO_LOGIN_FAILED = "auto_login_failed";
	private static final String LOGIN_FAILED = "login_failed";
	private static final String FAILED = "failed";
	private static final String VAR_LOGIN_CONTEXT = "login_context";
	/**
	 * Left in its original case by trackLinkEvent, like CURRENCY_CODE, so the encrypted value is
	 * sent exactly as given to loginSuccess.
	 */
	private static final String VAR_LOGIN_ENC_FAMILY_ID = "encrypted_family_id";
	private static final String VAR_LOCALE_STORE_NAME = "local_store_name";
	private static final String VAR_LOCALE_STORE_ID = "local_store_id";
	private static final String LOCAL_STORE_ID = "local_store_id";
	private static final String VAR_LOCALE_STORE_EVENT = "local_store_event";
	private static final String LOCAL_STORE_EVENT_CHANGED = "changed";
	private static final String FAMILY = "family";
	private static final String OTHER = "other";
	private static final String VAR_SCAN_EVENT = "scan_event";
	private static final String VAR_SCAN_FRAMES = "scan_frames";
	private static final String VAR_SCAN_TYPE = "scan_type";
	private static final String VAR_SCAN_MODE = "scan_mode";
	private static final String VAR_SCAN_SOURCE = "scan_source";
	private static final String VAR_SCAN_INFORMATION = "scan_information";
	private static final String PRODUCT_SCAN = "product scan";
	private static final String VAR_SCAN_CONTENT_ID = "content_id";
	private static final String VAR_SCAN_FAILED_REASON = "scan_fail_reason";
	/**
	 * Public scan type and mode values that callers pass to scanCompleted as its type and mode
	 * arguments.
	 */
	public static final String SCAN_TYPE_OCR = "article";
	public static final String SCAN_TYPE_DATA_MATRIX = "data_matrix";
	public static final String SCAN_TYPE_BARCODE = "barcode";
	public static final String VAL_QR_SCAN = "qr_scan";
	public static final String SCAN_MODE_PORTRAIT = "portrait";
	public static final String SCAN_MODE_LANDSCAPE = "landscape";
	private static final String NOT_USED = "not used";
	/**
	 * Filled by trackViewEvent on every view, either from the previous view's page name and type
	 * or with START_OF_VISIT when no previous view recorded both.
	 */
	private static final String PAGE_PERCENT_PREVIOUS_PAGE_NAME = "page_percent_previous_page";
	private static final String PAGE_PERCENT_PREVIOUS_PAGE_TYPE = "page_percent_previous_page_type";
	private static final String START_OF_VISIT = "start of visit";
	private static final String VAR_EXTERNAL_LINK_TYPE = "external_link_type";
	private static final String VAR_EXTERNAL_LINK_TARGET = "external_link_target";
	private static final String FAMILY_CARD = "family card";
	private static final String PAGE_TYPE_INFORMATION = "crm";
	private static final String SHARE = "share";
	private static final String SOCIAL_EVENT = "social_event";
	private static final String REGISTRATION_TYPE = "registration_type";
	private static final String REGISTRATION_CONTEXT = "registration_context";
	private static final String APP_SIGN_UP_BEGIN = "app_signup_begin";
	private static final String APP_SIGN_UP_COMPLETED = "app_signup_completed";
	private static final String APP_SIGN_UP_FAILED = "app_signup_failed";
	private static final String SIGN_UP_BEGIN = "signup_begin";
	private static final String SIGN_UP = "sign up";
	private static final String SETTINGS = "settings";
	private static final String REGISTRATION = "registration";
	/**
	 * Appended after the retail code by the campaign-link append method, so the value follows the
	 * same a1/a2/a6/cc layout that the other append methods write inline.
	 */
	private static final String CAMPAIGN_URL_SUFFIX = "|a6:local_store_campaign|cc:216";
	private static final String PAGE_TYPE_CAMPAIGN_LIST = "campaigns & offers";
	private static final String FORM_ERROR = "form_error";
	private static final String REQUEST_PASSWORD = "request_password";
	private static final String PROMOTION_EVENT = "promotion_event";
	private static final String PROMOTION_NAME = "promotion_name";
	private static final String VIEW_MAP = "view_map";
    public static final String HOME_PAGE = "home page";
    private static final String PAGE_TYPE_PIP = "product information page";
    private static final String PAGE_TYPE_MINI_PIP = "mini pip";
    private static final String DISPLAY_CARD = "display_card";
    private static final String FOLLOW_US = "follow us";
    private static final String SEARCH_POSITION = "search_position";
    private static final String SEARCH_EVENT = "search_event";
    private static final String SEARCH = "search";
	/**
	 * Screen codes are only compared in getPageNameFromType, which maps them to fixed page names;
	 * any code it does not list gives an empty name.
	 */
	private static final int SCREEN_TYPE_SIGN_UP = 2088;
	private static final String PAGE_TYPE_LOGIN = "crm";
    public static final int SCREEN_TYPE_PIP = 2078;
    private static final int SCREEN_TYPE_SCAN = 2048;
    public static final int SCREEN_TYPE_CAMPAIGN = 2068;
	public static final int SCREEN_TYPE_SIGN_UP_FAMILY = 2098;
    private static final String EXTEND_LIST = "extend list";
	private static final String PAGE_TYPE_SEARCH_RESULT = "search";
	public static final int SCREEN_TYPE_LOGIN = 2058;
	public static final int SCREEN_TYPE_INFORMATION = 2108;
	private static final String ALERT_UPGRADE_EVENT = "upgrade_event";
	private static final String ALERT_UPGRADE_MESSAGE = "upgrade_message";
	private static final String ALERT_UPGRADE_VALUE = "upgrade_value";
	private static final String ALERT_UPGRADE_PRIMARY_BUTTON = "primary";
	private static final String ALERT_UPGRADE_SECONDARY_BUTTON = "secondary";
	private static final String DIVIDER = "----------------------------------------------- ";
	private static final String ALTERNATE_IMAGE = "alternative image";
	private static final String BROWSE = "browse";
	private static final String DOWNLOAD = "download";
	private static final String FOOTER = "footer";
	private static final String NAVIGATION = "navigation";
	public static final String PAGE_TYPE_PRODUCTS = "product finder";
	private static final String PAGE_TYPE_STORE_LOCATOR = "local store";
	public static final String SEARCH_LITERAL_FAB = "fab_search";
	/**
	 * Prefix that fillSiteLevelForProductBrowse joins with "_" and an index, so it builds the same
	 * keys as SITE_LEVEL_1 to SITE_LEVEL_5 (and beyond for deeper paths).
	 */
	private static final String SITE_LEVEL = "site_level";
	private static final String SITE_LEVEL_1 = "site_level_1";
	private static final String SITE_LEVEL_2 = "site_level_2";
	private static final String SITE_LEVEL_3 = "site_level_3";
	private static final String SITE_LEVEL_4 = "site_level_4";
	private static final String SITE_LEVEL_5 = "site_level_5";
	private static final String STORE_APP = "store app";
	private static final String STORE_FUNCTION = "store functions";
	private static final String VAR_PAGE_EVENT = "page_event";
	private static final String VAR_SITE_NAVIGATION = "site_navigation";
	private static final String WELCOME = "welcome";
	/**
	 * Singleton instance.
	 */
	private static final UsageTracker TRACKER = new UsageTracker();
	/**
	 * Key that trackOpenArView sets to the product string it receives.
	 */
	private static final String AR_ENTRY_POINT_KEY = "ar_initiated";
	/**
	 * Created in initializeTracking with pattern "0.00", no grouping and '.' as the separator, so
	 * 1234.5 becomes "1234.50" on any device locale. It is null until that call.
	 */
	private DecimalFormat mPriceFormatter;
	/**
	 * Pattern "#" prints whole numbers: 3.0f gives "3". A fractional quantity is rounded with
	 * DecimalFormat's default half-even mode, so 2.5 gives "2" and 3.5 gives "4". It is null until
	 * initializeTracking.
	 */
	private DecimalFormat mUnitsFormatter;
	/**
	 * Set by setBackPressed and read by the view methods to report "back" as site navigation.
	 * trackViewEvent forces "back" and clears it, so it covers exactly the next view event. Link
	 * events leave it set, and viewSL also clears it after a collected item.
	 */
	private boolean mBackActivated;
	/**
	 * Set while the shopping list closes because the user went to add a product, so that close
	 * is not reported as a back press.
	 */
	private boolean mClosingSLForAddProduct;
	/**
	 * Set when an item is collected, so the next shopping list view is tracked as navigated from pip function.
	 */
	private boolean mItemCollected;

	/**
	 * Page name and type of the last view, stored after lower-casing. The next view sends them as
	 * the previous page. While either is null, for example before the first view, START_OF_VISIT
	 * is sent instead.
	 */
	private String mCurrentPageName;
	private String mCurrentPageType;
	/**
	 * Category pages opened while browsing, with the newest on top. addCategoryNavigation pushes,
	 * popCategoryNavigationInfo pops, resetNavigation clears, and fillSiteLevelForProductBrowse
	 * reads downward from the top until an "all products" entry.
	 */
	private final Stack<PageInfo> mNavigation = new Stack<>();

	/**
	 * Private so that TRACKER, reached through i(), is the only instance and all callers share its
	 * flags and stack.
	 */
	private UsageTracker() {

	}

	/**
	 * Reports the pending back flag, which stays true until the next view event is tracked.
	 */
	public boolean isBackPressed() {
		return mBackActivated;
	}

	/**
	 * Only sets the flag. Clearing happens in trackViewEvent, or in viewSL after an item was
	 * collected.
	 */
	public void setBackPressed() {
		this.mBackActivated = true;
	}

	public boolean isClosingSLForAddProduct() {
		return mClosingSLForAddProduct;
	}

	public void setClosingSLForAddProduct(boolean closingSLForAddProduct) {
		mClosingSLForAddProduct = closingSLForAddProduct;
	}

	/**
	 * Pushes one entry per opened category. A type equal to "all products" marks where
	 * fillSiteLevelForProductBrowse stops, and each categoryID above it becomes one ">"-separated
	 * segment of the site levels.
	 */
	public void addCategoryNavigation(String type, String categoryID) {
		PageInfo info = new PageInfo(type, categoryID);
		mNavigation.push(info);
	}

	/**
	 * Removes the top entry when categoryID is null or empty, or differs from the top entry's id
	 * ignoring case. When it equals the top id, the stack is kept. On an empty stack nothing
	 * happens.
	 */
	public void popCategoryNavigationInfo(@Nullable String categoryID) {
		if (!mNavigation.empty() && (TextUtils.isEmpty(categoryID) || !categoryID.equalsIgnoreCase(mNavigation.peek().mCategoryID))) {
			mNavigation.pop();
		}
	}

	/**
	 * Drops every category entry, so the next category view builds its site levels as if browsing
	 * started at "products".
	 */
	public void resetNavigation() {
		mNavigation.clear();
	}

	/**
	 * Returns the eagerly created shared instance, so every caller sees the same back flag, page
	 * history and category stack.
	 */
	public static UsageTracker i() {
		return TRACKER;
	}

	/**
	 * Must run before any event that uses the formatters. The environment string comes from
	 * getEnvironment, and the Tealium configuration is built and initialized before the formatters
	 * are created.
	 */
	public void initializeTracking(Application context, boolean isDebuggable, boolean isQABuild) {
		final Tealium.Config config = Tealium.Config.create(context, ACCOUNT_NAME, PROFILE_NAME, getEnvironment(isDebuggable, isQABuild));
		// Send cookies to third party url(s).
		Tealium.initialize(config.setHTTPSEnabled(true).setLibraryLogLevel(Tealium.LogLevel.ERROR).setAcceptingThirdPartyCookies(true));

		// Forcing '.' as the separator and turning off grouping keeps prices in one format on
		// every locale; a locale with ',' as decimal separator would otherwise print "9,99".
		mPriceFormatter = new DecimalFormat("0.00");
		mPriceFormatter.setGroupingUsed(false);
		DecimalFormatSymbols symbols = mPriceFormatter.getDecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		mPriceFormatter.setDecimalFormatSymbols(symbols);
		mUnitsFormatter = new DecimalFormat("#");

	}

	/**
	 * A debug QA build gives "qa", any other debug build gives "dev", and a non-debug build gives
	 * "prod" whatever isQABuild says.
	 */
	private static String getEnvironment(boolean isDebug, boolean isQABuild) {
		return isDebug ? (isQABuild ? QA_ENVIRONMENT : DEV_ENVIRONMENT) : PROD_ENVIRONMENT;
	}

	/**
	 * Store page view. The store id and name are added only when a store is given; site navigation
	 * is always "main area" unless trackViewEvent replaces it with "back".
	 */
	public void viewStorePage(@NonNull Context context, StoreRef currentStore) {
		final Map<String, String> params = getDefaultStoreLocatorParam(context, currentStore);
		if (currentStore != null) {
            params.put(LOCAL_STORE_ID, currentStore.getId());
			params.put(VAR_LOCALE_STORE_NAME, currentStore.getStoreName());
		}
		params.put(VAR_SITE_NAVIGATION, MAIN_AREA);
		trackViewEvent(context, params);
	}

	/**
	 * Link event for a changed current store. It returns without tracking when either the context
	 * or the store is null.
	 */
	public void currentStoreChanged(@Nullable Context context, @Nullable StoreRef currentStore) {
		if (context == null || currentStore == null) {
			return;
		}
		final Map<String, String> params = getBasicParam(context);
        params.put(LOCAL_STORE_ID, currentStore.getId());
		params.put(VAR_LOCALE_STORE_NAME, currentStore.getStoreName());
		params.put(VAR_LOCALE_STORE_EVENT, LOCAL_STORE_EVENT_CHANGED);
		trackLinkEvent(context, params);
	}

	/**
	 * Without a store only the page name "store information" is set. With a store named Foo the
	 * page name is "store information>Foo>front", site level 1 is "store information" and levels 2
	 * to 5 are "store information>Foo"; all are lower-cased when sent.
	 */
	private Map<String, String> getDefaultStoreLocatorParam(@NonNull Context context, StoreRef currentStore) {
		final Map<String, String> params = getBasicParam(context);
		if (currentStore == null) {
			params.put(VAR_PAGE_NAME, PAGE_NAME_STORE_LOCATOR);
		} else {
			params.put(VAR_PAGE_NAME, PAGE_NAME_STORE_LOCATOR + GREATER_THEN_SYMBOL + currentStore.getStoreName() + GREATER_THEN_SYMBOL + FRONT);
			params.put(SITE_LEVEL_1, PAGE_NAME_STORE_LOCATOR);
			final String siteLevel2 = PAGE_NAME_STORE_LOCATOR + GREATER_THEN_SYMBOL + currentStore.getStoreName();
			params.put(SITE_LEVEL_2, siteLevel2);
			params.put(SITE_LEVEL_3, siteLevel2);
			params.put(SITE_LEVEL_4, siteLevel2);
			params.put(SITE_LEVEL_5, siteLevel2);
		}
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_STORE_LOCATOR);
		return params;
	}

	/**
	 * Plain product view: it delegates with no search, no scan, position -1 and no mini-mode
	 * reset, so site navigation is "back", "shopping list" or "list".
	 */
	public void viewPIP(@NonNull Context context, @NonNull RetailItemCommunication product, boolean isPIP, StoreRef currentStore,
						boolean displayLocalStoreOffer, boolean displayFamilyOffer) {
		pipPageViewed(context, product, isPIP, currentStore, false, false, -1, false, displayLocalStoreOffer, displayFamilyOffer);
	}

	/**
	 * Carousel that a product was opened from; viewPipFromCarousel turns it into the
	 * "carousel>..." site navigation value.
	 */
	public enum Carousel {
		OFFER,
		NEW,
		POPULAR
	}

    /**
     * No store is passed, so no stock-check keys are added, and the view always counts as a full
     * product page. The back flag is not read here, but trackViewEvent still replaces the
     * navigation with "back" when it is set.
     */
    public void viewPipFromCarousel(@NonNull Context context, @NonNull RetailItemCommunication product, Carousel position) {
        final Map<String, String> params = getDefaultPIPParam(context, product, null, true, -1, false, false
				, false, false);
        String navigation = null;

        switch (position) {
            case OFFER: {
                navigation = "carousel>offers";
                break;
            }
            case NEW: {
                navigation = "carousel>new";
                break;
            }
            case POPULAR: {
                navigation = "carousel>popular";
                break;
            }
            default:
                Timber.w("Case not handled");
        }
        if (navigation != null) {
            params.put(VAR_SITE_NAVIGATION, navigation);
        }

        trackViewEvent(context, params);
    }

	/**
	 * Site navigation is chosen in priority order: back, then "shopping list" for a mini view,
	 * then "pip function" on a mini-mode reset, then "scan", then "list". For example isPIP true,
	 * isScanned true and no reset gives "scan".
	 */
	public void pipPageViewed(@NonNull Context context, @NonNull RetailItemCommunication product, boolean isPIP, StoreRef currentStore,
							  boolean isSearch, boolean isScanned, int position, boolean isResetMiniMode, boolean displayLocalStoreOffer, boolean displayFamilyOffer) {
		final Map<String, String> params = getDefaultPIPParam(context, product, currentStore, isPIP, position, isSearch, isResetMiniMode, displayLocalStoreOffer, displayFamilyOffer);
		final String siteNavigation;
		if (mBackActivated) {
			siteNavigation = BACK;
		} else if (!isPIP) {
			siteNavigation = PAGE_TYPE_SL;
		} else if (isResetMiniMode) {
			siteNavigation = PIP_FUNCTION;
		} else if (isScanned) {
			siteNavigation = SCAN;
		} else {
			siteNavigation = LIST;
		}
		params.put(VAR_SITE_NAVIGATION, siteNavigation);
		trackViewEvent(context, params);
	}

	/**
	 * With "all products", A and B on the stack (B on top), site level 1 is "products", level 2 is
	 * "products>A", and level 3 is "products>A>B". Levels 4 and 5 repeat "products>A>B". More than
	 * four categories produce keys past site_level_5.
	 */
	private void fillSiteLevelForProductBrowse(@NonNull Map<String, String> params) {
		// products>category 1>category 2>category 3>category
		String product = PAGE_NAME_PRODUCTS;
		params.put(SITE_LEVEL_1, product);
		int index = 2;
		// Walks from the newest entry down and stops at the first "all products" entry, or at the
		// bottom when there is none.
		int i = mNavigation.size() - 1;
		// The second stack reverses the top-down walk, so popping yields the outermost category
		// first and each level extends the previous one.
		Stack<String> stack = new Stack<>();
		while (i > -1) {
			if (mNavigation.get(i) != null && mNavigation.get(i).mPageType.equals(ALL_PRODUCTS)) {
				break;
			}
			stack.push(mNavigation.get(i).mCategoryID);
			i--;
		}
		while (!stack.isEmpty()) {
			String key = SITE_LEVEL + "_" + index;
			product = product + GREATER_THEN_SYMBOL + stack.pop();
			params.put(key, product);
			index++;
		}
		// Pads the remaining levels up to 5 with the deepest path, so every site level key has a
		// value.
		while (index < 6) {
			params.put(SITE_LEVEL + "_" + index, product);
			index++;
		}
	}

	/**
	 * Maps each stock status to the one-letter code sent as stock-check result. Any status that is
	 * not listed falls to "e".
	 */
	private String getStockWASymbol(ProductService.STOCK_STATUS status) {
		String stockValue;
		switch (status) {
			case LOW_STOCK:
				stockValue = "l";
				break;
			case IN_STOCK:
				stockValue = "h";
				break;
			case ORDER_IN_STORE:
				stockValue = "a";
				break;
			case NO_SERVICE:
				stockValue = "f";
				break;
			case NOT_STOCK:
				stockValue = "o";
				break;
			default:
				stockValue = "e";
		}
		return stockValue;
	}

	/**
	 * Link event for switching to another shopping list; the id is sent as given and lower-cased.
	 */
	public void switchShoppingListEvent(@NonNull Context context, @NonNull String id) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_SHOPPING_LIST_EVENT, VAL_SWITCH);
		params.put(VAR_SHOPPING_LIST_ID, id);
		trackLinkEvent(context, params);
	}

	/**
	 * Totals are unit price and VAT times the parsed quantity: price 9.99 with quantity "2" gives
	 * "19.98". The add type is "mini pip" when isToCreate, otherwise "product information page".
	 * The list id is sent only when it is not empty.
	 */
	public void addToSL(@NonNull Context context, boolean isToCreate, @NonNull RetailItemCommunication item, String SLId) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_SHOPPING_LIST_EVENT, VAL_ADD);
		params.put(VAR_SHOPPING_LIST_ADD_TYPE, isToCreate ? PAGE_TYPE_MINI_PIP : PAGE_TYPE_PIP);
		params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(item.getPrice() * getItemQuantity(item)));
		params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(item.getVat() * getItemQuantity(item)));
		params.put(VAR_PRODUCT_IDS, formatProductId(item));
		if (!TextUtils.isEmpty(SLId)) {
			params.put(VAR_SHOPPING_LIST_ID, SLId);
		}
		params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(getItemQuantity(item)));
		trackLinkEvent(context, params);
	}

	/**
	 * Reports only the added amount. The quantity is truncated to an int and previousCount is
	 * subtracted, so quantity "5" with previousCount 3 gives count 2, and price 10 gives "20.00".
	 * A previousCount above the quantity gives negative units and totals.
	 */
	public void addToSL(@NonNull Context context, boolean isToCreate, int previousCount, @NonNull RetailItemCommunication item, String SLId) {
		int count = (int) getItemQuantity(item);
		count = count - previousCount;
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_SHOPPING_LIST_EVENT, VAL_ADD);
		params.put(VAR_SHOPPING_LIST_ADD_TYPE, isToCreate ? PAGE_TYPE_MINI_PIP : PAGE_TYPE_PIP);
		params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(item.getPrice() * count));
		params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(item.getVat() * count));
		params.put(VAR_PRODUCT_IDS, formatProductId(item));
		if (!TextUtils.isEmpty(SLId)) {
			params.put(VAR_SHOPPING_LIST_ID, SLId);
		}
		params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(count));
		trackLinkEvent(context, params);
	}

	/**
	 * Falls back to 1 when the product has no quantity object, or when the string is not a number
	 * (for example "abc"), in which case the parse error is logged. "3" gives 3.0 and "2.5" gives
	 * 2.5.
	 */
	private float getItemQuantity(RetailItemCommunication product) {
		float itemQuantity = 1;
		if (product.getQuantity() != null) {
			try {
				itemQuantity = Float.parseFloat(product.getQuantity().getQuantity());
			} catch (NumberFormatException nfe) {
				// Keep the default quantity when the value is not a number
				Timber.e(nfe, "Product quantity parsing error");
			}
		}
		return itemQuantity;
	}

	public void trackFamilyDeepLink(@NonNull Context context, @NonNull Uri deepLinkUri) {
		final String deepLinkUriString = deepLinkUri.toString();
		// family card number portion of the URL should not be considered for tracking.
		int stripOffExtraIndex = deepLinkUriString.indexOf('?');
		if (stripOffExtraIndex == -1) {
			stripOffExtraIndex = deepLinkUriString.length();
		}
		final String uriToTrack = deepLinkUriString.substring(0, stripOffExtraIndex);
		final Map<String, String> params = getBasicParam(context);
		params.put(DEEP_LINK, uriToTrack);
		trackLinkEvent(context, params);
	}

	/**
	 * Sends "change>" plus the option as the page event, lower-cased with the rest, for example
	 * "change>colour".
	 */
	public void pipOptionChanged(@NonNull Context context, @NonNull String option) {
		final Map<String, String> params = getBasicParam(context);
		StringBuilder builder = new StringBuilder(CHANGE).append(GREATER_THEN_SYMBOL);
		builder.append(option);
		params.put(VAR_PAGE_EVENT, builder.toString());
		trackLinkEvent(context, params);
	}

	/**
	 * Sends the fixed page event "function>pip>expand".
	 */
	public void funkyChunkExpanded(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		StringBuilder builder = new StringBuilder(FUNCTION).append(GREATER_THEN_SYMBOL);
		builder.append(VAL_PIP).append(GREATER_THEN_SYMBOL);
		builder.append(EXPAND);
		params.put(VAR_PAGE_EVENT, builder.toString());
		trackLinkEvent(context, params);
	}

	/**
	 * Download event whose file value joins the file type and item number with ">", for example
	 * "pdf>12345".
	 */
	public void fileOpen(@NonNull Context context, @NonNull CharSequence fileType, @NonNull String itemNo) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_DOWNLOAD_EVENT, DOWNLOAD);
		params.put(VAR_FILE_DOWNLOAD, fileType + GREATER_THEN_SYMBOL + itemNo);
		trackLinkEvent(context, params);
	}

	/**
	 * Shared payload for product views. All five site levels are "product information page". Price
	 * and VAT are for one unit, while units carries the parsed quantity. Stock keys are added only
	 * for a known store, and search keys only for a search that is not a mini-mode reset.
	 */
	private Map<String, String> getDefaultPIPParam(@NonNull Context context, @NonNull RetailItemCommunication product, StoreRef currentStore,
												   boolean isPIP, int position, boolean isSearch, boolean isResetMini, boolean displayLocalStoreOffer
			, boolean displayFamilyOffer) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_NAME, PAGE_NAME_PIP);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_PIP);
		params.put(VAR_PRODUCT_VIEW, VAL_VIEW);
		params.put(SITE_LEVEL_1, PAGE_TYPE_PIP);
		params.put(SITE_LEVEL_2, PAGE_TYPE_PIP);
		params.put(SITE_LEVEL_3, PAGE_TYPE_PIP);
		params.put(SITE_LEVEL_4, PAGE_TYPE_PIP);
		params.put(SITE_LEVEL_5, PAGE_TYPE_PIP);
		params.put(VAR_PRODUCT_VIEW_TYPE, isPIP ? PAGE_TYPE_PIP : PAGE_TYPE_MINI_PIP);
		params.put(VAR_PRODUCT_IDS, formatProductId(product));
		params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(getItemQuantity(product)));
		params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(product.getPrice()));
		params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(product.getVat()));
		if (currentStore != null) {
            // Stock status comes from ProductService for this product and is reduced to the
            // one-letter code by getStockWASymbol.
            final ProductService.STOCK_STATUS status = ProductService.getInstance().getStockStatus(product);
			params.put(VAR_STOCK_CHECK_RESULT, getStockWASymbol(status));
			params.put(VAR_STOCK_CHECK_EVENT, VAL_STOCK_CHECK_EVENT);
			params.put(VAR_STOCK_CHECK_STORE_NUMBER, currentStore.getStoreNo());
			params.put(VAR_STOCK_CHECK_MODE, VAL_STOCK_CHECK_MODE_AUTOMATIC);
			params.put(VAR_STOCK_CHECK_CONTEXT, isPIP ? PAGE_TYPE_PIP : PAGE_TYPE_MINI_PIP);
		}
		// The search position is sent 1-based: list position 0 becomes "1", and the search event
		// becomes "navigation".
		if (isSearch && !isResetMini) {
			// PIP opened from a search result
			params.put(SEARCH_POSITION, "" + (position + 1));
			params.put(SEARCH_EVENT, NAVIGATION);
		}
		// The family flag is only read when the product came from a local store offer; then the
		// finding method is "family offers" if the flag is set and "local store offers" if not.
		if (displayLocalStoreOffer) {
			//PIP from local store offer list
			params.put(PRODUCT_FINDING_METHOD, displayFamilyOffer ? "family offers" : "local store offers");
		}
		return params;
	}

	/**
	 * Returns comma-joined item numbers in slot 0 and stock codes in slot 1. Two items, one in
	 * stock and one low, give "111,222" and "h,l". An empty collection leaves both slots null, and
	 * trackLinkEvent skips null values when lower-casing.
	 */
	private String[] getProductIdsAndStockStatus(@NonNull Collection<RetailItemCommunication> products) {
		String[] result = new String[2];
		StringBuilder ids = new StringBuilder("");
		StringBuilder status = new StringBuilder("");
		for (RetailItemCommunication item : products) {
			ids.append(item.getItemNo()).append(",");
            final ProductService.STOCK_STATUS stockStatus = ProductService.getInstance().getStockStatus(item);
			status.append(getStockWASymbol(stockStatus)).append(",");
		}
		if (ids.length() > 0) {
			result[0] = ids.substring(0, ids.length() - 1);
		}
		if (status.length() > 0) {
			result[1] = status.substring(0, status.length() - 1);
		}
		return result;
	}

    /**
     * The product id sent to Tealium is the item number as stored on the item.
     */
    @NonNull
    private String formatProductId(@NonNull RetailItemCommunication item) {
        return item.getItemNo();
    }

	/**
	 * @param products all products need to format
	 * @return string array including 4 strings
	 * result[0] => product ids separated by "," ( eg. "12345,234566")
	 * result[1] => product units separated by ","
	 * result[2] => product prices separated by ","
	 * result[3] => product vats separated by ","
	 */
	@NonNull
	private String[] formatItems(@NonNull Collection<RetailItemCommunication> products) {
		StringBuilder ids = new StringBuilder();
		StringBuilder units = new StringBuilder();
		StringBuilder price = new StringBuilder();
		StringBuilder vat = new StringBuilder();
		for (RetailItemCommunication item : products) {
			ids.append(item.getItemNo()).append(",");
			price.append(mPriceFormatter.format(item.getPrice() * getItemQuantity(item))).append(",");
			vat.append(mPriceFormatter.format(item.getVat() * getItemQuantity(item))).append(",");
			units.append(mUnitsFormatter.format(getItemQuantity(item))).append(",");
		}
		// Math.max guards the trailing-comma cut, so an empty collection yields four empty strings
		// instead of a negative substring end.
		String[] outcome = new String[]{ids.substring(0, Math.max(0, ids.length() - 1)), units.substring(0, Math.max(0, units.length() - 1)),
				price.substring(0, Math.max(0, price.length() - 1)), vat.substring(0, Math.max(0, vat.length() - 1))};
		return outcome;
	}

	/**
	 * After collectItem the view reports "pip function" and clears both the collected and back
	 * flags. Otherwise it reports "back" or "footer", depending on the back flag.
	 */
	public void viewSL(@NonNull Context context) {
		final Map<String, String> param = getDefaultSLParam(context);
		if (mItemCollected) {
			param.put(VAR_SITE_NAVIGATION, PIP_FUNCTION);
			mItemCollected = false;
			mBackActivated = false;
		} else {
			param.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : FOOTER);
		}
		trackViewEvent(context, param);
	}

	/**
	 * Stock-check link event for the whole cart. Ids and one-letter statuses come from
	 * getProductIdsAndStockStatus in the same order, and the context is "shopping list>shopping
	 * list".
	 */
	public void stockCheckResult(@NonNull Context context, @NonNull ShoppingCartModel shoppingCartModel, @NonNull String storeNo) {
		final Map<String, String> params = getDefaultSLParam(context);
		final String[] stockResult = getProductIdsAndStockStatus(shoppingCartModel.getProductList());
		params.put(VAR_STOCK_CHECK_RESULT, stockResult[1]);
		params.put(VAR_STOCK_CHECK_EVENT, VAL_STOCK_CHECK_EVENT);
		params.put(VAR_STOCK_CHECK_STORE_NUMBER, storeNo);
		params.put(VAR_STOCK_CHECK_MODE, VAL_STOCK_CHECK_MODE_AUTOMATIC);
		final StringBuilder siteName = new StringBuilder(PAGE_TYPE_SL).append(GREATER_THEN_SYMBOL);
		siteName.append(PAGE_TYPE_SL);
		params.put(VAR_STOCK_CHECK_CONTEXT, siteName.toString());
		params.put(VAR_STOCK_CHECK_CONTEXT, siteName.toString());
		params.put(VAR_PRODUCT_IDS, stockResult[0]);
		trackLinkEvent(context, params);
	}

	/**
	 * Sends the fixed page event "create>shopping list".
	 */
	public void createShoppingList(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_EVENT, "create>shopping list");
		trackLinkEvent(context, params);
	}

	/**
	 * Removal of the product's whole parsed quantity, with price and VAT multiplied by that
	 * quantity.
	 */
	public void removeFromToSL(@NonNull Context context, @NonNull RetailItemCommunication product, String slID) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PRODUCT_IDS, formatProductId(product));
		params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(getItemQuantity(product)));
		params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(product.getPrice() * getItemQuantity(product)));
		params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(product.getVat() * getItemQuantity(product)));
		params.put(VAR_SHOPPING_LIST_EVENT, VAL_REMOVE);
		if (!TextUtils.isEmpty(slID)) {
			params.put(VAR_SHOPPING_LIST_ID, slID);
		}
		trackLinkEvent(context, params);
	}

	/**
	 * Same removal event, but for an explicit count: count 2 with price 5 gives units "2" and
	 * price "10.00".
	 */
	public void removeFromToSL(@NonNull Context context, int count, @NonNull RetailItemCommunication product, String slID) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PRODUCT_IDS, formatProductId(product));
		params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(count));
		params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(product.getPrice() * count));
		params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(product.getVat() * count));
		params.put(VAR_SHOPPING_LIST_EVENT, VAL_REMOVE);
		if (!TextUtils.isEmpty(slID)) {
			params.put(VAR_SHOPPING_LIST_ID, slID);
		}
		trackLinkEvent(context, params);
	}

	/**
	 * Flush removal of all given items. It marks remove type "flush" and sends the comma lists
	 * from formatItems in matching order.
	 */
	public void clearSL(@NonNull Context context, @NonNull Collection<RetailItemCommunication> itemModes, String slID) {
		final Map<String, String> params = getBasicParam(context);
		final String[] formattedItems = formatItems(itemModes);
		params.put(VAR_PRODUCT_IDS, formattedItems[0]);
		params.put(VAR_PRODUCT_UNITS, formattedItems[1]);
		params.put(VAR_REMOVE_TYPE, VAL_FLUSH);
		params.put(VAR_PRODUCT_PRICES, formattedItems[2]);
		params.put(VAR_PRODUCT_VATS, formattedItems[3]);
		params.put(VAR_SHOPPING_LIST_EVENT, VAL_REMOVE);
		if (!TextUtils.isEmpty(slID)) {
			params.put(VAR_SHOPPING_LIST_ID, slID);
		}
		trackLinkEvent(context, params);
	}

	/**
	 * The collected flag is set before sending, so the next viewSL reports "pip function" whether
	 * or not the link event reaches Tealium.
	 */
	public void collectItem(@NonNull Context context, @NonNull RetailItemCommunication product, String slID, @NonNull String pageName) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PRODUCT_IDS, formatProductId(product));
		params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(getItemQuantity(product)));
		params.put(VAR_SHOPPING_LIST_EVENT, VAL_COLLECT);
		params.put(VAR_COLLECT_CONTEXT, pageName);
		params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(product.getPrice() * getItemQuantity(product)));
		params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(product.getVat() * getItemQuantity(product)));
		if (!TextUtils.isEmpty(slID)) {
			params.put(VAR_SHOPPING_LIST_ID, slID);
		}
		mItemCollected = true;
		trackLinkEvent(context, params);
	}

	/**
	 * Unlike collectItem it leaves the collected flag alone, so the next list view keeps its usual
	 * navigation.
	 */
	public void uncollectItem(@NonNull Context context, @NonNull RetailItemCommunication product, String slID, @NonNull String pageName) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PRODUCT_IDS, formatProductId(product));
		params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(getItemQuantity(product)));
		params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(product.getPrice() * getItemQuantity(product)));
		params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(product.getVat() * getItemQuantity(product)));
		params.put(VAR_SHOPPING_LIST_EVENT, VAL_UN_COLLECT);
		params.put(VAR_COLLECT_CONTEXT, pageName);
		if (!TextUtils.isEmpty(slID)) {
			params.put(VAR_SHOPPING_LIST_ID, slID);
		}
		trackLinkEvent(context, params);
	}

	/**
	 * Shopping-list page name and type, with "shopping list" in all five site levels; callers add
	 * their own event keys.
	 */
	private Map<String, String> getDefaultSLParam(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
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
	 * A result count of 0 is sent as "zero" and any other count as its digits, for example 12 as
	 * "12". Both the product and total hit keys get the same value.
	 */
	public void viewSearchResult(@NonNull Context context, @NonNull String searchTerm, int resultCount) {
		String resultCountString = (0 == resultCount) ? "zero" : "" + resultCount;
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_NAME, PAGE_NAME_SEARCH_RESULT);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_SEARCH_RESULT);
		params.put(SEARCH_TERM, searchTerm);
		params.put(SEARCH_EVENT, SEARCH);
		params.put(SEARCH_RESULT_PRODUCTS, resultCountString);
		params.put(SEARCH_RESULT_TOTAL, resultCountString);
		params.put(SEARCH_SECTION, PRODUCTS);
		params.put(SITE_LEVEL_1, SEARCH);
		params.put(SITE_LEVEL_2, SEARCH);
		params.put(SITE_LEVEL_3, SEARCH);
		params.put(SITE_LEVEL_4, SEARCH);
		params.put(SITE_LEVEL_5, SEARCH);
		params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : SEARCH_LITERAL);
		trackViewEvent(context, params);
	}

	/**
	 * Sent as a view event without a page name or type, so afterwards the stored previous page is
	 * null and the next view reports "start of visit".
	 */
	public void searchFrom(@NonNull Context context, @NonNull @SearchMethod String searchFrom) {
		final Map<String, String> params = getBasicParam(context);
		params.put(PRODUCT_FINDING_METHOD, searchFrom);
		trackViewEvent(context, params);
	}

	/**
	 * Sends the page event "function>extend list".
	 */
	public void trackLoadMoreEvent(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		StringBuilder builder = new StringBuilder(FUNCTION).append(GREATER_THEN_SYMBOL);
		builder.append(EXTEND_LIST);
		params.put(VAR_PAGE_EVENT, builder.toString());
		trackLinkEvent(context, params);
	}

	/**
	 * Sends the page event "change>market".
	 */
	public void countryChanged(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_EVENT, CHANGE + GREATER_THEN_SYMBOL + "market");
		trackLinkEvent(context, params);
	}

	/**
	 * Sends the page event "change>language".
	 */
	public void languageChanged(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		StringBuilder builder = new StringBuilder(CHANGE).append(GREATER_THEN_SYMBOL);
		builder.append("language");
		params.put(VAR_PAGE_EVENT, builder.toString());
		trackLinkEvent(context, params);
	}

	/**
	 * Site navigation priority: back, then "main area" from the tray, then "welcome", then "list".
	 * The finding method is always "scan".
	 */
	public void viewScan(@NonNull Context context, boolean fromTray, boolean fromWelcome) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, SCAN);
		params.put(VAR_PAGE_NAME, SCAN + GREATER_THEN_SYMBOL + FRONT);
		final String siteNav;
		if (mBackActivated) {
			siteNav = BACK;
		} else {
			siteNav = fromTray ? MAIN_AREA : (fromWelcome ? WELCOME : LIST);
		}
		params.put(VAR_SITE_NAVIGATION, siteNav);
		params.put(SITE_LEVEL_1, SCAN);
		params.put(SITE_LEVEL_2, SCAN);
		params.put(SITE_LEVEL_3, SCAN);
		params.put(SITE_LEVEL_4, SCAN);
		params.put(SITE_LEVEL_5, SCAN);
		params.put(PRODUCT_FINDING_METHOD, SCAN);
		trackViewEvent(context, params);
	}

	/**
	 * Link event with scan event "not used"; it carries no product data.
	 */
	public void scanNotUsed(Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_SCAN_EVENT, NOT_USED);
		trackLinkEvent(context, params);
	}

	/**
	 * Frames are sent as a decimal string. Product id, units, price and VAT are added only when a
	 * product was resolved, with price and VAT multiplied by the parsed quantity.
	 */
	public void scanCompleted(@NonNull Context context, int frames, @NonNull String type, @NonNull String mode, @Nullable RetailItemCommunication item) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_SCAN_EVENT, COMPLETED);
		params.put(VAR_SCAN_FRAMES, "" + frames);
		params.put(VAR_SCAN_TYPE, type);
		params.put(VAR_SCAN_MODE, mode);
		if (item != null) {
			params.put(VAR_PRODUCT_IDS, formatProductId(item));
		}
		params.put(VAR_SCAN_SOURCE, STORE_APP);
		params.put(VAR_SCAN_INFORMATION, PRODUCT_SCAN);
        if (item != null) {
            params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(item.getPrice() * getItemQuantity(item)));
            params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(getItemQuantity(item)));
            params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(item.getVat() * getItemQuantity(item)));
        }
		trackLinkEvent(context, params);
	}

	/**
	 * A scanned extended-content tag that led to a product's information.
	 */
	public void scanIformationalContent(@NonNull Context context, @NonNull ECAnalyticInfo info,
										@Nullable RetailItemCommunication item) {
		// Shares the extended-content payload and adds the product id only when a product was
		// resolved.
		final Map<String, String> params = getExtendedContentScanParam(context, info);
		if (item != null) {
			params.put(VAR_PRODUCT_IDS, formatProductId(item));
		}
		trackLinkEvent(context, params);
	}

	/**
	 * A scanned extended-content tag that led to inspirational content.
	 */
	public void scanInspirationalContent(@NonNull Context context, @NonNull ECAnalyticInfo info) {
		// Adds the scanned content id to the shared extended-content payload.
		final Map<String, String> params = getExtendedContentScanParam(context, info);
		params.put(VAR_SCAN_CONTENT_ID, info.getContentId());
		trackLinkEvent(context, params);
	}

	/**
	 * A scanned extended-content tag that is no product.
	 */
	public void scanNonProduct(@NonNull Context context, @NonNull ECAnalyticInfo info) {
		trackLinkEvent(context, getExtendedContentScanParam(context, info));
	}

	/**
	 * Copies the scan values, site level 1 and page name from the analytic info. Any of them may
	 * be null, and trackLinkEvent skips null values when lower-casing.
	 */
	private Map<String, String> getExtendedContentScanParam(@NonNull Context context, @NonNull ECAnalyticInfo info) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_SCAN_EVENT, COMPLETED);
		params.put(VAR_SCAN_FRAMES, info.getFrames());
		params.put(VAR_SCAN_TYPE, info.getScanType());
		params.put(VAR_SCAN_MODE, info.getScanMode());
		params.put(VAR_SCAN_SOURCE, info.getScanSource());
		params.put(VAR_SCAN_INFORMATION, info.getScanInfo());
		params.put(SITE_LEVEL_1, info.getSITE_LEVEL_1());
		params.put(VAR_PAGE_NAME, info.getVAR_PAGE_NAME());
		return params;
	}

	/**
	 * Failed-scan link event with a fixed reason "invalid id" and the same source and information
	 * values as a completed scan.
	 */
	public void scanFailed(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_SCAN_EVENT, FAILED);
		params.put(VAR_SCAN_SOURCE, STORE_APP);
		params.put(VAR_SCAN_INFORMATION, PRODUCT_SCAN);
		params.put(VAR_SCAN_FAILED_REASON, "invalid id");
		trackLinkEvent(context, params);
	}

	/**
	 * The page name starts as "initiate" and gets ">welcome", ">select store" or ">sign in" for
	 * the three known codes. Each of those codes picks its own non-back navigation: "start of
	 * visit", "main area" or "store functions".
	 */
	public void viewInitiate(@NonNull Context context, int screen) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, INITIATE);
		params.put(VAR_PAGE_NAME, INITIATE);
		params.put(SITE_LEVEL_1, INITIATE);
		params.put(SITE_LEVEL_2, INITIATE);
		params.put(SITE_LEVEL_3, INITIATE);
		params.put(SITE_LEVEL_4, INITIATE);
		params.put(SITE_LEVEL_5, INITIATE);
		if (screen == UsageTracker.INITIATE_WELCOME) {
			params.put(VAR_PAGE_NAME, INITIATE + GREATER_THEN_SYMBOL + WELCOME);
			params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : START_OF_VISIT);
		} else if (screen == UsageTracker.INITIATE_SELECT_STORE) {
			params.put(VAR_PAGE_NAME, INITIATE + GREATER_THEN_SYMBOL + SELECT_STORE);
			params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);
		} else if (screen == UsageTracker.INITIATE_SIGN_IN) {
			params.put(VAR_PAGE_NAME, INITIATE + GREATER_THEN_SYMBOL + SIGN_IN);
			params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : STORE_FUNCTION);
		}
		trackViewEvent(context, params);
	}

	/**
	 * Track first screen of the product browsing.
	 *
	 * @param fromHome   opened from the home screen
	 * @param fromSearch opened from search
	 */
	public void viewTopLevelCategory(@NonNull Context context, boolean fromHome, boolean fromSearch) {
        // When neither flag is set and back was not pressed, no site navigation key is added. Home
        // takes priority over search when both are true.
        final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_NAME, PAGE_NAME_PRODUCTS + GREATER_THEN_SYMBOL + FRONT);
		params.put(VAR_PAGE_TYPE, ALL_PRODUCTS);
		if (mBackActivated) {
			// Back key activated
			params.put(VAR_SITE_NAVIGATION, BACK);
		} else if (fromHome) {
			// events which must be marked as site navigation 'main area'
			params.put(VAR_SITE_NAVIGATION, MAIN_AREA);
		} else if (fromSearch) {
			params.put(VAR_SITE_NAVIGATION, LIST);
		}
		params.put(SITE_LEVEL_1, PAGE_NAME_PRODUCTS);
		params.put(SITE_LEVEL_2, PAGE_NAME_PRODUCTS);
		params.put(SITE_LEVEL_3, PAGE_NAME_PRODUCTS);
		params.put(SITE_LEVEL_4, PAGE_NAME_PRODUCTS);
		params.put(SITE_LEVEL_5, PAGE_NAME_PRODUCTS);
		trackViewEvent(context, params);
	}

	/**
	 * The page type is "department" on the last level and "category" above it. The page name is
	 * site level 5 plus ">front", for example "products>a>b>front", so the category stack must be
	 * filled before this call.
	 */
	public void viewCategory(@NonNull Context context, boolean isLastLevel) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, isLastLevel ? DEPARTMENT : CATEGORY);
		final String siteNavigation;
		if (mBackActivated) {
			// Navigation via/'Back' key event
			siteNavigation = BACK;
		} else {
			// Events involving 'Next' click
			siteNavigation = LIST;
		}
		params.put(VAR_SITE_NAVIGATION, siteNavigation);
		fillSiteLevelForProductBrowse(params);
		params.put(VAR_PAGE_NAME, params.get(SITE_LEVEL_5) + GREATER_THEN_SYMBOL + FRONT);
		params.put(PRODUCT_FINDING_METHOD, BROWSE);
		trackViewEvent(context, params);
	}


	/**
	 * Home page view, with "home page" as type, name and all five site levels.
	 */
	public void viewHomePage(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, HOME_PAGE);
		params.put(VAR_PAGE_NAME, HOME_PAGE);
		final String siteNavigation;
		if (mBackActivated) {
			// Navigation via/'Back' key event
			siteNavigation = BACK;
		} else {
			siteNavigation = MAIN_AREA;
		}
		params.put(VAR_SITE_NAVIGATION, siteNavigation);
		params.put(SITE_LEVEL_1, HOME_PAGE);
		params.put(SITE_LEVEL_2, HOME_PAGE);
		params.put(SITE_LEVEL_3, HOME_PAGE);
		params.put(SITE_LEVEL_4, HOME_PAGE);
		params.put(SITE_LEVEL_5, HOME_PAGE);
		trackViewEvent(context, params);
	}



	/**
	 * Site navigation priority: back, then "main area" from home, then "shopping list", then
	 * "search".
	 */
	public void viewSearch(@NonNull Context context, boolean fromHome, boolean fromSL) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, SEARCH);
		params.put(VAR_PAGE_NAME, SEARCH + GREATER_THEN_SYMBOL + FRONT);
		final String siteNav;
		if (mBackActivated) {
			siteNav = BACK;
		} else {
			siteNav = fromHome ? MAIN_AREA : (fromSL ? PAGE_TYPE_SL : SEARCH);
		}
		params.put(VAR_SITE_NAVIGATION, siteNav);
		params.put(SITE_LEVEL_1, SEARCH);
		params.put(SITE_LEVEL_2, SEARCH);
		params.put(SITE_LEVEL_3, SEARCH);
		params.put(SITE_LEVEL_4, SEARCH);
		params.put(SITE_LEVEL_5, SEARCH);
		trackViewEvent(context, params);
	}

	/**
	 * Login page view under "my profile>login" with site levels "my profile".
	 */
	public void viewLogin(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_LOGIN);
		params.put(VAR_PAGE_NAME, MY_PROFILE + GREATER_THEN_SYMBOL + LOGIN);
		final String navigation;
		if (mBackActivated) {
			navigation = BACK;
		} else {
			navigation = MAIN_AREA;
		}
		params.put(VAR_SITE_NAVIGATION, navigation);
		params.put(SITE_LEVEL_1, MY_PROFILE);
		params.put(SITE_LEVEL_2, MY_PROFILE);
		params.put(SITE_LEVEL_3, MY_PROFILE);
		params.put(SITE_LEVEL_4, MY_PROFILE);
		params.put(SITE_LEVEL_5, MY_PROFILE);

		trackViewEvent(context, params);
	}

	/**
	 * Triggered when sign in or auto login succeeded.
	 *
	 * @param encryptedFamilyCardID encrypted family id, sent unchanged when present
	 * @param fromAccount           from account
	 * @param fromFamily            from family
	 * @param fromFTE               from initiate screens
	 * @param isAutoLogIn           auto login
	 */

    public void loginSuccess(@NonNull Context context, String encryptedFamilyCardID, boolean fromAccount, boolean fromFamily, boolean fromFTE, boolean isAutoLogIn) {
		// Login context priority: account, then family, then first-time screens, then "other". The
		// encrypted id is sent only when not empty, and in its original case.
		final Map<String, String> params = getBasicParam(context);
		params.put(VAL_PROFILE_EVENT, isAutoLogIn ? AUTO_LOGIN : LOGIN);
        if (fromAccount) {
            params.put(VAR_LOGIN_CONTEXT, MY_PROFILE);
        } else if (fromFamily) {
            params.put(VAR_LOGIN_CONTEXT, FAMILY);
        } else if (fromFTE) {
            params.put(VAR_LOGIN_CONTEXT, INITIATE);
        } else {
            params.put(VAR_LOGIN_CONTEXT, OTHER);
		}
		if (!TextUtils.isEmpty(encryptedFamilyCardID)) {
			params.put(VAR_LOGIN_ENC_FAMILY_ID, encryptedFamilyCardID);
		}
		trackLinkEvent(context, params);
	}

	/**
	 * Profile event "display_card" for a manually entered family card.
	 */
	public void familyCardManuallyEntered(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAL_PROFILE_EVENT, DISPLAY_CARD);
		trackLinkEvent(context, params);
	}

	/**
	 * Same context rules as loginSuccess, plus the failure message as form error, lower-cased.
	 */
	public void loginFailed(@NonNull Context context, boolean fromAccount, boolean fromFamily, boolean fromFTE, boolean isAutoLogIn, @NonNull String message) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAL_PROFILE_EVENT, isAutoLogIn ? AUTO_LOGIN_FAILED : LOGIN_FAILED);
        if (fromAccount) {
            params.put(VAR_LOGIN_CONTEXT, MY_PROFILE);
        } else if (fromFamily) {
            params.put(VAR_LOGIN_CONTEXT, FAMILY);
        } else if (fromFTE) {
            params.put(VAR_LOGIN_CONTEXT, INITIATE);
        } else {
            params.put(VAR_LOGIN_CONTEXT, OTHER);
		}
		params.put(FORM_ERROR, message);
		trackLinkEvent(context, params);
	}

	/**
	 * An unpermitted state reports "disabled" regardless of isApproved; otherwise approval picks
	 * accepted or declined.
	 */
	public void smartLockEvent(@NonNull Context context, boolean unPermitted, boolean isApproved) {
		final Map<String, String> params = getBasicParam(context);
		final String action;
		if (unPermitted) {
			action = SMART_LOCK_DISABLED;
		} else action = isApproved ? SMART_LOCK_ACCEPTED : SMART_LOCK_DECLINED;
		params.put(VAL_PROFILE_EVENT, action);
		trackLinkEvent(context, params);
	}

	/**
	 * The text is joined to "failed" with no separator, so "password" is sent as "passwordfailed".
	 */
	public void formError(@NonNull Context context, @NonNull String text) {
		final Map<String, String> params = getBasicParam(context);
		StringBuilder builder = new StringBuilder(text).append(FAILED);
		params.put(FORM_ERROR, builder.toString());
		trackLinkEvent(context, params);
	}

	/** The form with the failing call's message, which is not tracked. */
	public void formError(@NonNull Context context, @NonNull String text, String message) {
		formError(context, text);
	}

	/**
	 * Profile event "request_password".
	 */
	public void forgotPassword(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAL_PROFILE_EVENT, REQUEST_PASSWORD);
		trackLinkEvent(context, params);
	}

	/**
	 * Sign-up page view under "my profile>sign up" with page type "crm".
	 */
	public void viewSignUp(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
		params.put(VAR_PAGE_NAME, MY_PROFILE + GREATER_THEN_SYMBOL + SIGN_UP);
		final String navigation;
		if (mBackActivated) {
			navigation = BACK;
		} else {
			navigation = MAIN_AREA;
		}
		params.put(VAR_SITE_NAVIGATION, navigation);
		params.put(SITE_LEVEL_1, MY_PROFILE);
		params.put(SITE_LEVEL_2, MY_PROFILE);
		params.put(SITE_LEVEL_3, MY_PROFILE);
		params.put(SITE_LEVEL_4, MY_PROFILE);
		params.put(SITE_LEVEL_5, MY_PROFILE);

		trackViewEvent(context, params);
	}

	/**
	 * Registration context comes from addRegistrationContextParam, which checks first-time screens
	 * before family. The type is "family sign up" when the family card was clicked and "sign up"
	 * otherwise.
	 */
	public void signupInitiated(@NonNull Context context, boolean isClickedFamilyCard, boolean fromAccount, boolean fromFamily, boolean fromFTE) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAL_PROFILE_EVENT, SIGN_UP_BEGIN);
		addRegistrationContextParam(params, fromAccount, fromFamily, fromFTE);
		if (isClickedFamilyCard) {
			params.put(REGISTRATION_TYPE, FAMILY_SIGN_UP);
		} else {
			params.put(REGISTRATION_TYPE, SIGN_UP);
		}
		trackLinkEvent(context, params);
	}

	/**
	 * @param context
	 * @param isFromAccount {@code true} when opened from the account, {@code false} when opened from the shopping list
	 */

	public void viewIkeaFamily(@NonNull Context context, boolean isFromAccount) {
		// Digital card entry view. Navigation is "main area" from the account and "shopping list"
		// otherwise, unless back was pressed. Site levels 2 to 5 are "my profile>digital card".
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
		params.put(VAR_PAGE_NAME, MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD + GREATER_THEN_SYMBOL + ENTER_CARD);
		final String siteNavigation = isFromAccount ? MAIN_AREA : PAGE_TYPE_SL;
		params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : siteNavigation);
		params.put(SITE_LEVEL_1, MY_PROFILE);
		String siteLevel = MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD;
		params.put(SITE_LEVEL_2, siteLevel);
		params.put(SITE_LEVEL_3, siteLevel);
		params.put(SITE_LEVEL_4, siteLevel);
		params.put(SITE_LEVEL_5, siteLevel);
		trackViewEvent(context, params);
	}

	/**
	 * Family card display view. It sets "main area" without checking the back flag; trackViewEvent
	 * still changes it to "back" when the flag is set.
	 */
	public void viewIkeaFamilyView(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
		params.put(VAR_PAGE_NAME, MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD + GREATER_THEN_SYMBOL + FAMILY_CARD);
		final String siteNavigation = MAIN_AREA;
		params.put(VAR_SITE_NAVIGATION, siteNavigation);
		params.put(SITE_LEVEL_1, MY_PROFILE);
		String siteLevel = MY_PROFILE + GREATER_THEN_SYMBOL + DIGITAL_CARD;
		params.put(SITE_LEVEL_2, siteLevel);
		params.put(SITE_LEVEL_3, siteLevel);
		params.put(SITE_LEVEL_4, siteLevel);
		params.put(SITE_LEVEL_5, siteLevel);
		trackViewEvent(context, params);
	}

	/**
	 * Settings view under "my profile>settings" with "my profile" in all site levels.
	 */
	public void viewSettings(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
		final String pageName = MY_PROFILE + GREATER_THEN_SYMBOL + SETTINGS;
		params.put(VAR_PAGE_NAME, pageName);
		params.put(SITE_LEVEL_1, MY_PROFILE);
		params.put(SITE_LEVEL_2, MY_PROFILE);
		params.put(SITE_LEVEL_3, MY_PROFILE);
		params.put(SITE_LEVEL_4, MY_PROFILE);
		params.put(SITE_LEVEL_5, MY_PROFILE);
		final String siteNavigation = MAIN_AREA;
		params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : siteNavigation);
		trackViewEvent(context, params);
	}

	/**
	 * Information view under "my profile>information".
	 */
	public void viewInformation(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
		StringBuilder builder = new StringBuilder(MY_PROFILE);
		builder.append(GREATER_THEN_SYMBOL);
		builder.append(PAGE_NAME_INFORMATION);
		params.put(VAR_PAGE_NAME, builder.toString());
		params.put(SITE_LEVEL_1, MY_PROFILE);
		params.put(SITE_LEVEL_2, MY_PROFILE);
		params.put(SITE_LEVEL_3, MY_PROFILE);
		params.put(SITE_LEVEL_4, MY_PROFILE);
		params.put(SITE_LEVEL_5, MY_PROFILE);
		params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);
		trackViewEvent(context, params);
	}

	/**
	 * Legal notice view whose site levels 2 to 5 stop at "my profile>information". It uses "list"
	 * as its non-back navigation.
	 */
	public void viewLegalNotice(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
		StringBuilder builder = new StringBuilder(MY_PROFILE);
		builder.append(GREATER_THEN_SYMBOL);
		builder.append(PAGE_NAME_INFORMATION);
		builder.append(GREATER_THEN_SYMBOL);
		builder.append(PAGE_NAME_LEGAL_NOTICE);
		params.put(VAR_PAGE_NAME, builder.toString());
		params.put(SITE_LEVEL_1, MY_PROFILE);
		StringBuilder siteLevelBuilder = new StringBuilder(MY_PROFILE);
		siteLevelBuilder.append(GREATER_THEN_SYMBOL);
		siteLevelBuilder.append(PAGE_NAME_INFORMATION);
		params.put(SITE_LEVEL_2, siteLevelBuilder.toString());
		params.put(SITE_LEVEL_3, siteLevelBuilder.toString());
		params.put(SITE_LEVEL_4, siteLevelBuilder.toString());
		params.put(SITE_LEVEL_5, siteLevelBuilder.toString());
		params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : LIST);
		trackViewEvent(context, params);
	}

	/**
	 * Sends the page event "function>pip>zoom image".
	 */
	public void zoomProductImage(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		StringBuilder builder = new StringBuilder(FUNCTION).append(GREATER_THEN_SYMBOL);
		builder.append(VAL_PIP).append(GREATER_THEN_SYMBOL);
		builder.append(ZOOM_IMAGE);
		params.put(VAR_PAGE_EVENT, builder.toString());
		trackLinkEvent(context, params);
	}

	/**
	 * Sends the page event "function>pip>alternative image".
	 */
	public void alternateProductImage(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		StringBuilder builder = new StringBuilder(FUNCTION).append(GREATER_THEN_SYMBOL);
		builder.append(VAL_PIP).append(GREATER_THEN_SYMBOL);
		builder.append(ALTERNATE_IMAGE);
		params.put(VAR_PAGE_EVENT, builder.toString());
		trackLinkEvent(context, params);
	}

	/**
	 * Sends the page event "function>pip>location".
	 */
	public void seeProductLocation(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		StringBuilder builder = new StringBuilder(FUNCTION).append(GREATER_THEN_SYMBOL);
		builder.append(VAL_PIP).append(GREATER_THEN_SYMBOL);
		builder.append(LOCATION);
		params.put(VAR_PAGE_EVENT, builder.toString());
		trackLinkEvent(context, params);
	}

	/**
	 * Store map view for store Foo: the page name is "store information>Foo>map" and site levels 2
	 * to 5 are "store information>Foo". The store is required, since its name and id are read
	 * directly.
	 */
	public void viewStoreMap(@NonNull Context context, @NonNull StoreRef currentStore) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_STORE_LOCATOR);
		StringBuilder builder = new StringBuilder(PAGE_NAME_STORE_LOCATOR);
		builder.append(GREATER_THEN_SYMBOL);
		builder.append(currentStore.getStoreName());
		builder.append(GREATER_THEN_SYMBOL);
		builder.append(MAP);
		params.put(VAR_PAGE_NAME, builder.toString());
		params.put(SITE_LEVEL_1, PAGE_NAME_STORE_LOCATOR);
		StringBuilder siteLevelBuilder = new StringBuilder(PAGE_NAME_STORE_LOCATOR);
		siteLevelBuilder.append(GREATER_THEN_SYMBOL);
		siteLevelBuilder.append(currentStore.getStoreName());
		params.put(SITE_LEVEL_2, siteLevelBuilder.toString());
		params.put(SITE_LEVEL_3, siteLevelBuilder.toString());
		params.put(SITE_LEVEL_4, siteLevelBuilder.toString());
		params.put(SITE_LEVEL_5, siteLevelBuilder.toString());
		params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : STORE_FUNCTION);
		params.put(VAR_LOCALE_STORE_NAME, currentStore.getStoreName());
        params.put(LOCAL_STORE_ID, currentStore.getId());
		trackViewEvent(context, params);
	}

	/**
	 * Campaign list view: "home page>campaigns & offers>front", with site levels 2 to 5 "home
	 * page>campaigns & offers".
	 */
	public void viewCampaignList(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_CAMPAIGN_LIST);
		StringBuilder builder = new StringBuilder(HOME_PAGE);
		builder.append(GREATER_THEN_SYMBOL);
		builder.append(PAGE_TYPE_CAMPAIGN_LIST);
		builder.append(GREATER_THEN_SYMBOL);
		builder.append(FRONT);
		params.put(VAR_PAGE_NAME, builder.toString());
		params.put(SITE_LEVEL_1, HOME_PAGE);
		StringBuilder siteLevelBuilder = new StringBuilder(HOME_PAGE);
		siteLevelBuilder.append(GREATER_THEN_SYMBOL);
		siteLevelBuilder.append(PAGE_TYPE_CAMPAIGN_LIST);
		params.put(SITE_LEVEL_2, siteLevelBuilder.toString());
		params.put(SITE_LEVEL_3, siteLevelBuilder.toString());
		params.put(SITE_LEVEL_4, siteLevelBuilder.toString());
		params.put(SITE_LEVEL_5, siteLevelBuilder.toString());
		params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);
		trackViewEvent(context, params);
	}

	/**
	 * Takes the headline of the first body text that has at least one paragraph and a non-empty
	 * headline. Any exception while walking the nested lists is logged. When no headline is found
	 * it falls back to the main headline.
	 */
	private String extractCampaignTitle(@NonNull Campaign campaign) {
		String outcome = "";
		try {
			for (int i = 0, iSize = campaign.getBodyTextList().getBodyText().size(); i < iSize; i++) {
				for (int j = 0, jSize = campaign.getBodyTextList().getBodyText().get(i).getParagraphList().getParagraph().size()
				; j < jSize; j++) {
					outcome = campaign.getBodyTextList().getBodyText().get(i).getBodyTextHeadline();
				}
				if (!TextUtils.isEmpty(outcome)) {
					break;
				}
			}
		} catch (Exception ex) {
			Timber.e(ex, "Extracting campaign title failed");
		}
		if (TextUtils.isEmpty(outcome)) {
			outcome = campaign.getMainHeadline();
		}
		return outcome;
	}

	/**
	 * The page name ends with the extracted campaign title. From home, site levels 2 to 5 are
	 * "home page>campaigns & offers". Otherwise levels 3 to 5 repeat ">campaigns & offers" once
	 * more.
	 */
	public void viewCampaignDetails(@NonNull Context context, @NonNull Campaign campaign, boolean fromHome) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_CAMPAIGN_LIST);
		StringBuilder builder = new StringBuilder(HOME_PAGE);
		builder.append(GREATER_THEN_SYMBOL);
		builder.append(PAGE_TYPE_CAMPAIGN_LIST);
		builder.append(GREATER_THEN_SYMBOL);
		builder.append(extractCampaignTitle(campaign));
		params.put(VAR_PAGE_NAME, builder.toString());
		params.put(SITE_LEVEL_1, HOME_PAGE);
		final StringBuilder siteLevelBuilder = new StringBuilder(HOME_PAGE);
		siteLevelBuilder.append(GREATER_THEN_SYMBOL);
		siteLevelBuilder.append(PAGE_TYPE_CAMPAIGN_LIST);
		if (fromHome) {
			params.put(SITE_LEVEL_2, siteLevelBuilder.toString());
			params.put(SITE_LEVEL_3, siteLevelBuilder.toString());
			params.put(SITE_LEVEL_4, siteLevelBuilder.toString());
			params.put(SITE_LEVEL_5, siteLevelBuilder.toString());
		} else {
			params.put(SITE_LEVEL_2, siteLevelBuilder.toString());
			siteLevelBuilder.append(GREATER_THEN_SYMBOL);
			siteLevelBuilder.append(PAGE_TYPE_CAMPAIGN_LIST);
			params.put(SITE_LEVEL_3, siteLevelBuilder.toString());
			params.put(SITE_LEVEL_4, siteLevelBuilder.toString());
			params.put(SITE_LEVEL_5, siteLevelBuilder.toString());
		}
		params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);
		trackViewEvent(context, params);
	}

	/**
	 * Adds the platform and previous-page keys, lower-cases everything except the currency,
	 * records this view as the next previous page, and consumes the back flag before sending a
	 * "view" event.
	 */
	private void trackViewEvent(@NonNull Context context, @NonNull Map<String, String> params) {
		params.put("visit_platform", "mobile app");
		if (mCurrentPageName != null && mCurrentPageType != null) {
			params.put(PAGE_PERCENT_PREVIOUS_PAGE_NAME, mCurrentPageName);
			params.put(PAGE_PERCENT_PREVIOUS_PAGE_TYPE, mCurrentPageType);
		} else {
			params.put(PAGE_PERCENT_PREVIOUS_PAGE_NAME, START_OF_VISIT);
			params.put(PAGE_PERCENT_PREVIOUS_PAGE_TYPE, START_OF_VISIT);
		}
		// Values are replaced under existing keys only; the set of keys does not change while it
		// is iterated.
		for (String distinctKey : params.keySet()) {
			if (!distinctKey.equals(CURRENCY_CODE)) {
				String value = params.get(distinctKey).toLowerCase(Locale.US);
				params.put(distinctKey, value);
			}
		}
		// Stored after lower-casing, so the previous-page values sent later match what this view
		// sent.
		mCurrentPageName = params.get(VAR_PAGE_NAME);
		mCurrentPageType = params.get(VAR_PAGE_TYPE);
		// Overrides whatever navigation the caller chose and clears the flag, so one back press
		// affects only this view.
		if (mBackActivated) {
			params.put(VAR_SITE_NAVIGATION, BACK);
			mBackActivated = false;
		}
		Tealium.track(context, params, "view");
	}

	/**
	 * Lower-cases every non-null value except the currency and encrypted family id, then sends a
	 * "link" event. Link events do not touch the back flag or the previous page.
	 */
	private void trackLinkEvent(@NonNull Context context, @NonNull Map<String, String> params) {
		// These values should be persevered as is, on Tealium.
		for (String distinctKey : params.keySet()) {
			if (!distinctKey.equals(CURRENCY_CODE) && !distinctKey.equals(VAR_LOGIN_ENC_FAMILY_ID) && params.get(distinctKey) != null) {
				String value = params.get(distinctKey).toLowerCase(Locale.US);
				params.put(distinctKey, value);
			}
		}
		Tealium.track(context, params, "link");
	}

	/**
	 * Uses the configured currency code and falls back to "USD" when none is configured;
	 * getBasicParam upper-cases it.
	 */
	private String getCurrencyCode() {
		String outcome = "USD";
		Currency currency = AppConfigManager.getInstance().getCurrency();
		if (currency != null) {
			outcome = currency.getCode();
		}
		return outcome;
	}

	/**
	 * Starts every payload from the retail country, language and currency, then adds wifi use,
	 * visitor type, the location and Bluetooth settings, and the in-store id.
	 */
	private Map<String, String> getBasicParam(@NonNull Context context) {
		Map<String, String> params = Tealium.map(VISIT_COUNTRY, LocationUtil.getRetailCode(), VISIT_LANGUAGE, LocationUtil.getLanguageCode(), CURRENCY_CODE
				, getCurrencyCode().toUpperCase(Locale.US));
		if (LocationUtil.isConnectedToIkeaWifi(context)) {
			params.put(VISIT_WIFI, VISIT_WIFI_USED);
		} else {
			params.put(VISIT_WIFI, VISIT_WIFI_NOT_USED);
		}
		// Visitor type priority: family card or family account, then logged in ("private"), then
		// "anonymous".
		String visitorType;
		if (isIkeaFamilyUser()) {
			visitorType = VISITOR_TYPE_FAMILY;
		} else if (UserService.getInstance().getUser().isLoggedIn()) {
			visitorType = VISITOR_TYPE_PRIVATE;
		} else {
			visitorType = VISITOR_TYPE_ANONYMOUS;
		}
		params.put(VISITOR_TYPE, visitorType);
		if (LocationUtil.isLocationEnabled(context)) {
			params.put(LOCATION_SERVICE_SETTING, ENABLED);
		} else {
			params.put(LOCATION_SERVICE_SETTING, DISABLED);
		}
		if (BluetoothUtil.isBluetoothEnabled(context)) {
			params.put(BLUETOOTH_SETTING, ENABLED);
		} else {
			params.put(BLUETOOTH_SETTING, DISABLED);
		}
        // In store the favourite store id is sent when one is selected; outside the store "none" is sent.
        if (LocationUtil.isInStore(context)) {
            // In store with no favourite store, or with an empty id, the in-store key is left out
            // rather than sent empty.
            final StoreRef favStore = AppConfigManager.getInstance().getFavStore();
            String storeId = "";
            if (favStore != null) {
                storeId = favStore.getId();
            }
            if (!TextUtils.isEmpty(storeId)) {
                params.put(VISIT_IN_STORE, storeId);
            }
        } else {
            params.put(VISIT_IN_STORE, NONE);
        }
		return params;
	}

	/**
	 * Family visitor when the user either registered a family card or has a family account.
	 */
	private boolean isIkeaFamilyUser() {
		User user = UserService.getInstance().getUser();
		return user.isFamilyCardRegistered() || user.isFamilyAccount();
	}

	/**
	 * Appends ICID with the store-app prefix, the retail code and a sign-up suffix. Like the other
	 * append methods, it goes through addParam, which URL-encodes the value.
	 */
	public String appendTrackingIdToSignUpUri(@NonNull String serverResponseUrl) {
		return addParam(serverResponseUrl, ICID, A1_STORE_APP_A2 + LocationUtil.getRetailCode() + "|a6:signup_account|cc:216");
	}

	/**
	 * Same layout as the sign-up link, with the family sign-up suffix.
	 */
	public String appendTrackingIdToFamilyUri(@NonNull String serverResponseUrl) {
		return addParam(serverResponseUrl, ICID, A1_STORE_APP_A2 + LocationUtil.getRetailCode() + "|a6:signup_family|cc:216");
	}

	/**
	 * Same layout, with the password-reset suffix.
	 */
	public String appendTrackingIdToForgotPasswordUri(@NonNull String serverResponseUrl) {
		return addParam(serverResponseUrl, ICID, A1_STORE_APP_A2 + LocationUtil.getRetailCode() + "|a6:password_reset|cc:216");
	}

	/**
	 * Same layout, with the link-to-buy suffix. The retail code here comes from AppConfigManager,
	 * while the sibling methods use LocationUtil.
	 */
	public String appendTrackingIdToLinkToBuyUri(@NonNull String serverResponseUrl) {
		return addParam(serverResponseUrl, ICID, A1_STORE_APP_A2 + AppConfigManager.getInstance().getRetailCode() + "|a6:link_to_buy|cc:216");
	}

	public String appendTrackingIdToLinkToShareProductUri(@NonNull String serverResponseUrl) {
		// Shares use CID instead of ICID, with a longer fixed value that includes the retail code.
		return addParam(serverResponseUrl, CID,
				"a1:sm|a2:" + LocationUtil.getRetailCode() + "|a3:appshare|a4:store_app|a5:android|a6:share|a7:ikeaglobal|cc:216");
	}

	/**
	 * Uses "&" when the URL already has a '?' and "?" otherwise; the value is URL-encoded, so ':'
	 * becomes "%3A" and '|' becomes "%7C". If encoding fails, the URL is returned unchanged.
	 */
	private String addParam(@NonNull String url, String key, String val) {
		String outcome = url;
		try {
			if (url.contains("?")) {
				outcome = url + "&" + key + "=" + URLEncoder.encode(val, "utf-8");
			} else {
				outcome = url + "?" + key + "=" + URLEncoder.encode(val, "utf-8");
			}
		} catch (UnsupportedEncodingException uee) {
			//this should really never happen but must be caught anyway
			Timber.e(uee);
		}
		return outcome;
	}

	/**
	 * The quantity is truncated to an int before use, so "2.5" gives units "2" and price times 2.
	 */
	public void linkToBuyOnlineClick(@NonNull Context context, @NonNull RetailItemCommunication product) {
		final Map<String, String> params = getBasicParam(context);
		params.put(PIP_EVENT, LINK_TO_BUY);
		final int quantity = (int) getItemQuantity(product);
		params.put(VAR_PRODUCT_IDS, formatProductId(product));
		params.put(VAR_PRODUCT_PRICES, mPriceFormatter.format(product.getPrice() * quantity));
		params.put(VAR_PRODUCT_VATS, mPriceFormatter.format(product.getVat() * quantity));
		params.put(VAR_PRODUCT_UNITS, mUnitsFormatter.format(quantity));
		trackLinkEvent(context, params);
	}

	/**
	 * Sort event "active".
	 */
	public void sortingEvent(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(SORT_EVENT, ACTIVE_VALUE);
		trackLinkEvent(context, params);
	}

	/**
	 * Filter event "active".
	 */
	public void filterEvent(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(FILTER_EVENT, ACTIVE_VALUE);
		trackLinkEvent(context, params);
	}

	/**
	 * Sends "reset" for both sort and filter in one event.
	 */
	public void resetSortingAndFilterEvent(@NonNull Context context) {
		final Map<String, String> params = getBasicParam(context);
		params.put(SORT_EVENT, RESET_VALUE);
		params.put(FILTER_EVENT, RESET_VALUE);
		trackLinkEvent(context, params);
	}

	/**
	 * Nothing is sent without a favourite store, or when reading it throws IllegalStateException.
	 * The link target is derived from the URI after the append step; for a matching host it keeps
	 * only scheme, host and path, and for any other host only the host.
	 */
	public void trackScanUriByQr(@NonNull Context context, @NonNull Uri uri) {
		final StoreRef favStore;
		try {
			favStore = AppConfigManager.getInstance().getFavStore();
			if (favStore == null) {
				return;
			}
		} catch (IllegalStateException ise) {
			Timber.e(ise.getMessage());
			return;
		}
		final String uriStringToTrack = i().appendTrackingIdToQrCodeScanned(uri.toString());
		final Map<String, String> params = getBasicParam(context);
        params.put(LOCAL_STORE_ID, favStore.getId());
		params.put(VAR_EXTERNAL_LINK_TYPE, VAL_QR_SCAN);
		params.put(VAR_EXTERNAL_LINK_TARGET, extractLinkTarget(uriStringToTrack));
		params.put(VAR_PAGE_NAME, getPageNameFromType(SCREEN_TYPE_SCAN));
		trackLinkEvent(context, params);
	}

	/**
	 * Each of these exit-link methods passes a fixed link type and delegates to trackExitAppLocal
	 * without a campaign name.
	 */
	public void trackExitAppForForgotPassword(@NonNull Context context, String targetLink, int screenType) {
		trackExitAppLocal(context, "password_reset", targetLink, screenType);
	}

	/**
	 * The only exit-link method that passes a campaign name, taken from extractCampaignTitle and
	 * appended to the page name.
	 */
	public void trackExitAppForCampaign(@NonNull Context context, String targetLink, @NonNull Campaign campaignModel, int screenType) {
		trackExitAppLocal(context, "local_store_campaign", targetLink, screenType, extractCampaignTitle(campaignModel));
	}

	public void trackExitAppForLinkToBuy(@NonNull Context context, String targetLink, int screenType) {
		trackExitAppLocal(context, LINK_TO_BUY, targetLink, screenType);
	}

	public void trackExitAppForSignup(@NonNull Context context, String targetLink, int screenType) {
		trackExitAppLocal(context, "signup_account", targetLink, screenType);
	}

	public void trackExitAppForSignupFamily(@NonNull Context context, String targetLink, int screenType) {
		trackExitAppLocal(context, "signup_family", targetLink, screenType);
	}

	public void trackExitAppForEcoFee(@NonNull Context context, String targetLink, int screenType) {
		trackExitAppLocal(context, "eco_fee", targetLink, screenType);
	}

	public void trackExitAppForCalifornia(@NonNull Context context, String targetLink, int screenType) {
		trackExitAppLocal(context, "california", targetLink, screenType);
	}

	public void trackExitAppForPrivacyPolicy(@NonNull Context context, String targetLink, int screenType) {
		trackExitAppLocal(context, "privacy_policy", targetLink, screenType);
	}

	public void trackExitAppProductRecall(@NonNull Context context, String targetLink, int screenType) {
		trackExitAppLocal(context, "product_recall", targetLink, screenType);
	}

	public void trackExitAppForTempPwdRecovery(@NonNull Context context, String targetLink, int screenType) {
		trackExitAppLocal(context, "password_temporary", targetLink, screenType);
	}

	/**
	 * Convenience form of trackExitAppLocal with no campaign name.
	 */
	private void trackExitAppLocal(@NonNull Context context, String type, String targetLink, int screenType) {
		trackExitAppLocal(context, type, targetLink, screenType, null);
	}

	/**
	 * The link type is sent only when the target link is not empty, and the target only when
	 * extractLinkTarget yields text. The page name comes from the screen code, plus ">" and the
	 * campaign name when one is given.
	 */
	private void trackExitAppLocal(@NonNull Context context, String type, String targetLink, int screenType, String campaignName) {
		final Map<String, String> params = getBasicParam(context);
		if (!TextUtils.isEmpty(targetLink)) {
			params.put(VAR_EXTERNAL_LINK_TYPE, type);
		}
		if (!TextUtils.isEmpty(extractLinkTarget(targetLink))) {
			params.put(VAR_EXTERNAL_LINK_TARGET, extractLinkTarget(targetLink));
		}
		if (TextUtils.isEmpty(campaignName)) {
			params.put(VAR_PAGE_NAME, getPageNameFromType(screenType));
		} else {
			params.put(VAR_PAGE_NAME, getPageNameFromType(screenType) + GREATER_THEN_SYMBOL + campaignName);
		}
		trackLinkEvent(context, params);
	}

	/**
	 * View of the store offer list with a fixed page name and type; the store id and name are sent
	 * as given.
	 */
	public void viewNWPStoreOfferList(@NonNull Context context, @NonNull String storeId, @NonNull String storeName) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAR_PAGE_NAME, "home page>nwp campaigns & offers>product listing");
		params.put(VAR_PAGE_TYPE, "nwp campaigns & offers");
		params.put(LOCAL_STORE_ID, storeId);
		params.put(VAR_LOCALE_STORE_NAME, storeName);
		final String siteLevel1 = "home page> nwp campaigns & offers";
		params.put(SITE_LEVEL_1, "home page");
		params.put(SITE_LEVEL_2, siteLevel1);
		params.put(SITE_LEVEL_3, siteLevel1);
		params.put(SITE_LEVEL_4, siteLevel1);
		params.put(SITE_LEVEL_5, siteLevel1);
		params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : LIST);
		trackViewEvent(context, params);
	}

	/**
	 * Same ICID layout as the other append methods, with the temporary-password suffix.
	 */
	public String appendTrackingIdToResetTempPasswordRecoveryUri(@NonNull String url) {
		return addParam(url, ICID, A1_STORE_APP_A2 + LocationUtil.getRetailCode() + "|a6:password_temporary|cc:216");

	}

	/**
	 * Same layout, with the product-recall suffix.
	 */
	public String appendTrackingIdToProductRecallUri(@NonNull String url) {
		return addParam(url, ICID, A1_STORE_APP_A2 + LocationUtil.getRetailCode() + "|a6:product_recall|cc:216");
	}

	/**
	 * Only URLs on a matching host get the ICID parameter; other URLs, and malformed ones, are
	 * returned unchanged.
	 */
	public String appendTrackingIdToQrCodeScanned(@NonNull String uri) {
		return isIkeaDomain(uri) ? addParam(uri, ICID, A1_STORE_APP_A2 + LocationUtil.getRetailCode() + "|a6:qr_code|cc:216") : uri;
	}

	/**
	 * Same layout, with the privacy-policy suffix.
	 */
	public String appendTrackingIdToPrivacyPolicyUri(@NonNull String url) {
		return addParam(url, ICID, A1_STORE_APP_A2 + LocationUtil.getRetailCode() + "|a6:privacy_policy|cc:216");
	}

	/**
	 * Same layout, with the eco-fee suffix.
	 */
	public String appendTrackingIdToEcoFeeUri(@NonNull String url) {
		return addParam(url, ICID, A1_STORE_APP_A2 + LocationUtil.getRetailCode() + "|a6:eco_fee|cc:216");
	}

	/**
	 * Same layout, with the california suffix.
	 */
	public String appendTrackingIdToCaliforniaTitleUri(@NonNull String url) {
		return addParam(url, ICID, A1_STORE_APP_A2 + LocationUtil.getRetailCode() + "|a6:california|cc:216");
	}

	/**
	 * Non-matching hosts are returned unchanged too, so only a matching host without a query gets
	 * the campaign ICID.
	 */
	public String appendTrackingIdToLinkToCampaignLink(@NonNull String url) {
		// Links that already carry a query are left unchanged
		return isIkeaDomain(url) && !url.contains("?") ? addParam(url, ICID, A1_STORE_APP_A2 + LocationUtil.getRetailCode() + CAMPAIGN_URL_SUFFIX) : url;
	}

	/**
	 * A matching host gives scheme, host and path without the query. Any other URL gives only its
	 * host. A malformed URL fails the domain check, so extractDomain returns the input string
	 * itself.
	 */
	private String extractLinkTarget(@NonNull String url) {
		return isIkeaDomain(url) ? extractFullPath(url) : extractDomain(url);
	}

	/**
	 * Returns the host, or the input unchanged when it cannot be parsed as a URL.
	 */
	private String extractDomain(@NonNull String url) {
		String outcome = url;
		try {
			URL urlSt = new URL(url);
			outcome = urlSt.getHost();
		} catch (MalformedURLException mel) {
			Timber.e(mel, "Unable to extract domain");
		}
		return outcome;
	}

	/**
	 * Builds protocol "://" host path, dropping query and fragment. A parse failure logs and
	 * returns an empty string.
	 */
	private static String extractFullPath(@NonNull String url) {
		StringBuilder outcome = new StringBuilder();
		try {
			URL urlSt = new URL(url);
			outcome.append(urlSt.getProtocol()).append("://");
			outcome.append(urlSt.getHost()).append(urlSt.getPath());
		} catch (MalformedURLException mel) {
			Timber.e(mel, "Unable to extract full path from: %s", url);
		}
		return outcome.toString();
	}

	/**
	 * Maps a screen code to a fixed page name; unknown codes give "", so the page name key is
	 * still present but empty.
	 */
	private String getPageNameFromType(int type) {
		String outcome = "";
		switch (type) {
			case SCREEN_TYPE_SCAN:
				outcome = "scan>front";
				break;
			case SCREEN_TYPE_LOGIN:
				outcome = "my profile>login";
				break;
			case SCREEN_TYPE_CAMPAIGN:
				outcome = "home page>campaigns & offers";
				break;
			case SCREEN_TYPE_PIP:
				outcome = PAGE_NAME_PIP;
				break;
			case SCREEN_TYPE_SIGN_UP:
				outcome = "my profile>sign up";
				break;
			case SCREEN_TYPE_SIGN_UP_FAMILY:
				outcome = "my profile>family sign up";
				break;
			case SCREEN_TYPE_INFORMATION:
				outcome = "my profile>information";
				break;
			default:
				break;
		}
		return outcome;
	}

	/**
	 * True only when the URL parses and its whole host fits the host pattern. Malformed URLs are
	 * logged and count as false.
	 */
	private boolean isIkeaDomain(@NonNull String url) {
		boolean outcome = false;
		try {
			URL urlSt = new URL(url);
			outcome = urlSt.getHost().matches(IKEA_HOST_NAME_REGEX);
		} catch (MalformedURLException mel) {
			Timber.e(mel, "Unable to check IKEA domain in url %s", url);
		}
		return outcome;
	}

	/**
	 * Follow-us social event with the given channel.
	 */
	public void trackFollowUs(@NonNull Context context, @NonNull String socialChannel) {
		final Map<String, String> map = getBasicParam(context);
		map.put(SOCIAL_EVENT, FOLLOW_US);
		map.put(VIRAL_CHANNEL, socialChannel);
		trackLinkEvent(context, map);
	}

	/**
	 * Share social event; the channel is always the fixed default value.
	 */
	public void trackShare(@NonNull Context context) {
		final Map<String, String> map = getBasicParam(context);
		map.put(SOCIAL_EVENT, SHARE);
		map.put(VIRAL_CHANNEL, VIRAL_CHANNEL_DEFAULT_VALUE);
		trackLinkEvent(context, map);
	}

	/**
	 * Registration page view under "my profile>sign up>registration", with site levels 2 to 5 "my
	 * profile>sign up".
	 */
	public void viewNativeSignUp(@NonNull Context mContext) {
		final Map<String, String> params = getBasicParam(mContext);
		params.put(VAR_PAGE_TYPE, PAGE_TYPE_INFORMATION);
		StringBuilder builder = new StringBuilder(MY_PROFILE);
		builder.append(GREATER_THEN_SYMBOL);
		builder.append(SIGN_UP);
		builder.append(GREATER_THEN_SYMBOL);
		builder.append(REGISTRATION);
		params.put(VAR_PAGE_NAME, builder.toString());
		params.put(VAR_SITE_NAVIGATION, mBackActivated ? BACK : MAIN_AREA);
		params.put(SITE_LEVEL_1, MY_PROFILE);
		StringBuilder siteLevelBuilder = new StringBuilder(MY_PROFILE);
		siteLevelBuilder.append(GREATER_THEN_SYMBOL);
		siteLevelBuilder.append(SIGN_UP);
		params.put(SITE_LEVEL_2, siteLevelBuilder.toString());
		params.put(SITE_LEVEL_3, siteLevelBuilder.toString());
		params.put(SITE_LEVEL_4, siteLevelBuilder.toString());
		params.put(SITE_LEVEL_5, siteLevelBuilder.toString());
		trackViewEvent(mContext, params);
	}

	/**
	 * In-app sign-up start, with registration type "irw sign up".
	 */
	public void nativeSignUpInitiate(@NonNull Context context, boolean fromAccount, boolean fromFamily, boolean fromFTE) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAL_PROFILE_EVENT, APP_SIGN_UP_BEGIN);
		addRegistrationContextParam(params, fromAccount, fromFamily, fromFTE);
		params.put(REGISTRATION_TYPE, IRW_SIGN_UP);
		trackLinkEvent(context, params);
	}

	/**
	 * In-app sign-up completion, with the same type and context rules as the start event.
	 */
	public void nativeSignUpCompleted(@NonNull Context context, boolean fromAccount, boolean fromFamily, boolean fromFTE) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAL_PROFILE_EVENT, APP_SIGN_UP_COMPLETED);
		addRegistrationContextParam(params, fromAccount, fromFamily, fromFTE);
		params.put(REGISTRATION_TYPE, IRW_SIGN_UP);
		trackLinkEvent(context, params);
	}

	/**
	 * In-app sign-up failure; it adds the message as form error.
	 */
	public void nativeSignUpFailures(@NonNull Context context, boolean fromAccount, boolean fromFamily, boolean fromFTE, String message) {
		final Map<String, String> params = getBasicParam(context);
		params.put(VAL_PROFILE_EVENT, APP_SIGN_UP_FAILED);
		addRegistrationContextParam(params, fromAccount, fromFamily, fromFTE);
		params.put(REGISTRATION_TYPE, IRW_SIGN_UP);
		params.put(FORM_ERROR, message);
		trackLinkEvent(context, params);
	}

	/**
	 * Context priority: account, then first-time screens, then family, then "other". The login
	 * methods check family before first-time screens.
	 */
	private void addRegistrationContextParam(@NonNull Map<String, String> params, boolean isFromAccount, boolean isFromFamily, boolean isFromFTE) {
		// Add registration context to params
		if (isFromAccount) {
			params.put(REGISTRATION_CONTEXT, MY_PROFILE);
		} else if (isFromFTE) {
			params.put(REGISTRATION_CONTEXT, INITIATE);
		} else if (isFromFamily) {
			params.put(REGISTRATION_CONTEXT, FAMILY);
		} else {
			params.put(REGISTRATION_CONTEXT, OTHER);
		}
	}

	/**
	 * Builds the floor label, for example 2 gives "floor 2".
	 */
	private String getFormattedFloorId(int floorId) {
		return String.format("floor %d", floorId);
	}

	/**
	 * Map view event with the store id and current floor label.
	 */
	public void trackViewMap(@NonNull Context context, String localStoreId, int currentFloorId) {
		final Map<String, String> params = getBasicParam(context);
		params.put(NAVIGATION_EVENT, VIEW_MAP);
		params.put(LOCAL_STORE_ID, localStoreId);
		params.put(MAP_CURRENT_FLOOR, getFormattedFloorId(currentFloorId));
		trackLinkEvent(context, params);
	}

	/**
	 * Nothing is sent when the destination and event-type pair has no key, or when the entry point
	 * has no value. The basic payload is built before these checks either way.
	 */
	public void trackDestinationSelected(@NonNull Context context, String localStoreId, int destinationFloorId,
										 String destinationPoiName, DestinationType destinationType,
										 EntryPoint entryPoint) {
		final Map<String, String> params = getBasicParam(context);
		final String paramNavigationEvent = getStringForDestinationType(destinationType, NavigationEventType.SELECTED);
		if (TextUtils.isEmpty(paramNavigationEvent)) {
			// Wouldnt trigger tag if parameter is not found
			return;
		}
		params.put(NAVIGATION_EVENT, paramNavigationEvent);
		params.put(LOCAL_STORE_ID, localStoreId);
		params.put(MAP_DESTINATION_FLOOR, getFormattedFloorId(destinationFloorId));
		params.put(MAP_DESTINATION_DEPARTMENT, destinationPoiName);
		final String paramEntryPoint = getStringForEntryPoint(entryPoint);
		if (TextUtils.isEmpty(paramEntryPoint)) {
			// Wouldnt trigger tag if parameter is not found
			return;
		}
		params.put(NAVIGATION_ENTRY_POINT, paramEntryPoint);
		trackLinkEvent(context, params);
	}

	/**
	 * Sends nothing when the destination type has no "started" key.
	 */
	public void trackNavigationStarted(@NonNull Context context, String localStoreId, int destinationFloorId, String destinationPoiName,
									   @NonNull DestinationType destinationType) {
		final Map<String, String> params = getBasicParam(context);
		final String paramNavigationEvent = getStringForDestinationType(destinationType, NavigationEventType.STARTED);
		if (TextUtils.isEmpty(paramNavigationEvent)) {
			// Wouldnt trigger tag if parameter is not found
			return;
		}
		params.put(NAVIGATION_EVENT, paramNavigationEvent);
		params.put(LOCAL_STORE_ID, localStoreId);
		params.put(MAP_DESTINATION_FLOOR, getFormattedFloorId(destinationFloorId));
		params.put(MAP_DESTINATION_DEPARTMENT, destinationPoiName);
		trackLinkEvent(context, params);
	}

	/**
	 * Sends nothing when the destination type has no "reached" key.
	 */
	public void trackDestinationReached(@NonNull Context context, String localStoreId, int destinationFloorId, String destinationPoiName,
										@NonNull DestinationType destinationType) {
		final Map<String, String> params = getBasicParam(context);
		final String paramNavigationEvent = getStringForDestinationType(destinationType, NavigationEventType.REACHED);
		if (TextUtils.isEmpty(paramNavigationEvent)) {
			// Wouldnt trigger tag if parameter is not found
			return;
		}
		params.put(NAVIGATION_EVENT, paramNavigationEvent);
		params.put(LOCAL_STORE_ID, localStoreId);
		params.put(MAP_DESTINATION_FLOOR, getFormattedFloorId(destinationFloorId));
		params.put(MAP_DESTINATION_DEPARTMENT, destinationPoiName);
		trackLinkEvent(context, params);
	}

	/**
	 * Stop event with only the store id and the fixed "navigation_stopped" value.
	 */
	public void trackNavigationStopped(@NonNull Context context, String localStoreId) {
		final Map<String, String> params = getBasicParam(context);
		params.put(NAVIGATION_EVENT, NAVIGATION_STOPPED);
		params.put(LOCAL_STORE_ID, localStoreId);
		trackLinkEvent(context, params);
	}

	/**
	 * Returns the navigation event value based on destination type and navigation event type.
	 */
	@Nullable
	private String getStringForDestinationType(@NonNull DestinationType destinationType,
											   @NonNull NavigationEventType navigationEventType) {
		// Each of the three destination types maps to one key per event type. A combination that
		// is not listed breaks out to the log line and returns null, which the callers treat as
		// "do not track".
		switch (destinationType) {
			case DEPARTMENT:
				switch (navigationEventType) {
					case SELECTED:
						return DESTINATION_SELECTED_DEPARTMENTS;
					case STARTED:
						return NAVIGATION_STARTED_DEPARTMENTS;
					case REACHED:
						return DESTINATION_REACHED_DEPARTMENTS;
					default:
						break;
				}
				break;
			case FACILITY:
				switch (navigationEventType) {
					case SELECTED:
						return DESTINATION_SELECTED_FACILITIES;
					case STARTED:
						return NAVIGATION_STARTED_FACILITIES;
					case REACHED:
						return DESTINATION_REACHED_FACILITIES;
					default:
						break;
				}
				break;
			case PRODUCT:
				switch (navigationEventType) {
					case SELECTED:
						return DESTINATION_SELECTED_PRODUCTS;
					case STARTED:
						return NAVIGATION_STARTED_PRODUCTS;
					case REACHED:
						return DESTINATION_REACHED_PRODUCTS;
					default:
						break;
				}
				break;
		}
		Timber.e("Combination of DestinationType %s and NavigationEventType %s not handled",
				destinationType.name(), navigationEventType.name());
		return null;
	}

	/**
	 * Returns string value to set for {@link UsageTracker#NAVIGATION_ENTRY_POINT} based on entry point type.
	 */
	@Nullable
	private String getStringForEntryPoint(@NonNull EntryPoint entryPoint) {
		// Each of the three entry points maps to a value. Anything else is logged and returns
		// null, so trackDestinationSelected sends nothing.
		String entryPointString;
		switch (entryPoint) {
			case SHOPPING_LIST:
				entryPointString = NAVIGATION_ENTRY_POINT_SL;
				break;
			case PIP:
				entryPointString = NAVIGATION_ENTRY_POINT_PIP;
				break;
			case MAP:
				entryPointString = NAVIGATION_ENTRY_POINT_MAP;
				break;
			default:
				Timber.e("EntryPointr %s not handled", entryPoint.name());
				entryPointString = null;
				break;
		}
		return entryPointString;
	}

	/**
	 * Center-position map event with the store id and current floor label.
	 */
	public void trackMapCenterPosition(@NonNull Context context, String localStoreId, int currentFloorId) {
		final Map<String, String> params = getBasicParam(context);
		params.put(NAVIGATION_EVENT, CENTER_POSITION);
		params.put(LOCAL_STORE_ID, localStoreId);
		params.put(MAP_CURRENT_FLOOR, getFormattedFloorId(currentFloorId));
		trackLinkEvent(context, params);
	}


	/**
	 * Location-based notification received, named by its title.
	 */
	public void trackNotificationReceived(@NonNull Context context, @NonNull String title) {
		final Map<String, String> params = getBasicParam(context);
		params.put(NOTIFICATION_EVENT, NOTIFICATION_RECEIVE_LBS);
		params.put(NOTIFICATION_NAME, title);
		trackLinkEvent(context, params);
	}

	/**
	 * Location-based notification opened, named by its title.
	 */
	public void trackNotificationOpen(@NonNull Context context, @NonNull String title) {
		final Map<String, String> params = getBasicParam(context);
		params.put(NOTIFICATION_EVENT, NOTIFICATION_OPEN_LBS);
		params.put(NOTIFICATION_NAME, title);
		trackLinkEvent(context, params);
	}

	/**
	 * Promotion click with a fixed "click" event and the promotion name.
	 */
	public void trackPromotionClicked(@NonNull Context context, @NonNull String promoName) {
		final Map<String, String> params = getBasicParam(context);
		params.put(PROMOTION_EVENT, "click");
		params.put(PROMOTION_NAME, promoName);
		trackLinkEvent(context, params);
	}

	/**
	 * An invalid region gives "region_unsupported", a temporary block gives
	 * "temporary_unavailable", and any other block type gives "blocked".
	 */
	public void trackBlockingMessage(@NonNull Context context, @NonNull BlockApp.BlockAppType blockingType, boolean primaryButton) {
		String messageType;
		switch (blockingType) {
			case NON_VALID_REGION:
				messageType = "region_unsupported";
				break;
			case TEMPORARY_UNAVAILABLE:
				messageType = "temporary_unavailable";
				break;
			default:
				messageType = "blocked";
		}
		doTrackAlertMessage(context, messageType, primaryButton);
	}

	/**
	 * A login-promotion alert is not tracked; every other alert type is reported as "upgrade".
	 */
	public void trackConfigAlertMessage(@NonNull Context context, @NonNull ConfigAlert.ConfigAlertType alertType, boolean primaryButton) {
		String messageType = null;
		switch (alertType) {
			case PROMOTE_LOGIN:
				// Not tracked
				break;
			default:
				messageType = "upgrade";
				break;
		}
		if (messageType != null) {
			doTrackAlertMessage(context, messageType, primaryButton);
		}
	}

	/**
	 * Sent as a view event without a page name or type, so afterwards the next view reports "start
	 * of visit" as its previous page.
	 */
	public void trackOpenArView(@NonNull Context context, @NonNull String product) {
		final Map<String, String> params = getBasicParam(context);
		params.put(AR_ENTRY_POINT_KEY, product);
		trackViewEvent(context, params);
	}

	/**
	 * Alert event that always reports "view", with the message type and "primary" or "secondary"
	 * for the pressed button.
	 */
	private void doTrackAlertMessage(@NonNull Context context, String messageType, boolean primaryButton) {
		String clickType = primaryButton ? ALERT_UPGRADE_PRIMARY_BUTTON : ALERT_UPGRADE_SECONDARY_BUTTON;
		final Map<String, String> params = getBasicParam(context);
		params.put(ALERT_UPGRADE_EVENT, VAL_VIEW);
		params.put(ALERT_UPGRADE_MESSAGE, messageType);
		params.put(ALERT_UPGRADE_VALUE, clickType);
		trackLinkEvent(context, params);
	}

	/**
	 * Picks between the selected, started and reached keys in getStringForDestinationType; used
	 * only inside this class.
	 */
	private enum NavigationEventType {
		SELECTED,
		STARTED,
		REACHED
	}

	/**
	 * Kind of map destination; together with the event type it selects the navigation event value.
	 */
	public enum DestinationType {
		DEPARTMENT,
		FACILITY,
		PRODUCT
	}

	/**
	 * Screen a map navigation was started from, sent as the navigation entry point.
	 */
	public enum EntryPoint {
		SHOPPING_LIST,
		PIP,
		MAP
	}

	/**
	 * Source-only marker on searchFrom's parameter; it declares no members and has no effect at
	 * run time.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface SearchMethod {
	}

	/**
	 * One category-stack entry. The page type is compared with "all products" to find where
	 * browsing started, and the category id becomes a site-level segment.
	 */
	private static class PageInfo {
		final String mPageType;
		final String mCategoryID;

		public PageInfo(final String type, final String categoryID) {
			this.mPageType = type;
			this.mCategoryID = categoryID;
		}
	}
}
