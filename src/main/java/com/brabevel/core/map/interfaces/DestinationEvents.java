package com.brabevel.core.map.interfaces;

import com.brabevel.core.map.ui.BasePointrMapView;

/**
 * Interface for Destination events.
 */
public interface DestinationEvents {

    /**
     * Sets map for current instance
     * @param map Target map
     */
    void setMap (BasePointrMapView map);

    /**
     * Destroys current instance
     */
    void destroy();

    /**
     * Manage destination marker, decide it show or hide.
     * @param level Level of target map
     */
    void manageMarkerForLevel (int level);
}
