/*
 * Assembles the header map sent with backend requests, mixing device facts cached once in static
 * fields with values read fresh on each call. getHeaders first calls loadHeaders, which fills the
 * static device fields under a lock the first time only. It then adds the access token, last known
 * location, visible beacons, network type and the configured auth key to a map built new for every
 * call. Two setters store user tokens in static fields that every later getHeaders call picks up.
 */
package co.braviria.sdk.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import co.braviria.sdk.VMob;
import co.braviria.sdk.configuration.ConfigurationUtils;
import co.braviria.sdk.location.LocationUtils;
import co.braviria.sdk.location.beacon.BeaconScannerService;
import co.braviria.sdk.location.beacon.model.VMobBeacon;
import co.braviria.sdk.util.DateTimeUtils;
import co.braviria.sdk.util.PermissionsUtils;
import co.braviria.sdk.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class HeadersUtils {

    public static final String CONTENT_TYPE_VALUE = "application/json";
    /**
     * Beacons in the x-vmob-beacons value are joined by ';' and the four fields of one beacon by
     * ','; see getVisibleBeacons.
     */
    private static final String BEACONS_SEPARATOR = ";";
    private static final String BEACON_IDS_SEPARATOR = ",";
    private static final String VALUE_ACCEPT = "application/json";
    private static final String DEVICE_TYPE_ANDROID = "a";
    private static final String MOBILE_OPERATOR_UNKNOWN = "none";
    /**
     * Codes returned by getNetworkType; U is both the starting value and the result when the
     * permission is missing or no case matches.
     */
    private static final String NETWORK_TYPE_UNKNOWN = "U";
    private static final String NETWORK_TYPE_WIFI = "wifi";
    private static final String NETWORK_TYPE_2G = "2";
    private static final String NETWORK_TYPE_3G = "3";
    private static final String NETWORK_TYPE_4G = "4";
    // header keys
    private static final String KEY_AUTHORIZATION = "Authorization";
    private static final String KEY_AUTHORIZATION_X = "x-vmob-authorization";
    private static final String KEY_APPLICATION_VERSION = "x-vmob-application_version";
    private static final String KEY_SDK_VERSION = "x-vmob-sdk_version";
    private static final String KEY_ACCEPT_LANGUAGE = "Accept-Language";
    private static final String KEY_UID = "x-vmob-uid";
    private static final String KEY_DEVICE = "x-vmob-device";
    private static final String KEY_DEVICE_UTC_OFFSET = "x-vmob-device_utc_offset";
    private static final String KEY_TIMEZONE = "x-vmob-device_timezone_id";
    private static final String KEY_DEVICE_TYPE = "x-vmob-device_type";
    private static final String KEY_MOBILE_OPERATOR = "x-vmob-mobile_operator";
    private static final String KEY_DEVICE_SCREEN_RESOLUTION = "x-vmob-device_screen_resolution";
    private static final String KEY_DEVICE_OS_VERSION = "x-vmob-device_os_version";
    private static final String KEY_USER_AGENT = "User_Agent";
    private static final String KEY_LOCATION_LATITUDE = "x-vmob-location_latitude";
    private static final String KEY_LOCATION_LONGITUDE = "x-vmob-location_longitude";
    private static final String KEY_LOCATION_ACCURACY = "x-vmob-location_accuracy";
    private static final String KEY_BEACONS = "x-vmob-beacons";
    private static final String KEY_DEVICE_NETWORK_TYPE = "x-vmob-device_network_type";
    private static final String KEY_ACCEPT = "Accept";
    private static final String KEY_FACEBOOK_ACCESS_TOKEN = "x-vmob-facebook_access_token";
    private static final String KEY_EMAIL_VERIFICATION_TOKEN = "x-vmob-verificationtoken";
    /**
     * Guards the one-time fill of the device fields in loadHeaders.
     */
    private static final Object LOCK = new Object();
    // device constant data, initialized lazily
    private static volatile boolean sInitialized = false;
    private static String sAppVersion = null;
    private static String sMobileOperator = null;
    private static String sUtcOffset = null;
    private static String sScreenResolution = null;
    private static String sDeviceUuid = null;
    private static String sDeviceType = null;
    private static String sDevice = null;
    private static String sOsVersion = null;
    /**
     * Set only through setEmailVerificationToken, never by loadHeaders, so it can change after
     * initialization.
     */
    private static String sEmailVerificationToken = null;
    private static String sUserAgent = null;
    private static String sAcceptLanguage = null;
    // user data, may change
    private static String sFacebookAccessToken = null;

    // hide constructor
    private HeadersUtils() {
    }

    /**
     * Returns a new mutable map on each call; a null or empty accessToken just leaves out the
     * Authorization header.
     */
    public static Map<String, String> getHeaders(String accessToken) {
        Context context = VMob.getAppContext();

        // Must run before the puts below, which read the static fields it fills; the first call
        // does the platform lookups and later calls return at the flag check.
        HeadersUtils.loadHeaders(context);

        // add headers
        Map<String, String> headers = new HashMap<String, String>();

        Location lastLocation = LocationUtils.getLastLocation();
        String networkType = HeadersUtils.getNetworkType(context);

        if (!TextUtils.isEmpty(accessToken)) {
            headers.put(HeadersUtils.KEY_AUTHORIZATION, accessToken);
        }
        // Without a fix the three location headers are still sent, with empty values, so the key
        // set is the same either way.
        if (lastLocation != null) {
            headers.put(HeadersUtils.KEY_LOCATION_LONGITUDE, Double.toString(lastLocation.getLongitude()));
            headers.put(HeadersUtils.KEY_LOCATION_LATITUDE, Double.toString(lastLocation.getLatitude()));
            headers.put(HeadersUtils.KEY_LOCATION_ACCURACY, Float.toString(lastLocation.getAccuracy()));
        } else {
            headers.put(HeadersUtils.KEY_LOCATION_LONGITUDE, "");
            headers.put(HeadersUtils.KEY_LOCATION_LATITUDE, "");
            headers.put(HeadersUtils.KEY_LOCATION_ACCURACY, "");
        }
        // Beacons are read fresh on each call; with none visible the value is an empty string.
        headers.put(HeadersUtils.KEY_BEACONS, HeadersUtils.getVisibleBeacons());
        headers.put(HeadersUtils.KEY_DEVICE_NETWORK_TYPE, networkType);
        headers.put(HeadersUtils.KEY_AUTHORIZATION_X, ConfigurationUtils.getAuthKey());
        // sAppVersion stays null when the package lookup failed, and then this header is left out.
        if (HeadersUtils.sAppVersion != null) {
            headers.put(HeadersUtils.KEY_APPLICATION_VERSION, HeadersUtils.sAppVersion);
        }
        headers.put(HeadersUtils.KEY_SDK_VERSION, "4.17.0");
        headers.put(HeadersUtils.KEY_ACCEPT_LANGUAGE, HeadersUtils.sAcceptLanguage);
        headers.put(HeadersUtils.KEY_USER_AGENT, HeadersUtils.sUserAgent);
        headers.put(HeadersUtils.KEY_UID, HeadersUtils.sDeviceUuid);
        headers.put(HeadersUtils.KEY_DEVICE, HeadersUtils.sDevice);
        headers.put(HeadersUtils.KEY_DEVICE_TYPE, HeadersUtils.sDeviceType);
        headers.put(HeadersUtils.KEY_DEVICE_SCREEN_RESOLUTION, HeadersUtils.sScreenResolution);
        headers.put(HeadersUtils.KEY_DEVICE_OS_VERSION, HeadersUtils.sOsVersion);
        headers.put(HeadersUtils.KEY_DEVICE_UTC_OFFSET, HeadersUtils.sUtcOffset);
        headers.put(HeadersUtils.KEY_MOBILE_OPERATOR, HeadersUtils.sMobileOperator);
        // The zone id is read on every call, while the UTC offset above was cached at
        // initialization.
        headers.put(HeadersUtils.KEY_TIMEZONE, TimeZone.getDefault().getID());
        headers.put(HeadersUtils.KEY_ACCEPT, HeadersUtils.VALUE_ACCEPT);
        if (HeadersUtils.sFacebookAccessToken != null) {
            headers.put(HeadersUtils.KEY_FACEBOOK_ACCESS_TOKEN, HeadersUtils.sFacebookAccessToken);
        }
        // TextUtils.isEmpty treats null and empty alike, so clearing the token with either one
        // removes the header.
        if (!TextUtils.isEmpty(HeadersUtils.sEmailVerificationToken)) {
            headers.put(HeadersUtils.KEY_EMAIL_VERIFICATION_TOKEN, HeadersUtils.sEmailVerificationToken);
        }

        return headers;
    }

    /**
     * Double-checked initialization: the unlocked check skips the lock once the fields are filled,
     * and the second check under LOCK stops a thread that waited on the lock from repeating the
     * work. The suppression covers reading the deprecated int versionCode.
     */
    @SuppressWarnings("deprecation")
    private static void loadHeaders(Context context) {
        if (!sInitialized) {
            synchronized (LOCK) {
                if (!sInitialized) {
                    // load app info
                    try {
                        HeadersUtils.sAppVersion = Integer.toString(context.getPackageManager().getPackageInfo(
                                context.getPackageName(), 0).versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        HeadersUtils.sAppVersion = null;
                    }
                    // load device info
                    HeadersUtils.sDeviceUuid = Utils.getEncryptedDeviceId();
                    TelephonyManager telService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    HeadersUtils.sMobileOperator = telService.getNetworkOperatorName();
                    // An empty or null operator name becomes "none", so the operator header always
                    // carries a value.
                    if (TextUtils.isEmpty(HeadersUtils.sMobileOperator)) {
                        HeadersUtils.sMobileOperator = HeadersUtils.MOBILE_OPERATOR_UNKNOWN;
                    }
                    HeadersUtils.sUtcOffset = DateTimeUtils.getTimeZoneOffset();
                    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                    // Resolution is width x height in pixels from the display metrics at first
                    // call, e.g. 1080 and 1920 give "1080x1920"; a later rotation does not change
                    // the cached value.
                    String width = Integer.toString(displayMetrics.widthPixels);
                    String height = Integer.toString(displayMetrics.heightPixels);
                    HeadersUtils.sScreenResolution = width + "x" + height;
                    HeadersUtils.sDeviceType = HeadersUtils.DEVICE_TYPE_ANDROID;
                    HeadersUtils.sDevice = Build.BRAND + " " + Build.MODEL;
                    HeadersUtils.sOsVersion = Build.VERSION.RELEASE;
                    // Built after sAppVersion and sDevice are set because it embeds both, e.g.
                    // version 42 on brand B and model M gives "VMob_Android/42 (B M)".
                    HeadersUtils.sUserAgent = "VMob_Android/" + HeadersUtils.sAppVersion + " ("
                            + HeadersUtils.sDevice + ")";
                    Locale locale = Locale.getDefault();
                    // Language and country joined by a hyphen, e.g. en and NZ give "en-NZ"; a
                    // locale with no country gives "en-".
                    HeadersUtils.sAcceptLanguage = locale.getLanguage() + "-" + locale.getCountry();

                    // Written last so that a thread passing the unlocked check finds every field
                    // above already set.
                    HeadersUtils.sInitialized = true;
                }
            }
        }
    }

    /**
     * Maps the active connection to wifi, 2, 3, 4 or U. Without the network-state permission it
     * returns U before touching ConnectivityManager; no active network, and types other than wifi
     * and mobile, also give U.
     */
    private static String getNetworkType(Context context) {
        String result = HeadersUtils.NETWORK_TYPE_UNKNOWN;
        if (!PermissionsUtils.canAccessNetworkState()) {
            return result;
        }

        ConnectivityManager connService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connService.getActiveNetworkInfo();

        if (networkInfo != null) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    result = HeadersUtils.NETWORK_TYPE_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // Mobile subtypes are grouped by generation, e.g. HSPAP gives "3" and LTE
                    // gives "4"; unlisted subtypes fall through to U.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            result = HeadersUtils.NETWORK_TYPE_2G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            result = HeadersUtils.NETWORK_TYPE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            result = HeadersUtils.NETWORK_TYPE_4G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            // result is already initialized to unknown
                            break;
                    }
                    break;
                default:
                    // result is already initialized to unknown
                    break;
            }
        }
        return result;
    }

    /**
     * Serialises the scanner's visible beacons as uuid,major,minor,distance entries joined by ';',
     * e.g. two beacons give "u1,1,2,0.5;u2,3,4,1.2".
     */
    private static String getVisibleBeacons() {
        StringBuilder beaconsStringBuilder = new StringBuilder();
        List<VMobBeacon> visibleBeacons = BeaconScannerService.getVisibleBeacons();

        for (VMobBeacon beacon : visibleBeacons) {
            beaconsStringBuilder.append(beacon.getUuid());
            beaconsStringBuilder.append(HeadersUtils.BEACON_IDS_SEPARATOR);
            beaconsStringBuilder.append(beacon.getMajor());
            beaconsStringBuilder.append(HeadersUtils.BEACON_IDS_SEPARATOR);
            beaconsStringBuilder.append(beacon.getMinor());
            beaconsStringBuilder.append(HeadersUtils.BEACON_IDS_SEPARATOR);
            beaconsStringBuilder.append(beacon.getDistance());
            beaconsStringBuilder.append(HeadersUtils.BEACONS_SEPARATOR);
        }
        // remove the trailing beacons separator
        int stringsCount = beaconsStringBuilder.length();
        // The guard matters because an empty list leaves the builder empty and deleteCharAt(-1)
        // would throw; otherwise the last char is always the trailing ';'.
        if (stringsCount > 0) {
            beaconsStringBuilder.deleteCharAt(stringsCount - 1);
        }

        return beaconsStringBuilder.toString();
    }

    /**
     * Stored statically and added to every later getHeaders result until replaced; passing null
     * stops the header being sent.
     */
    public static void setFacebookAccessToken(String facebookAccessToken) {
        HeadersUtils.sFacebookAccessToken = facebookAccessToken;
    }

    /**
     * Same lifetime as the social token, but here null and empty both stop the header being sent.
     */
    public static void setEmailVerificationToken(String emailVerificationToken) {
        HeadersUtils.sEmailVerificationToken = emailVerificationToken;
    }

}
