/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): loads the SDK data through DataRetriever (bundled, then the back end) and saves it in Storage, telling its listeners about each step.
 */
package com.brabevel;

import android.support.annotation.NonNull;

import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.dataaccess.models.poi.POIArray;
import com.brabevel.core.dataaccess.models.wall.WallArray;
import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.DataRetriever;
import com.brabevel.core.management.Storage;
import com.brabevel.core.management.interfaces.DataManager;
import com.brabevel.core.management.models.ErrorMessage;
import com.brabevel.core.management.models.Facility;
import com.brabevel.core.pathfinding.models.Graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Singleton
@SuppressWarnings("unchecked")
public class DataManagerImpl implements DataManager {

    @Dependency private Storage storage;
    @Dependency private DataRetriever dataRetriever;
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    @Override public void addListener(Listener listener) { if (listener != null) listeners.add(listener); }
    @Override public void removeListener(Listener listener) { listeners.remove(listener); }

    @Override
    public void start() {
        loadBaseConfiguration();
    }

    @Override
    public void stop() { }

    @Override
    public void loadBaseConfiguration() {
        for (Listener l : listeners) {
            l.onBeginProcessing(DataType.BaseConfiguration, true);
        }
        dataRetriever.retrieveBaseConfiguration(new DataRetriever.Listener() {
            @Override
            public void onError(String message) {
                end(DataType.BaseConfiguration, true, false, new ErrorMessage(message));
                complete(true, true, Collections.singletonList(new ErrorMessage(message)));
            }

            @Override
            public void onDataRetrieved(@NonNull Object data) {
                storage.saveBaseConfiguration((CoreConfiguration) data);
                end(DataType.BaseConfiguration, true, true, null);
                complete(false, true, Collections.emptyList());
            }
        });
    }

    /** The facility's configuration, POIs, walls and graph, one after the other. */
    @Override
    public void loadConfigurationForFacility(@NonNull Facility facility) {
        final List<ErrorMessage> errors = new ArrayList<>();
        step(DataType.FacilityConfiguration, facility, errors, () ->
            step(DataType.FacilityPoi, facility, errors, () ->
                step(DataType.FacilityWall, facility, errors, () ->
                    step(DataType.FacilityGraph, facility, errors, () -> complete(!errors.isEmpty(), false, errors)))));
    }

    private void step(DataType type, Facility facility, List<ErrorMessage> errors, Runnable next) {
        for (Listener l : listeners) {
            l.onBeginProcessing(type, false);
        }
        DataRetriever.Listener listener = new DataRetriever.Listener() {
            @Override
            public void onError(String message) {
                ErrorMessage error = new ErrorMessage(message);
                errors.add(error);
                end(type, false, false, error);
                next.run();
            }

            @Override
            public void onDataRetrieved(@NonNull Object data) {
                switch (type) {
                    case FacilityConfiguration:
                        storage.saveConfiguration((CoreConfiguration) data, facility);
                        break;
                    case FacilityPoi:
                        storage.savePoiData((List<POIArray>) data, facility);
                        break;
                    case FacilityWall:
                        storage.saveWallData((WallArray) data, facility);
                        break;
                    default:
                        storage.saveGraphData((Graph) data, facility);
                }
                end(type, false, true, null);
                next.run();
            }
        };
        switch (type) {
            case FacilityConfiguration:
                dataRetriever.retrieveConfiguration(true, facility, listener);
                break;
            case FacilityPoi:
                dataRetriever.retrievePoi(true, facility, listener);
                break;
            case FacilityWall:
                dataRetriever.retrieveWall(true, facility, listener);
                break;
            default:
                dataRetriever.retrieveGraph(true, facility, listener);
        }
    }

    private void end(DataType type, boolean isBase, boolean updated, ErrorMessage error) {
        for (Listener l : listeners) {
            l.onEndProcessing(type, isBase, updated, error);
        }
    }

    private void complete(boolean inError, boolean isBase, List<ErrorMessage> errors) {
        for (Listener l : listeners) {
            l.onCompleteAll(inError, isBase, errors);
        }
    }
}
