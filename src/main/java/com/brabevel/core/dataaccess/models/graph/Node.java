/*
 * Gson-mapped graph node: id, position, floor, neighbour lists and portal neighbour entries come
 * from JSON keys of the same names, except x and y, which fill posX and posY. The lists start
 * empty, so a node whose JSON lacks those keys still gives empty lists. Reading from a parcel goes
 * through ObjectFactory.
 */
package com.brabevel.core.dataaccess.models.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dependencyinjection.ObjectFactory;

import java.util.ArrayList;

/**
 * A graph node with its unique identifier, x and y coordinates, floor,
 * neighbours and portal neighbours.
 *
 */
public class Node extends BaseDataModel<Node> {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The JSON key comes from the annotation, not the field name, so renaming the field keeps the
     * mapping.
     */
    @SerializedName("x")
    @Expose
    private Float posX;
    @SerializedName("y")
    @Expose
    private Float posY;
    @SerializedName("floor")
    @Expose
    private Integer floor;

    /**
     * Each neighbour entry is itself a list of integers. The meaning of each position is set by
     * the code that reads it.
     */
    @SerializedName("neighbours")
    @Expose
    private ArrayList<ArrayList<Integer>> neighbours = new ArrayList<ArrayList<Integer>>();
    /**
     * Plain integers, unlike the nested lists of neighbours.
     */
    @SerializedName("portalNeighbours")
    @Expose
    private ArrayList<Integer> portalNeighbours = new ArrayList<Integer>();

    /**
     * No args constructor for use in serialization
     *
     */
    public Node() {}

    /**
     *
     * @return A unique identifier of the {@link Node}
     */
    public Integer getId() {
        return id;
    }

    /**
     *
     * @return The first coordinate of the {@link Node}
     */
    public Float getPosX() {
        return posX;
    }

    /**
     *
     * @return The second coordinate of the {@link Node}
     */
    public Float getPosY() {
        return posY;
    }

    /**
     *
     * @return The floor this Graph node is on.
     *
     */

    public Integer getFloor() {
        return floor;
    }

    /**
     * The only setter in the model: floor can be changed after parsing, while every other field
     * stays as parsed.
     */
    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    /**
     *
     * @return The neighbours of this node
     */

    public ArrayList<ArrayList<Integer>> getNeighbours() {
        // Returns the live nested list, not a copy.
        return neighbours;
    }

    /**
     *
     * @return The portal neighbours of this node
     * @see PortalNode
     */
    public ArrayList<Integer> getPortalNeighbours() {
        return portalNeighbours;
    }

    public static final Parcelable.Creator<Node> CREATOR = new Parcelable.Creator<Node>() {
        @Override
        public Node createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public Node[] newArray(int i) {
            return newArrayOf(i);
        }

        public Node readFromParcel(Parcel in) {
            // Parcel reading is left to ObjectFactory, as in the other models.
            return ObjectFactory.newObject(Node.class, in);
        }

        public Node[] newArrayOf(int size) {
            return new Node[size];
        }
    };

    private Node(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
