/*
 * Creates a marker view for each POI on first request and reuses it afterwards, and keeps one
 * selected POI whose view it toggles on and off.
 */
package com.selravik.kompis.indoor;

import android.content.Context;
import android.view.View;

import com.brabevel.core.dataaccess.models.poi.POI;
import com.selravik.kompis.R;

/**
 * Keeps the marker views of the indoor map's POIs, one per POI, and which one is selected.
 */
public class PoiController {

    /**
     * Keyed by POI, so lookups rely on POI's own equality.
     */
    private final java.util.Map<POI, PoiView> mPoiViews = new java.util.HashMap<>();
    private POI mSelectedPoi;

    /** The icon of a POI on the map and in lists, or -1 for none. */
    public static int getIconResIdGivenPoi(POI poi) {
        if (poi == null || poi.getType() == null) {
            return -1;
        }
        // Type "Department" in any case gets the department icon; every other type gets the
        // generic one.
        return "Department".equalsIgnoreCase(poi.getType()) ? R.drawable.ic_dept_big : R.drawable.ic_poi;
    }

    public View getPoiView(Context context, POI poi) {
        PoiView view = mPoiViews.get(poi);
        if (view == null) {
            view = new PoiView(context);
            view.initializeWithPoi(poi);
            mPoiViews.put(poi, view);
        }
        return view;
    }

    /** Marks the POI's view selected and the previous one unselected. */
    public void setSelectablePoi(POI poi) {
        // toggleSelected flips the view, so reselecting the same POI must return early or it would
        // unselect itself.
        if (poi != null && poi.equals(mSelectedPoi)) {
            return;
        }
        resetSelectedPoi();
        mSelectedPoi = poi;
        PoiView view = poi != null ? mPoiViews.get(poi) : null;
        if (view != null) {
            view.toggleSelected();
        }
    }

    public void resetSelectedPoi() {
        // Toggles the selected view back before forgetting it; a selected POI with no view only
        // clears the field.
        PoiView view = mSelectedPoi != null ? mPoiViews.get(mSelectedPoi) : null;
        if (view != null) {
            view.toggleSelected();
        }
        mSelectedPoi = null;
    }
}
