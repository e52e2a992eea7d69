/*
 * Wraps one private SharedPreferences file for the location-based offer settings, exposing boolean
 * flags and string beacon values by key. getInstance creates the single instance lazily, and it
 * keeps the first context passed in. On creation, default values are written once if the existence
 * flag is not yet stored.
 */
package com.selravik.kompis.lbm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * LBM Shared prefs wrapper class
 * 
 */
public class LBMSharedPrefs {

    /**
     * Built from the class's simple name in lower case, giving the file name
     * shared_pref_lbmsharedprefs.
     */
    private static final String pref_name = "shared_pref_"
            + (LBMSharedPrefs.class.getSimpleName()).toString().toLowerCase().trim();
    private static LBMSharedPrefs singleton = null;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private Context mContext = null;

    /***
     * Constructor for this class
     */
    private LBMSharedPrefs(Context mContext) {
        this.mContext = mContext;
        prefs = this.mContext.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        editor = prefs.edit();

        // setDefaults writes the existence flag itself. Defaults are therefore applied only on the
        // first creation against an empty file, and later changes are kept.
        if (!getBool(LBMConstants.KEY_SHARED_PREF_DOES_PREF_EXIST, false)) {
            setDefaults();
        }
    }

    /**
     * get an instance
     * 
     * @return LBMSharedPrefs
     */
    public static LBMSharedPrefs getInstance(Context context) {
        if (singleton == null) {
            singleton = new LBMSharedPrefs(context);
        }
        return singleton;
    }

    /**
     * Turns notifications, promotions, analytics and in-store location on, and sets signup success
     * and the redeem-check state to false. The retry and beacon keys get no default.
     */
    private void setDefaults() {
        editor.putBoolean(LBMConstants.KEY_SHARED_PREF_DOES_PREF_EXIST, true);
        editor.putBoolean(LBMConstants.KEY_SHARED_PREF_NOTIF_RX_INFO_BOOL, true);
        editor.putBoolean(LBMConstants.KEY_SHARED_PREF_NOTIFY_RX_COUPON_PROMOTION, true);
        editor.putBoolean(LBMConstants.KEY_SHARED_PREF_PRIVACY_USE_IN_APP_ANALYTICS,
                true);
        editor.putBoolean(LBMConstants.KEY_SHARED_PREF_PRIVACY_USE_IN_STORE_LOC_BOOL,
                true);
        editor.putBoolean(LBMConstants.KEY_SHARED_PREF_VMOB_SIGNUP_SUCCESS,
                false);

        editor.putBoolean(
                LBMConstants.KEY_SHARED_PREF_COUPON_REDEEM_CHECK,
                false);

        editor.commit();
        editor.apply();
    }

    /**
     * Each setter writes through the one shared editor and persists at once with commit, which
     * blocks until the write completes.
     */
    public void setBool(String key, boolean boolValue) {
        editor.putBoolean(key, boolValue);
        editor.commit();
        editor.apply();
    }

    public boolean getBool(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void setBeaconData(String key, String boolValue) {
        editor.putString(key, boolValue);
        editor.commit();
        editor.apply();
    }

    public String getBeaconData(String key, String defValue) {
        return prefs.getString(key, defValue);

    }

}
