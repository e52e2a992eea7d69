/*
 * Keeps the beacon list from the extended data as raw JSON in the LBM shared preferences and turns
 * it back into model objects on demand. parseBeaconInf writes the array only when the input
 * contains one, and beaconData reads whatever was last written, so the two share state only
 * through that stored string. One instance exists per process, built from the application context.
 */
package com.selravik.kompis.lbm.service;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selravik.baseNetwork.util.L;
import com.selravik.kompis.lbm.models.LBMBeaconsModel;
import com.selravik.kompis.lbm.utils.LBMSharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The in-store beacons the VMob extended data lists ({"beacons": [...]}), kept in the LBM
 * preferences so that beacon events can be matched after a restart.
 */
public final class LBMBeacons {

    private static final String TAG = LBMBeacons.class.getSimpleName();
    private static final String KEY = "lbm_beacons";
    private static LBMBeacons INSTANCE;
    private final Context mContext;

    private LBMBeacons(Context context) {
        // Holding the application context keeps the singleton from holding on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two first calls cannot both create an instance; the context passed on any
     * later call is ignored.
     */
    public static synchronized LBMBeacons i(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LBMBeacons(context);
        }
        return INSTANCE;
    }

    /**
     * Stores the beacon list of the extended data; data without one leaves the stored list as it
     * is.
     */
    public void parseBeaconInf(String data) {
        try {
            // Text that is not valid JSON, or whose top level is not an object, throws a runtime
            // exception that the catch below logs.
            JsonElement beacons = new JsonParser().parse(data).getAsJsonObject().get("beacons");
            if (beacons != null && beacons.isJsonArray()) {
                // The array is stored as JSON text: {"beacons":[]} stores [] and so clears the
                // stored list, while {"other":1} stores nothing and keeps the old one.
                LBMSharedPrefs.getInstance(mContext).setBeaconData(KEY, beacons.toString());
            }
        } catch (RuntimeException e) {
            L.E(TAG, "Extended data without beacon information: " + e.getMessage());
        }
    }

    public List<LBMBeaconsModel> beaconData() {
        String json = LBMSharedPrefs.getInstance(mContext).getBeaconData(KEY, "");
        // Nothing stored yet gives a new empty list rather than null.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // Each call parses the stored text anew, so callers get a fresh list they may change
        // without touching what is stored.
        return new Gson().fromJson(json, new TypeToken<List<LBMBeaconsModel>>() { }.getType());
    }
}
