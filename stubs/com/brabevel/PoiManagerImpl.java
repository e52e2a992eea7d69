/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): the POIs of the current facility from Storage: search by name, description, keywords or type; the selected POI.
 */
package com.brabevel;

import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.Storage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.management.PoiManager;
import com.brabevel.core.poi.models.PoiContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

@Singleton
public class PoiManagerImpl implements PoiManager {
    @Dependency private Storage storage;
    private com.brabevel.core.poi.models.PoiSelection selectedPoi;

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
            l.onPoiUpdated();
        }
    }

    @Override
    public void stop() { }

    private List<POI> all() {
        List<POI> pois = storage.getPoiList(storage.getLastSelectedFacility());
        return pois != null ? pois : new ArrayList<>();
    }

    private static boolean contains(String field, String q) {
        return field != null && field.toLowerCase(Locale.ROOT).contains(q);
    }

    @Override
    public PoiContainer searchPoi(String query) {
        return searchPoi(query, false);
    }

    @Override
    public PoiContainer searchPoi(String query, boolean currentLevel) {
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT).trim();
        List<POI> found = new ArrayList<>();
        for (POI poi : all()) {
            if (contains(poi.getName(), q) || contains(poi.getDescription(), q) || contains(poi.getKeywords(), q) || contains(poi.getType(), q)) {
                found.add(poi);
            }
        }
        return new Container(found);
    }

    @Override
    public PoiContainer getAllPoi() { return new Container(all()); }

    @Override
    public PoiContainer getAllPoi(int level) {
        List<POI> found = new ArrayList<>();
        for (POI poi : all()) {
            if (poi.getFloor() != null && poi.getFloor() == level) {
                found.add(poi);
            }
        }
        return new Container(found);
    }

    @Override
    public PoiContainer getAllPoi(int level, String category) {
        List<POI> found = new ArrayList<>();
        for (POI poi : getAllPoi(level).getPoiList()) {
            if (category == null || category.equalsIgnoreCase(poi.getType())) {
                found.add(poi);
            }
        }
        return new Container(found);
    }

    @Override
    public PoiContainer getAllPoi(int level, String tag, boolean isTag) {
        if (!isTag) {
            return getAllPoi(level, tag);
        }
        List<POI> found = new ArrayList<>();
        for (POI poi : getAllPoi(level).getPoiList()) {
            if (contains(poi.getKeywords(), tag == null ? "" : tag.toLowerCase(Locale.ROOT))) {
                found.add(poi);
            }
        }
        return new Container(found);
    }

    @Override
    public PoiContainer getAllPoi(int level, boolean isDiscoverable) { return getAllPoi(level); }

    @Override
    public PoiContainer getAllPoi(String... category) { return getAllPoi(true, category); }

    @Override
    public PoiContainer getAllPoi(boolean includeNotDiscoverable, String... category) {
        List<String> types = Arrays.asList(category);
        List<POI> found = new ArrayList<>();
        for (POI poi : all()) {
            for (String t : types) {
                if (t != null && t.equalsIgnoreCase(poi.getType())) {
                    found.add(poi);
                    break;
                }
            }
        }
        return new Container(found);
    }

    @Override
    public PoiContainer getAllPoi(boolean includeNotDiscoverable) { return getAllPoi(); }

    @Override
    public List<String> getAllPoiTypes() {
        TreeSet<String> types = new TreeSet<>();
        for (POI poi : all()) {
            if (poi.getType() != null) {
                types.add(poi.getType());
            }
        }
        return new ArrayList<>(types);
    }

    @Override
    public POI getStoreLayoutPoi(int levelIndex) {
        for (POI poi : getAllPoi(levelIndex).getPoiList()) {
            if (poi.getRegion() != null && !poi.getRegion().isEmpty()) {
                return poi;
            }
        }
        return null;
    }

    @Override
    public POI getPoi(String id) {
        for (POI poi : all()) {
            if (id != null && id.equals(poi.getId())) {
                return poi;
            }
        }
        return null;
    }

    @Override
    public void setSelectedPoi(com.brabevel.core.poi.models.PoiSelection selectedPoi) { this.selectedPoi = selectedPoi; }

    @Override
    public com.brabevel.core.poi.models.PoiSelection getSelectedPoi() { return selectedPoi; }

    @Override
    public void resetSelectedPoi() { selectedPoi = null; }

    /** POIs found together; selecting one picks it with the others of its name and type. */
    static class Container implements PoiContainer {
        private final List<POI> pois;

        Container(List<POI> pois) {
            this.pois = pois;
        }

        @Override
        public List<POI> getPoiList() { return pois; }

        @Override
        public com.brabevel.core.poi.models.PoiSelection createSelection(POI poi) {
            List<POI> group = new ArrayList<>();
            for (POI p : pois) {
                if (p.getName() != null && p.getName().equalsIgnoreCase(poi.getName())
                        && p.getType() != null && p.getType().equalsIgnoreCase(poi.getType())) {
                    group.add(p);
                }
            }
            return group.size() > 1 ? new PoiSelection(poi, group) : new PoiSelection(poi);
        }
    }
}
