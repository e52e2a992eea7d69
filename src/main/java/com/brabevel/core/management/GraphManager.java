/*
 * Contract for the singleton that serves the pathfinding graph and tells listeners, registered
 * through Advertiser, whenever the graph is updated.
 */
package com.brabevel.core.management;

import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.interfaces.PointrManager;
import com.brabevel.core.pathfinding.models.Graph;

@Singleton
public interface GraphManager extends Advertiser<GraphManager.Listener>, PointrManager {

    interface Listener {
        void onGraphUpdated();
    }

    Graph getGraph();
}
