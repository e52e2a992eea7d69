/*
 * Models one wall as an id, a list of corners and a type string, which Gson fills in the wall
 * builders before they check the id and clamp and count the corners. setCorners is protected, so
 * those builders in the same package can swap in the checked corner list. writeToParcel writes
 * nothing and the Parcel constructor reads nothing.
 */
package com.brabevel.core.dataaccess.models.wall;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dependencyinjection.ObjectFactory;

import java.util.List;

public class Wall extends BaseDataModel<Wall> {

    private String id;
    private List<Corner> corners;
    private String type;
    public String getId() {
        return id;
    }
    public List<Corner> getCorners() {
        return corners;
    }
    public String getType() {
        return type;
    }

    protected void setCorners( List<Corner> corners) {
        this.corners = corners;
    }


    public Wall(String id, List<Corner> corners) {
        this.id = id;
        this.corners = corners;
    }

    /*
      Parcelable Methods
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int arg1) {
    }

    private Wall(Parcel in) {
    }

    public static final Parcelable.Creator<Wall> CREATOR = new Parcelable.Creator() {
        @Override
        public Wall createFromParcel(Parcel parcel) { return parseParcel(parcel); }

        @Override
        public Wall[] newArray(int i) { return newTypedArray(i); }

        public Wall parseParcel(Parcel parcel) { return ObjectFactory.newObject(Wall.class, parcel); }

        public Wall[] newTypedArray(int size) { return new Wall[size]; }
    };
}
