/*
 * Holds the SDK's root configuration as one child object per module (SDK, facility, data,
 * geofence, location sharing, network, path, POI, position, push, user interface and user
 * manager), parsed from JSON by the nested Builder. When the builder's default-filling flag is
 * set, Gson gets instance creators, so the root and each child start from defaults and the JSON
 * only overrides the keys it contains. After parsing, merge folds another configuration into this
 * one child by child, copy and replace duplicate or swap the children, and mapToCoreConfiguration
 * hands the finished instance to ObjectFactory.
 */
package com.brabevel.core.configuration;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.BooleanTypeAdapters;
import com.brabevel.core.dataaccess.models.BaseDataBuilder;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dataaccess.models.DataErrors;
import com.brabevel.core.dependencyinjection.ObjectFactory;
import com.brabevel.core.dependencyinjection.Singleton;
import com.brabevel.core.management.models.Facility;

import java.lang.reflect.Type;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Singleton
public class CoreConfiguration extends BaseDataModel<CoreConfiguration>
{
    /**
     * Leaves every child null. copy() starts from this constructor so that only the copied
     * children end up in the result.
     */
    public CoreConfiguration()
    {

    }

    public CoreConfiguration(boolean shouldFillDefaults)
    {
        // Passing true fills eleven children with their defaults. facilityConfiguration stays null
        // because createModuleConfigurationInstances does not create it.
        if (shouldFillDefaults)
        {
            createModuleConfigurationInstances();
        }
    }

    @SerializedName("sdkConfiguration")
    @Expose
    @NonNull
    private SdkConfiguration sdkConfiguration;

    @SerializedName("facilityConfiguration")
    @Expose
    @Nullable
    private FacilityConfiguration facilityConfiguration;

    @SerializedName("dataManagerConfiguration")
    @Expose
    @NonNull
    private DataManagerConfiguration dataManagerConfiguration;

    /**
     * The Java field is named geofenceManagerConfig, but the JSON key is
     * "geofenceManagerConfiguration".
     */
    @SerializedName("geofenceManagerConfiguration")
    @Expose
    @NonNull
    private GeofenceManagerConfiguration geofenceManagerConfig;

    @SerializedName("locationSharingConfiguration")
    @Expose
    @NonNull
    private LocationSharingConfiguration locationSharingConfiguration;

    @SerializedName("networkConfiguration")
    @Expose
    @NonNull
    private NetworkConfiguration networkConfiguration;

    @SerializedName("pathManagerConfiguration")
    @Expose
    @NonNull
    private PathManagerConfiguration pathManagerConfiguration;

    @SerializedName("poiManagerConfiguration")
    @Expose
    @NonNull
    private PoiManagerConfiguration poiManagerConfiguration;

    /**
     * Unlike its siblings, this key ends in "Config", so the JSON must use
     * "positionManagerConfig".
     */
    @SerializedName("positionManagerConfig")
    @Expose
    @NonNull
    private PositionManagerConfiguration positionManagerConfig;

    @SerializedName("pushManagerConfiguration")
    @Expose
    @NonNull
    private PushManagerConfiguration pushManagerConfiguration;

    @SerializedName("userInterfaceConfiguration")
    @Expose
    @NonNull
    private UserInterfaceConfiguration userInterfaceConfiguration;

    @SerializedName("userManagerConfiguration")
    @Expose
    @NonNull
    private UserManagerConfiguration userManagerConfiguration;

    @Nullable
    public SdkConfiguration getSdkConfiguration()
    {
        return sdkConfiguration;
    }

    /**
     * Null unless the JSON held a facility entry or a value arrived through the setter, merge,
     * replace or copy. Default filling never creates it.
     */
    @Nullable
    public FacilityConfiguration getFacilityConfiguration()
    {
        return facilityConfiguration;
    }

    @NonNull
    public DataManagerConfiguration getDataManagerConfiguration()
    {
        return dataManagerConfiguration;
    }

    @NonNull
    public GeofenceManagerConfiguration getGeofenceManagerConfig()
    {
        return geofenceManagerConfig;
    }

    @NonNull
    public LocationSharingConfiguration getLocationSharingConfiguration()
    {
        return locationSharingConfiguration;
    }

    @NonNull
    public NetworkConfiguration getNetworkConfiguration()
    {
        return networkConfiguration;
    }

    @NonNull
    public PathManagerConfiguration getPathManagerConfiguration()
    {
        return pathManagerConfiguration;
    }

    @NonNull
    public PoiManagerConfiguration getPoiManagerConfiguration()
    {
        return poiManagerConfiguration;
    }

    @NonNull
    public PositionManagerConfiguration getPositionManagerConfig()
    {
        return positionManagerConfig;
    }

    @NonNull
    public PushManagerConfiguration getPushManagerConfiguration()
    {
        return pushManagerConfiguration;
    }

    @NonNull
    public UserInterfaceConfiguration getUserInterfaceConfiguration()
    {
        return userInterfaceConfiguration;
    }

    @NonNull
    public UserManagerConfiguration getUserManagerConfiguration()
    {
        return userManagerConfiguration;
    }

    /**
     * Replaces the reference outright. To fold values into an existing facility configuration, use
     * merge instead.
     */
    public void setFacilityConfiguration(@NonNull FacilityConfiguration facilityConfiguration)
    {
        this.facilityConfiguration = facilityConfiguration;
    }

    @Override
    public String toString()
    {
        // Only five children are printed, each followed by a newline, in this order: SDK,
        // facility, network, position, geofence. If all five are null the result is an empty
        // string.
        String coreConfig = "";

        if (sdkConfiguration != null)
        {
            coreConfig += sdkConfiguration.toString() + "\n";
        }

        if (facilityConfiguration != null)
        {
            coreConfig += facilityConfiguration.toString() + "\n";
        }

        if (networkConfiguration != null)
        {
            coreConfig += networkConfiguration.toString() + "\n";
        }

        if (positionManagerConfig != null)
        {
            coreConfig += positionManagerConfig.toString() + "\n";
        }

        if (geofenceManagerConfig != null)
        {
            coreConfig += geofenceManagerConfig.toString() + "\n";
        }

        // TODO add to string to other managers

        return coreConfig;
    }

    @Override
    public int hashCode()
    {
        // sdkConfiguration is left out, matching equals, so two configurations that differ only in
        // their SDK child hash and compare the same. Both methods must keep the same field list to
        // keep the hashCode/equals contract.
        return new HashCodeBuilder().append(facilityConfiguration)
                .append(dataManagerConfiguration).append(geofenceManagerConfig)
                .append(locationSharingConfiguration).append(networkConfiguration)
                .append(pathManagerConfiguration).append(poiManagerConfiguration)
                .append(positionManagerConfig).append(pushManagerConfiguration)
                .append(userInterfaceConfiguration).append(userManagerConfiguration)
                .toHashCode();
    }

    @Override
    public boolean equals(Object other)
    {
        // Identity shortcut, so the field comparison is skipped when an object is compared with
        // itself.
        if (other == this)
        {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false without a cast. Subclass
        // instances pass this check.
        if (!(other instanceof CoreConfiguration))
        {
            return false;
        }

        CoreConfiguration rhs = ((CoreConfiguration) other);

        // EqualsBuilder compares field by field with equals() and treats two nulls as equal, so
        // two unfilled configurations are equal.
        return new EqualsBuilder().append(facilityConfiguration, rhs.facilityConfiguration)
                .append(dataManagerConfiguration, rhs.dataManagerConfiguration)
                .append(geofenceManagerConfig, rhs.geofenceManagerConfig)
                .append(locationSharingConfiguration, rhs.locationSharingConfiguration)
                .append(networkConfiguration, rhs.networkConfiguration)
                .append(pathManagerConfiguration, rhs.pathManagerConfiguration)
                .append(poiManagerConfiguration, rhs.poiManagerConfiguration)
                .append(positionManagerConfig, rhs.positionManagerConfig)
                .append(pushManagerConfiguration, rhs.pushManagerConfiguration)
                .append(userInterfaceConfiguration, rhs.userInterfaceConfiguration)
                .append(userManagerConfiguration, rhs.userManagerConfiguration)
                .isEquals();
    }

    /**
     * Gson calls createInstance to get the object it then populates from JSON. With the flag true,
     * that object already carries defaults, and keys missing from the JSON keep them.
     */
    static class CoreConfigurationInstanceCreator implements InstanceCreator<CoreConfiguration>
    {
        public CoreConfigurationInstanceCreator(boolean shouldFillDefaults)
        {
            this.shouldFillDefaults = shouldFillDefaults;
        }

        /**
         * Captured when the creator is built. Every instance it returns uses this same value.
         */
        boolean shouldFillDefaults;

        @Override
        public CoreConfiguration createInstance(Type type)
        {
            return new CoreConfiguration(shouldFillDefaults);
        }
    }

    /**
     * Returns this so a build can be followed by the mapping in one chained expression.
     */
    public CoreConfiguration mapToCoreConfiguration()
    {
        // toString runs before the mapping, so a very large or failing toString affects this step.
        Log.v(TAG, "Mapping to core configuration - " + toString());
        // The ObjectFactory call is keyed by CoreConfiguration.class and passes this exact
        // instance, not a copy.
        ObjectFactory.mapClassToObject(CoreConfiguration.class, this);

        return this;
    }

    /**
     * Values from sharedConfig win only where sharedConfig has them. A null argument, or a null
     * child inside it, leaves the matching local child unchanged.
     */
    public void merge(CoreConfiguration sharedConfig)
    {
        if (sharedConfig != null)
        {
            // Each child follows the same two branches. If both sides exist, the local child
            // merges the shared one into itself. If only the shared one exists, its reference is
            // adopted as is.
            if (sharedConfig.sdkConfiguration != null)
            {
                if (sdkConfiguration != null)
                {
                    sdkConfiguration.merge(sharedConfig.sdkConfiguration);
                }
                else
                {
                    // Adopts the reference without copying. For example, if the local SDK child is
                    // null and sharedConfig holds S, this field now points at S itself, and later
                    // changes to S are seen here too.
                    sdkConfiguration = sharedConfig.sdkConfiguration;
                }
            }

            // The facility child can be null even in a default-filled configuration, so this adopt
            // branch is the usual way a facility entry arrives through merge.
            if (sharedConfig.facilityConfiguration != null)
            {
                if (facilityConfiguration != null)
                {
                    facilityConfiguration.merge(sharedConfig.facilityConfiguration);
                }
                else
                {
                    facilityConfiguration = sharedConfig.facilityConfiguration;
                }
            }

            if (sharedConfig.dataManagerConfiguration != null)
            {
                if (dataManagerConfiguration != null)
                {
                    dataManagerConfiguration.merge(sharedConfig.dataManagerConfiguration);
                }
                else
                {
                    dataManagerConfiguration = sharedConfig.dataManagerConfiguration;
                }
            }

            if (sharedConfig.geofenceManagerConfig != null)
            {
                if (geofenceManagerConfig != null)
                {
                    geofenceManagerConfig.merge(sharedConfig.geofenceManagerConfig);
                }
                else
                {
                    geofenceManagerConfig = sharedConfig.geofenceManagerConfig;
                }
            }

            if (sharedConfig.locationSharingConfiguration != null)
            {
                if (locationSharingConfiguration != null)
                {
                    locationSharingConfiguration.merge(sharedConfig.locationSharingConfiguration);
                }
                else
                {
                    locationSharingConfiguration = sharedConfig.locationSharingConfiguration;
                }
            }

            if (sharedConfig.networkConfiguration != null)
            {
                if (networkConfiguration != null)
                {
                    networkConfiguration.merge(sharedConfig.networkConfiguration);
                }
                else
                {
                    networkConfiguration = sharedConfig.networkConfiguration;
                }
            }

            if (sharedConfig.pathManagerConfiguration != null)
            {
                if (pathManagerConfiguration != null)
                {
                    pathManagerConfiguration.merge(sharedConfig.pathManagerConfiguration);
                }
                else
                {
                    pathManagerConfiguration = sharedConfig.pathManagerConfiguration;
                }
            }

            if (sharedConfig.poiManagerConfiguration != null)
            {
                if (poiManagerConfiguration != null)
                {
                    poiManagerConfiguration.merge(sharedConfig.poiManagerConfiguration);
                }
                else
                {
                    poiManagerConfiguration = sharedConfig.poiManagerConfiguration;
                }
            }

            if (sharedConfig.positionManagerConfig != null)
            {
                if (positionManagerConfig != null)
                {
                    positionManagerConfig.merge(sharedConfig.positionManagerConfig);
                }
                else
                {
                    positionManagerConfig = sharedConfig.positionManagerConfig;
                }
            }

            if (sharedConfig.pushManagerConfiguration != null)
            {
                if (pushManagerConfiguration != null)
                {
                    pushManagerConfiguration.merge(sharedConfig.pushManagerConfiguration);
                }
                else
                {
                    pushManagerConfiguration = sharedConfig.pushManagerConfiguration;
                }
            }

            if (sharedConfig.userInterfaceConfiguration != null)
            {
                if (userInterfaceConfiguration != null)
                {
                    userInterfaceConfiguration.merge(sharedConfig.userInterfaceConfiguration);
                }
                else
                {
                    userInterfaceConfiguration = sharedConfig.userInterfaceConfiguration;
                }
            }

            if (sharedConfig.userManagerConfiguration != null)
            {
                if (userManagerConfiguration != null)
                {
                    userManagerConfiguration.merge(sharedConfig.userManagerConfiguration);
                }
                else
                {
                    userManagerConfiguration = sharedConfig.userManagerConfiguration;
                }
            }
        }

        // TODO merge other managers
    }

    /**
     * Each present child is replaced by the result of its own copy() method, and null children
     * stay null. Unlike equals, the SDK child is included.
     */
    public CoreConfiguration copy()
    {
        // The no-arg constructor is used so that no default children are created only to be
        // overwritten.
        CoreConfiguration coreConfiguration = new CoreConfiguration();

        coreConfiguration.sdkConfiguration =
                sdkConfiguration != null ? sdkConfiguration.copy() : null;
        coreConfiguration.facilityConfiguration =
                facilityConfiguration != null ? facilityConfiguration.copy() : null;
        coreConfiguration.dataManagerConfiguration =
                dataManagerConfiguration != null ? dataManagerConfiguration.copy() : null;
        coreConfiguration.geofenceManagerConfig =
                geofenceManagerConfig != null ? geofenceManagerConfig.copy() : null;
        coreConfiguration.locationSharingConfiguration =
                locationSharingConfiguration != null ? locationSharingConfiguration.copy() : null;
        coreConfiguration.networkConfiguration =
                networkConfiguration != null ? networkConfiguration.copy() : null;
        coreConfiguration.pathManagerConfiguration =
                pathManagerConfiguration != null ? pathManagerConfiguration.copy() : null;
        coreConfiguration.poiManagerConfiguration =
                poiManagerConfiguration != null ? poiManagerConfiguration.copy() : null;
        coreConfiguration.positionManagerConfig =
                positionManagerConfig != null ? positionManagerConfig.copy() : null;
        coreConfiguration.pushManagerConfiguration =
                pushManagerConfiguration != null ? pushManagerConfiguration.copy() : null;
        coreConfiguration.userInterfaceConfiguration =
                userInterfaceConfiguration != null ? userInterfaceConfiguration.copy() : null;
        coreConfiguration.userManagerConfiguration =
                userManagerConfiguration != null ? userManagerConfiguration.copy() : null;

        return coreConfiguration;
    }

    /**
     * Collects parse problems in errorList and the parsed result in objectToBeBuilt, both
     * inherited from BaseDataBuilder. Call shouldFillDefaults before jsonObject, because
     * jsonObject reads the flag while it builds Gson.
     */
    public static class Builder extends BaseDataBuilder
    {
        public Builder()
        {
        }

        /**
         * False unless shouldFillDefaults(true) is called, so by default only keys in the JSON
         * produce child objects.
         */
        private boolean shouldFillDefaults = false;

        @Override
        public Builder jsonObject(String jsonObject)
        {
            // The null test must come first, because jsonObject.equals would throw on null. Only
            // the exact text "{}" is rejected; a spaced form such as "{ }" still parses to a
            // configuration with no children set.
            if (jsonObject == null || jsonObject.equals("{}") || TextUtils.isEmpty(jsonObject))
            {
                // objectToBeBuilt is not assigned on this path, so build() returns whatever it
                // held before.
                errorList.add(DataErrors.INVALID_DATA);
                Log.e(TAG, "Cannot parse configuration, data is empty");
            }
            else
            {
                try
                {
                    // A fresh GsonBuilder on each call, so a change to the flag between calls
                    // takes effect on the next parse.
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // The root creator is registered even when the flag is false. It then builds
                    // CoreConfiguration(false), which has all children null, the same as the
                    // no-arg constructor.
                    gsonBuilder.registerTypeAdapter(CoreConfiguration.class,
                            new CoreConfigurationInstanceCreator(shouldFillDefaults));
                    // Each child type gets its own creator, so default filling applies to nested
                    // objects as well as the root. Without this block, children present in the
                    // JSON would hold only the values that the JSON contains.
                    if (shouldFillDefaults)
                    {
                        gsonBuilder.registerTypeAdapter(DataManagerConfiguration.class,
                                new DataManagerConfiguration.DataManagerConfigurationInstanceCreator())
                                .registerTypeAdapter(FacilityConfiguration.class,
                                        new FacilityConfiguration.FacilityConfigurationInstanceCreator())
                                .registerTypeAdapter(GeofenceManagerConfiguration.class,
                                        new GeofenceManagerConfiguration.GeofenceManagerConfigurationInstanceCreator())
                                .registerTypeAdapter(LocationSharingConfiguration.class,
                                        new LocationSharingConfiguration.LocationSharingConfigurationInstanceCreator())
                                .registerTypeAdapter(NetworkConfiguration.class,
                                        new NetworkConfiguration.NetworkConfigurationInstanceCreator())
                                .registerTypeAdapter(PathManagerConfiguration.class,
                                        new PathManagerConfiguration.PathManagerConfigurationInstanceCreator())
                                .registerTypeAdapter(PoiManagerConfiguration.class,
                                        new PoiManagerConfiguration.PoiManagerConfigurationInstanceCreator())
                                .registerTypeAdapter(PositionManagerConfiguration.class,
                                        new PositionManagerConfiguration.PositionManagerConfigurationInstanceCreator())
                                .registerTypeAdapter(PushManagerConfiguration.class,
                                        new PushManagerConfiguration.PushManagerConfigurationInstanceCreator())
                                .registerTypeAdapter(UserInterfaceConfiguration.class,
                                        new UserInterfaceConfiguration.UserInterfaceConfigurationInstanceCreator())
                                .registerTypeAdapter(UserManagerConfiguration.class,
                                        new UserManagerConfiguration.UserManagerConfigurationInstanceCreator())
                                .registerTypeAdapter(SdkConfiguration.class,
                                        new SdkConfiguration.SdkConfigurationInstanceCreator())
                        ;
                    }
                    // The same boolean adapter is registered for both Boolean and boolean, because
                    // Gson looks up adapters by exact type and a boxed registration would not
                    // cover primitive fields.
                    Gson gson = gsonBuilder
                            .registerTypeAdapter(Boolean.class, BooleanTypeAdapters.booleanAdapter)
                            .registerTypeAdapter(boolean.class, BooleanTypeAdapters.booleanAdapter)
                            .create();

                    // Parses the whole text as the root type. Keys that no field is mapped to are
                    // ignored by Gson's reflective reading.
                    objectToBeBuilt = gson.fromJson(jsonObject, CoreConfiguration.class);
                }
                catch (JsonParseException ex)
                {
                    // JsonParseException is the runtime exception Gson raises for malformed JSON.
                    // It must be caught before the general Exception handler, which would
                    // otherwise also catch it.
                    errorList.add(DataErrors.ERROR_JSON_FORMAT);
                    Log.e(TAG, "Cannot parse configuration, data is not in Json format - " + ex.getMessage());
                }
                catch (Exception ex)
                {
                    // Any other failure, such as an exception thrown inside a creator, is recorded
                    // as invalid data rather than a format error.
                    errorList.add(DataErrors.INVALID_DATA);
                    Log.e(TAG, "Cannot parse configuration, exception occurred - " + ex.getMessage());
                }
            }

            // Returns the builder even after an error, so callers chain into build() and then
            // check the collected errors.
            return this;
        }

        @Override
        public CoreConfiguration build()
        {
            // The base build runs first. The cast then returns whatever jsonObject last stored, so
            // a builder whose jsonObject call failed yields the earlier value of objectToBeBuilt.
            super.build();
            return (CoreConfiguration) objectToBeBuilt;
        }

        /**
         * Only affects later jsonObject calls, because an object already parsed is not rebuilt.
         */
        public Builder shouldFillDefaults(boolean val)
        {
            shouldFillDefaults = val;
            return this;
        }
    }

    @Override
    public int describeContents()
    {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }

    /**
     * createFromParcel passes the parcel and class to ObjectFactory.newObject and returns its
     * result unchanged.
     */
    public static final Parcelable.Creator<CoreConfiguration> CREATOR =
            new Parcelable.Creator<CoreConfiguration>()
            {
                @Override
                public CoreConfiguration createFromParcel(Parcel in)
                {
                    return ObjectFactory.newObject(CoreConfiguration.class, in);
                }

                @Override
                public CoreConfiguration[] newArray(int size)
                {
                    // Returns an array of nulls of the requested size, as Parcelable.Creator
                    // requires.
                    return new CoreConfiguration[size];
                }
            };

    /**
     * Copies all twelve references, including the SDK child and any nulls, so this object and
     * baseCopy share child objects afterwards. A null baseCopy throws NullPointerException on the
     * first field access.
     */
    public void replace(CoreConfiguration baseCopy)
    {
        sdkConfiguration = baseCopy.sdkConfiguration;
        facilityConfiguration = baseCopy.facilityConfiguration;
        dataManagerConfiguration = baseCopy.dataManagerConfiguration;
        geofenceManagerConfig = baseCopy.geofenceManagerConfig;
        locationSharingConfiguration = baseCopy.locationSharingConfiguration;
        networkConfiguration = baseCopy.networkConfiguration;
        pathManagerConfiguration = baseCopy.pathManagerConfiguration;
        poiManagerConfiguration = baseCopy.poiManagerConfiguration;
        positionManagerConfig = baseCopy.positionManagerConfig;
        pushManagerConfiguration = baseCopy.pushManagerConfiguration;
        userInterfaceConfiguration = baseCopy.userInterfaceConfiguration;
        userManagerConfiguration = baseCopy.userManagerConfiguration;
    }

    /**
     * Uses the same creators that Builder registers, so a configuration made with new
     * CoreConfiguration(true) starts from the same defaults as one parsed with default filling on.
     * facilityConfiguration is the one child not created here.
     */
    private void createModuleConfigurationInstances()
    {
        sdkConfiguration = new SdkConfiguration.SdkConfigurationInstanceCreator()
                .createInstance(SdkConfiguration.class);
        dataManagerConfiguration = new DataManagerConfiguration.DataManagerConfigurationInstanceCreator()
                .createInstance(DataManagerConfiguration.class);
        geofenceManagerConfig = new GeofenceManagerConfiguration.GeofenceManagerConfigurationInstanceCreator()
                .createInstance(GeofenceManagerConfiguration.class);
        locationSharingConfiguration = new LocationSharingConfiguration.LocationSharingConfigurationInstanceCreator()
                .createInstance(LocationSharingConfiguration.class);
        networkConfiguration = new NetworkConfiguration.NetworkConfigurationInstanceCreator()
                .createInstance(NetworkConfiguration.class);
        pathManagerConfiguration = new PathManagerConfiguration.PathManagerConfigurationInstanceCreator()
                .createInstance(PathManagerConfiguration.class);
        poiManagerConfiguration = new PoiManagerConfiguration.PoiManagerConfigurationInstanceCreator()
                .createInstance(PoiManagerConfiguration.class);
        positionManagerConfig = new PositionManagerConfiguration.PositionManagerConfigurationInstanceCreator()
                .createInstance(PositionManagerConfiguration.class);
        pushManagerConfiguration = new PushManagerConfiguration.PushManagerConfigurationInstanceCreator()
                .createInstance(PushManagerConfiguration.class);
        userInterfaceConfiguration = new UserInterfaceConfiguration.UserInterfaceConfigurationInstanceCreator()
                .createInstance(UserInterfaceConfiguration.class);
        userManagerConfiguration = new UserManagerConfiguration.UserManagerConfigurationInstanceCreator()
                .createInstance(UserManagerConfiguration.class);
    }

    /**
     * Returns null when the facility configuration is absent or its id is null. Otherwise it
     * returns a new Facility built from the id on each call, never a cached one.
     */
    public Facility resolveFacility()
    {
        // The getter is called twice here, so a concurrent setFacilityConfiguration between the
        // two calls can change which object is read.
        Integer facilityId = getFacilityConfiguration() != null ?
                getFacilityConfiguration().getFacilityId() : null;
        return facilityId != null ? new Facility(facilityId) : null;
    }
}
