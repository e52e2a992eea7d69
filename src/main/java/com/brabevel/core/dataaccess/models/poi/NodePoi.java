/*
 * Holds one node's x, y and keywords as read by Gson. Portal uses it for its start and destination
 * nodes.
 */
package com.brabevel.core.dataaccess.models.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dependencyinjection.ObjectFactory;

public class NodePoi extends BaseDataModel<NodePoi> {

    // Node data
    @SerializedName("x")
    @Expose
    private Float x;
    /**
     * Coordinates are boxed Floats, so they are null when the JSON omits them. PoiArrayBuilder
     * keeps a portal only when both of its nodes have values in the 0 to 1 range.
     */
    @SerializedName("y")
    @Expose
    private Float y;
    @SerializedName("keywords")
    @Expose
    private String keywords;

    public String getKeywords() {
        return keywords;
    }

    public Float getX() {
        return x;
    }

    public Float getY() {
        return y;
    }

    //@formatter:off
    private NodePoi(Parcel in) {}
    @Override
    public int describeContents() { return 0; }
    @Override
    public void writeToParcel(Parcel parcel, int i) { }
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<NodePoi> CREATOR = new Parcelable.Creator() {
        public NodePoi createFromParcel(Parcel in) {
            // Parcel reconstruction is delegated to ObjectFactory.
            return ObjectFactory.newObject(NodePoi.class, in);
        }
        public NodePoi[] newArray(int size) { return new NodePoi[size]; }
    };
    //@formatter:on
}
