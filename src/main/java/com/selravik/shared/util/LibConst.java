/*
 * Holds fixed values used across the library: request header names and values, base URIs, cache
 * lifetimes in milliseconds, paging values, a URL-scheme regex, sync keys and product stock status
 * strings. The class cannot be instantiated.
 */
package com.selravik.shared.util;

public final class LibConst {

    private LibConst() {}

    public static final String ACCEPT_HEADER = "Accept";
    public static final String ACCEPT_HEADER_VERSION = "application/vnd.iows+json;version=1.1";
    public static final String API_VERSION = "1.0";
    public static final String API_VERSION_HEADER = "api-version";
    public static final String AUTH_SUCCESS_CODE = "1001";
    public static final String BASE_NON_SECURE_URI = "http://www.shop.example";
    public static final String BASE_SECURE_URI = "https://secure.shop.example";
    public static final String HTTP_M_IKEA_COM = "http://m.shop.example";

    public static final String CONSUMER = "YOUR_CONSUMER_ID";
    public static final String CONSUMER_HEADER = "consumer";
    public static final String CONTRACT = "YOUR_CONTRACT_ID";
    public static final String CONTRACT_HEADER = "contract";

    // Cache validity periods in milliseconds
    public static final long CAMPAIGNS_VALID_CACHE_TIME = 7200000L;
    /**
     * In other units, 604800000 ms is 7 days, 172800000 ms is 2 days, 1800000 ms is 30 minutes and
     * 7200000 ms is 2 hours.
     */
    public static final long CATALOG_VALID_CACHE_TIME = 604800000L;
    public static final long CONFIG_VALID_CACHE_TIME = 172800000L;
    public static final long KILL_SWITCH_VALID_CACHE_TIME = 7200000L;
    public static final long LOCAL_OFFER_VALID_CACHE_TIME = 1800000L;
    public static final long STORE_LIST_VALID_CACHE_TIME = 7200000L;
    /**
     * 86400000 ms is 24 hours, and TWO_MIN's 120000 ms is 2 minutes.
     */
    public static final long PIP_REFRESH_TIME = 86400000L;
    public static final long TWO_MIN = 120000L;

    public static final int DEFAULT_PAGE_FOR_ALL_PRODUCTS = -1;
    public static final int PRODUCT_COUNT_PER_PAGE = 50;

    public static final String IKEA_WIFI_SSID = "ikea";

    public static final String START_WITH_HTTP_OR_HTTPS_REGEX = "^(http|https)://.*$";

    public static final String SYNC_MERGED = "MergeListValues";
    public static final String SYNC_MERGED_DUPLICATES = "Duplicates";

    public static final String UNKNOWN = "Unknown";
    public static final String UTF_8 = "UTF-8";

    /**
     * LocationUtil divides a distance in meters by this value to report kilometers.
     */
    public static final int METERS_PER_KILOMETER = 1000;

    public static class ProductStockStatus {
        public static final String HIGH = "high";
        public static final String MEDIUM = "medium";
        public static final String LOW = "low";
        public static final String NOT_ON_SALE = "no";
    }
}
