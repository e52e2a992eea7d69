/*
 * Groups the POIs of several floor levels into lists keyed by lowercase search name and lowercase
 * type joined by a tab, and can add each portal as an extra POI. Builder.fromPoiArrays walks each
 * POIArray, stamps every POI with that array's level, and collects the lists in a TreeMap so the
 * keys are sorted. The private constructor then copies them into a LinkedHashMap that keeps this
 * sorted order. shouldShowPortalsAsPois is read inside that loop, so it must be set before
 * fromPoiArrays is called.
 */
package com.brabevel.core.dataaccess.models.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabevel.core.dataaccess.models.BaseDataBuilder;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dependencyinjection.ObjectFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GroupedPoi extends BaseDataModel<GroupedPoi> {
    private LinkedHashMap<String, List<POI>> poiCollection;

    public LinkedHashMap<String, List<POI>> getPoiCollection() {
        return poiCollection;
    }

    public void setPoiCollection(LinkedHashMap<String, List<POI>> poiCollection) {
        this.poiCollection = poiCollection;
    }

    /**
     * Copies the entries into a new LinkedHashMap, so iteration follows the source map's order
     * (sorted when a TreeMap is passed). The key set is not shared with the caller afterwards, but
     * the POI lists themselves are.
     */
    private GroupedPoi(Map<String, List<POI>> poiCollection) {
        this.poiCollection = new LinkedHashMap<>();
        this.poiCollection.putAll(poiCollection);
    }

    private GroupedPoi(Parcel in) {

    }

    public GroupedPoi() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    public static final Parcelable.Creator<GroupedPoi> CREATOR = new Parcelable.Creator<GroupedPoi>() {
        @Override
        public GroupedPoi createFromParcel(Parcel in) {
            return ObjectFactory.newObject(GroupedPoi.class, in);
        }

        @Override
        public GroupedPoi[] newArray(int size) {
            return new GroupedPoi[size];
        }
    };

    public static class Builder extends BaseDataBuilder {
        LinkedHashMap<String, List<POI>> poiCollection;
        boolean shouldShowPortalsAsPois;

        public LinkedHashMap<String, List<POI>> getPoiCollection() {
            return poiCollection;
        }

        /**
         * Wraps the given map through the copying constructor.
         */
        public BaseDataBuilder groupedPoiObject(LinkedHashMap<String, List<POI>> poiCollection) {
            objectToBeBuilt = new GroupedPoi(poiCollection);
            return this;
        }

        @Override
        public BaseDataBuilder jsonObject(String jsonString) {
            return this;
        }

        /**
         * Example: a POI with search name "Cafe" and type "Food" on level 2 goes under
         * "cafe\tfood" with floor 2, and a later "CAFE"/"food" POI joins the same list. POIs with
         * a null search name are skipped. The type must be non-null because toLowerCase is called
         * on it; lists produced by PoiArrayBuilder have already had null-type POIs removed.
         */
        public BaseDataBuilder fromPoiArrays(List<POIArray> poiArrays) {
            // Keys sort in natural String order, and tab sorts before letters, so "cafe\tfood"
            // comes before "cafeteria\tfood".
            TreeMap<String, List<POI>> groupedPoiCollection = new TreeMap<>();
            for (POIArray poiArray : poiArrays)
            {
                for (POI item : poiArray.getPois())
                {
                    if (item.getSearchName() != null) {
                        List<POI> poiList;
                        if (groupedPoiCollection.get(item.getSearchName().toLowerCase() + "\t" + item.getType().toLowerCase()) == null)
                            poiList = new ArrayList<>();
                        else
                            poiList = groupedPoiCollection.get(item.getSearchName().toLowerCase() + "\t" + item.getType().toLowerCase());

                        // Overwrites any floor already set with this array's level.
                        item.setFloor(poiArray.getLevel());
                        poiList.add(item);
                        // The put is what stores a newly created list; for an existing list it
                        // just replaces the entry with the same list.
                        groupedPoiCollection.put(item.getSearchName().toLowerCase() + "\t" + item.getType().toLowerCase(), poiList);
                    }
                }

                //Add portals as pois
                if (shouldShowPortalsAsPois) {
                    for (Portal item : poiArray.getPortals()) {
                        // Builds a POI from the portal: the portal type becomes the POI type, and
                        // the link id becomes the id as a string. Keywords and x/y come from the
                        // start node, which PoiArrayBuilder guarantees is non-null for kept
                        // portals.
                        POI fakePoi = new POI(item.getPortalType(), String.valueOf(item.getPortalLinkId()), poiArray.getLevel(), item.getName(), item.getDescription(), item.getStartNodePoi().getKeywords(), item.getStartNodePoi().getX(), item.getStartNodePoi().getY());
                        // Fills the search fields so the portal can be found like a real POI, the
                        // same calls PoiArrayBuilder makes for parsed POIs.
                        fakePoi.setSearchDescription();
                        fakePoi.setSearchName();
                        fakePoi.setSearchKeywords();

                        List<POI> poiList;
                        // These keys use getName rather than getSearchName, unlike regular POIs
                        // above.
                        if (groupedPoiCollection.get(fakePoi.getName().toLowerCase() + "\t" + fakePoi.getType().toLowerCase()) == null)
                            poiList = new ArrayList<>();
                        else
                            poiList = groupedPoiCollection.get(fakePoi.getName().toLowerCase() + "\t" + fakePoi.getType().toLowerCase());

                        poiList.add(fakePoi);
                        groupedPoiCollection.put(fakePoi.getName().toLowerCase() + "\t" + fakePoi.getType().toLowerCase(), poiList);
                    }
                }
            }

            objectToBeBuilt = new GroupedPoi(groupedPoiCollection);
            return this;
        }

        /**
         * Must be called before fromPoiArrays for portals to be included.
         */
        public Builder shouldShowPortalsAsPois(boolean shouldShowPortalsAsPois) {
            this.shouldShowPortalsAsPois = shouldShowPortalsAsPois;
            return this;
        }
    }
}
