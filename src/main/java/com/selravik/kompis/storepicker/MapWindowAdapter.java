/*
 * Fills a map marker's info window. Markers tagged with a StoreRef show a plain text view with the
 * store name, built fresh on each call.
 */
package com.selravik.kompis.storepicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.selravik.kompis.base.model.stores.StoreRef;

/**
 * Info window of a store marker: the store name, in the default window frame.
 */
class MapWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private final Context mContext;

    MapWindowAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map keep its default window frame and ask getInfoContents for
        // the inside.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        if (!(marker.getTag() instanceof StoreRef)) {
            // Markers without a StoreRef tag fall back to the map's default contents.
            return null;
        }
        TextView name = new TextView(mContext);
        name.setText(((StoreRef) marker.getTag()).getStoreName());
        return name;
    }
}
