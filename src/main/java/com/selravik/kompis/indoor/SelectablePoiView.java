/*
 * A POI marker view that can be bound to a POI and toggled selected.
 */
package com.selravik.kompis.indoor;

import com.brabevel.core.dataaccess.models.poi.POI;

interface SelectablePoiView {
    void toggleSelected();
    void initializeWithPoi(POI poi);
}
