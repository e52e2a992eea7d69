/*
 * SharedPreferences key strings that LBMSharedPrefs reads and writes. The existence flag marks
 * that the first-run defaults have already been stored.
 */
package com.selravik.kompis.lbm.utils;

/**
 * This interface constitutes of all constants available in LBM
 * 
 * 
 */
public interface LBMConstants {

    String KEY_SHARED_PREF_DOES_PREF_EXIST = "sp_exists";
    String KEY_SHARED_PREF_NOTIF_RX_INFO_BOOL = "rx_info";
    String KEY_SHARED_PREF_NOTIFY_RX_COUPON_PROMOTION = "rx_coup_prom";
    String KEY_SHARED_PREF_PRIVACY_USE_IN_APP_ANALYTICS = "in_app_analytics";
    String KEY_SHARED_PREF_PRIVACY_USE_IN_STORE_LOC_BOOL = "in_store_loc";
    String KEY_SHARED_PREF_IS_RETRY_REQUIRED = "vmob_retry_tags";
    /**
     * This key holds a string value, written through setBeaconData, not a boolean.
     */
    String KEY_SHARED_PREF_BEACON_ID = "beacon_id";
    String KEY_SHARED_PREF_VMOB_SIGNUP_SUCCESS = "vmob_signup_state";
    String KEY_SHARED_PREF_COUPON_REDEEM_CHECK = "coupon_redeem_check_state";

}
