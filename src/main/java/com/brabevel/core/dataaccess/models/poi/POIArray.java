/*
 * Parses a JSON array of per-level objects into a list of POIArray and filters out invalid POIs
 * and portals. Problems are recorded as DataErrors in errorList instead of being thrown.
 * jsonObject assigns the parsed list to objectToBeBuilt first, then replaces each array's pois and
 * portals with the entries that pass the checks, so the built list reflects the filtering. Kept
 * POIs receive their level and search fields. GroupedPoi.Builder later groups these lists.
 */
package com.brabevel.core.dataaccess.models.poi;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.brabevel.BooleanTypeAdapters;
import com.brabevel.core.dataaccess.models.BaseDataBuilder;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dataaccess.models.DataErrors;
import com.brabevel.core.dependencyinjection.ObjectFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/*
    ---------- POI array Object ----------

     In case of a json object - an object acts as an parsing helper that contains list of poi-s.
 */
public class POIArray extends BaseDataModel<POIArray> {
    //The level (floor) number
    @SerializedName("level")
    @Expose
    private Integer level;

    //The pois for this level
    @SerializedName("poi")
    @Expose
    private List<POI> pois = new ArrayList<>();

    /**
     * Defaults to an empty list so an omitted "portals" key still iterates safely.
     */
    @SerializedName("portals")
    @Expose
    private List<Portal> portals = new ArrayList<>();

    public Integer getLevel() {
        return level;
    }

    public List<POI> getPois() {
        return pois;
    }

    public void setPois(List<POI> pois) {
        this.pois = pois;
    }

    public List<Portal> getPortals() {
        return portals;
    }

    public void setPortals(List<Portal> portals) {
        this.portals = portals;
    }

    public static class PoiArrayBuilder extends BaseDataBuilder {
        //The pois for this level
        @SerializedName("poi")
        @Expose
        private List<POI> pois = new ArrayList<>();

        @SerializedName("portals")
        @Expose
        private List<Portal> portals = new ArrayList<>();

        @Override
        public BaseDataBuilder jsonObject(String jsonString) {
            // Null, empty or "{}" input only records INVALID_DATA, and objectToBeBuilt is left
            // unchanged.
            if (jsonString == null || jsonString.equals("") || jsonString.equals("{}")) {
                errorList.add(DataErrors.INVALID_DATA);
                Log.e(TAG, "Cannot parse Poi's, data is empty");
                return this;
            }

            try {
                Type POIArraysList = new TypeToken<ArrayList<POIArray>>(){}.getType();
                // Integer-typed fields such as level and portalLinkId are read through
                // INTEGER_ADAPTER.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapter(Integer.class, BooleanTypeAdapters.INTEGER_ADAPTER)
                        .create();

                // A JSON literal null yields null here. Iterating it then throws, and the generic
                // catch records INVALID_DATA.
                List<POIArray> poiArrays = gson.fromJson(jsonString, POIArraysList);
                // Assigned before filtering, so if an exception occurs partway through the loop,
                // the built object is a partly filtered list next to the recorded error.
                objectToBeBuilt = poiArrays;
                for (POIArray poiArray : poiArrays) {
                    //Check invalid pois
                    List<POI> validPois = new ArrayList<>();
                    for (POI item : poiArray.getPois()) {
                        // The checks run in order and the first failure records one error per POI.
                        // Example: an empty id with x = 2 yields only ERROR_INVALID_POI_ID.
                        if (item.getId() == null || item.getId().equals("")) {
                            errorList.add(DataErrors.ERROR_INVALID_POI_ID);
                        } else if (!(item.getX() >= 0 && item.getX() <= 1) || !(item.getY() >= 0 && item.getY() <= 1)) {
                            errorList.add(DataErrors.ERROR_INVALID_COORDINATE);
                        } else if (item.getType() == null) {
                            errorList.add(DataErrors.ERROR_INVALID_POI_TYPE);
                        } else {
                            // The floor is set before the search fields are derived.
                            item.setFloor(poiArray.getLevel());                 //Set floor number
                            item.setSearchDescription();
                            item.setSearchKeywords();
                            item.setSearchName();
                            item.setSearchType();
                            validPois.add(item);
                        }
                    }

                    if (validPois != null) {
                        //extract the valid (level) pois
                        poiArray.setPois(validPois);
                    }

                    List<Portal> validPortals = new ArrayList<>();
                    for (Portal item : poiArray.getPortals()) {
                        if (item.getPortalLinkId() == null || item.getPortalLinkId().equals("")) {
                            errorList.add(DataErrors.ERROR_INVALID_PORTAL_ID);
                        } else {
                            NodePoi startNodePoi = item.getStartNodePoi();
                            NodePoi destinationNodePoi = item.getDestinationNodePoi();
                            // Both nodes are required; continue drops the portal without further
                            // checks.
                            if (startNodePoi == null || destinationNodePoi == null) {
                                errorList.add(DataErrors.ERROR_INVALID_PORTAL);
                                continue;
                            }
                            // The start node is checked before the destination, so a portal
                            // records at most one coordinate error.
                            if (!(startNodePoi.getX() >= 0 && startNodePoi.getX() <= 1) || !(startNodePoi.getY() >= 0 && startNodePoi.getY() <= 1)) {
                                errorList.add(DataErrors.ERROR_INVALID_COORDINATE);
                                continue;
                            }
                            if (!(destinationNodePoi.getX() >= 0 && destinationNodePoi.getX() <= 1) || !(destinationNodePoi.getY() >= 0 && destinationNodePoi.getY() <= 1)) {
                                errorList.add(DataErrors.ERROR_INVALID_COORDINATE);
                                continue;
                            }
                            validPortals.add(item);
                        }
                    }

                    if (validPortals != null) {
                        poiArray.setPortals(validPortals);
                    }
                }

            } catch (JsonParseException ex) {
                errorList.add(DataErrors.ERROR_JSON_FORMAT);
                Log.e(TAG, "Cannot parse Poi's, data is not in Json format" + " - " + ex.getMessage());
            } catch (Exception ex) {
                errorList.add(DataErrors.INVALID_DATA);
                Log.e(TAG, "Cannot parse Poi's, exception occurred" + " - " + ex.getMessage());
            }

            return this;
        }

        /**
         * Stores the lists as given, without any of the validation jsonObject applies.
         */
        public BaseDataBuilder fromPoiArrays(List<POIArray> poiArrays) {
            objectToBeBuilt = poiArrays;
            return this;
        }
    }

    /**
     * Gson can use this private no-argument constructor, so the field initializers leave pois and
     * portals as empty lists when the JSON omits them.
     */
    private POIArray() {}
    private POIArray(Parcel in) {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    public static final Parcelable.Creator<POIArray> CREATOR = new Parcelable.Creator() {
        @Override
        public POIArray createFromParcel(Parcel in) {
            // Parcel reconstruction is delegated to ObjectFactory.
            return ObjectFactory.newObject(POIArray.class, in);
        }

        @Override
        public POIArray[] newArray(int size) {
            return new POIArray[size];
        }
    };
}
