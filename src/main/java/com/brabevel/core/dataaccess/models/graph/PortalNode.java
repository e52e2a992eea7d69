/*
 * Gson-mapped link between two StartEndNode endpoints, with a type, a travel time and an
 * accessibility flag. GraphArray keeps a list of these alongside the per-level graphs. Fields are
 * set only by Gson and read through getters, and creation from a parcel goes through
 * ObjectFactory.
 */
package com.brabevel.core.dataaccess.models.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dependencyinjection.ObjectFactory;

/**
 * This class defines the relationship between a start node and an end node,
 * together with its type, travel time and accessibility.
 *
 */
public class PortalNode extends BaseDataModel<PortalNode> {

    /**
     * Each endpoint carries its own level, which lets one link join points on different levels.
     */
    @SerializedName("startNode")
    @Expose
    private StartEndNode startNode;
    @SerializedName("endNode")
    @Expose
    private StartEndNode endNode;
    /**
     * A free-form string that is not checked here.
     */
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Null when the JSON has no travelTime key.
     */
    @SerializedName("travelTime")
    @Expose
    private Integer travelTime;
    /**
     * The JSON key isAccessible fills accessible. Because it is a Boolean, null (key absent) is
     * distinct from false, and toJsonString writes it through BooleanTypeAdapters.
     */
    @SerializedName("isAccessible")
    @Expose
    private Boolean accessible;

    /**
     *
     * @return The node that is considered the start node of this PortalNode
     * @see StartEndNode
     */
    public StartEndNode getStartNode() {
        return startNode;
    }

    /**
     *
     * @return The node that is considered the end node of this PortalNode
     * @see StartEndNode
     */
    public StartEndNode getEndNode() {
        return endNode;
    }

    /**
     *
     * @return The type of this PortalNode
     */
    public String getType() {
        return type;
    }

    /**
     *
     * @return The time it takes to cross this PortalNode
     */
    public Integer getTravelTime() {
        return travelTime;
    }

    /**
     * Can return null, so unboxing the result to boolean without a check throws
     * NullPointerException.
     */
    public Boolean getAccessible() {
        return accessible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PortalNode> CREATOR = new Parcelable.Creator<PortalNode>() {
        @Override
        public PortalNode createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public PortalNode[] newArray(int i) {
            return newArrayOf(i);
        }

        public PortalNode readFromParcel(Parcel in) {
            return ObjectFactory.newObject(PortalNode.class, in);
        }

        public PortalNode[] newArrayOf(int size) {
            return new PortalNode[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    private PortalNode(Parcel in) {
    }

    /**
     * Public no-args constructor, usable by Gson and by direct callers.
     */
    public PortalNode() {
    }
}
