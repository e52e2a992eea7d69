/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the path-finding graph of the current facility, from Storage.
 */
package com.brabevel;

import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.Storage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.brabevel.core.management.GraphManager;
import com.brabevel.core.pathfinding.models.Graph;

@Singleton
public class GraphManagerImpl implements GraphManager {
    @Dependency private Storage storage;

    protected final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void start() {
        for (Listener l : listeners) {
            l.onGraphUpdated();
        }
    }

    @Override
    public void stop() { }

    @Override
    public Graph getGraph() {
        return storage.getGraph(storage.getLastSelectedFacility());
    }
}
