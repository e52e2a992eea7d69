/*
 * Contract for the singleton that searches and lists POIs, filtered by level, category, tag or
 * discoverability. It also looks POIs up by id and holds the current POI selection. Listeners hear
 * when POI data is updated and when a trigger POI is entered.
 */
package com.brabevel.core.management;

import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.interfaces.PointrManager;
import com.brabevel.core.poi.models.PoiContainer;
import com.brabevel.core.poi.models.PoiSelection;

import java.util.List;

@Singleton
public interface PoiManager extends Advertiser<PoiManager.Listener>, PointrManager {

    interface Listener {
        void onPoiUpdated();

        void onTriggerPoiEntered(POI poi);
    }

    PoiContainer searchPoi(String query);

    PoiContainer searchPoi(String query, boolean currentLevel);

    PoiContainer getAllPoi();


    PoiContainer getAllPoi(int level);


    PoiContainer getAllPoi(int level, String category);


    PoiContainer getAllPoi(int level, String tag, boolean isTag);

    PoiContainer getAllPoi(int level, boolean isDiscoverable);

    PoiContainer getAllPoi(String... category);

    /**
     * A call such as getAllPoi(true) binds to the fixed-arity getAllPoi(boolean) below, because
     * Java prefers non-varargs overloads; this form is chosen only when categories follow the
     * flag.
     */
    PoiContainer getAllPoi(boolean includeNotDiscoverable, String ... category);

    PoiContainer getAllPoi(boolean includeNotDiscoverable);

    List<String> getAllPoiTypes();


    POI getStoreLayoutPoi(int levelIndex);


    POI getPoi(String id);


    void setSelectedPoi(PoiSelection selectedPoi);

    PoiSelection getSelectedPoi();

    void resetSelectedPoi();

}
