/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): a point of interest of a facility level, read from the POI JSON by Gson; x and y are fractions of the map.
 */
package com.brabevel.core.dataaccess.models.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dependencyinjection.ObjectFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.brabevel.RegionPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class POI extends BaseDataModel<POI> {

    @SerializedName("id") @Expose private String id;
    @SerializedName("type") @Expose private String type;
    @SerializedName("name") @Expose private String name;
    @SerializedName("description") @Expose private String description;
    @SerializedName("keywords") @Expose private String keywords;
    @SerializedName("floor") @Expose private Integer floor;
    @SerializedName("x") @Expose private float x;
    @SerializedName("y") @Expose private float y;
    @SerializedName("minZoomLevel") @Expose private ZoomLevel minZoomLevel;
    @SerializedName("maxZoomLevel") @Expose private ZoomLevel maxZoomLevel;
    @SerializedName("extraData") @Expose private HashMap<String, Object> extraData;
    @SerializedName("region") @Expose private List<RegionPoint> region;
    private String searchName;
    private String searchDescription;
    private String searchKeywords;
    private String searchType;

    public POI() {
    }

    public POI(String type, String id, Integer floor, String name, String description, String keywords, Float x, Float y) {
        this.type = type;
        this.id = id;
        this.floor = floor;
        this.name = name;
        this.description = description;
        this.keywords = keywords;
        this.x = x == null ? 0 : x;
        this.y = y == null ? 0 : y;
    }

    public POI(POI other) {
        this(other.type, other.id, other.floor, other.name, other.description, other.keywords, other.x, other.y);
        minZoomLevel = other.minZoomLevel;
        maxZoomLevel = other.maxZoomLevel;
        extraData = other.extraData == null ? null : new HashMap<>(other.extraData);
        searchName = other.searchName;
        searchDescription = other.searchDescription;
        searchKeywords = other.searchKeywords;
        searchType = other.searchType;
    }

    public String getId() { return id; }
    public String getType() { return type; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getKeywords() { return keywords; }
    public Integer getFloor() { return floor; }
    public void setFloor(Integer floor) { this.floor = floor; }
    public float getX() { return x; }
    public float getY() { return y; }
    public ZoomLevel getMinZoomLevel() { return minZoomLevel; }
    public void setMinZoomLevel(ZoomLevel minZoomLevel) { this.minZoomLevel = minZoomLevel; }
    public ZoomLevel getMaxZoomLevel() { return maxZoomLevel; }
    public void setMaxZoomLevel(ZoomLevel maxZoomLevel) { this.maxZoomLevel = maxZoomLevel; }
    public Map<String, Object> getExtraData() { return extraData; }

    public String getSearchName() { return searchName; }
    public String getSearchDescription() { return searchDescription; }
    public String getSearchKeywords() { return searchKeywords; }
    public String getSearchType() { return searchType; }

    /** The search fields are the lower-cased name, description and keywords. */
    public void setSearchName() { searchName = name == null ? null : name.toLowerCase(); }
    public void setSearchDescription() { searchDescription = description == null ? null : description.toLowerCase(); }
    public void setSearchKeywords() { searchKeywords = keywords == null ? null : keywords.toLowerCase(); }
    public void setSearchName(String searchName) { this.searchName = searchName; }
    public void setSearchDescription(String searchDescription) { this.searchDescription = searchDescription; }
    public void setSearchKeywords(String searchKeywords) { this.searchKeywords = searchKeywords; }
    public void setSearchType(String searchType) { this.searchType = searchType; }
    public void setSearchType() { searchType = type == null ? null : type.toLowerCase(); }
    /** The outline of an area POI (the store layout), in map fractions. */
    public List<RegionPoint> getRegion() { return region; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof POI)) {
            return false;
        }
        POI other = (POI) o;
        return java.util.Objects.equals(floor, other.floor) && java.util.Objects.equals(id, other.id) && java.util.Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, type, floor);
    }

    @Override
    public String toString() {
        return "POI[" + id + ", " + type + ", " + name + ", floor " + floor + ", " + x + "/" + y + "]";
    }

    //@formatter:off
    private POI(Parcel in) {
        this(in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readFloat(), in.readFloat());
    }
    @Override
    public int describeContents() { return 0; }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type); parcel.writeString(id); parcel.writeInt(floor == null ? 0 : floor); parcel.writeString(name);
        parcel.writeString(description); parcel.writeString(keywords); parcel.writeFloat(x); parcel.writeFloat(y);
    }
    public static final Parcelable.Creator<POI> CREATOR = new Parcelable.Creator<POI>() {
        public POI createFromParcel(Parcel in) { return ObjectFactory.newObject(POI.class, in); }
        public POI[] newArray(int size) { return new POI[size]; }
    };
    //@formatter:on
}
