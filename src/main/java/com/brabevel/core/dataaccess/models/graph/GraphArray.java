/*
 * Top-level graph model that holds the per-level graphs, the portal links between levels and a dx
 * value, all filled by Gson from JSON. Its nested builder parses the JSON and then hands the
 * result to the path-finding Graph.GraphBuilder, passing on its own listeners. One jsonObject call
 * therefore both parses the data and produces the path-finding graph. The builder's build returns
 * that path-finding graph, not the parsed GraphArray.
 */
package com.brabevel.core.dataaccess.models.graph;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brabevel.core.dataaccess.models.BaseDataBuilder;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dataaccess.models.DataErrors;
import com.brabevel.core.dependencyinjection.ObjectFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The graph contains information about the {@link Node}'s of multiple levels, as well as
 * the different {@link PortalNode}'s of them.
 */
public class GraphArray extends BaseDataModel {

    @SerializedName("portalNodes")
    @Expose
    private List<PortalNode> portalNodes = new ArrayList<PortalNode>();
    @SerializedName("graph")
    @Expose
    private List<Graph> graph = new ArrayList<Graph>();
    @SerializedName("dx")
    @Expose
    private Double dx;


    public GraphArray() {
    }

    private GraphArray(Parcel in) {
        super(in);
    }

    /**
     * Keeps the given lists as they are, without copying; null arguments replace the empty
     * defaults.
     */
    public GraphArray(Double dx, List<PortalNode> portalNodes, List<Graph> graph) {
        this.dx = dx;
        this.portalNodes = portalNodes;
        this.graph = graph;
    }

    /**
     *
     * @return The dx value of this graph
     */
    public Double getDx() {
        return dx;
    }

    /**
     *
     * @return A list of the {@link PortalNode}'s of this GraphArray.
     */
    public List<PortalNode> getPortalNodes() {
        return portalNodes;
    }

    /**
     *
     * @return A list of the {@link Graph}'s of this GraphArray
     */
    public List<Graph> getGraph() {
        return graph;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GraphArray> CREATOR = new Parcelable.Creator<GraphArray>() {
        @Override
        public GraphArray createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public GraphArray[] newArray(int i) {
            return newArrayOf(i);
        }

        public GraphArray readFromParcel(Parcel in) {
            return ObjectFactory.newObject(GraphArray.class, in);
        }

        public GraphArray[] newArrayOf(int size) {
            return new GraphArray[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {

    }

    /**
     * Raw BaseDataBuilder, so objectToBeBuilt is typed as Object here and must be cast to
     * GraphArray after parsing.
     */
    public static class GraphArrayBuilder extends BaseDataBuilder {
        @SerializedName("portalNodes")
        @Expose
        private List<PortalNode> portalNodes = new ArrayList<PortalNode>();
        @SerializedName("graph")
        @Expose
        private List<Graph> graph = new ArrayList<Graph>();

        /**
         * Null until jsonObject succeeds and stays null after any failure, so build then returns
         * null.
         */
        private com.brabevel.core.pathfinding.models.Graph pathGraph = null;

        public GraphArrayBuilder() {
            super();
        }

        /**
         *
         * Parses a {@link GraphArray} from a JSON-formatted {@link String} and builds the path finding graph from it.
         *
         * @param deserializedJsonString A string in JSON format that contains the object to be deserialized.
         * @return This builder.
         */
        @Override
        public BaseDataBuilder jsonObject(String deserializedJsonString) {

            Gson gson = new Gson();

            // A null string, an empty string and "{}" are all rejected with INVALID_DATA before
            // Gson runs.
            if (deserializedJsonString != null && !deserializedJsonString.equals("") && !deserializedJsonString.equals("{}")) {//If the string is not empty

                try {
                    objectToBeBuilt = gson.fromJson(deserializedJsonString, GraphArray.class);
                    GraphArray graphArray = (GraphArray) objectToBeBuilt;

                    // The inner builder gets this builder's listeners, so they are notified by the
                    // path-finding builder's build. This builder's own build never notifies
                    // anyone.
                    this.pathGraph = (com.brabevel.core.pathfinding.models.Graph) new com.brabevel.core.pathfinding.models.Graph.GraphBuilder()
                            .fromGraphArray(graphArray)
                            .addListenerSet(this.getListeners())
                            .build();

                } catch (JsonParseException ex) {
                    // JsonParseException is caught before Exception because it is also an
                    // Exception. That order decides whether ERROR_JSON_FORMAT or the broader
                    // INVALID_DATA is recorded, and both are critical.
                    errorList.add(DataErrors.ERROR_JSON_FORMAT);
                    Log.e(TAG, "Cannot parse graph, data is not in Json Format" + ex.getMessage());
                } catch (Exception ex) {
                    // Covers any other failure, including exceptions thrown while building the
                    // path-finding graph.
                    errorList.add(DataErrors.INVALID_DATA);
                    Log.e(TAG, "Cannot parse graph, exception encountered - " + ex.getMessage());
                }
            } else {
                errorList.add(DataErrors.INVALID_DATA);
                Log.e(TAG, "Cannot parse graph, data is empty");
            }

            // Returns this so the call can chain into build.
            return this;
        }

        @Override
        public BaseDataModel build() {
            // Overrides the base build, so the error checks and listener calls there are skipped.
            // Errors recorded in errorList are not reported here, and a caller sees failure only
            // as a null result.
            return getPathGraph();
        }

        public com.brabevel.core.pathfinding.models.Graph getPathGraph() {
            return pathGraph;
        }
    }
}
