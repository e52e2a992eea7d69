/*
 * Keeps boolean flags in one private preferences file, named from the lowercased simple class
 * name, through one lazily created shared instance; each write is committed at once and reads fall
 * back to a caller's default.
 */
package com.selravik.kompis.coachmark;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * Class with generic method to store data in shared preferences
 */

public class CoachMarkSharedPrefs {

    private static final String pref_name = "shared_pref_" + (CoachMarkSharedPrefs.class.getSimpleName()).toString().toLowerCase().trim();

    private static CoachMarkSharedPrefs singleton = null;

    private Context mContext = null;

    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    private CoachMarkSharedPrefs(Context mContext) {
        this.mContext = mContext;
        this.prefs = mContext.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * The first caller's context builds the instance; later calls return that same instance and
     * ignore the context they pass.
     */
    public static CoachMarkSharedPrefs getInstance(Context context) {
        if (singleton == null) {
            singleton = new CoachMarkSharedPrefs(context);
        }
        return singleton;
    }

    // set boolean
    public void setBool(String key, boolean boolValue) {
        editor.putBoolean(key, boolValue);
        editor.commit();
        editor.apply();
    }

    // get boolean
    public boolean getBool(String key, boolean def) {
        // Returns def when the key was never stored.
        return prefs.getBoolean(key, def);
    }

}
