package com.brabevel.core.map.interfaces;

import com.brabevel.core.map.ui.BasePointrMapView;

/**
 * Interface for MapMode events
 */
public interface MapModeEvents extends Hideable {

    /**
     * Sets map for current instance
     * @param map Target map
     */
    void setMap (BasePointrMapView map);

}
