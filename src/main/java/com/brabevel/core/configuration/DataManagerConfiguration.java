/*
 * Holds the relative endpoint paths the data layer requests, one per kind of data, read by Gson
 * from the exposed JSON keys. getUrlString maps a DataType to one of these paths, merge overlays a
 * partial configuration onto this one, and copy produces an independent instance. The nested
 * instance creator seeds every path with a default, so that when it is registered with Gson, keys
 * missing from the JSON keep those defaults instead of becoming null. equals, hashCode and
 * toString all cover the same seven path fields.
 */
package com.brabevel.core.configuration;

import android.support.annotation.NonNull;

import com.google.gson.InstanceCreator;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.dataaccess.models.DataType;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class DataManagerConfiguration implements Serializable
{
    @Expose @SerializedName("maintenanceApi")
    @NonNull
    private String maintenanceApi;

    @Expose @SerializedName("configurationApi")
    @NonNull
    private String configurationApi;

    @Expose @SerializedName("versionApi")
    @NonNull
    private String versionApi;

    @Expose @SerializedName("poiApi")
    @NonNull
    private String poiApi;

    @Expose @SerializedName("graphApi")
    @NonNull
    private String graphApi;

    @Expose @SerializedName("wallApi")
    @NonNull
    private String wallApi;

    @Expose @SerializedName("licenseValidationApi")
    @NonNull
    private String licenseValidationApi;

    @NonNull
    public String getConfigurationApi()
    {
        return configurationApi;
    }

    @NonNull
    public String getGraphApi()
    {
        return graphApi;
    }

    @NonNull
    public String getLicenseValidationApi()
    {
        return licenseValidationApi;
    }

    @NonNull
    public String getPoiApi()
    {
        return poiApi;
    }

    @NonNull
    public String getVersionApi()
    {
        return versionApi;
    }

    @NonNull
    public String getWallApi() {
        return wallApi;
    }

    @NonNull
    public String getMaintenanceApi()
    {
        return maintenanceApi;
    }

    /**
     * These private fluent setters return this so the instance creator can chain its defaults in
     * one expression; only code inside this class can reach them.
     */
    private DataManagerConfiguration withConfigurationApi(String configurationUrl)
    {
        configurationApi = configurationUrl;
        return this;
    }

    private DataManagerConfiguration withGraphApi(String graphUrl)
    {
        graphApi = graphUrl;
        return this;
    }

    private DataManagerConfiguration withLicenseValidationApi(String licenseValidationUrl)
    {
        licenseValidationApi = licenseValidationUrl;
        return this;
    }

    private DataManagerConfiguration withPoiApi(String poiUrl)
    {
        poiApi = poiUrl;
        return this;
    }

    private DataManagerConfiguration withVersionApi(String versionUrl)
    {
        versionApi = versionUrl;
        return this;
    }

    private DataManagerConfiguration withWallApi(String wallUrl) {
        wallApi = wallUrl;
        return this;
    }

    private DataManagerConfiguration withMaintenanceApi(String maintenanceApi)
    {
        this.maintenanceApi = maintenanceApi;
        return this;
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the seven fields equals compares, so two configurations that are equal
        // always produce the same hash.
        return new HashCodeBuilder().append(configurationApi).append(graphApi).append(licenseValidationApi).append(poiApi).append(versionApi).append(wallApi).append(maintenanceApi).toHashCode();
    }

    @Override
    public boolean equals(Object other)
    {
        // The identity check returns early before any field is compared.
        if (other == this)
        {
            return true;
        }

        // instanceof is false for null, so equals(null) returns false here rather than throwing.
        if (!(other instanceof DataManagerConfiguration))
        {
            return false;
        }

        DataManagerConfiguration rhs = (DataManagerConfiguration) other;
        return new EqualsBuilder().append(configurationApi, rhs.configurationApi).append(graphApi, rhs.graphApi).append(licenseValidationApi, rhs.licenseValidationApi).append(poiApi, rhs.poiApi).append(versionApi, rhs.versionApi).append(wallApi, rhs.wallApi).append(maintenanceApi, rhs.maintenanceApi).isEquals();
    }

    /**
     * Overlays the argument field by field: a non-null value replaces the current one, and a null
     * one leaves it untouched, so a partial configuration updates only what it carries. For
     * example, merging an instance whose only non-null field is graphApi "/g" into the defaults
     * changes graphApi alone. A field can never be cleared to null this way, and passing null
     * itself throws NullPointerException on the first field read.
     */
    public void merge(DataManagerConfiguration dataManagerConfiguration)
    {
        configurationApi = (dataManagerConfiguration.configurationApi != null) ? dataManagerConfiguration.configurationApi : configurationApi;
        graphApi = (dataManagerConfiguration.graphApi != null) ? dataManagerConfiguration.graphApi : graphApi;
        licenseValidationApi = (dataManagerConfiguration.licenseValidationApi != null) ? dataManagerConfiguration.licenseValidationApi : licenseValidationApi;
        poiApi = (dataManagerConfiguration.poiApi != null) ? dataManagerConfiguration.poiApi : poiApi;
        versionApi = (dataManagerConfiguration.versionApi != null) ? dataManagerConfiguration.versionApi : versionApi;
        wallApi = (dataManagerConfiguration.wallApi != null) ? dataManagerConfiguration.wallApi : wallApi;
        maintenanceApi = (dataManagerConfiguration.maintenanceApi != null) ? dataManagerConfiguration.maintenanceApi : maintenanceApi;
    }

    /**
     * Every field is an immutable String, so sharing the references still gives an independent
     * copy; a later merge on either object leaves the other unchanged.
     */
    public DataManagerConfiguration copy()
    {
        DataManagerConfiguration dataManagerConfiguration = new DataManagerConfiguration();
        dataManagerConfiguration.configurationApi = configurationApi;
        dataManagerConfiguration.graphApi = graphApi;
        dataManagerConfiguration.licenseValidationApi = licenseValidationApi;
        dataManagerConfiguration.poiApi = poiApi;
        dataManagerConfiguration.versionApi = versionApi;
        dataManagerConfiguration.wallApi = wallApi;
        dataManagerConfiguration.maintenanceApi = maintenanceApi;
        return dataManagerConfiguration;
    }

    /**
     * The venue and facility variants of each data kind resolve to the same path; for example,
     * VenuePoi and FacilityPoi both return poiApi. maintenanceApi and licenseValidationApi are
     * never returned from here, any DataType not listed leaves url null, and a null type throws
     * NullPointerException at the switch.
     */
    public String getUrlString(DataType type)
    {
        String url = null;

        switch (type)
        {
            case VenueConfiguration:
                url = configurationApi;
                break;

            case FacilityConfiguration:
                url = configurationApi;
                break;

            case FacilityDataVersions:
                url = versionApi;
                break;

            case VenueDataVersions:
                url = versionApi;
                break;

            case FacilityGraph:
                url = graphApi;
                break;

            case VenueGraph:
                url = graphApi;
                break;

            case FacilityPoi:
                url = poiApi;
                break;

            case VenuePoi:
                url = poiApi;
                break;

            case FacilityWall:
                url = wallApi;
                break;

            case VenueWall:
                url = wallApi;
                break;

        }
        return url;
    }

    /**
     * Gson calls createInstance to get the starting object, then overwrites only the fields
     * present in the JSON, so every path not sent keeps the default assigned here.
     */
    static class DataManagerConfigurationInstanceCreator implements InstanceCreator<DataManagerConfiguration>
    {
        public DataManagerConfiguration createInstance(Type type)
        {
            return new DataManagerConfiguration().withConfigurationApi("/exportData/retrieveConfigurationData")
                                                 .withVersionApi("/exportData/retrieveVersionData")
                                                 .withPoiApi("/exportData/retrievePoiData")
                                                 .withGraphApi("/exportData/retrieveGraphData")
                                                 .withWallApi("/exportData/retrieveWallData")
                                                 .withMaintenanceApi("/sdkanalytics/uploadBeaconStatus")
                                                 .withLicenseValidationApi("/account/validateApiKey");
        }
    }
}
