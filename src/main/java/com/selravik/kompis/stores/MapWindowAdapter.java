/*
 * Builds the info window for store markers on the gms map: getInfoWindow returns null so the map
 * keeps its own frame and then asks getInfoContents, which supplies a TextView holding the
 * StoreRef's name.
 */
package com.selravik.kompis.stores;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selravik.shared.stores.model.StoreRef;

/**
 * Info window of a store marker: the store name, in the default window frame. Serves the Google
 * Maps fragment (the store is the marker tag); the Maps for Business one keeps its default window.
 */
class MapWindowAdapter implements GoogleMap.InfoWindowAdapter, com.google.android.m4b.maps.GoogleMap.InfoWindowAdapter {

    private final Context mContext;

    MapWindowAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Markers whose tag is missing or is not a StoreRef get null here, so the map falls back
        // to its default title and snippet contents.
        if (!(marker.getTag() instanceof StoreRef)) {
            return null;
        }
        TextView name = new TextView(mContext);
        name.setText(((StoreRef) marker.getTag()).getStoreName());
        return name;
    }

    @Override
    public View getInfoWindow(com.google.android.m4b.maps.model.Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(com.google.android.m4b.maps.model.Marker marker) {
        return null;
    }
}
