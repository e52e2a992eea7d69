/*
 * Gson-mapped endpoint of a PortalNode, holding an id, an x/y position and a level read from the
 * JSON keys id, x, y and level. It has no setters, so values come only from parsing or from
 * ObjectFactory when read from a parcel.
 */
package com.brabevel.core.dataaccess.models.graph;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dependencyinjection.ObjectFactory;

/**
 * The start or end node of a {@link PortalNode}, with its id, coordinates and level.
 *
 */
public class StartEndNode extends BaseDataModel<StartEndNode> {

    /**
     * Every field is boxed, so each getter returns null when its key was missing from the JSON.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("x")
    @Expose
    private Float posX;
    @SerializedName("y")
    @Expose
    private Float posY;
    /**
     * Read from the key level, whereas Node reads its level from floor.
     */
    @SerializedName("level")
    @Expose
    private Integer level;

    /**
     * No args constructor for use in serialization
     *
     */
    private StartEndNode() {}


    /**
     *
     * @return The id of the node
     */
    public Integer getId() {
        return id;
    }

    /**
     *
     * @return The first coordinate of the node
     */
    public Float getPosX() {
        return posX;
    }

    /**
     *
     * @return The second coordinate of the node
     */
    public Float getPosY() {
        return posY;
    }

    /**
     *
     * @return The level containing the StartEndNode
     */
    public Integer getLevel() {
        return level;
    }

    public static final Parcelable.Creator<StartEndNode> CREATOR = new Parcelable.Creator<StartEndNode>() {
        @Override
        public StartEndNode createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public StartEndNode[] newArray(int i) {
            return newArrayOf(i);
        }

        public StartEndNode readFromParcel(Parcel in) {
            // Creation from a parcel is handed to ObjectFactory rather than the Parcel constructor
            // below.
            return ObjectFactory.newObject(StartEndNode.class, in);
        }

        public StartEndNode[] newArrayOf(int size) {
            return new StartEndNode[size];
        }
    };

    private StartEndNode(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
