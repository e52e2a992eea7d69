/*
 * Holds a map's walls as a list of per-floor groups, and its builder turns a JSON array of floors
 * into that list while checking it. The builder parses with Gson, stores the parsed list in a new
 * WallArray, then walks that same list in place. Floors without a level are removed, walls without
 * an id or with fewer than two corners are dropped, and corner coordinates are clamped into 0..1.
 * Each problem adds a DataErrors entry to the inherited errorList. The result and the errors are
 * both left on the builder. The Parcel methods write and read nothing.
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

public class WallArray extends BaseDataModel<WallArray> {

    /**
     * Starts as an empty list, so a WallArray from the no-arg constructor returns a list rather
     * than null from getWalls.
     */
    @Expose
    @SerializedName("walls")
    private List<WallArrayByFloor> walls = new ArrayList<WallArrayByFloor>();

    public List<WallArrayByFloor> getWalls() {
        return walls;
    }

    public void setWalls(List<WallArrayByFloor> data) {
        this.walls = data;
    }

    public WallArray(List<WallArrayByFloor> wallList) {
        this.walls = wallList;
    }

    public WallArray() {
    }

    private WallArray(Parcel in) { }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {}

    public static final Parcelable.Creator<WallArray> CREATOR = new Parcelable.Creator() {
        @Override
        public WallArray createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        @Override
        public WallArray[] newArray(int i) {
            return newTypedArray(i);
        }

        public WallArray parseParcel(Parcel parcel) {
            return ObjectFactory.newObject(WallArray.class, parcel);
        }

        public WallArray[] newTypedArray(int size) {
            return new WallArray[size];
        }

    };

    public static class WallArrayBuilder extends BaseDataBuilder {

        @Expose
        @SerializedName("data")
        private List<WallArrayByFloor> data;

        public WallArrayBuilder() {
            data = new ArrayList<WallArrayByFloor>();
        }

        @Override
        public BaseDataBuilder jsonObject(String wallJson) {

            Gson gson = new Gson();

            // Null, empty and "{}" input skip parsing and record INVALID_DATA. An empty object
            // would otherwise fail Gson's array type and be reported as a format error.
            if (wallJson != null && !wallJson.equals("") && !wallJson.equals("{}")) {
                // Convert wall into object
                try {
                    objectToBeBuilt = new WallArray();

                    Type type = new TypeToken<ArrayList<WallArrayByFloor>>(){}.getType();

                    // This same list is then stored in the WallArray, so the removals and
                    // per-floor updates below show up in the built object without a second set
                    // call.
                    List<WallArrayByFloor> wallArrayList = gson.fromJson(wallJson, type);

                    ((WallArray) objectToBeBuilt).setWalls(wallArrayList);

                    for (Iterator<WallArrayByFloor> iterator = wallArrayList.iterator(); iterator.hasNext(); ) {
                        WallArrayByFloor wallArray = iterator.next();
                        // A floor with no level counts as an invalid wall and is taken out of the
                        // list, while its walls are still checked below.
                        if (wallArray.getLevel() == null) {
                            errorList.add(DataErrors.ERROR_INVALID_WALL);
                            iterator.remove();
                        }
                        List<Wall> tempWall = new ArrayList<Wall>();
                        for (Wall wall : wallArray.getData()) {
                            // Walls with a null or empty id are reported and never reach tempWall,
                            // so they vanish from the floor.
                            if (wall.getId() == null || wall.getId().equals("")) {
                                errorList.add(DataErrors.ERROR_INVALID_WALL);
                                Log.w(BaseDataBuilder.TAG, "Wall does not have a valid id");
                                continue;
                            }
                            List<Corner> tempCorner = new ArrayList<Corner>();
                            for (Corner corner : wall.getCorners()) {
                                // Each coordinate is clamped into 0..1 and the corner is changed
                                // in place. Example: (1.3, -0.2) becomes (1.0, 0.0) and adds one
                                // ERROR_INVALID_CORNER, however many coordinates were out of
                                // range.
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

                                // Clamped corners are kept, so tempCorner always ends with as many
                                // corners as the wall had.
                                tempCorner.add(corner);
                            }

                            // Since no corner is dropped, this counts the parsed corners: a wall
                            // with 0 or 1 corner is reported and left out.
                            if (wall.getCorners().size() < 2) {
                                errorList.add(DataErrors.ERROR_INVALID_WALL);
                                Log.w(BaseDataBuilder.TAG, "Wall does not have enough valid corners for wall with id: " + wall.getId());
                            } else {
                                wall.setCorners(tempCorner);
                                tempWall.add(wall);
                            }
                        }

                        // The floor keeps only the walls that passed both checks.
                        wallArray.setData(tempWall);
                    }

                } catch (JsonParseException ex) {
                    errorList.add(DataErrors.ERROR_JSON_FORMAT);
                    Log.e(BaseDataBuilder.TAG, "Cannot parse walls, data is not in Json format - " + ex.getMessage());
                } catch (Exception ex) {
                    // Any other runtime failure ends the whole pass with INVALID_DATA, for example
                    // a null corners list, or a null list when the input is the JSON literal null.
                    // Floors handled before the failure keep their changes.
                    errorList.add(DataErrors.INVALID_DATA);
                    Log.e(BaseDataBuilder.TAG, "Cannot parse walls, exception occurred - " + ex.getMessage());
                }
            } else {
                errorList.add(DataErrors.INVALID_DATA);
                Log.e(BaseDataBuilder.TAG, "Cannot parse walls, data is empty");
            }

            return this;
        }

    }
}
