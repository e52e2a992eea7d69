package com.brabevel.core.map.interfaces;

import com.brabevel.core.map.model.MapState;
import com.brabevel.core.poi.models.PoiSelection;

/**
 * Interface for Controller Events.
 */
public interface MapControllerEvents {

    /**
     * Starts the pathfinding operation
     * @param selection Destination
     */
    void startPathfinding(final PoiSelection selection);

    /**
     * Aborts current pathfinding
     */
    void abortPathfinding();

    /**
     * Transits view to another view
     * @param targetState Destination view
     */
    void transitStateTo(final MapState targetState);

    /**
     * Gets current state of view
     * @return {@link MapState}
     */
    MapState getState();

    /**
     * Sets destination
     * @param selection Destination
     */
    void setSelectedPoi (final PoiSelection selection);
}
