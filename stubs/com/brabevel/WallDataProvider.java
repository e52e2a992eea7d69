/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the saved WallArrayByFloor data of one facility (JSON in the SDK preferences).
 */
package com.brabevel;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabevel.core.dataaccess.models.wall.WallArrayByFloor;
import com.brabevel.core.management.models.Facility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WallDataProvider {

    private static final String PREFS = "pointr_wallarraybyfloor";
    private final SharedPreferences prefs;
    private final String key;

    public WallDataProvider(Context context, Facility facility) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        key = "facility_" + (facility != null ? facility.getFacilityId() : "none");
    }

    public void clear() {
        prefs.edit().remove(key).apply();
    }

    /** Adds one level's walls to the saved ones. */
    public synchronized void saveWallArray(WallArrayByFloor data) {
        List<WallArrayByFloor> all = getWallArrays();
        all.add(data);
        prefs.edit().putString(key, new Gson().toJson(all)).commit();
    }

    public List<WallArrayByFloor> getWallArrays() {
        String json = prefs.getString(key, null);
        List<WallArrayByFloor> data = json == null ? null : new Gson().fromJson(json, new TypeToken<List<WallArrayByFloor>>() { }.getType());
        return data != null ? data : new ArrayList<>();
    }
}
