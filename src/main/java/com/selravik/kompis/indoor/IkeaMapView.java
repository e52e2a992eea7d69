/*
 * Extends the map SDK's view with the three standard view constructors, so it can be inflated from
 * layout XML, and adds a setter for the map mode.
 */
package com.selravik.kompis.indoor;

import android.content.Context;
import android.util.AttributeSet;

import com.brabevel.core.map.model.MapMode;
import com.brabevel.core.map.ui.PointrMapView;

/**
 * The store's indoor map view (fragment_map's view_map): the SDK map view with the map mode set
 * directly.
 */
public class IkeaMapView extends PointrMapView {

    public IkeaMapView(Context context) {
        super(context);
    }

    public IkeaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IkeaMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMapMode(MapMode mapMode) {
        // Delegates to the view's mode manager.
        getModeManager().setMapMode(mapMode);
    }
}
