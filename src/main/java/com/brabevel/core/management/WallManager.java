/*
 * Exposes the current walls as a WallArray and notifies listeners, registered through Advertiser,
 * via onWallUpdated; PointrManager supplies the rest.
 */
package com.brabevel.core.management;

import com.brabevel.core.dataaccess.models.wall.WallArray;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.interfaces.PointrManager;

@Singleton
public interface WallManager extends Advertiser<WallManager.Listener>, PointrManager {

    interface Listener {
        void onWallUpdated();
    }

    WallArray getWalls();
}
