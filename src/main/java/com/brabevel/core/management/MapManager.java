package com.brabevel.core.management;

import android.graphics.Bitmap;

import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.interfaces.PointrManager;
import com.brabevel.core.map.model.MapProperties;
import com.qozix.tileview.graphics.BitmapProvider;

import java.util.List;

@Singleton
public interface MapManager extends Advertiser<MapManager.Listener>, PointrManager, BitmapProvider {

    /**
     * Called when map data changes, so cached images or level lists should be fetched again.
     */
    interface Listener {
        void onMapsUpdated();
    }

    /**
     * Get properties of a specific map
     *
     * @return MapProperties object of that map
     */
    MapProperties getProperties(int mapIndex);

    /**
     * Get list of available map levels
     *
     * @return list of available map levels
     */
    List<Integer> getLevelList();

    /**
     * Returns the level image scaled to width by height, choosing the satellite or plain variant.
     */
    Bitmap getMapImage(int level, int width, int height, boolean isSatellite);

    /**
     * Variable tile parameters passed through for the tile view's bitmap provider.
     */
    Bitmap getMapTileImage(int heightIndex, Integer... parameters);
}
