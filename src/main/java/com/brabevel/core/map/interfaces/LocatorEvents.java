package com.brabevel.core.map.interfaces;

import com.brabevel.core.map.ui.BasePointrMapView;
import com.brabevel.core.map.ui.PinView;

/**
 * Interface for Locator pin events
 */
public interface LocatorEvents extends Hideable {

    /**
     * Set's map for this instance
     * @param map Target map
     */
    void setMap (BasePointrMapView map);

    /**
     * Sets calculating boundary of locator for current instance
     * @param calculate Calculate the boundary or not
     */
    void detectPositionOnScreen (boolean calculate);

    /**
     * Gets current boundary status of pin
     * @return {@link PinView.PinScreenBoundary}
     */
    PinView.PinScreenBoundary getPinScreenStatus ();

}
