/*
 * Builds explicit Intents for the app's screens. Each Intent pairs the running app's package name
 * with the target activity's fully qualified class name written as a string, so callers never
 * reference the activity classes directly. Each nested class groups one target's factory methods
 * with the extra keys and enums that the target reads back, and the receiving activity must use
 * the same key constants to find the values. In the account and store picker helpers, shorter
 * overloads fill in defaults and delegate to the longest one. One nested class instead toggles a
 * component's enabled state through PackageManager, and the vision helper checks a scan mode
 * string against its enum before building its intent.
 */
package com.selravik.kompis.base.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.selravik.kompis.base.products.model.RetailItemCommunication;
import com.selravik.kompis.base.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

import timber.log.Timber;

public class ApiHelper {

    private static final String PACKAGE_NAME = "com.selravik.kompis";

    /**
     * Private constructor, so the class cannot be instantiated from outside and serves only as a
     * holder of static members and nested classes.
     */
    private ApiHelper() {
    }

    /**
     * Origin tag that the product details and local products intents put under FROM, so the opened
     * screen can tell which flow launched it; it travels as a Serializable enum extra.
     */
    public enum From {
        UNKNOWN,
        SCAN,
        SCAN_SHOP,
        IN_STOCK_NOTIFICATION,
        SHOPPING_LIST,
        SEARCH,
        LOCAL_PRODUCTS,
        ADDITIONAL_PRODUCTS
    }

    /**
     * Extra key for the From value, shared by this class and ScanAndShopApiHelper so that both
     * detail screens read the origin under the same key.
     */
    public static final String FROM = "FROM";


    public static class SplashActivityApi {
        public static Intent getSplashActivityIntent(Context context) {
            // Unlike the other factories, this one also sets ACTION_MAIN. As in every factory
            // here, the class name string is not checked at compile time, so if it stops matching
            // the real activity, starting the intent fails with ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(context.getPackageName(),
                    "com.selravik.kompis.SplashActivity"));
            Timber.d("get intent: %s", intent.getComponent());
            return intent;
        }

    }

    public static class WelcomeActivityApi {
        /**
         * The welcome intent factory below does not set this key, so callers add the initial tab
         * themselves.
         */
        public static final String KEY_INITIAL_SELECTED_TAB = "KEY_INITIAL_SELECTED_TAB";
        public static Intent getWelcomeActivityIntent(Context context) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    "com.selravik.kompis.welcomescreen.WelcomeActivity"));
            Timber.d("get intent: %s", intent.getComponent());
            return intent;
        }

    }

    public static class AccountActivityApi {

        /**
         * Where the account flow was opened from; the overload that takes only a start state
         * passes UNKNOWN.
         */
        public enum OriginEnum {
            UNKNOWN, FROM_ACCOUNT, FROM_FAMILY, FROM_FTE
        }

        public enum AccountStartState {
            SETTINGS, INFORMATION, LOGIN, SIGN_UP, FAMILY, FAMILY_DEEP_LINK
        }

        public static final String EXTRA_ACCOUNT_START_STATE = "EXTRA_ACCOUNT_START_STATE";
        public static final String EXTRA_ORIGIN_ENUM_VALUE = "EXTRA_ORIGIN_ENUM_VALUE";
        public static final String EXTRA_USER_EMAIL = "EXTRA_USER_EMAIL";

        /**
         * Shortest overload: through the chain below, origin defaults to UNKNOWN and the email to
         * null.
         */
        public static Intent getAccountActivityIntent(Context context, AccountStartState startState) {
            return getAccountActivityIntent(context, OriginEnum.UNKNOWN, startState);
        }

        public static Intent getAccountActivityIntent(Context context, OriginEnum originEnum, AccountStartState startState) {
            return getAccountActivityIntent(context, originEnum, startState, null);
        }

        /**
         * Always puts all three extras, including a null userEmail, so the receiver finds that key
         * present with a null value rather than missing. Both enums are stored as Serializable
         * extras.
         */
        public static Intent getAccountActivityIntent(Context context, OriginEnum originEnum, AccountStartState startState, String userEmail) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    "com.selravik.kompis.AccountActivity"));
            intent.putExtra(EXTRA_ACCOUNT_START_STATE, startState);
            intent.putExtra(EXTRA_ORIGIN_ENUM_VALUE, originEnum);
            intent.putExtra(EXTRA_USER_EMAIL, userEmail);
            Timber.d("get intent: %s", intent.getComponent());
            return intent;
        }
    }

    public static class StorePickerActivityApi {

        public enum PickerState {
            COUNTRY, REGION, LANGUAGE, STORE
        }

        public static final String EXTRA_PICKER_STATE = "extra_picker_state";
        public static final String EXTRA_PICKER_SHOW_SELECT_BUTTON_FOR_ALL = "extra_picker_auto_select_nearest_store";
        public static final String PRESELECTED_STORE_ID = "picker_selected_store";

        /**
         * Delegates with a null store id, so PRESELECTED_STORE_ID is left out of the intent.
         */
        public static Intent getStorePickerActivityIntent(Context context, PickerState startState, boolean showAutoSelectNearestStore) {
            return getStorePickerActivityIntent(context, startState, showAutoSelectNearestStore, null);
        }

        /**
         * Opens directly in the STORE state, with the select button flag set to true and the given
         * store preselected.
         */
        public static Intent getStorePickerActivityIntent(Context context, String selectedStoreId) {
            return getStorePickerActivityIntent(context, PickerState.STORE, true, selectedStoreId);
        }

        public static Intent getStorePickerActivityIntent(Context context, PickerState startState, boolean showAutoSelectNearestStore, String selectedStoreId) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    "com.selravik.kompis.storepicker.StorePickerActivity"));
            intent.putExtra(EXTRA_PICKER_STATE, startState);

            // The store id is added only when StringUtil.isEmpty reports it as non-empty, so the
            // receiver must allow for this key being absent; the picker state and the flag are
            // always set.
            if(!StringUtil.isEmpty(selectedStoreId)){
                intent.putExtra(PRESELECTED_STORE_ID, selectedStoreId);
            }

            // The showAutoSelectNearestStore argument is stored under this constant's key, so
            // readers must look it up through EXTRA_PICKER_SHOW_SELECT_BUTTON_FOR_ALL.
            intent.putExtra(EXTRA_PICKER_SHOW_SELECT_BUTTON_FOR_ALL, showAutoSelectNearestStore);
            Timber.d("get intent: %s", intent.getComponent());
            return intent;
        }
    }

    public static class WebViewActivityApi {
        public static final String EXTRA_URI = "extra_purchase_uri";
        public static final String EXTRA_TITLE = "title";

        public static Intent getWebViewActivityIntent(Context context, String uri, String title) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    "com.selravik.kompis.WebViewActivity"));
            // The URI and title are stored as given, null included.
            intent.putExtra(EXTRA_URI, uri);
            intent.putExtra(EXTRA_TITLE, title);
            Timber.d("get intent: %s", intent.getComponent());
            return intent;
        }
    }

    public static class NotificationActivityApi {

        public static final String KEY_TITLE = "KEY_TITLE";
        public static final String KEY_BODY_TEXT = "KEY_BODY_TEXT";
        public static final String KEY_IMAGE_URL = "KEY_IMAGE_URL";
        public static final String KEY_BUTTON_TEXT = "KEY_BUTTON_TEXT";
        public static final String KEY_BUTTON_ACTION = "KEY_BUTTON_ACTION";
        public static final String KEY_TRACKING_PARAMETER = "KEY_TRACKING_PARAMETER";

        /**
         * Copies the five display fields as given, null included. The tracking parameter is added
         * only when TextUtils.isEmpty is false, meaning not null and not zero length. Unlike most
         * factories here, this one logs nothing.
         */
        public static Intent getNotificationActivityIntent(Context context, String title, String bodyText, String imageUrl, String buttonText, String buttonAction, String trackingParameter) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    "com.selravik.kompis.notification.NotificationActivity"));
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_BODY_TEXT, bodyText);
            intent.putExtra(KEY_IMAGE_URL, imageUrl);
            intent.putExtra(KEY_BUTTON_TEXT, buttonText);
            intent.putExtra(KEY_BUTTON_ACTION, buttonAction);
            if(!TextUtils.isEmpty(trackingParameter)) {
                intent.putExtra(KEY_TRACKING_PARAMETER, trackingParameter);
            }

            return intent;
        }
    }

    public static class VisionApi {
        public static final String SCAN_MODE_INTENT = "SCAN_MODE_INTENT";

        public static final int SCAN_RESULT = 256;

        /**
         * Public method to get Vision intent
         *
         * @param scanMode scan mode constant String value
         */
        public static Intent getVisionStartIntent(Context context, String scanMode) {
            // An invalid or null scan mode is only logged. The intent is still built, and the
            // given string goes into the bundle unchanged, so the vision activity receives exactly
            // what the caller passed.
            if (!validScanMode(scanMode)) {
                Timber.e("ScanMode :%s not valid, a default scanMode will be used", scanMode);
            }

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),
                    "com.selravik.vision.scan.VisionActivity"));

            // The scan mode goes into a Bundle, and putExtras copies its entries into the intent's
            // extras under the same key.
            Bundle bundle = new Bundle();
            bundle.putString(SCAN_MODE_INTENT, scanMode);

            intent.putExtras(bundle);

            return intent;
        }

        /**
         * Exact, case-sensitive match against the SCAN_MODE constant names: "IMAGE" passes, while
         * "image" and null fail, because name().equals(null) is false.
         */
        private static boolean validScanMode(String scanModeIntent) {
            SCAN_MODE[] values = SCAN_MODE.values();

            for (SCAN_MODE scanModeValue : values) {
                if (scanModeValue.name().equals(scanModeIntent)) {
                    return true;
                }
            }
            return false;
        }

        public enum SCAN_MODE {
            BARCODE,
            IMAGE,
            SCAN_COLLECT
        }
    }

    public static class BroadCastReceiverEnabler {

        /**
         * Class name of the activity whose enabled state updateEnabledState toggles, resolved
         * within the app's own package.
         */
        private static final String VISION_ACTIVITY = "com.selravik.kompis.scan.ReceiveImageActivity";

        /**
         * Turn on/off the image receiving activity component
         */
        public static void updateEnabledState(Context context, boolean enableReceiver) {
            // A null context makes the call a silent no-op and leaves the component's state as it
            // was.
            if (context == null)
                return;

            int newState;
            // Maps the flag to an explicit enabled or disabled state.
            // COMPONENT_ENABLED_STATE_DEFAULT, which would fall back to the manifest value, is
            // never chosen here.
            if (enableReceiver) {
                newState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            } else {
                newState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            }

            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            ComponentName componentName;
            componentName = new ComponentName(packageName, VISION_ACTIVITY);

            // DONT_KILL_APP keeps the running process alive while the setting changes.
            // PackageManager stores the new state, which lasts across app restarts until it is
            // changed again.
            pm.setComponentEnabledSetting(componentName, newState, PackageManager.DONT_KILL_APP);

        }
    }

    public static class ProductDetailsActivityApi {
        private static final String PIP_ACTIVITY = "com.selravik.product.ProductDetailsActivity";
        public static final String PRODUCT_ID = "PRODUCT_ID";
        public static final String PRODUCT_TYPE = "PRODUCT_TYPE";
        public static final String PRODUCT = "PRODUCT";
        public static final int REQUEST_CODE = 3048;

        /**
         * Identifies the product only by item number and type. Apart from FROM, the two overloads
         * set different keys, so the receiver must handle either this pair or a full PRODUCT
         * object.
         */
        public static Intent getProductDetailsActivityIntent(Context context, String itemNo, String productType, From from) {

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), PIP_ACTIVITY));
            intent.putExtra(PRODUCT_ID, itemNo);
            intent.putExtra(PRODUCT_TYPE, productType);
            intent.putExtra(FROM, from);
            Timber.d("get intent: %s", intent.getComponent());
            return intent;
        }

        /**
         * Sends the whole product object under PRODUCT in place of PRODUCT_ID and PRODUCT_TYPE.
         */
        public static Intent getProductDetailsActivityIntent(Context context, RetailItemCommunication product, From from) {

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), PIP_ACTIVITY));
            intent.putExtra(PRODUCT, product);
            intent.putExtra(FROM, from);
            Timber.d("get intent: %s", intent.getComponent());
            return intent;
        }
    }

    public static class ShoppingBagPickerActivityApi {
        public static final String EXTRA_SHOPPING_BAGS = "EXTRA_SHOPPING_BAGS";
        public static final String EXTRA_PREVIOUS_BAG_ID = "EXTRA_PREVIOUS_BAG_ID";
        public static final String EXTRA_IS_AUTO_LOGIN = "EXTRA_IS_AUTO_LOGIN";

        /**
         * Implements Serializable so that the ArrayList of holders, itself Serializable, can
         * travel as one extra; both fields are final and fixed at construction.
         */
        public static class ShoppingBagIdHolder implements Serializable{
            public final String bagId;
            public final String bagName;

            public ShoppingBagIdHolder(String bagId, String bagName) {
                this.bagId = bagId;
                this.bagName = bagName;
            }
        }

        /**
         * The bag list is stored through the Serializable putExtra overload, and previousBagId is
         * stored even when null. This factory does not log the component.
         */
        public static Intent getShoppingBagIntent(Context context, ArrayList<ShoppingBagIdHolder> bagIds, boolean isAutoLogin, String previousBagId) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(),"com.selravik.kompis.shoppinglist.cart.ShoppingBagPickerActivity"));
            intent.putExtra(EXTRA_SHOPPING_BAGS, bagIds);
            intent.putExtra(EXTRA_PREVIOUS_BAG_ID, previousBagId);
            intent.putExtra(EXTRA_IS_AUTO_LOGIN, isAutoLogin);
            return intent;
        }
    }
}
