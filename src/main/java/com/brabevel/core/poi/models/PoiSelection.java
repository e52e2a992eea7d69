/*
 * Contract for a selection that exposes its single chosen POI.
 */
package com.brabevel.core.poi.models;

import com.brabevel.core.dataaccess.models.poi.POI;

public interface PoiSelection {
    public POI getSelected();
}
