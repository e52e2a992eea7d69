/*
 * Keeps one set of data version numbers, with an id and created and modified strings, and lets
 * callers test, reset or copy them. Objects come from JSON through VersionBuilder, from the
 * list-taking constructor, or from a Parcel. Raster and tiled map lists fall back to the plain map
 * list while they are empty, and setMapVersions seeds them the same way. So the order in which map
 * lists are set decides what the raster and tiled getters return.
 */
package com.brabevel.core.dataaccess.models.version;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.dataaccess.datamanager.models.MapVersion;
import com.brabevel.core.dataaccess.models.BaseDataBuilder;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dataaccess.models.DataErrors;
import com.brabevel.core.dependencyinjection.ObjectFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Version contains the version numbers of poi, graph, wall, configuration, zone and map data.
 */
public class Version extends BaseDataModel
{
    @Expose
    @SerializedName("poiVersion")
    private Integer poiVersion;

    @Expose
    @SerializedName("graphVersion")
    private Integer graphVersion;

    @Expose
    @SerializedName("wallVersion")
    private Integer wallVersion;

    @Expose
    @SerializedName("configurationVersion")
    private Integer configurationVersion;

    @Expose
    @SerializedName("id")
    private Integer versionId;

    @Expose
    @SerializedName("createdDate")
    private String createdDate;

    @Expose
    @SerializedName("modifiedDate")
    private String modifiedDate;

    /**
     * Plain map list, and also what the raster and tiled getters return while their own lists are
     * empty.
     */
    @Expose
    @SerializedName("mapVersion")
    private List<MapVersion> mapVersions = new ArrayList<MapVersion>();

    /**
     * Starts empty, so getRasterMapVersions falls back to mapVersions until a non-empty list is
     * set. Gson runs the no-arg constructor, so this initial value stays when the JSON lacks the
     * key.
     */
    @Expose
    @SerializedName("rasterMapVersion")
    private List<MapVersion> rasterMapVersions = new ArrayList<>();

    @Expose
    @SerializedName("tiledMapVersion")
    private List<MapVersion> tiledMapVersions = new ArrayList<>();

    @Expose
    @SerializedName("zoneVersion")
    private Integer zoneVersion;


    /***
     * Required default constructor.
     */
    public Version() {
    }


    /***
     * Constructor to use Version as a POJO.
     *
     * @param mapVersion           Map versioning information.
     * @param zoneVersion          Zone versioning information.
     * @param configurationVersion Configuration versioning information.
     * @param wallVersion          Wall versioning information.
     * @param graphVersion         Graph versioning information.
     * @param poiVersion           POI versioning information.
     */
    public Version(List<MapVersion> mapVersion, Integer zoneVersion, Integer configurationVersion, Integer wallVersion, Integer graphVersion, Integer poiVersion) {
        // List-built instances get id 0 and both dates "0". The raster and tiled lists stay empty,
        // so both getters return the given map list.
        versionId = 0;
        createdDate = "0";
        modifiedDate = "0";
        this.mapVersions = mapVersion;
        this.zoneVersion = zoneVersion;
        this.poiVersion = poiVersion;
        this.graphVersion = graphVersion;
        this.wallVersion = wallVersion;
        this.configurationVersion = configurationVersion;
    }

    /***
     * Constructor for Parcelable.
     * @param in Parcel containing versions.
     */
    private Version(Parcel in) {
        // The reads must keep the exact order and types of writeToParcel: five Integer values
        // (null allowed), then the created and modified strings. Map lists and zone version are
        // not read here.
        super(in);
        this.setPoiVersion((Integer) in.readValue(Integer.class.getClassLoader()));
        this.setGraphVersion((Integer) in.readValue(Integer.class.getClassLoader()));
        this.setWallVersion((Integer) in.readValue(Integer.class.getClassLoader()));
        this.setConfigurationVersion((Integer) in.readValue(Integer.class.getClassLoader()));
        this.setVersionId((Integer) in.readValue(Integer.class.getClassLoader()));
        this.setCreatedDate(in.readString());
        this.setModifiedDate(in.readString());
    }



    /**
     * True only when configuration, graph, map list, POI and wall versions are all non-null. Zone
     * version, id and dates are not checked, and an empty map list still counts as present.
     */
    public boolean isComplete() {
        return  (getConfigurationVersion() != null &&
                 getGraphVersion()         != null &&
                 getMapVersions()          != null &&
                 getPoiVersion()           != null &&
                 getWallVersion()          != null);
    }

    public Integer getPoiVersion() {
        return poiVersion;
    }
    public void setPoiVersion(Integer poiVersion) {
        this.poiVersion = poiVersion;
    }

    public Integer getGraphVersion() {
        return graphVersion;
    }
    public void setGraphVersion(Integer graphVersion) {
        this.graphVersion = graphVersion;
    }

    public Integer getWallVersion() {
        return wallVersion;
    }

    public void setWallVersion(Integer wallVersion) {
        this.wallVersion = wallVersion;
    }

    public Integer getConfigurationVersion() {
        return configurationVersion;
    }
    public void setConfigurationVersion(Integer configurationVersion) { this.configurationVersion = configurationVersion; }

    public Integer getVersionId() {
        return versionId;
    }
    public void setVersionId(Integer versionId) {
        this.versionId = versionId;
    }

    public String getCreatedDate() {
        return createdDate;
    }
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }
    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public List<MapVersion> getMapVersions() {
        return mapVersions;
    }

    public List<MapVersion> getRasterMapVersions() {
        // Example: with mapVersions [A, B] and no raster entries this returns [A, B]; after
        // setRasterMapVersions([C]) it returns [C]. The field itself is returned, not a copy.
        return  rasterMapVersions.isEmpty() ? mapVersions : rasterMapVersions;
    }

    public List<MapVersion> getTiledMapVersions() {
        return tiledMapVersions.isEmpty() ? mapVersions : tiledMapVersions;
    }

    /**
     * Only raster or tiled lists that are empty are replaced, so lists set earlier through their
     * own setters survive this call. Afterwards all three fields may refer to the same list
     * instance.
     */
    public void setMapVersions(List<MapVersion> mapVersion) {
        this.mapVersions = mapVersion;

        //if the raster and tiled maps are empty
        //set them equal to the maps
        if ( rasterMapVersions.isEmpty() ) {
            setRasterMapVersions(mapVersion);
        }

        if ( tiledMapVersions.isEmpty() ) {
            setTiledMapVersions(mapVersion);
        }

    }

    public void setRasterMapVersions(List<MapVersion> rasterMapVersion) {
        this.rasterMapVersions = rasterMapVersion;
    }

    public void setTiledMapVersions(List<MapVersion> tiledMapVersion) {
        this.tiledMapVersions = tiledMapVersion;
    }

    public Integer getZoneVersion() {
        return this.zoneVersion;
    }

    public void setZoneVersion(Integer zoneVersion) {
        this.zoneVersion = zoneVersion;
    }

    /*
      Parcelable Methods
     */
    @Override
    public int describeContents() {
        // No file descriptors are placed in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
        // Keep this order in step with the Parcel constructor. Each number is written as an
        // Integer value so null is kept, and only these seven values are written.
        out.writeValue(this.getPoiVersion());
        out.writeValue(this.getGraphVersion());
        out.writeValue(this.getWallVersion());
        out.writeValue(this.getConfigurationVersion());
        out.writeValue(this.getVersionId());
        out.writeString(this.getCreatedDate());
        out.writeString(this.getModifiedDate());
    }

    /**
     * Android uses this to rebuild a Version from a Parcel. Creation is handed to
     * ObjectFactory.newObject with the parcel instead of calling the private constructor here.
     */
    public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator() {
        @Override
        public Version createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public Version[] newArray(int i) {
            // Returns an array of the requested size whose slots are all null.
            return newTypedArray(i);
        }

        public Version parseParcel(Parcel parcel) {
            return ObjectFactory.newObject(Version.class, parcel);
        }

        public Version[] newTypedArray(int size) {
            return new Version[size];
        }

    };

    /**
     * Sets every number and the id to -1 and both dates to "0", then returns this so calls can be
     * chained. The map list becomes a new empty list. Raster and tiled lists take that list only
     * if they were already empty, because setMapVersions fills only empty ones.
     */
    public Version reset() {
        this.setPoiVersion(-1);
        this.setGraphVersion(-1);
        this.setWallVersion(-1);
        this.setConfigurationVersion(-1);
        this.setCreatedDate("0");
        this.setModifiedDate("0");
        this.setVersionId(-1);
        this.setZoneVersion(-1);
        this.setMapVersions(new ArrayList<MapVersion>());
        return this;
    }

    /**
     * Shallow copy: the new object holds the same list instances as the source. setMapVersions
     * runs first and seeds the copy's empty raster and tiled lists. The raster and tiled setters
     * then overwrite them with the source's effective lists, so a source with no raster entries
     * gives the copy its map list as raster list.
     */
    public Version copy() {
        Version copy = new Version();
        copy.setWallVersion(getWallVersion());
        copy.setMapVersions( getMapVersions());
        copy.setRasterMapVersions( getRasterMapVersions());
        copy.setTiledMapVersions( getTiledMapVersions());
        copy.setGraphVersion(getGraphVersion());
        copy.setConfigurationVersion( getConfigurationVersion());
        copy.setCreatedDate( getCreatedDate());
        copy.setVersionId( getVersionId());
        copy.setModifiedDate(getModifiedDate());
        copy.setPoiVersion(getPoiVersion());
        copy.setZoneVersion(getZoneVersion());
        return copy;
    }

    public static class VersionBuilder extends BaseDataBuilder {
        @Expose
        @SerializedName("MapVersion")
        private List<MapVersion> mapVersions;

        @Expose
        @SerializedName("rasterMapVersion")
        private List<MapVersion> rasterMapVersions;

        @Expose
        @SerializedName("tiledMapVersion")
        private List<MapVersion> tiledMapVersions;

        public VersionBuilder() {
            mapVersions = new ArrayList<>();
            rasterMapVersions = new ArrayList<>();
            tiledMapVersions = new ArrayList<>();
        }

        @Override
        public BaseDataBuilder jsonObject( String versionsJson ) {

            Gson gson = new Gson();

            // An empty string is not rejected at this point, unlike in the wall builders.
            if( versionsJson != null && !versionsJson.equals("{}")) {
                try {
                    //Convert versions into object
                    objectToBeBuilt = gson.fromJson(versionsJson, Version.class);

                    Log.v(TAG, "Built Version object (" + objectToBeBuilt + ") from '" + versionsJson + "'");

                } catch (JsonParseException e) {
                    errorList.add(DataErrors.ERROR_JSON_FORMAT);
                    Log.e(TAG, "Cannot parse versions, data is not in Json format" + e.getMessage());

                } catch (Exception e) {
                    errorList.add(DataErrors.INVALID_DATA);
                    Log.e(TAG, "Cannot parse versions, exception occurred - " + e.getMessage());
                }
            } else {
                errorList.add(DataErrors.INVALID_DATA);
                Log.e(TAG, "Cannot parse versions, data is empty");
            }

            return this;
        }
    }
}
