package com.selravik.kompis.base.util;

/**
 * Default values used throughout the library.
 */
public final class LibConst {

    // UTF-8 constant
    public final static String UTF_8 = "UTF-8";

    // Product count per page
    public static final int PRODUCT_COUNT_PER_PAGE = 50;

    /**
     * Default value for wishlist items when there is no page available
     */
    public static final int DEFAULT_PAGE_FOR_ALL_PRODUCTS = -1;

    // Alpha applied to collected items
    public static final float COLLECTED_ITEM_ALPHA = 0.5f;

    // Newline constant
    public static final char NEWLINE_CHAR = '\n';

    /**
     * Relative image paths in ImageLoader are prefixed with BASE_SECURE_URI, not this one.
     */
    public static final String BASE_NON_SECURE_URI = "http://www.store.example";

    public static final String BASE_SECURE_URI = "https://secure.store.example";

    public static final int METERS_PER_KILOMETER = 1000;

    public static final String SYNC_MERGED = "MergeListValues";

    public static final String SYNC_MERGED_DUPLICATES = "Duplicates";

    public static final String IKEA_WIFI_SSID = "ikea";

    // Configuration Const.
    public final static long CATALOG_VALID_CACHE_TIME = 7 * 24 * 60 * 60 * 1000;// 7 days
    public final static long CAMPAIGNS_VALID_CACHE_TIME = 2 * 60 * 60 * 1000; // 2 hours
    public final static long LOCAL_OFFER_VALID_CACHE_TIME = 30 * 60 * 1000;// 30 minutes

    /**
     * This is compared as a string, not a number.
     */
    public static final String AUTH_SUCCESS_CODE = "1001";

    // Fallback string used for unknown/empty elements like country/language
    public static final String UNKNOWN = "Unknown";

    // Private constructor which prevents instantiation of this class.
    private LibConst() {
    }

    /**
     * Stock status of an item.
     */
    public static class ProductStockStatus {

        public static final String NOT_ON_SALE = "no";
        public static final String LOW = "low";
        public static final String MEDIUM = "medium";
        public static final String HIGH = "high";
    }
}
