package com.brabevel.core.map.interfaces;

import com.brabevel.core.map.ui.BasePointrMapView;

/**
 * Interface for Pin events.
 */
public interface PinEvents {

    /**
     * Set's map for this instance
     * @param map Target map
     */
    void setMap (BasePointrMapView map);

    /**
     * Destroys current instances.
     */
    void destroy();

    /**
     * Removes pin from map.
     */
    void removeFromMap();

    /**
     * Adds pin to specific position in map
     * @param x X coordinate 
     * @param y Y coordinate 
     */
    void addToMap(double x, double y);

    /**
     * Rotates pin for specifi angle
     * @param angle User's angle
     */
    void rotate (int angle);
}
