package com.brabevel.core.map.interfaces;

import com.brabevel.core.map.ui.BasePointrMapView;

/**
 * Interface for level picker events.
 */
public interface LevelPickerEvents extends Hideable {

    /**
     * Set's map for this instance
     * @param map Target map
     */
    void setMap (BasePointrMapView map);

    /**
     * Destroys all current instances
     */
    void destroy();
}
