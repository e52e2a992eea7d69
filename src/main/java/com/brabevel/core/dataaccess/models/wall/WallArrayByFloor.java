/*
 * Groups the walls of one floor under its level number. WallArray holds a list of these, and Gson
 * fills them from the "level" and "walls" keys. The nested builder parses the same JSON array of
 * floors as WallArray's builder and applies the same checks, and its result is a WallArray too. It
 * catches only JSON format errors, so other runtime exceptions reach the caller. fromWallArray
 * instead takes a ready WallArray as the result.
 */
package com.brabevel.core.dataaccess.models.wall;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.brabevel.core.dataaccess.models.BaseDataBuilder;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dataaccess.models.DataErrors;
import com.brabevel.core.dependencyinjection.ObjectFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallArrayByFloor extends BaseDataModel<WallArrayByFloor>{

    @Expose
    @SerializedName("level")
    private Integer level;
    /**
     * Starts as an empty list, which stays when "walls" is absent because Gson runs the no-arg
     * constructor.
     */
    @Expose
    @SerializedName("walls")
    private List<Wall> data = new ArrayList<Wall>();

    public Integer getLevel() {
        return level;
    }
    public void setLevel(Integer level) { this.level = level; }
    public List<Wall> getData() {
        return data;
    }
    public void setData(List<Wall> data) { this.data = data; }

    /**
     * Keeps the given list reference; no copy is made.
     */
    public WallArrayByFloor(Integer floor, List<Wall> wallList) {
        level = floor;
        data = wallList;
    }

    public WallArrayByFloor() {
    }

    private WallArrayByFloor(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, and the Parcel constructor reads nothing to match, so level and walls do not
     * cross a Parcel.
     */
    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
    }

    public static final Parcelable.Creator<WallArrayByFloor> CREATOR = new Parcelable.Creator() {
        @Override
        public WallArrayByFloor createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public WallArrayByFloor[] newArray(int i) {
            return newTypedArray(i);
        }

        public WallArrayByFloor parseParcel(Parcel parcel) {
            return ObjectFactory.newObject(WallArrayByFloor.class, parcel);
        }

        public WallArrayByFloor[] newTypedArray(int size) {
            return new WallArrayByFloor[size];
        }
    };

    public static class WallArrayByFloorBuilder extends BaseDataBuilder {

        @Expose
        @SerializedName("data")
        private List<Wall> walls;

        public WallArrayByFloorBuilder() {
            walls = new ArrayList<Wall>();
        }

        @Override
        public BaseDataBuilder jsonObject(String wallJson) {

            Gson gson = new Gson();

            // Null, empty and "{}" input skip parsing and record INVALID_DATA.
            if (wallJson != null && !wallJson.equals("")&& !wallJson.equals("{}")) {
                try {
                    // The built object is this WallArray, holding the parsed floors.
                    objectToBeBuilt = new WallArray();

                    Type type = new TypeToken<ArrayList<WallArrayByFloor>>(){}.getType();

                    // The list is stored in the WallArray next, so the pruning below edits the
                    // built object's floors directly.
                    List<WallArrayByFloor> wallArrayList = gson.fromJson(wallJson, type);

                    ((WallArray) objectToBeBuilt).setWalls(wallArrayList);

                    for (Iterator<WallArrayByFloor> iterator = wallArrayList.iterator(); iterator.hasNext(); ) {
                        WallArrayByFloor wallArray = iterator.next();
                        // Same rule as in WallArray: a missing level records ERROR_INVALID_WALL
                        // and removes the floor, while its walls are still processed.
                        if (wallArray.getLevel() == null) {
                            errorList.add(DataErrors.ERROR_INVALID_WALL);
                            iterator.remove();
                        }
                        List<Wall> tempWall = new ArrayList<Wall>();
                        for (Wall wall : wallArray.getData()) {
                            // Walls without an id are reported and not carried into tempWall.
                            if (wall.getId() == null || wall.getId().equals("")) {
                                errorList.add(DataErrors.ERROR_INVALID_WALL);
                                Log.w(BaseDataBuilder.TAG, "Wall does not have a valid id");
                                continue;
                            }
                            List<Corner> tempCorner = new ArrayList<Corner>();
                            for (Corner corner : wall.getCorners()) {
                                // Clamps each coordinate into 0..1 in place, with at most one
                                // ERROR_INVALID_CORNER per corner. Example: (-0.5, 2.0) becomes
                                // (0.0, 1.0).
                                boolean invalidCorner = false;
                                if (corner.getX() < 0.0f) {
                                    corner.setX(0.0f);
                                    invalidCorner = true;
                                }
                                if (corner.getX() > 1.0f) {
                                    corner.setX(1.0f);
                                    invalidCorner = true;
                                }
                                if (corner.getY() < 0.0f) {
                                    corner.setY(0.0f);
                                    invalidCorner = true;
                                }
                                if (corner.getY() > 1.0f) {
                                    corner.setY(1.0f);
                                    invalidCorner = true;
                                }

                                if (invalidCorner) {
                                    errorList.add(DataErrors.ERROR_INVALID_CORNER);
                                    Log.w(BaseDataBuilder.TAG, "Invalid corner on wall with id: " + wall.getId());
                                }

                                tempCorner.add(corner);
                            }

                            // Counts every parsed corner, since clamped ones are kept; fewer than
                            // 2 drops the wall.
                            if (wall.getCorners().size() < 2) {
                                errorList.add(DataErrors.ERROR_INVALID_WALL);
                                Log.w(BaseDataBuilder.TAG, "Wall does not have enough valid corners for wall with id: " + wall.getId());
                            } else {
                                wall.setCorners(tempCorner);
                                tempWall.add(wall);
                            }
                        }

                        // The floor keeps only the walls that passed.
                        wallArray.setData(tempWall);

                    }
                } catch (JsonParseException e) {
                    // Gson reports malformed or mistyped JSON as a JsonParseException, for example
                    // an object where the array of floors is expected. No other exception type is
                    // caught here.
                    errorList.add(DataErrors.ERROR_JSON_FORMAT);
                    Log.w(BaseDataBuilder.TAG, "Configuration file is not in Json Format", e);
                }
            } else {
                errorList.add(DataErrors.INVALID_DATA);
                Log.w(BaseDataBuilder.TAG, "Invalid wall data");
            }

            return this;
        }

        /**
         * Uses the given WallArray as the result as it is: no checks run and no errors are added.
         */
        public BaseDataBuilder fromWallArray(WallArray poiArrays) {
            objectToBeBuilt = poiArrays;
            return this;
        }
    }
}
