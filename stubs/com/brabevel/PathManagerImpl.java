/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): path finding (plain stand-in: no route is computed; requests end with onPathCalculationFailed).
 */
package com.brabevel;

import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.PathManager;
import com.brabevel.core.pathfinding.Path;
import com.brabevel.core.positioning.model.Position;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Singleton
public class PathManagerImpl implements PathManager {
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Set<SmartSuggestionListener> suggestionListeners = new CopyOnWriteArraySet<>();

    @Override public void addListener(Listener listener) { listeners.add(listener); }
    @Override public void removeListener(Listener listener) { listeners.remove(listener); }
    @Override public void addSmartSuggestionListener(SmartSuggestionListener listener) { suggestionListeners.add(listener); }
    @Override public void removeSmartSuggestionListener(SmartSuggestionListener listener) { suggestionListeners.remove(listener); }
    @Override public void start() { }
    @Override public void stop() { }
    @Override public Path calculatePath() { return null; }
    @Override public Path calculatePath(Position startPosition, List<Position> waypointPositions) { return null; }
    @Override public Path calculatePath(Position startPosition, Position destPosition) { return null; }

    @Override
    public void startPathFinding() {
        for (Listener l : listeners) {
            l.onPathCalculationFailed(null);
        }
    }

    @Override
    public void abortPathFinding() {
        for (Listener l : listeners) {
            l.onPathCalculationAborted();
        }
    }

    @Override public Path getCurrentPath() { return null; }
    @Override public Path calculatePathToSelectedPoi() { return null; }
    @Override public Path calculatePathToSelectedPoiGroup() { return null; }
    @Override public void setStepFreeMode(boolean value) { }
}
