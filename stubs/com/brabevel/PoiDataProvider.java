/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the saved POIArray data of one facility (JSON in the SDK preferences).
 */
package com.brabevel;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabevel.core.dataaccess.models.poi.POIArray;
import com.brabevel.core.management.models.Facility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PoiDataProvider {

    private static final String PREFS = "pointr_poiarray";
    private final SharedPreferences prefs;
    private final String key;

    public PoiDataProvider(Context context, Facility facility) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        key = "facility_" + (facility != null ? facility.getFacilityId() : "none");
    }

    public void clear() {
        prefs.edit().remove(key).apply();
    }

    public void savePoiArrays(List<POIArray> data) {
        prefs.edit().putString(key, new Gson().toJson(data)).apply();
    }

    public List<POIArray> getPoiArrays() {
        String json = prefs.getString(key, null);
        List<POIArray> data = json == null ? null : new Gson().fromJson(json, new TypeToken<List<POIArray>>() { }.getType());
        return data != null ? data : new ArrayList<>();
    }
}
