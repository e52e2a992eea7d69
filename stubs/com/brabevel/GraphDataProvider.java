/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the saved path-finding graph of one facility (JSON in the SDK preferences).
 */
package com.brabevel;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabevel.core.management.models.Facility;
import com.brabevel.core.pathfinding.models.Graph;
import com.google.gson.Gson;

public class GraphDataProvider {

    private static final String PREFS = "pointr_graph";
    private final SharedPreferences prefs;
    private final String key;

    public GraphDataProvider(Context context, Facility facility) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        key = "facility_" + (facility != null ? facility.getFacilityId() : "none");
    }

    public void clear() {
        prefs.edit().remove(key).apply();
    }

    public void saveGraph(Graph graph) {
        prefs.edit().putString(key, new Gson().toJson(graph)).apply();
    }

    public Graph getGraph() {
        String json = prefs.getString(key, null);
        return json == null ? null : new Gson().fromJson(json, Graph.class);
    }
}
