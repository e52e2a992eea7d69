/*
 * Describes a link between two nodes as read by Gson: name, description, numeric link id, type,
 * and start and destination NodePoi. PoiArrayBuilder keeps a portal only when it has a link id and
 * both nodes have coordinates between 0 and 1. GroupedPoi.Builder can turn a portal into a POI
 * from its type, link id, name and description plus the start node's keywords and coordinates.
 */
package com.brabevel.core.dataaccess.models.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dependencyinjection.ObjectFactory;

public class Portal extends BaseDataModel<Portal> {
    // Portal data
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Null when absent, which makes PoiArrayBuilder record ERROR_INVALID_PORTAL_ID. GroupedPoi
     * turns it into a POI id with String.valueOf.
     */
    @SerializedName("portalLinkId")
    @Expose
    private Integer portalLinkId;
    @SerializedName("portalType")
    @Expose
    private String portalType;

    //Portal NodePois data
    @SerializedName("startNodePoi")
    @Expose
    private NodePoi startNodePoi;
    /**
     * Read only by the validation in PoiArrayBuilder; conversion to a POI uses just the start
     * node.
     */
    @SerializedName("destinationNodePoi")
    @Expose
    private NodePoi destinationNodePoi;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getPortalLinkId() {
        return portalLinkId;
    }

    public String getPortalType() {
        return portalType;
    }

    public NodePoi getStartNodePoi() {
        return startNodePoi;
    }

    public NodePoi getDestinationNodePoi() {
        return destinationNodePoi;
    }

    //@formatter:off
    private Portal(Parcel in) {}
    @Override
    public int describeContents() { return 0; }
    @Override
    public void writeToParcel(Parcel parcel, int i) { }
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Portal> CREATOR = new Parcelable.Creator() {
        public Portal createFromParcel(Parcel in) {
            // Parcel reconstruction is delegated to ObjectFactory.
            return ObjectFactory.newObject(Portal.class, in);
        }
        public Portal[] newArray(int size) {
            return new Portal[size];
        }
    };
    //@formatter:on
}
