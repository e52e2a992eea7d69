package com.brabevel.core.management;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.brabevel.ApiRequest;
import com.brabevel.ApiRequestSender;
import com.brabevel.DataBuilderListener;
import com.brabevel.OfflineDataSource;
import com.brabevel.OnlineDataCallbacks;
import com.brabevel.RasterCallbackFactory;
import com.brabevel.RetrievalRunnableFactory;
import com.brabevel.TiledCallbackFactory;
import com.brabevel.core.api.APIResponse;
import com.brabevel.core.api.ApiTypes;
import com.brabevel.core.configuration.CoreConfiguration;
import com.brabevel.core.dataaccess.datamanager.models.MapVersion;
import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.dataaccess.models.graph.GraphArray;
import com.brabevel.core.dataaccess.models.poi.POIArray;
import com.brabevel.core.dataaccess.models.version.Version;
import com.brabevel.core.dataaccess.models.wall.WallArray;
import com.brabevel.core.dependencyinjection.Dependency;
import com.brabevel.core.dependencyinjection.Injector;
import com.brabevel.core.dependencyinjection.ObjectFactory;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.models.Facility;

import java.util.List;
import java.util.Locale;

/**
 * Abstraction layer responsible for retrieving external data. This can either be done in an
 * online or offline context. In offline mode, data is read from the application. In online mode,
 * data is retrieved through a multi-callback chain that relies upon network requests to be resolved.
 */
@SuppressWarnings("WeakerAccess")
@Singleton
public class DataRetriever {
    /* Constants */
    private static final String TAG = DataRetriever.class.getSimpleName();

    /* SDK */
    @Dependency
    private Context context;
    @Dependency
    private OfflineDataSource offlineDataSource;

    /* Network coordinator */
    @Nullable
    private ApiRequestSender networkCoordinator;

    /**
     * Public constructor
     */
    public DataRetriever() {
        // The instance registers itself with the factory on construction so injection can return
        // this singleton.
        ObjectFactory.mapClassToObject(DataRetriever.class, this);
    }

    /**
     * Public utils
     */

    /**
     * Retrieve base configuration (JSON) data. This won't have any facility-related configurations,
     * but will have SDK-only necessary data
     *
     * @param listener callback
     */
    public void retrieveBaseConfiguration(final Listener listener) {
        retrieveDefault(DataType.BaseConfiguration, new Listener() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onDataRetrieved(@NonNull Object object) {
                // Defaults are filled here because the base configuration must stand alone, unlike
                // facility configurations, which are built without defaults.
                new CoreConfiguration.Builder()
                        .shouldFillDefaults(true)
                        .jsonObject((String) object)
                        .addListener(new DataBuilderListener() {
                            @Override
                            public void onBuilt(Object builtObject) {
                                Log.i(TAG, "Parsed base Core Configuration successfully - " + ((CoreConfiguration) builtObject).toString());
                                listener.onDataRetrieved(builtObject);
                            }

                            @Override
                            public void onBuiltWithWarnings(Object builtObject, List errors) {
                                Log.i(TAG, "Parsed base Core Configuration successfully with warnings - " + ((CoreConfiguration) builtObject).toString());
                                listener.onDataRetrieved(builtObject);
                            }

                            @Override
                            public void onBuildFailed(List errors) {
                                // Errors from the builder are dropped and the listener gets one
                                // fixed message.
                                Log.w(TAG, "Cannot parse base Core Configuration from data");
                                listener.onError("Cannot parse base Core Configuration from data");
                            }
                        })
                        .build();
            }
        });
    }

    /**
     * Retrieve version object (JSON) for a certain facility
     *
     * @param isOnline      should retrieve in an online context
     * @param targetFacility target facility
     * @param listener      callback
     */
    public void retrieveVersion(boolean isOnline, @Nullable Facility targetFacility, final Listener listener) {
        Log.i(TAG, (isOnline ? "[ONLINE]" : "[OFFLINE]") + " Retrieving version for " + targetFacility);
        Listener apiListener = new Listener() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onDataRetrieved(@NonNull Object object) {
                // Version, wall, POI and configuration builds all treat warnings as success and
                // discard the error list, reporting only a fixed message on failure.
                new Version.VersionBuilder()
                        .jsonObject((String) object)
                        .addListener(new DataBuilderListener() {
                            @Override
                            public void onBuilt(Object builtObject) {
                                listener.onDataRetrieved(builtObject);
                            }

                            @Override
                            public void onBuiltWithWarnings(Object builtObject, List errors) {
                                listener.onDataRetrieved(builtObject);
                            }

                            @Override
                            public void onBuildFailed(List errors) {
                                Log.w(TAG, "Cannot parse Version from data");
                                listener.onError("Cannot parse Version from data");
                            }
                        })
                        .build();
            }
        };
        if (isOnline) {
            processOnline(DataType.FacilityDataVersions, targetFacility, apiListener);
        } else {
            processOffline(DataType.FacilityDataVersions, targetFacility, apiListener);
        }
    }

    /**
     * Retrieve JSON configuration for a certain facility
     *
     * @param isOnline      should retrieve in an online context
     * @param targetFacility target facility
     * @param listener      callback
     */
    public void retrieveConfiguration(boolean isOnline, @Nullable Facility targetFacility, final Listener listener) {
        Listener apiListener = new Listener() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onDataRetrieved(@NonNull Object object) {
                new CoreConfiguration.Builder()
                        .shouldFillDefaults(false)
                        .jsonObject((String) object)
                        .addListener(new DataBuilderListener() {
                            @Override
                            public void onBuilt(Object builtObject) {
                                listener.onDataRetrieved(builtObject);
                            }

                            @Override
                            public void onBuiltWithWarnings(Object builtObject, List errors) {
                                listener.onDataRetrieved(builtObject);
                            }

                            @Override
                            public void onBuildFailed(List errors) {
                                Log.w(TAG, "Cannot parse Configuration from data");
                                listener.onError("Cannot parse Configuration from data");
                            }
                        })
                        .build();
            }
        };
        if (isOnline) {
            processOnline(DataType.FacilityConfiguration, targetFacility, apiListener);
        } else {
            processOffline(DataType.FacilityConfiguration, targetFacility, apiListener);
        }
    }

    /**
     * Retrieve graph from a certain facility
     *
     * @param isOnline      should retrieve in an online context
     * @param targetFacility target facility
     * @param listener      callback
     */
    public void retrieveGraph(boolean isOnline, @Nullable Facility targetFacility, final Listener listener) {
        Listener apiListener = new Listener() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onDataRetrieved(@NonNull Object object) {
                // The assert only runs when assertions are enabled; otherwise a null would fail at
                // the String cast below.
                assert object != null;
                DataBuilderListener<Object> builderListener = new DataBuilderListener<Object>() {
                    @Override
                    public void onBuilt(Object builtObject) {
                        Log.v(TAG, "Parsed graph data successfully");
                        listener.onDataRetrieved(builtObject);
                    }

                    @Override
                    public void onBuiltWithWarnings(Object builtObject, List<String> errors) {
                        // Each error is followed by ",\n", so warnings ["a","b"] log as
                        // "a,\nb,\n"; an empty list logs an empty string.
                        String errorString = "";
                        for (String error : errors) {
                            errorString += error + ",\n";
                        }
                        Log.w(TAG, "Parsed graph data, with warnings - " + errorString);
                        listener.onDataRetrieved(builtObject);
                    }

                    @Override
                    public void onBuildFailed(List<String> errors) {
                        String errorString = "";
                        for (String error : errors) {
                            errorString += error + ",\n";
                        }
                        Log.e(TAG, "Failed to parse graph from data - " + errorString);
                        // Unlike the other data types, the graph failure passes the joined builder
                        // errors to the listener, so the message can be empty when the error list
                        // is empty.
                        listener.onError(errorString);
                    }
                };
                Log.v(TAG, "Starting to build graph from string (length " + ((String) object).length() + ")");
                new GraphArray.GraphArrayBuilder()
                        .addListener(builderListener)
                        .jsonObject((String) object)
                        .build();
            }
        };
        if (isOnline) {
            processOnline(DataType.FacilityGraph, targetFacility, apiListener);
        } else {
            processOffline(DataType.FacilityGraph, targetFacility, apiListener);
        }
    }


    /**
     * Retrieve wall from a certain facility
     *
     * @param isOnline      true - online request / false - offline request
     * @param targetFacility facility to retrieve wall JSON data from
     * @param listener      callback
     */
    public void retrieveWall(boolean isOnline, @Nullable Facility targetFacility, final Listener listener) {
        Log.i(TAG, "Retrieving wall");
        Listener apiListener = new Listener() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onDataRetrieved(@NonNull Object object) {
                new WallArray.WallArrayBuilder()
                        .jsonObject((String) object)
                        .addListener(new DataBuilderListener() {
                            @Override
                            public void onBuilt(Object builtObject) {
                                listener.onDataRetrieved(builtObject);
                            }

                            @Override
                            public void onBuiltWithWarnings(Object builtObject, List errors) {
                                listener.onDataRetrieved(builtObject);
                            }

                            @Override
                            public void onBuildFailed(List errors) {
                                Log.w(TAG, "Cannot parse Wall from data");
                                listener.onError("Cannot parse Wall from data");
                            }
                        })
                        .build();
            }
        };
        if (isOnline) {
            processOnline(DataType.FacilityWall, targetFacility, apiListener);
        } else {
            processOffline(DataType.FacilityWall, targetFacility, apiListener);
        }
    }

    /**
     * Retrieve POI data from a certain facility
     *
     * @param isOnline      true - online request / false - offline request
     * @param targetFacility facility to retrieve POI JSON data from
     * @param listener      callback
     */
    public void retrievePoi(boolean isOnline, Facility targetFacility, final Listener listener) {
        Log.i(TAG, "Retrieving poi");
        Listener apiListener = new Listener() {
            @Override
            public void onError(String message) {
                listener.onError(message);
            }

            @Override
            public void onDataRetrieved(@NonNull Object object) {
                // Here the listener is attached before the JSON is set; only build() is assumed to
                // start parsing, so either order works as long as build() comes last.
                new POIArray.PoiArrayBuilder()
                        .addListener(new DataBuilderListener() {
                            @Override
                            public void onBuilt(Object builtObject) {
                                listener.onDataRetrieved(builtObject);
                            }

                            @Override
                            public void onBuiltWithWarnings(Object builtObject, List errors) {
                                listener.onDataRetrieved(builtObject);
                            }

                            @Override
                            public void onBuildFailed(List errors) {
                                Log.w(TAG, "Cannot parse Poi from data");
                                listener.onError("Cannot parse Poi from data");
                            }
                        })
                        .jsonObject((String) object)
                        .build();
            }
        };
        if (isOnline) {
            processOnline(DataType.FacilityPoi, targetFacility, apiListener);
        } else {
            processOffline(DataType.FacilityPoi, targetFacility, apiListener);
        }
    }

    /**
     * Retrieves network coordinator if is null
     */
    private void ensureNetworkCoordinator() {
        // The coordinator is looked up lazily and cached; a failed lookup leaves it null and is
        // retried on the next call.
        if (networkCoordinator == null) {
            networkCoordinator = Injector.objectForClass(ApiRequestSender.class);
        }
    }

    /**
     * Processes a map version retrieval, which could happen offline or online. Map sources might
     * be one of two sources:
     *  - Raster data
     *  - Tiled map archive
     *
     * Network coordinator failure cases are handled internally. More specifically, if its instance
     * cannot be retrieved, the listener will not be called, leaving SDK operations hanging.
     * The origin of the error can only be debugged via logs
     *
     * @param mapVersion mapVersion to retrieve
     * @param isOnline   should retrieve online
     * @param listener   callback
     */
    public void retrieveMap(MapVersion mapVersion, boolean isOnline, Listener listener) {
        // Map retrieval runs on a new thread for every call, so the listener may be called off the
        // calling thread; if no network coordinator can be obtained the listener is never called
        // at all.
        new Thread(RetrievalRunnableFactory.create(this, isOnline, mapVersion, listener)).start();
    }

    /**
     * Process and pre-process data from a map version. This could either be online or offline. In
     * case of offline, tiled maps cannot be used. Raster data should be retrieved from R.drawable
     *
     * @param isOnline   retrieve online
     * @param mapVersion MapVersion to retrieve
     * @param listener   callback
     */
    private void processMap(boolean isOnline, MapVersion mapVersion, Listener listener) {
        if (isOnline) {
            // Process online
            if (mapVersion.getMapDetails() == null) {
                // We're handling a raster response, so we make a simple generic API request passing
                // through a raster callback
                String[] split = mapVersion.getUrl().split("/");
                // Splitting on "/" gives scheme plus ':' at index 0, an empty string at 1 and the
                // host at 2, so index 4 must be the file name; a URL with fewer than five segments
                // throws ArrayIndexOutOfBoundsException, and deeper paths drop every segment after
                // index 4.
                String fileEnd = split[4];
                String scaleTypeName = fileEnd.contains("low_") ? "" : "low_";
                // split[1] is the empty segment between the two slashes, so concatenating it with
                // split[2] restores just the host after the "//" that was re-inserted.
                String url = split[0] + "//" + split[1] + split[2] + "/" + split[3] + "/" + scaleTypeName + fileEnd;
                ApiRequest request = new ApiRequest(url, null, ApiTypes.HttpMethodType.HTTP_GET, ApiTypes.HttpTaskType.DOWNLOAD_TASK);
                ensureNetworkCoordinator();
                if (networkCoordinator == null) {
                    Log.e(TAG, "Couldn't access Network Coordinator, can't process online");
                    return;
                }
                networkCoordinator.send(request, ApiTypes.HttpPriority.HIGH_PRIORITY, false, RasterCallbackFactory.create(listener));
            } else {
                // We're handling a map archive response
                ApiRequest request = new ApiRequest(mapVersion.getMapDetails().getUrl(), null, ApiTypes.HttpMethodType.HTTP_GET, ApiTypes.HttpTaskType.TILE_ARCHIVE_TASK);
                ensureNetworkCoordinator();
                if (networkCoordinator == null) {
                    Log.e(TAG, "Couldn't access Network Coordinator, can't process online");
                    return;
                }
                networkCoordinator.send(request, ApiTypes.HttpPriority.HIGH_PRIORITY, false, TiledCallbackFactory.create(listener));
            }
        } else {
            // Process offline
            String drawableName = "floor";
            // Negative levels cannot appear in a resource name, so level -2 maps to drawable
            // "floor_m2" while level 3 maps to "floor3".
            if (mapVersion.getLevel() < 0) {
                drawableName += "_m" + Math.abs(mapVersion.getLevel());
            } else {
                drawableName += mapVersion.getLevel();
            }
            // getIdentifier returns 0 when no drawable has that name, and decoding id 0 gives a
            // null bitmap here, which is how a missing floor reaches the error branch below rather
            // than an exception.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), context.getResources().getIdentifier(drawableName , "drawable", context.getPackageName()));
            boolean resourceIsValid = bitmap != null;
            if (resourceIsValid) {
                // The bitmap is only used to prove that the drawable exists; the listener receives
                // null in spite of the @NonNull contract, so offline map callers must read the
                // drawable themselves.
                listener.onDataRetrieved(null);
            } else {
                listener.onError(String.format(Locale.UK, "No data found for floor %s", String.valueOf(mapVersion.getLevel())));
            }
        }
    }

    /* JSON callback handling */

    /**
     * Handles raster map callback requests. Upon success, passes through the response body. Upon
     * failure, it returns an error notice.
     *
     * @param response from server
     * @param listener callback
     */
    private static void handleRasterResponse(Listener listener, APIResponse response) {
        // Raster and tiled handlers pass the raw body on unchanged, unlike data responses, which
        // are re-serialized to JSON.
        if (response == null) {
            Log.w(TAG, "Map response is null.");
            listener.onError("Invalid data");
            return;
        }
        Log.i(TAG, "Checking status of server response");
        if (response.isSuccessful()) {
            Log.i(TAG, "Server response is success. Returning raster maps.");
            if (response.getBody() == null) {
                Log.e(TAG, "onDataRetrieved: Invalid body");
                listener.onError("Failed to retrieve data.");
                return;
            }
            listener.onDataRetrieved(response.getBody());
        } else {
            Log.w(TAG, "Server response is failure.");
            listener.onError("Failed to retrieve data.");
        }
    }

    /**
     * Handles tiled map callback requests. Upon success, passes through the response body. Upon
     * failure, it returns an error notice.
     *
     * @param response from server
     * @param listener callback
     */
    private static void handleTiledResponse(Listener listener, APIResponse response) {
        // A null response is logged at info level here but reported to the listener as an error
        // just like the raster case.
        if (response == null) {
            Log.i(TAG, "Map response is null.");
            listener.onError("Invalid data");
            return;
        }
        Log.i(TAG, "Checking status of server response");
        if (response.isSuccessful()) {
            Log.i(TAG, "Server response is success. Returning tiled maps.");
            if (response.getBody() == null) {
                Log.e(TAG, "onDataRetrieved: Invalid body");
                listener.onError("Failed to retrieve data.");
                return;
            }
            listener.onDataRetrieved(response.getBody());
        } else {
            Log.w(TAG, "Server response is failure. Disregarding...");
            listener.onError("Failed to retrieve data.");
        }
    }

    /* Utils */

    private void processOnline(DataType dataType, @Nullable Facility targetFacility, Listener listener) {
        /*
          Prepare request
         */
        Log.i(TAG, "Process online - type (" + dataType + ") - facility (" + (targetFacility == null ? "none" : targetFacility.getFacilityId() + ")"));
        // Online retrieval needs the injected configuration for the base URL and per-type path;
        // without it the method returns without calling the listener, so the caller is left
        // waiting.
        CoreConfiguration coreConfiguration = Injector.findObjectForClass(CoreConfiguration.class);
        if (coreConfiguration == null) {
            Log.e(TAG, "Core configuration is not available, cannot process online for " + dataType.toString());
            return;
        }
        // A null facility sends a request with no facility id, which is how facility-independent
        // data is requested.
        Integer facilityId = null;
        if (targetFacility != null) {
            facilityId = targetFacility.getFacilityId();
        }
        // Encapsulate request
        ApiRequest request = new ApiRequest(coreConfiguration.getSdkConfiguration().getBaseUrl() +
                coreConfiguration.getDataManagerConfiguration().getUrlString(dataType), facilityId, null,
                ApiTypes.HttpMethodType.HTTP_GET, ApiTypes.HttpTaskType.DATA_TASK);
        ensureNetworkCoordinator();
        // As with the missing configuration, an unavailable coordinator only logs and never
        // reaches the listener.
        if (networkCoordinator == null) {
            Log.e(TAG, "Couldn't access Network Coordinator, can't process online");
            return;
        }
        // The callbacks hold this instance so that the response comes back through onApiResponse
        // to dispatchApiResponse.
        networkCoordinator.send(request, ApiTypes.HttpPriority.HIGH_PRIORITY, false, OnlineDataCallbacks.create(this, listener));
    }

    /**
     * Processes API response -- regardless of its type (internal control)
     * @param listener to pass the response to
     * @param response from API
     */
    private void handleResponse(Listener listener, APIResponse response) {
        // This wrapper exists so the static onApiResponse helper can reach the private dispatch
        // logic.
        dispatchApiResponse(response, listener);
    }

    /**
     * Handles a success callback and extracts the relevant information (body) from the valid
     * response. If valid, it passes the body as JSON to the listener. Else, it reports an error
     *
     * @param response from server
     * @param listener callback
     */
    private void dispatchApiResponse(APIResponse response, Listener listener) {
        if (response == null) {
            listener.onError("Invalid data");
            return;
        }
        if (!response.isSuccessful()) {
            Log.w(TAG, "Server response is failure. Disregarding...");
            // Failures report the server message only when a status with a positive code exists; a
            // missing status or a code of zero or less yields the generic message.
            if (response.getStatus() == null) {
                Log.e(TAG, "onDataRetrieved: No status");
                listener.onError("Failed to retrieve data.");
            } else if (response.getStatus().getCode() <= 0) {
                Log.e(TAG, "onDataRetrieved: There's been an error");
                listener.onError("Failed to retrieve data.");
            } else {
                Log.e(TAG, "onDataRetrieved: There's been an error");
                listener.onError(response.getStatus().getMessage());
            }
            return;
        }
        if (response.getBody() == null) {
            Log.e(TAG, "onDataRetrieved: Invalid body");
            listener.onError("Failed to retrieve data.");
            return;
        }
        // The body is serialized back to a JSON string with its runtime class because every
        // retrieveX listener casts the data to String and parses it again through a builder.
        listener.onDataRetrieved(new Gson().toJson(response.getBody(), response.getBody().getClass()));
    }

    /**
     * Base configuration is never fetched online; it is always read offline with no facility.
     */
    private void retrieveDefault(DataType dataType, Listener listener) {
        processOffline(dataType, null, listener);
    }

    private void processOffline(DataType dataType, Facility facilityDetails, Listener listener) {
        Log.i(TAG, "Processing offline for " + dataType);
        String offlinePath = null;
        try {
            // The offline source returns the data string itself, despite the variable name, since
            // it is passed straight to builders that parse it as JSON.
            offlinePath = offlineDataSource.getData(dataType, facilityDetails);
        } catch (Resources.NotFoundException ignored) {
            // A missing resource is reported as missing data below
        }
        // A null result and a missing resource are both reported as "Missing <type>", so the two
        // cases cannot be told apart by the listener.
        if (offlinePath != null) {
            listener.onDataRetrieved(offlinePath);
        } else {
            listener.onError("Missing " + dataType.toString());
        }
    }

    /**
     * Static helpers
     */

    /**
     * Calls {#handleRasterResponse(Listener, APIResponse)}
     *
     * @param listener should receive this message
     * @param response from API
     */
    public static void onRasterResponse(Listener listener, APIResponse response) {
        handleRasterResponse(listener, response);
    }

    /**
     * Calls {#handleResponse(Listener, APIResponse)} for a certain DataRetriever instance
     * @param dataRetriever to call on
     * @param listener to pass the response to
     * @param response from API
     */
    public static void onApiResponse(DataRetriever dataRetriever, Listener listener, APIResponse response) {
        dataRetriever.handleResponse(listener, response);
    }

    /**
     * Calls {#processMap(boolean, MapVersion, Listener)} for a certain DataRetriever instance
     * @param dataRetriever to call on
     * @param isOnline should retrieve online
     * @param mapVersion MapVersion to retrieve
     * @param listener to get result
     */
    public static void processMapFor(DataRetriever dataRetriever, boolean isOnline, MapVersion mapVersion, Listener listener) {
        dataRetriever.processMap(isOnline, mapVersion, listener);
    }

    /**
     * Calls {#handleTiledResponse(Listener, APIResponse)}
     * @param listener to pass the map to
     * @param response from API
     */
    public static void onTiledResponse(Listener listener, APIResponse response) {
        handleTiledResponse(listener, response);
    }

    /* Listener */

    public interface Listener {
        void onError(String message);

        /**
         * Called with the retrieved data
         * @param data data to return
         */
        void onDataRetrieved(@NonNull Object data);
    }
}
