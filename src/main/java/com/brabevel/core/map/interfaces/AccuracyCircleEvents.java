package com.brabevel.core.map.interfaces;

import com.brabevel.core.map.ui.BasePointrMapView;

/**
 * Interface for AccuracyCircle events
 */
public interface AccuracyCircleEvents {

    /**
     * Set's map for this instance
     * @param map Target map
     */
    void setMap (BasePointrMapView map);

    /**
     * Destroys all instances
     */
    void destroy();

    /**
     * Removes the accuracy circle from the map
     */
    void removeFromMap();

    /**
     * Adds marker to the specific position
     * @param x X coordinate of added marker
     * @param y Y coordinate of added marker
     */
    void addToMap(double x, double y);
}
