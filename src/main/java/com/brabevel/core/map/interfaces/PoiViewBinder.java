package com.brabevel.core.map.interfaces;

import android.view.View;

import com.brabevel.core.dataaccess.models.poi.POI;

/**
 * Interface for binding POI view with custom View
 */
public interface PoiViewBinder {

    /**
     * Calls when poi bind to view
     * @param poi Target POI
     * @return View for POI
     */
    View onPoiBind(POI poi);
}
