/*
 * Contract for the singleton that calculates navigation paths and keeps the current path. A path
 * can start from a position with waypoints, from a start and single destination, or from the
 * selected POI group. Listeners hear of success, failure, abortion and arrival at a destination
 * POI. A separate listener type receives smart suggestions as a callback object.
 */
package com.brabevel.core.management;

import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.pathfinding.Path;
import com.brabevel.core.pathfinding.interfaces.PathManagerSuggestionCallback;
import com.brabevel.core.pathfinding.models.PathManagementError;
import com.brabevel.core.positioning.model.Position;

import java.util.List;

@Singleton
public interface PathManager {

    interface Listener {
        void onDestinationReached(POI poi);
        void onPathCalculated(Path path);
        void onPathCalculationFailed(PathManagementError error);
        void onPathCalculationAborted();
    }

    interface SmartSuggestionListener {
        void pathManagerHasSmartSuggestion(PathManagerSuggestionCallback pathCalculator);
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void addSmartSuggestionListener(SmartSuggestionListener listener);

    void removeSmartSuggestionListener(SmartSuggestionListener listener);

    void start();

    void stop();

    Path calculatePath();

    Path calculatePath(Position startPosition, List<Position> waypointPositions);

    Path calculatePath(Position startPosition, Position destPosition);

    void startPathFinding();

    void abortPathFinding();

    Path getCurrentPath();

    /**
     * Deprecated; calculatePathToSelectedPoiGroup is the selection-based variant that remains.
     */
    @Deprecated Path calculatePathToSelectedPoi();

    Path calculatePathToSelectedPoiGroup();

    void setStepFreeMode(boolean value);
}
