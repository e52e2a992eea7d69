/*
 * Gson-mapped model of one level's nodes: the JSON keys level and nodes fill the fields below, and
 * GraphArray holds a list of these. Creation from a parcel is handed to ObjectFactory.
 */
package com.brabevel.core.dataaccess.models.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dependencyinjection.ObjectFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the graph nodes of a single level.
 */
public class Graph extends BaseDataModel<Graph> {

    @SerializedName("level")
    @Expose
    private Integer level;
    @SerializedName("nodes")
    @Expose
    private List<Node> nodes = new ArrayList<Node>();

    /**
     * No args constructor for use in serialization
     *
     */
    private Graph() {}

    /**
     *
     * @return The level of the nodes
     */
    public Integer getLevel() {
        // Null when the JSON had no level key.
        return level;
    }

    /**
     * A list of the {@link Node}'s residing in the level identified with a certain level id.
     *
     * @return The list of nodes
     */
    public List<Node> getNodes() {
        // Returns the live list, so changes by the caller alter this graph.
        return nodes;
    }

    public static final Parcelable.Creator<Graph> CREATOR = new Parcelable.Creator<Graph>() {
        @Override
        public Graph createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public Graph[] newArray(int i) {
            return newArrayOf(i);
        }

        public Graph readFromParcel(Parcel in) {
            // Builds the object through ObjectFactory instead of the Parcel constructor, so
            // ObjectFactory decides what is read from the parcel.
            return ObjectFactory.newObject(Graph.class, in);
        }

        public Graph[] newArrayOf(int size) {
            return new Graph[size];
        }
    };

    private Graph(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
