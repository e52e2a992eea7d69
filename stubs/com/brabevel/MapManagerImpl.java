/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the facility map: levels and map properties from Storage, level images and tiles from the saved map files.
 */
package com.brabevel;

import android.graphics.Bitmap;

import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.MapManager;
import com.brabevel.core.management.Storage;
import com.brabevel.core.map.model.MapProperties;
import com.qozix.tileview.graphics.BitmapProvider;
import com.qozix.tileview.tiles.Tile;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Singleton
public class MapManagerImpl implements MapManager {

    @Dependency private Storage storage;
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    @Override public void addListener(Listener listener) { if (listener != null) listeners.add(listener); }
    @Override public void removeListener(Listener listener) { listeners.remove(listener); }

    @Override
    public void start() {
        for (Listener l : listeners) {
            l.onMapsUpdated();
        }
    }

    @Override public void stop() { }

    @Override
    public MapProperties getProperties(int mapIndex) {
        java.util.Map<Integer, MapProperties> all = storage.getMapProperties(storage.getLastSelectedFacility());
        return all != null ? all.get(mapIndex) : null;
    }

    @Override
    public List<Integer> getLevelList() {
        List<Integer> levels = storage.getAllLevels(storage.getLastSelectedFacility());
        return levels != null ? levels : new ArrayList<>();
    }

    @Override
    public Bitmap getMapImage(int level, int width, int height, boolean isSatellite) {
        return storage.loadBitmap(level, storage.getLastSelectedFacility());
    }

    @Override
    public Bitmap getMapTileImage(int heightIndex, Integer... parameters) {
        return storage.loadBitmap(heightIndex, storage.getLastSelectedFacility(), parameters);
    }

    @Override
    public Bitmap getBitmap(Tile tile, Context context) {
        return getMapTileImage(tile.getRow(), tile.getColumn());
    }
}
