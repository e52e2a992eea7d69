/*
 * Holds a list of POI objects and wraps one of them as a selection.
 */
package com.brabevel.core.poi.models;

import com.brabevel.core.dataaccess.models.poi.POI;

import java.util.List;

public interface PoiContainer {
    public List<POI> getPoiList();
    public PoiSelection createSelection(POI poi);
}
