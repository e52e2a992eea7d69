/*
 * Persists indoor-map data on the device and reports save and check results to registered
 * listeners. Small values (configurations, data versions, level lists, map properties, maintenance
 * data, user session, last and forced facility, license state) go into one private
 * SharedPreferences file, mostly as Base64-serialized objects or Gson JSON. Most of these keys
 * start with the facility id. POI, graph and wall data go through per-facility data providers, and
 * map images live as files under a per-facility app directory. Save and check methods fan results
 * out by starting one new thread per listener. Each thread runs a notifier task built from that
 * listener and the payload, and the static deliver methods wrap the actual listener call.
 */
package com.brabevel.core.management;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.brabevel.ConfigurationNotifierTask;
import com.brabevel.DataBuilderListener;
import com.brabevel.GraphDataProvider;
import com.brabevel.MaintenanceData;
import com.brabevel.MapFailureNotifierTask;
import com.brabevel.MapSuccessNotifierTask;
import com.brabevel.NetworkPackageStore;
import com.brabevel.PoiDataProvider;
import com.brabevel.PoiErrorNotifierTask;
import com.brabevel.PoiFailureNotifierTask;
import com.brabevel.PoiNotifierTask;
import com.brabevel.VersionNotifierTask;
import com.brabevel.WallDataProvider;
import com.brabevel.WallErrorNotifierTask;
import com.brabevel.WallFailureNotifierTask;
import com.brabevel.WallNotifierTask;
import com.brabevel.core.api.NetworkPackage;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dataaccess.datamanager.models.MapVersion;
import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.dataaccess.models.poi.GroupedPoi;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.dataaccess.models.poi.POIArray;
import com.brabevel.core.dataaccess.models.poi.Portal;
import com.brabevel.core.dataaccess.models.poi.ZoomLevel;
import com.brabevel.core.dataaccess.models.version.Version;
import com.brabevel.core.dataaccess.models.wall.WallArray;
import com.brabevel.core.dataaccess.models.wall.WallArrayByFloor;
import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.dependencyinjection.ObjectFactory;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.models.Facility;
import com.brabevel.core.map.model.MapDetails;
import com.brabevel.core.map.model.MapProperties;
import com.brabevel.core.pathfinding.models.Graph;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Singleton store shared through the dependency injector. The constructor registers the instance
 * with ObjectFactory, so creating a second Storage would replace the registered mapping with the
 * newer object.
 */
@Singleton
public class Storage {


    static final String TAG = Storage.class.getSimpleName();

    //region Members

    private static final String
            NAME_PREF = "LocalData",

    DATA_LEVEL_LIST = "DataLevelList",
            DATA_VERSION = "DataVersion",
            DATA_MAP_PROPERTIES = "DataMapProperties",
            DATA_MAINTENANCE_MAP = "DataMaintenanceMap",
            DATA_FORCED_FACILITY = "DataForcedFacility",
            DATA_USER_SESSION = "DataUserSession",
            DATA_CONFIGURATION = "DataConfiguration",
            DATA_LAST_CONFIGURATION = "DataLastConfiguration",
            DATA_BASE_CONFIGURATION = "DataBaseConfiguration",

    DATA_LAST_FACILITY = "DataFacility",

    IS_LICENSE_VALID = "IsLicenseValid",
            DAYS_SINCE_LAST_VALIDATION = "DaysSinceLastValidation",
            LICENSE_LAST_CHECK_DATE = "LicenseLastCheckDate",
            HAS_SAVED_VALUE_FOR_IS_LICENSE_VALID = "HasSavedValueForIsLicenseValid";
    /**
     * Private mode keeps the LocalData preferences file and the per-facility directories opened
     * with it readable only by this app.
     */
    private static final int MODE_PREF = Context.MODE_PRIVATE;
    private static final BitmapFactory.Options OPTIONS = new BitmapFactory.Options();


    static {
        OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Filled in by Injector.satisfyDependencies. No code in this class assigns it, yet every
     * preference, resource and file access goes through it.
     */
    @Dependency
    Context context;
    /**
     * Listeners that receive save and map-check results. A copy-on-write set iterates over a
     * snapshot, so adding or removing a listener during a notify loop does not disturb that loop.
     * Adding the same listener twice keeps one entry.
     */
    CopyOnWriteArraySet<Listener> listeners;
    /**
     * Opened once in the constructor. Several setters reopen it if it is null, and the getters
     * ignore it and fetch the same named preferences from the context.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Single long-lived editor used by the license methods, clear for data versions, and wipe.
     * Those paths write with commit, which is synchronous, while the other setters create a fresh
     * editor and use apply.
     */
    private SharedPreferences.Editor editor;

    //endregion

    //region Constructors
    public Storage() {

        // Registration comes first so that objects resolved during the injection step below can
        // already find this Storage through the factory.
        ObjectFactory.mapClassToObject(Storage.class, this);

        // Must run before the preferences are opened, because context is only set by this
        // injection.
        Injector.satisfyDependencies(this);

        // Created before any listener can be added. The null checks in the notify methods
        // therefore only matter if this line were moved or removed.
        listeners = new CopyOnWriteArraySet<>();

        sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        editor = sharedPreferences.edit();
    }

    //endregion

    //region Listener management
    public synchronized Storage addListener(Listener localDataStorageListener) {
        // Returns this so calls can be chained, for example storage.addListener(a).addListener(b).
        listeners.add(localDataStorageListener);
        return this;
    }

    /**
     * Removing a listener that was never added leaves the set unchanged.
     */
    public synchronized Storage removeListener(Listener localDataStorageListener) {
        listeners.remove(localDataStorageListener);
        return this;
    }

    //endregion

    //region CoreConfiguration
    @Nullable
    public CoreConfiguration getLastSavedConfiguration() {
        // Android returns the same SharedPreferences instance for the same file name, so this
        // local handle sees values written by apply before they reach disk.
        final SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        final String base64Configuration = sharedPreferences.getString(DATA_LAST_CONFIGURATION, null);
        // The stored string is Base64 text of the configuration's serialized bytes. It is decoded
        // back to bytes and rebuilt through a fresh builder. A missing key gives null instead of
        // throwing.
        final CoreConfiguration configuration = base64Configuration != null ?
                (CoreConfiguration) new CoreConfiguration.Builder()
                        .deserializeObject(Base64.decode(base64Configuration, Base64.DEFAULT))
                        .build()
                : null;

        return configuration;
    }

    public void setLastSavedConfiguration(@NonNull CoreConfiguration configuration) {
        assert (configuration != null);
        // Lazy reopen so the write still works if the field was never set.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        // The key is not facility specific, so each call overwrites the previous last-used
        // configuration. apply updates memory at once and writes to disk in the background.
        sharedPreferences.edit()
                .putString(DATA_LAST_CONFIGURATION,
                        Base64.encodeToString(configuration.serializeObject(), Base64.DEFAULT))
                .apply();

        // Listeners are told of success as soon as the in-memory write is done, without waiting
        // for the disk write.
        notifyConfigurationSuccess(configuration);
    }


    @Nullable
    public CoreConfiguration getConfiguration(Facility facility) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        // Key is the facility prefix plus DataConfiguration. For facility id 7 this reads
        // "7DataConfiguration"; for a null facility it reads "DataConfiguration".
        final String base64Configuration = sharedPreferences.getString(facilityToString(facility)+DATA_CONFIGURATION, null);
        final CoreConfiguration configuration = base64Configuration != null ?
                (CoreConfiguration) new CoreConfiguration.Builder()
                        .deserializeObject(Base64.decode(base64Configuration, Base64.DEFAULT))
                        .build()
                : null;

        return configuration;
    }

    @Nullable
    public CoreConfiguration getBaseConfiguration() {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        final String base64Configuration = sharedPreferences.getString(DATA_BASE_CONFIGURATION, null);
        final CoreConfiguration configuration = base64Configuration != null ?
                (CoreConfiguration) new CoreConfiguration.Builder()
                    .deserializeObject(Base64.decode(base64Configuration, Base64.DEFAULT))
                    .build()
                : null;

        return configuration;
    }

    public void saveBaseConfiguration(@NonNull CoreConfiguration configuration) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        // Same encoding as the other configurations, written under the base key, which is shared
        // by all facilities.
        sharedPreferences.edit()
                .putString(DATA_BASE_CONFIGURATION,
                        Base64.encodeToString(configuration.serializeObject(), Base64.DEFAULT))
                .apply();

        notifyConfigurationSuccess(configuration);
    }

    public void saveConfiguration(@NonNull CoreConfiguration configuration, @Nullable Facility facility) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        // A null facility writes the unprefixed key, the same key getConfiguration(null) reads
        // back.
        sharedPreferences.edit()
                .putString(facilityToString(facility)+DATA_CONFIGURATION,
                        Base64.encodeToString(configuration.serializeObject(), Base64.DEFAULT))
                .apply();

        notifyConfigurationSuccess(configuration);
    }


    //endregion

    //region Listener Notifiers

    private synchronized void notifyConfigurationSuccess(CoreConfiguration coreConfiguration) {
        // Each listener gets its own new thread, so listeners run concurrently and in no fixed
        // order. A slow listener does not hold up the others or the caller.
        if (listeners != null) {
            for (Listener listener : listeners) {
                Log.v(TAG, "Notifying " + listener.getClass().getSimpleName());
                new Thread(ConfigurationNotifierTask.create(listener, coreConfiguration)).start();
            }
        }
    }

    /**
     * Any exception thrown by the listener is caught and logged here, so one failing listener does
     * not affect the notifier thread beyond its own call.
     */
    public static void deliverConfigurationSuccess(Listener listener, CoreConfiguration configuration) {
        try {
            listener.onSuccess(DataType.FacilityConfiguration, configuration);
            Log.v(TAG, "Done notifying" + listener.getClass().getSimpleName());
        } catch (Exception ex) {
            Log.w(TAG, "Exception while notifying - " + ex.getMessage());
        }
    }

    //endregion

    //region CoreConfiguration
    @Nullable
    public void saveForcedConfigurationsFacility(@Nullable Facility facility) {
        // Ensures the preferences handle exists before the edit below.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        // Passing null clears the forced facility entirely instead of storing an empty value.
        if (facility == null) {
            sharedPreferences.edit().remove(DATA_FORCED_FACILITY).apply();
        } else {
            sharedPreferences.edit()
                    .putString(DATA_FORCED_FACILITY, Base64.encodeToString(facility.serializeObject(), Base64.DEFAULT))
                    .apply();
        }
    }

    @Nullable
    public Facility getForcedConfigurationFacility() {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        // Returns null when no forced facility was saved. Otherwise the Base64 bytes are rebuilt
        // with Facility.Builder.
        final String base64Facility = sharedPreferences.getString(DATA_FORCED_FACILITY, null);
        final Facility facility = base64Facility != null ?
                (Facility) new Facility.Builder()
                        .deserializeObject(Base64.decode(base64Facility, Base64.DEFAULT))
                        .build()
                : null;

        return facility;
    }

    //endregion

    //region Version

    public Version getVersion(Facility facility) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        // The version is per facility. A null result means no data version was saved for that
        // facility prefix, which clear(All) relies on.
        final String base64Version = sharedPreferences.getString(facilityToString(facility)+DATA_VERSION, null);
        final Version version = base64Version != null ?
                (Version) new Version.VersionBuilder()
                        .deserializeObject(Base64.decode(base64Version, Base64.DEFAULT))
                        .build()
                : null;

        return version;
    }

    public void saveDataVersion(Version version, @Nullable Facility facility) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        // Overwrites any earlier version for the facility and then notifies listeners with the new
        // version.
        sharedPreferences.edit()
                .putString(facilityToString(facility)+DATA_VERSION, Base64.encodeToString(version.serializeObject(), Base64.DEFAULT))
                .apply();

        notifyVersionSuccess(version);
    }

    //endregion

    //region Listener Notifiers

    private synchronized void notifyVersionSuccess(Version versions) {
        if (listeners != null) {
            for (Listener listener : listeners) {
                Log.v(TAG, "Notifying " + listener.getClass().getSimpleName());
                new Thread(VersionNotifierTask.create(listener, versions)).start();
            }
        }
    }

    /**
     * Reported to listeners under DataType.FacilityDataVersions.
     */
    public static void deliverVersionSuccess(Listener listener, Version versions) {
        try {
            listener.onSuccess(DataType.FacilityDataVersions, versions);
            Log.v(TAG, "Done notifying" + listener.getClass().getSimpleName());
        } catch (Exception ex) {
            Log.w(TAG, "Exception while notifying - " + ex.getMessage());
        }
    }

    //endregion

    //region MaintenanceData
    public void saveMaintenanceData(Facility facility, Map<String, MaintenanceData> maintenanceDataMap) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        // A TypeToken keeps the generic Map<String, MaintenanceData> type so that Gson writes the
        // values with their full fields.
        Type listType = new TypeToken<Map<String, MaintenanceData>>() {
        }.getType();
        sharedPreferences.edit()
                .putString(facilityToString(facility)+DATA_MAINTENANCE_MAP, new Gson().toJson(maintenanceDataMap, listType))
                .apply();
    }


    public void resetMaintenanceData(Facility facility) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        Type listType = new TypeToken<Map<String, MaintenanceData>>() {
        }.getType();
        // Stores an empty JSON object instead of removing the key, so a later read goes through
        // Gson and returns an empty map.
        sharedPreferences.edit()
                .putString(facilityToString(facility)+DATA_MAINTENANCE_MAP, new Gson().toJson(new ConcurrentHashMap<String, MaintenanceData>(), listType))
                .apply();
    }


    public Map<String, MaintenanceData> getMaintenanceData(Facility facility) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        final String stringMaintenanceDataMap = sharedPreferences.getString(facilityToString(facility)+DATA_MAINTENANCE_MAP, null);
        Type listType = new TypeToken<Map<String, MaintenanceData>>() {
        }.getType();

        // A missing key gives an empty ConcurrentHashMap. A stored value gives whatever map type
        // Gson builds for the generic type.
        return (stringMaintenanceDataMap == null)
                ? new ConcurrentHashMap<String, MaintenanceData>()
                : new Gson().<Map<String, MaintenanceData>>fromJson(stringMaintenanceDataMap, listType);
    }

    //endregion

    //region Poi

    public GroupedPoi getGroupedPoi(@Nullable Facility facility) {
        // A new provider is built for each call and bound to this facility, so no provider state
        // is kept in Storage.
        final PoiDataProvider poiDAO = new PoiDataProvider(context, facility);
        final List<POIArray> poiArrays = poiDAO.getPoiArrays();
        final CoreConfiguration coreConfig = Injector.findObjectForClass(CoreConfiguration.class);
        // Portals are shown as POIs only when a CoreConfiguration is registered and its POI
        // manager setting asks for it. With no registered configuration the flag is false.
        return (GroupedPoi) new GroupedPoi.Builder()
                .shouldShowPortalsAsPois(coreConfig != null && coreConfig.getPoiManagerConfiguration().getShouldShowPortalsAsPois())
                .fromPoiArrays(poiArrays)
                .build();
    }

    public List<POI> getPoiList(@Nullable Facility facility) {
        final PoiDataProvider poiDAO = new PoiDataProvider(context, facility);
        final List<POIArray> poiArrays = poiDAO.getPoiArrays();
        final List<POI> responseList = new ArrayList<>();
        // Flattens the floor-grouped arrays into one list, keeping the order of arrays and of POIs
        // within each array.
        for (POIArray poiArray : poiArrays) {
            for (POI poi : poiArray.getPois()) {
                // Each POI object from the provider is modified in place so it carries its array's
                // level as its floor.
                poi.setFloor(poiArray.getLevel());
                responseList.add(poi);
            }
            // Looked up on each array pass, so the portal setting is read from whatever
            // configuration is registered at that moment.
            CoreConfiguration coreConfig = Injector.findObjectForClass(CoreConfiguration.class);
            if(coreConfig != null && coreConfig.getPoiManagerConfiguration().getShouldShowPortalsAsPois()) {
                for (Portal portal : poiArray.getPortals()) {
                    // Each portal becomes a POI placed at its start node. It uses the portal type,
                    // the portal link id as text, the array's level, the portal's name and
                    // description, and the start node's keywords and x and y.
                    final POI startNodeAsPoi = new POI(portal.getPortalType(), String.valueOf(portal.getPortalLinkId()), poiArray.getLevel(), portal.getName(), portal.getDescription(), portal.getStartNodePoi().getKeywords(), portal.getStartNodePoi().getX(), portal.getStartNodePoi().getY());
                    // The search name, description and keywords are filled here because this POI
                    // is built by hand instead of by the provider.
                    startNodeAsPoi.setSearchDescription();
                    startNodeAsPoi.setSearchName();
                    startNodeAsPoi.setSearchKeywords();
                    // Missing zoom limits default to ZoomLevel.in for the maximum and
                    // ZoomLevel.out for the minimum.
                    if (startNodeAsPoi.getMaxZoomLevel() == null) {
                        startNodeAsPoi.setMaxZoomLevel(ZoomLevel.in);
                    }
                    if (startNodeAsPoi.getMinZoomLevel() == null) {
                        startNodeAsPoi.setMinZoomLevel(ZoomLevel.out);
                    }
                    responseList.add(startNodeAsPoi);
                }
            }
        }
        return responseList;
    }

    public void savePoiData(@NonNull List<POIArray> poiArrays, Facility facility) {
        // The builder reports through this listener. Both success paths replace the facility's
        // stored POIs, and failure only notifies without touching stored data.
        final DataBuilderListener<List<POIArray>> poiBuilderListener = new DataBuilderListener<List<POIArray>>() {
            @Override
            public void onSuccess(List<POIArray> object) {
                handleSuccess(object);
            }

            @Override
            public void onSuccessWithWarnings(List<POIArray> object, List<String> errorList) {
                handleSuccessWithErrors(object, errorList);
            }

            public void handleSuccess(List<POIArray> object) {
                final PoiDataProvider poiDAO = new PoiDataProvider(context, facility);
                // Clearing first makes the save a full replacement, so POIs absent from the new
                // data do not survive from an earlier save.
                poiDAO.clear();
                poiDAO.savePoiArrays(object);
                notifyPoiSuccess(object);
            }

            public void handleSuccessWithErrors(List<POIArray> object, List<String> errorList) {
                final PoiDataProvider poiDAO = new PoiDataProvider(context, facility);
                poiDAO.clear();
                poiDAO.savePoiArrays(object);
                // The arrays are still saved. Listeners get them together with the builder's error
                // list under onSuccessWithWarnings.
                notifyPoiSuccessWithErrors(errorList, object);
            }

            @Override
            public void onFailure(List errorList) {
                notifyPoiFailure(errorList);
            }
        };

        // The builder is given the raw arrays and the listener, and build() drives one of the
        // callbacks above.
        new POIArray.PoiArrayBuilder().fromPoiArrays(poiArrays).addListener(poiBuilderListener).build();
    }


    //endregion

    //region Listener Notifiers

    private synchronized void notifyPoiSuccess(List<POIArray> object) {
        if (listeners != null) {
            for (Listener listener : listeners) {
                Log.v(TAG, "Notifying " + listener.getClass().getSimpleName());
                new Thread(PoiNotifierTask.create(listener, object)).start();
            }
        }
    }

    /**
     * Takes a raw List because it forwards to the generic Listener interface, and is reported as
     * DataType.FacilityPoi.
     */
    public static void deliverPoiSuccess(Listener listener, List object) {
        try {
            listener.onSuccess(DataType.FacilityPoi, object);
            Log.v(TAG, "Done notifying" + listener.getClass().getSimpleName());
        } catch (Exception ex) {
            Log.w(TAG, "Exception while notifying - " + ex.getMessage());
        }
    }

    private synchronized void notifyPoiSuccessWithErrors(List<String> errorlist, List<POIArray> object) {
        if (listeners == null) {
            // Only logs. When listeners is null the loop below is skipped and nobody is notified.
            Log.w(TAG, "No registered listeners. Notification will be unsuccessful. You'll have no idea i");
        }
        if (listeners != null) {
            for (Listener listener : listeners) {
                Log.v(TAG, "Notifying " + listener.getClass().getSimpleName());
                new Thread(PoiErrorNotifierTask.create(listener, object, errorlist)).start();
            }
        }
    }

    /**
     * Forwards both the saved arrays and the warning messages to the listener's
     * onSuccessWithWarnings.
     */
    public static void deliverPoiSuccessWithErrors(Listener listener, List object, List errorlist) {
        try {
            listener.onSuccessWithWarnings(DataType.FacilityPoi, object, errorlist);
            Log.v(TAG, "Done notifying" + listener.getClass().getSimpleName());
        } catch (Exception ex) {
            Log.w(TAG, "Exception while notifying - " + ex.getMessage());
        }
    }

    private synchronized void notifyPoiFailure(List<String> errorlist) {
        if (listeners != null) {
            for (Listener listener : listeners) {
                Log.v(TAG, "Notifying " + listener.getClass().getSimpleName());
                new Thread(PoiFailureNotifierTask.create(listener, errorlist)).start();
            }
        }
    }

    /**
     * Delivers the builder's errors under DataType.FacilityPoi, with no data.
     */
    public static void deliverPoiFailure(Listener listener, List errorlist) {
        try {
            listener.onFailure(DataType.FacilityPoi, errorlist);
            Log.v(TAG, "Done notifying" + listener.getClass().getSimpleName());
        } catch (Exception ex) {
            Log.w(TAG, "Exception while notifying - " + ex.getMessage());
        }
    }

    //endregion

    //region Graph
    public Graph getGraph(@Nullable Facility facility) {
        // Reads the graph through a fresh provider for the facility. A null facility uses the
        // provider's default scope.
        final GraphDataProvider graphDAO = new GraphDataProvider(context, facility);
        return graphDAO.getGraph();
    }

    public void saveGraphData(@NonNull Graph graphData, @Nullable Facility facility) {
        final GraphDataProvider graphDAO = new GraphDataProvider(context, facility);
        // Clear then save, so the stored graph is replaced as a whole. Unlike POIs and walls, this
        // save sends no listener notification.
        graphDAO.clear();
        graphDAO.saveGraph(graphData);

    }

    //endregion

    //region Map
    public WallArray getWallData(Facility facility) {
        final WallDataProvider wallDAO = new WallDataProvider(context, facility);
        // Wraps the provider's per-floor arrays in one WallArray.
        final WallArray wallArray = new WallArray(wallDAO.getWallArrays());
        return wallArray;
    }

    public void saveWallData(WallArray parsedWalls, @Nullable Facility facility) {
        final DataBuilderListener<WallArray> wallBuilderListener = new DataBuilderListener<WallArray>() {
            @Override
            public void onSuccess(WallArray object) {
                // A builder success with a null wall list is reported as a failure with one
                // message, and nothing is cleared or saved.
                if (object.getWalls() == null) {
                    List<String> errors = new ArrayList<>(1);
                    errors.add("Failed to parse walls from data");
                    notifyWallFailure(errors);
                } else {

                    // The old walls are cleared only once valid data is known, then each floor's
                    // array is saved separately.
                    final WallDataProvider wallDAO = new WallDataProvider(context, facility);
                    wallDAO.clear();
                    for (WallArrayByFloor wallArrayByFloor : object.getWalls()) {
                        wallDAO.saveWallArray(wallArrayByFloor);
                    }
                    notifyWallSuccess(object.getWalls());
                }
            }

            @Override
            public void onSuccessWithWarnings(WallArray object, List<String> errorList) {
                // The warning path saves in the same way as onSuccess and then passes the
                // builder's errors to listeners.
                final WallDataProvider wallDAO = new WallDataProvider(context, facility);
                wallDAO.clear();
                for (WallArrayByFloor wallArrayByFloor : object.getWalls()) {
                    wallDAO.saveWallArray(wallArrayByFloor);
                }
                notifyWallSuccessWithErrors(errorList, object.getWalls());
            }

            @Override
            public void onFailure(List<String> errorList) {
                notifyWallFailure(errorList);
            }
        };
        // The builder reports to wallBuilderListener, choosing the success, warning or failure
        // path.
        new WallArrayByFloor.WallArrayByFloorBuilder().fromWallArray(parsedWalls).addListener(wallBuilderListener).build();
    }


    //endregion

    //region Listener Notifiers

    private synchronized void notifyWallSuccess(List<WallArrayByFloor> object) {
        if (listeners != null) {
            for (Listener listener : listeners) {
                Log.v(TAG, "Notifying " + listener.getClass().getSimpleName());
                new Thread(WallNotifierTask.create(listener, object)).start();
            }
        }
    }

    /**
     * Reports saved walls under DataType.FacilityWall.
     */
    public static void deliverWallSuccess(Listener listener, List object) {
        try {
            listener.onSuccess(DataType.FacilityWall, object);
            Log.v(TAG, "Done notifying" + listener.getClass().getSimpleName());
        } catch (Exception ex) {
            Log.w(TAG, "Exception while notifying - " + ex.getMessage());
        }
    }

    private synchronized void notifyWallSuccessWithErrors(List<String> errorlist, List<WallArrayByFloor> object) {
        if (listeners == null) {
            Log.w(TAG, "No registered listeners. Notification will be unsuccessful. You'll have no idea i");
        }
        if (listeners != null) {
            for (Listener listener : listeners) {
                Log.v(TAG, "Notifying " + listener.getClass().getSimpleName());
                new Thread(WallErrorNotifierTask.create(listener, object, errorlist)).start();
            }
        }
    }

    /**
     * Forwards the walls and the warnings under DataType.FacilityWall.
     */
    public static void deliverWallSuccessWithErrors(Listener listener, List object, List errorlist) {
        try {
            listener.onSuccessWithWarnings(DataType.FacilityWall, object, errorlist);
            Log.v(TAG, "Done notifying" + listener.getClass().getSimpleName());
        } catch (Exception ex) {
            Log.w(TAG, "Exception while notifying - " + ex.getMessage());
        }
    }

    private synchronized void notifyWallFailure(List<String> errorlist) {
        if (listeners != null) {
            for (Listener listener : listeners) {
                Log.v(TAG, "Notifying " + listener.getClass().getSimpleName());
                new Thread(WallFailureNotifierTask.create(listener, errorlist)).start();
            }
        }
    }

    /**
     * The single "Failed to parse walls from data" message from the null-walls case also arrives
     * here.
     */
    public static void deliverWallFailure(Listener listener, List errorlist) {
        try {
            listener.onFailure(DataType.FacilityWall, errorlist);
            Log.v(TAG, "Done notifying" + listener.getClass().getSimpleName());
        } catch (Exception ex) {
            Log.w(TAG, "Exception while notifying - " + ex.getMessage());
        }
    }

    //endregion

    //region UserSession
    public UserSession getUserSession() {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        final String gsonFormat = sharedPreferences.getString(DATA_USER_SESSION, null);
        // Only fields marked with Gson's @Expose are read. A missing key passes null JSON to Gson,
        // which returns null.
        final UserSession userSession = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(gsonFormat, UserSession.class);

        return userSession;
    }

    void saveUserSession(UserSession userSession) {
        // Uses the same @Expose-only Gson setup as getUserSession, so the written JSON has the
        // same fields that are read back.
        final String jsonFormat = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
                .toJson(userSession, UserSession.class);

        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        sharedPreferences.edit()
                .putString(DATA_USER_SESSION, jsonFormat)
                .apply();

    }

    private void clearUserSession() {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        // Removes only the session key. Every other preference is kept.
        sharedPreferences.edit()
                .remove(DATA_USER_SESSION)
                .apply();

    }

    void setLastSelectedFacility(@Nullable Facility lastFacility) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        sharedPreferences.edit()
                .putInt(DATA_LAST_FACILITY, lastFacility != null ? lastFacility.getFacilityId() : Integer.MIN_VALUE)
                .apply();
    }

    @Nullable
    public Facility getLastSelectedFacility() {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        final Integer userSession = sharedPreferences.getInt(DATA_LAST_FACILITY, Integer.MIN_VALUE);
        // The returned Facility is rebuilt from the id alone, so only the id matches the facility
        // that was saved.
        return userSession == Integer.MIN_VALUE ? null : new Facility(userSession);
    }

    private void clearSelectedFacility() {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        // Removing the key makes getLastSelectedFacility return null again, the same as a saved
        // null.
        sharedPreferences.edit()
                .remove(DATA_LAST_FACILITY)
                .apply();
    }

    //endregion

    //region LevelList
    public List<Integer> getAllLevels(@Nullable Facility facility) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        // Level lists are kept per facility. With facility 12 the key is "12DataLevelList".
        final String levelsList = sharedPreferences.getString(facilityToString(facility)+DATA_LEVEL_LIST, null);
        Log.v(TAG, "Getting '"+facilityToString(facility)+DATA_LEVEL_LIST+"' from storage");
        Log.v(TAG, "Result | "+ levelsList);
        Type listType = new TypeToken<List<Integer>>() {
        }.getType();

        // An absent key gives an empty, mutable ArrayList instead of null.
        return levelsList == null
                ? new ArrayList<Integer>()
                : new Gson().<List<Integer>>fromJson(levelsList, listType);
    }

    public void saveLevelList(List<Integer> floorList, @Nullable Facility facility) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        Log.v(TAG, "Saving level list ("+floorList+") to "+ facilityToString(facility)+DATA_LEVEL_LIST);
        // Gson writes the list as a JSON array. For example, levels [-1, 0, 1] are stored as
        // "[-1,0,1]".
        sharedPreferences.edit()
                .putString(facilityToString(facility)+DATA_LEVEL_LIST, new Gson().toJson(floorList))
                .apply();
    }

    //endregion

    //region MapProperties
    public void saveMapProperties(Map<Integer, MapProperties> floorCapabilities, @Nullable Facility facility) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        }
        // Integer keys become JSON object keys. The TypeToken on the read side turns them back
        // into Integer.
        Type listType = new TypeToken<Map<Integer, MapProperties>>() {
        }.getType();
        sharedPreferences.edit()
                .putString(facilityToString(facility)+DATA_MAP_PROPERTIES, new Gson().toJson(floorCapabilities, listType))
                .apply();
    }

    public Map<Integer, MapProperties> getMapProperties(Facility facility) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(NAME_PREF, MODE_PREF);
        final String stringMapPropertiesMap = sharedPreferences.getString(facilityToString(facility)+DATA_MAP_PROPERTIES, null);
        Type listType = new TypeToken<Map<Integer, MapProperties>>() {
        }.getType();

        // Returns an empty HashMap when nothing has been saved for the facility.
        return (stringMapPropertiesMap == null)
                ? new HashMap<Integer, MapProperties>()
                : new Gson().<Map<Integer, MapProperties>>fromJson(stringMapPropertiesMap, listType);
    }

    /**
     * Decodes a bundled drawable. The facility argument is not read.
     */
    public Bitmap loadBitmap(int resId, int reqWidth, int reqHeight, @Nullable Facility facility) {
        Resources res = context.getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first decode only fills outWidth and outHeight. No pixels are loaded, so the sample
        // factor can be picked before the full decode.
        BitmapFactory.decodeResource(res, resId, options);
        // The power-of-two factor keeps memory low for large images. See calculateInSampleSize for
        // a worked case.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeResource(res, resId, options);
        // When both sizes are non-zero, the result is stretched to exactly reqWidth by reqHeight
        // without filtering, so the aspect ratio is not kept. With a zero size, the sampled image
        // is returned as decoded.
        if(reqHeight != 0 && reqWidth != 0 && bmp != null) {
            bmp = Bitmap.createScaledBitmap(bmp, reqWidth, reqHeight, false);
        }
        return bmp;
    }

    public Bitmap loadBitmap(String path, int reqWidth, int reqHeight, @Nullable Facility facility) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            // The per-facility app directory. A null facility gives an empty name, so all such
            // data shares one directory.
            File directory = context.getDir(String.valueOf(facilityToString(facility)), Context.MODE_PRIVATE);
            File levelPath = new File(directory, path);
            File fullMapPath = new File(levelPath, "full_map");
            // Reads <facility dir>/<path>/full_map/full, the layout that saveFile writes with the
            // floor number as the path.
            File imagePath = new File(fullMapPath, "full");
            fis = new FileInputStream(imagePath);
            // The bounds decode reads the stream, so the stream is then reopened for the sampled
            // decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();

            fis = new FileInputStream(imagePath);

            // outWidth and outHeight from the bounds pass feed the sample factor here.
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(fis, null, options);
        } catch (Exception ex) {
            // Any failure, such as a missing file, is logged, and the method continues with a null
            // bitmap.
            Log.w(TAG, "Warning", ex);
        } finally {
            if (fis != null) {
                //Close the stream
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, "Couldn't close local bitmap stream", e);
                }
            }
        }

        // Scaling happens only after the stream is closed, and is skipped when decoding failed.
        if(reqHeight != 0 && reqWidth != 0 && bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
        }

        return bitmap;
    }

    public Bitmap loadBitmap(Integer level, @Nullable Facility facility, Integer... zoom_at) {
        Bitmap bitmap = null;
        FileInputStream fis = null;

        // zoom_at is read as zoom, x and y, in that order.
        String zoom = null; Integer x = null; Integer y = null;

        if (zoom_at.length >= 1) {
            zoom = String.valueOf(zoom_at[0]);
        }

        try {
            File directory = context.getDir(String.valueOf(facilityToString(facility)), Context.MODE_PRIVATE);
            File levelPath = new File(directory, String.valueOf(level));
            try {
                // Missing entries throw ArrayIndexOutOfBoundsException, which the empty catch
                // turns into null x or y. That null selects the thumbnail path.
                x = zoom_at[1];
                y = zoom_at[2];
            } catch (Exception ex) {}

            File imagePath;
            //if zoom_at was not provided or it was partially provided (no x and y)
            if (x == null || y == null) {
                // For example, loadBitmap(3, f) opens <dir>/3/thumbnail/thumbnail. loadBitmap(3,
                // f, 2000, 4, 5) opens <dir>/3/2000/4_5. A zoom given without x and y still gives
                // the thumbnail.
                File tileTypePath = new File(levelPath, "thumbnail");
                imagePath = new File(tileTypePath, "thumbnail");
            } else { //zoom_at was provided fully
                File tileTypePath = new File(levelPath, zoom);
                imagePath = new File(tileTypePath, x + "_" + y);
            }
            fis = new FileInputStream(imagePath);
            // Decoded at full size with no sampling. If the file is missing, the catch leaves the
            // result null.
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (Exception ex) {
            Log.w(TAG, "Warning", ex);
        } finally {
            if (fis != null) {
                //Close the stream
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, "Couldn't close local bitmap stream", e);
                }
            }
        }

        return bitmap;
    }

    /**
     * Writes a floor's full map image to <facility dir>/<floor>/full_map/full, the path that
     * loadBitmap(String, ...) reads.
     */
    public boolean saveFile(int floor, Bitmap bitmapImage, @Nullable Facility facility) {
        File directory = context.getDir(String.valueOf(facilityToString(facility)), Context.MODE_PRIVATE);
        File levelPath = new File(directory, String.valueOf(floor));
        File fullMapPath = new File(levelPath, "full_map");
        // mkdirs returns false when the folder already exists, so exists() separates a folder that
        // is already there from one that could not be created.
        if (!fullMapPath.mkdirs() && !fullMapPath.exists()) {
            return false;
        }
        File imagePath = new File(fullMapPath, "full");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(imagePath);
            // Saved as JPEG at quality 90. Any alpha channel is lost.
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (FileNotFoundException ex) {
            Log.w(TAG, "Warning", ex);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    Log.w(TAG, "Couldn't close file stream - " + e.getMessage());
                }
            }
        }
        // The result reports only whether the folder could be prepared. A stream that fails to
        // open is logged, and true is still returned.
        return true;
    }

    /**
     * Unpacks a bundled tile archive into the per-facility directory, laying out files the same
     * way loadBitmap(Integer, ...) reads them.
     */
    public boolean extractAndSaveZipFile(MapDetails mapDetails, @Nullable Facility facility) {
        AssetManager assetManager = context.getAssets();
        String parts[] = mapDetails.getUrl().split("/");
        String file_name = parts[4];
        try {
            InputStream inputStream = assetManager.open(file_name);
            if (inputStream == null) {
                Log.e(TAG, "Cannot access map tiles archive at (" + file_name + ")");
                return true;
            }
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            ZipEntry zipEntry = null;
            // Directory entries are skipped. Each file entry is taken as one tile or thumbnail
            // image.
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (!zipEntry.isDirectory()) {
                    String imageFilePath = zipEntry.getName();
                    // Names split on underscore and dot. "3_2000_4_5.jpg" gives level 3, zoom
                    // 2000, x 4 and y 5. "3_thumb.jpg" gives x "jpg" and no y, so it is stored as
                    // the thumbnail.
                    String imageSplitedTitle[] = imageFilePath.split("[_.]");
                    String level = imageSplitedTitle[0];
                    String zoom = imageSplitedTitle[1];
                    String x = null; String y = null;
                    try {
                        //can throw IndexOutOfBounds if no x_y (for thumbnail)
                        x = imageSplitedTitle[2];
                        y = imageSplitedTitle[3];
                    } catch (ArrayIndexOutOfBoundsException ex) {}
                    // Reads only the current entry's bytes from the zip stream. Data that is not
                    // an image decodes to null.
                    Bitmap bit = BitmapFactory.decodeStream(zipInputStream);
                    FileOutputStream out = null;
                    try {
                        File directory = context.getDir(String.valueOf(facilityToString(facility)), Context.MODE_PRIVATE);
                        File levelPath = new File(directory, String.valueOf(level));
                        File tileTypePath;
                        File imagePath;
                        if (x == null || y == null) {
                            tileTypePath = new File(levelPath, "thumbnail");
                            imagePath = new File(tileTypePath, "thumbnail");
                        } else {
                            tileTypePath = new File(levelPath, zoom);
                            imagePath = new File(tileTypePath, x + "_" + y);
                        }
                        // Creates the level and zoom folders as needed. If it fails, the following
                        // FileOutputStream throws and the IOException handler catches it.
                        tileTypePath.mkdirs();
                        out = new FileOutputStream(imagePath);
                        bit.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                    } catch (NullPointerException npe) {
                        // a tile that could not be decoded is skipped
                    } catch (IOException ex) {
                        ThrowableExtension.printStackTrace(ex);
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                Log.w(TAG, "Couldn't close file stream - " + e.getLocalizedMessage());
                            }
                        }
                    }
                    // Closes the entry so getNextEntry moves on cleanly to the next one.
                    zipInputStream.closeEntry();
                }
            }
            zipInputStream.close();
        } catch (Exception ex) {
            // An error opening the asset or reading the archive stops extraction and returns
            // false. Tiles already written are left in place.
            Log.e(TAG, "Exception (" + ex.getMessage() + ") while accessing map tiles archive (at " + file_name + ")");
            return false;
        }
        return true;
    }

    /**
     * Used for tiled maps, so it only acts when map details are present. Otherwise it returns null
     * and sends no notification.
     */
    public MapProperties checkOfflineTiledMapData(MapVersion mapVersion, @Nullable Facility facility) {
        MapProperties property = null;
        if (mapVersion.getMapDetails() != null) {
            boolean success = false;
            boolean has_thumbnail = false;
            int level = mapVersion.getLevel();
            List<Float> zoomLevels = new ArrayList<>();
            String[] list = null;
            File mapDirectory = null;
            try {
                // The folder name comes from facilityToString, so a null facility uses the shared
                // folder. Any exception here is turned by the catch below into a logged warning and
                // an empty listing.
                File directory = context.getDir(String.valueOf(facilityToString(facility)), Context.MODE_PRIVATE);
                mapDirectory = new File(directory, String.valueOf(level));
                // Each child of the level folder is either a numeric zoom folder or the
                // "thumbnail" folder.
                list = mapDirectory.list();
            } catch (Exception ex) {
                Log.w(TAG, "The map file cannot be opened.", ex);
            }
            List<Integer> zoomLevelList = new ArrayList<>();
            if (list != null && list.length > 0) {
                for (String filePath : list) {
                    // Folder names other than "thumbnail" must parse as integers. Any that do not
                    // are logged and ignored.
                    if(!filePath.equals("thumbnail")) {
                        try {
                            zoomLevelList.add(Integer.valueOf(filePath));
                        } catch (NumberFormatException ex) {
                            Log.e(TAG, "Level cannot be parsed from the file name. " + ex);
                        }
                    } else {
                        has_thumbnail = true;
                    }
                }
                // Drops zoom folders that are empty or cannot be listed, so only zoom levels with
                // tiles on disk remain.
                for(int i=0;i<zoomLevelList.size();i++) {
                    Integer zoom = zoomLevelList.get(i);
                    list = (new File(mapDirectory, String.valueOf(zoom))).list();
                    if (list == null || !(list.length > 0)) {
                        zoomLevelList.remove(i);
                        // stay on the same index, the next entry has moved into it
                        i--;
                    }
                }
                for (Integer zl : zoomLevelList) {
                    // Folder names hold the zoom times 1000. "2000" becomes 2.0 and "500" becomes
                    // 0.5.
                    zoomLevels.add(1.0f * zl / 1000);
                }
                // With at least one usable zoom the check succeeds. With only a thumbnail a
                // property is still returned with an empty zoom list, but listeners are sent a
                // failure.
                if (zoomLevels.size() > 0) {
                    success = true;
                    property = new MapProperties(level, mapVersion.getMapDetails().getWidth(), mapVersion.getMapDetails().getHeight(), MapProperties.Type.TILED, MapProperties.Source.LOCAL, zoomLevels);
                } else if (has_thumbnail) {
                    property = new MapProperties(level, mapVersion.getMapDetails().getWidth(), mapVersion.getMapDetails().getHeight(), MapProperties.Type.TILED, MapProperties.Source.LOCAL, zoomLevels);
                }
            }
            // The zoom list is put into descending order, for example [0.5, 2.0, 1.0] becomes
            // [2.0, 1.0, 0.5].
            Collections.sort(zoomLevels);
            Collections.reverse(zoomLevels);
            // Exactly one map notification per level is sent once map details exist, even when the
            // level folder is missing.
            if (success) {
                checkMapSuccess(level);
            } else {
                checkMapFailure(level);
            }
        }
        return property;
    }

    public MapProperties checkOfflineRasterMapData(MapVersion mapVersion, @Nullable Facility facility) {
        MapProperties property = null;
        // Used for raster maps, which are the case with no map details. It is the opposite
        // condition to the tiled check, and tiled versions return null here without notifying.
        if (mapVersion.getMapDetails() == null) {
            boolean success = false;
            int level = mapVersion.getLevel();
            int id;
            // Negative levels use an "m" prefix in the drawable name. Level -2 looks up floor_m2
            // and level 3 looks up floor3.
            if (level < 0) {
                id = context.getResources().getIdentifier("floor_m" + Math.abs(level), "drawable", context.getPackageName());
            } else {
                id = context.getResources().getIdentifier("floor" + level, "drawable", context.getPackageName());
            }
            // getIdentifier returns 0 when no drawable has that name, which counts as no local
            // map.
            boolean is_local = (id != 0);
            if (is_local) {
                success = true;
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                // Decodes bounds only, to record the image's width and height without loading its
                // pixels.
                BitmapFactory.decodeResource(context.getResources(), id, opt);
                property = new MapProperties(level, MapProperties.Type.RASTER, MapProperties.Source.LOCAL);
                property.setWidth(opt.outWidth);
                property.setHeight(opt.outHeight);
            }
            if (success) {
                checkMapSuccess(level);
            } else {
                checkMapFailure(level);
            }
        }
        return property;
    }

    /**
     * Deletes the folder of each given level under the facility directory, which removes both
     * tiles and the full map image.
     */
    private void deleteLocalMapData(List<Integer> levelList, @Nullable Facility facility) {
        File directory = context.getDir(String.valueOf(facilityToString(facility)), Context.MODE_PRIVATE);
        for (Integer level: levelList) {
            File levelPath = new File(directory, String.valueOf(level));
            deleteRecursive(levelPath);
        }
    }

    /**
     * Children are deleted first because File.delete does not remove a directory that still has
     * content.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    //endregion

    public void clear(DataType which, @Nullable Facility facility) {
        // Types not listed here fall through the switch and change nothing.
        switch (which) {
            case All:
                // The version is read before its key is removed, so the map-file deletion below
                // can still see whether data had been saved.
                final Version version = getVersion(facility);
                final PoiDataProvider poiDataProvider = new PoiDataProvider(context, facility);
                poiDataProvider.clear();

                final GraphDataProvider graphDataProvider = new GraphDataProvider(context, facility);
                graphDataProvider.clear();

                final WallDataProvider wallDataProvider = new WallDataProvider(context, facility);
                wallDataProvider.clear();

                // Uses the field preferences directly. The POI, graph and wall providers above are
                // cleared through their own objects.
                sharedPreferences.edit().remove(facilityToString(facility)+DATA_VERSION).apply();

                // The user session and last selected facility are not per facility, so clearing
                // All for any one facility drops them for every facility.
                clearUserSession();
                clearSelectedFacility();

                if (version != null) {
                    // Map folders are deleted only for the levels in the saved level list, and
                    // only when a version existed. The level list, map properties, maintenance
                    // data and configurations stay in the preferences.
                    deleteLocalMapData(getAllLevels(facility), facility);
                }

                break;
            case FacilityPoi:
            case VenuePoi:
                final PoiDataProvider poiDataProvider1 = new PoiDataProvider(context, facility);
                poiDataProvider1.clear();
                break;
            case FacilityGraph:
            case VenueGraph:
                final GraphDataProvider graphDataProvider1 = new GraphDataProvider(context, facility);
                graphDataProvider1.clear();
                break;
            case FacilityWall:
            case VenueWall:
                final WallDataProvider wallDataProvider1 = new WallDataProvider(context, facility);
                wallDataProvider1.clear();
                break;
            case VenueDataVersions:
            case FacilityDataVersions:
                // The shared editor is used here with apply, unlike the All case, which opens a
                // fresh editor.
                editor.remove(facilityToString(facility)+DATA_VERSION).apply();
                break;
            case UserSession:
                clearUserSession();
                break;
        }
    }

    private void setSavedValueForIsLicenseValidated(boolean savedValue) {
        // Records that a license result has been stored, so isLicenseValid stops treating the
        // missing value as valid.
        editor.putBoolean(HAS_SAVED_VALUE_FOR_IS_LICENSE_VALID, savedValue);
        editor.commit();
    }

    private boolean hasSavedValueForIsLicenseValidated() {
        final SharedPreferences sp = sharedPreferences;
        // Defaults to false, meaning no license check has been stored yet.
        return sp.getBoolean(HAS_SAVED_VALUE_FOR_IS_LICENSE_VALID, false);
    }

    public boolean isLicenseValid() {
        final SharedPreferences sp = sharedPreferences;
        // Until a result is saved this returns true. After setLicenseValidation(false) the flag is
        // true and the stored value is false, so it returns false.
        return !hasSavedValueForIsLicenseValidated() || sp.getBoolean(IS_LICENSE_VALID, false);
    }

    public void setLicenseValidation(boolean licenseValidation) {
        editor.putBoolean(IS_LICENSE_VALID, licenseValidation);
        // The value is committed before the has-saved flag, so a reader that sees the flag also
        // sees the value.
        editor.commit();
        setSavedValueForIsLicenseValidated(true);
    }

    public int getDaysSinceLastValidation() {
        final SharedPreferences sp = sharedPreferences;
        // Returns 0 when nothing has been stored.
        return sp.getInt(DAYS_SINCE_LAST_VALIDATION, 0);
    }

    public void setDaysSinceLastValidation(int daysSinceLastValidation) {
        editor.putInt(DAYS_SINCE_LAST_VALIDATION, daysSinceLastValidation);
        editor.commit();
    }

    public long getLicenseLastCheckDate() {
        final SharedPreferences sp = sharedPreferences;
        // Returns 0 when no check time has been stored. The value is returned exactly as it was
        // set.
        return sp.getLong(LICENSE_LAST_CHECK_DATE, 0);
    }

    public void setLicenseLastCheckDate(long licenseLastCheckDate) {
        editor.putLong(LICENSE_LAST_CHECK_DATE, licenseLastCheckDate);
        // Synchronous commit through the shared editor. Its boolean result is not checked.
        editor.commit();
    }

    //region Notifiers

    private synchronized void checkMapSuccess(int floor) {
        // Called once per checked level by both offline map checks, each listener on its own
        // thread.
        if (listeners != null) {
            for (Listener listener : listeners) {
                Log.v(TAG, "Notifying " + listener.getClass().getSimpleName());
                new Thread(MapSuccessNotifierTask.create(listener, floor)).start();
            }
        }
    }

    public static void deliverMapSuccess(Listener listener, int floor) {
        try {
            // Map success calls onSuccess with DataType.None and the floor number.
            listener.onSuccess(DataType.None, floor);
            Log.v(TAG, "Done notifying" + listener.getClass().getSimpleName());
        } catch (Exception ex) {
            Log.w(TAG, "Exception while notifying - " + ex.getMessage());
        }
    }

    /**
     * The failure counterpart, sent when a level has no usable local map.
     */
    private synchronized void checkMapFailure(int floor) {
        if (listeners != null) {
            for (Listener listener : listeners) {
                Log.v(TAG, "Notifying " + listener.getClass().getSimpleName());
                new Thread(MapFailureNotifierTask.create(listener, floor)).start();
            }
        }
    }

    public static void deliverMapFailure(Listener listener, int floor) {
        try {
            // Map failure calls onFailure with DataType.None and an error naming the floor.
            listener.onFailure(DataType.None, Collections.singletonList("No local map data for level " + floor));
            Log.v(TAG, "Done notifying" + listener.getClass().getSimpleName());
        } catch (Exception ex) {
            Log.w(TAG, "Exception while notifying - " + ex.getMessage());
        }
    }

    /**
     * Picks the largest power of two that still keeps both half-dimensions above the request. For
     * 4000x3000 with 500x500: 1500 > 500 and 2000 > 500 gives 2, 750 and 1000 give 4, then 375 is
     * not above 500, so the result is 4. With a zero request, the loop keeps doubling until a
     * halved dimension divided by the factor reaches zero.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    //endregion

    private String facilityToString(@Nullable Facility facility) {
        // Prefix for per-facility keys and directory names. Facility id 12 gives "12", and null
        // gives an empty string, so keys fall back to their bare names.
        return facility != null ? String.valueOf(facility.getFacilityId()) : "";
    }

    public boolean hasNetworkPackage() {
        // Each network-package method builds a new NetworkPackageStore over the context, so no
        // store state is kept in Storage between calls.
        return !new NetworkPackageStore(context).isEmpty();
    }

    public NetworkPackage nextNetworkPackage() {
        return new NetworkPackageStore(context).next();
    }

    public Collection<NetworkPackage> nextNetworkPackages(int packageCount) {
        // Returns whatever the store gives for the requested count.
        return new NetworkPackageStore(context).nextPackages(packageCount);
    }

    public int cachedNetworkPackageCount() {
        return new NetworkPackageStore(context).count();
    }

    public void storePackage(NetworkPackage networkPackage) {
        new NetworkPackageStore(context).store(networkPackage);
    }

    /**
     * Clears every key in the LocalData preferences file synchronously. Provider data and map
     * files on disk are not touched.
     */
    protected void wipe() {
        editor.clear();
        editor.commit();
    }

    /**
     * Callback contract for storage results. The type parameter is the payload: a configuration, a
     * version, POI or wall lists, or an Integer floor number for map checks, which use
     * DataType.None.
     */
    public interface Listener<T> {

        /**
         * Success callback fired when the data is successfuly stored in local storage
         *
         * @param dataType the type of data successfuly stored in the storage (poi data, wall data, etc)
         * @param data the successfuly constructed data
         */
        void onSuccess(DataType dataType, T data);

        /**
         * Callback fired data is successfuly stored in local storage but the operation noted some errors (parsing the data for example)
         *
         * @param dataType the type of data successfuly stored in localstorage (poi data, wall data, etc)
         * @param data the successfuly constructed data
         * @param errors a list of errors encountered during the save operation
         */
        void onSuccessWithWarnings(DataType dataType, T data, List<String> errors);

        /**
         * Callback fired when the data cannot be saved in local storage
         *
         * @param dataType the type of data unsuccessfuly stored in localstorage (poi data, wall data, etc)
         * @param errors a list of errors encountered during the data retrieval
         */
        void onFailure(DataType dataType, List<String> errors);
    }
}
