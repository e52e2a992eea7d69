package com.brabevel.core.map.interfaces;

/**
 * Interface for POI search events.
 */
public interface PoiSearchEvents extends Hideable{

    /**
     * Sets Map Controller events for current instance
     * @param controller Target Controller
     */
    void setController (MapControllerEvents controller);
}
