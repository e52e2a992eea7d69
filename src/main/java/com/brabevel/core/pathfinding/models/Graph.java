/*
 * Turns a GraphArray into a Graph of GraphNodes keyed by node id, through
 * GraphBuilder.fromGraphArray. Portal start and end points are read first. Each pair becomes two
 * nodes, with a portal link from start to end. Floor nodes are read next. Their coordinates are
 * clamped to [0,1], and any node with no neighbours is dropped. The builder's graphNodes map is
 * shared state between the two passes. Portal nodes are put into it before floors are read, so
 * getGraphNode can find them when floor nodes link to or merge with them.
 */
package com.brabevel.core.pathfinding.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.brabevel.PortalLabels;
import com.brabevel.core.dataaccess.models.BaseDataBuilder;
import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dataaccess.models.DataErrors;
import com.brabevel.core.dataaccess.models.graph.GraphArray;
import com.brabevel.core.dataaccess.models.graph.PortalNode;
import com.brabevel.core.dataaccess.models.graph.StartEndNode;
import com.brabevel.core.dependencyinjection.ObjectFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Graph extends BaseDataModel<Graph> {

    /**
     * Node id to GraphNode, as filled in by GraphBuilder.fromGraphArray.
     */
    private HashMap<Integer, GraphNode> graphNodes;
    private Double dx;

    public Graph() {
        graphNodes = new HashMap<>();
    }

    public HashMap<Integer, GraphNode> getGraphNodes() {
        return graphNodes;
    }

    public void setGraphNodes(HashMap<Integer, GraphNode> graphNodes) {
        this.graphNodes = graphNodes;
    }

    /**
     * Parcelable hook that hands construction to ObjectFactory with the parcel.
     */
    public static final Parcelable.Creator<Graph> CREATOR
            = new Parcelable.Creator<Graph>() {
        @Override
        public Graph createFromParcel(Parcel in) {
            return ObjectFactory.newObject(Graph.class, in);
        }

        @Override
        public Graph[] newArray(int size) {
            return new Graph[size];
        }
    };

    /* Parcelable methods */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Reads nothing from the parcel, so the graph starts with an empty node map.
     */
    private Graph(Parcel in) {
        graphNodes = new HashMap<>();
    }

    /**
     * Returns null when no node has this id.
     */
    public GraphNode getGraphNode(int graphNodeId) {
        return graphNodes.get(graphNodeId);
    }

    /**
     * Collects nodes in its own graphNodes map and hands that same map to the built Graph, so the
     * Graph and the builder share one map.
     */
    public static class GraphBuilder extends BaseDataBuilder {
        private HashMap<Integer, GraphNode> graphNodes;
        private Double dx;

        public GraphBuilder() {
            graphNodes = new HashMap<>();
        }

        @Override
        public BaseDataBuilder jsonObject(String object) {
            return this;
        }

        /**
         * Returns null when dx is missing. It returns the builder with ERROR_EMPTY_GRAPH and no
         * new Graph when the floor list is null or empty. Otherwise it returns the builder with
         * objectToBeBuilt set.
         */
        public BaseDataBuilder fromGraphArray(GraphArray object) {
            if (object.getDx() == null) {
                Log.e(TAG, "fromGraphArray: Cannot initialise graph. Required field ('dx') missing or invalid");
                return null;
            }
            dx = object.getDx();
            // A negative dx is recorded as an error but does not stop the build; for example, -2.5
            // becomes 0.0.
            if (dx < 0) {
                errorList.add(DataErrors.ERROR_INVALID_DX);
                dx = 0.0;
                Log.w(TAG, "Dx is invalid. Dx is set to 0.0");
            }

            if (object.getGraph() == null || object.getGraph().size() == 0) {
                errorList.add(DataErrors.ERROR_EMPTY_GRAPH);
                Log.w(TAG, "Graph object is empty. Cannot continue");
                return this;
            }

            // Holds nodes made so far, so an id met in several portals reuses one GraphNode. If id
            // 5 ends one portal and starts another, both portals act on the same object.
            Map<Integer, GraphNode> allGraphNodes = new HashMap<>();
            for (PortalNode portalNode : object.getPortalNodes()) {
                // create portal nodes
                StartEndNode portalStartNode = portalNode.getStartNode();
                StartEndNode portalEndNode = portalNode.getEndNode();


                GraphNode startNode = null;
                GraphNode endNode = null;

                if (portalStartNode != null && portalStartNode.getId() != null) {
                    int idStart = portalStartNode.getId();
                    // Reuses a node made by an earlier portal before creating a new one.
                    startNode = allGraphNodes.get(idStart);
                    if (startNode == null) {
                        startNode = createGraphNodeFromStartEnd(portalStartNode);
                    }
                }
                if (portalEndNode != null && portalEndNode.getId() != null) {
                    int idEnd = portalEndNode.getId();
                    endNode = allGraphNodes.get(idEnd);
                    if (endNode == null) {
                        endNode = createGraphNodeFromStartEnd(portalEndNode);
                    }
                }

                // Both ends must exist; if only one was created, it is discarded and not stored.
                if (startNode != null && endNode != null) {
                    // create a portal from the start node to the end node
                    int type = PortalLabels.getPortalLabel(portalNode.getType());
                    Integer travelTime = portalNode.getTravelTime();
                    // The link is one-way. For start 5, end 9 and travel time 30, node 5 gets
                    // portal entry [9, 30, type] and node 9 gets nothing.
                    startNode.addPortalNeighbour(endNode.getPtrNode().getId(), travelTime, type);
                    // Each portal overwrites accessibility on both ends, so a node shared by
                    // several portals keeps the value of the last one.
                    startNode.setAccesible(portalNode.getAccessible());
                    endNode.setAccesible(portalNode.getAccessible());
                    allGraphNodes.put(startNode.getPtrNode().getId(), startNode);
                    allGraphNodes.put(endNode.getPtrNode().getId(), endNode);
                } else {
                    Log.w(TAG, "Cannot parse portal in graph - start (" + startNode +
                            ") and/or end node(" + endNode + ") are missing");
                }
            }

            // Published before the floors are read, so the builder's getGraphNode, used by
            // createGraphNode and by the merge below, can find portal nodes.
            graphNodes.putAll(allGraphNodes);

            for (com.brabevel.core.dataaccess.models.graph.Graph graph : object.getGraph()) {
                Integer floor = graph.getLevel();
                if (floor == null) {
                    Log.w(TAG, "fromGraphArray: Set of nodes missing floor - will ignore");
                    continue;
                }

                // createGraphNodes stamps this level onto every input node before converting it.
                Map<Integer, GraphNode> createdGraphNodes = createGraphNodes(graph.getNodes(), graph.getLevel());
                // A floor node with the same id as a portal node adds its neighbours to that
                // portal node, which keeps its portal neighbours and accessibility.
                for (GraphNode createdGraphNode : createdGraphNodes.values()) {
                    GraphNode portalGraphNode = getGraphNode(createdGraphNode.getPtrNode().getId());
                    if (portalGraphNode != null) {
                        portalGraphNode.getNeighbours().addAll(createdGraphNode.getNeighbours());
                    } else {
                        // A non-portal node is stored by id; if a later floor has a node with the
                        // same id, that one replaces it.
                        allGraphNodes.put(createdGraphNode.getPtrNode().getId(), createdGraphNode);
                    }
                }
            }

            // allGraphNodes still holds the portal nodes, so this puts the same portal objects
            // again and adds the floor nodes.
            graphNodes.putAll(allGraphNodes);

            Log.i(TAG, "Finished processing graph nodes - " + this.graphNodes.size() + " graph nodes");
            // The new Graph receives the builder's own map rather than a separate one.
            this.objectToBeBuilt =  new Graph();
            ((Graph) this.objectToBeBuilt).setGraphNodes(this.graphNodes);

            return this;
        }

        /**
         * Builds a node with only position, floor and id. It returns null when level, id, x or y
         * is missing. Neighbours and accessibility are left for the caller to set.
         */
        private static GraphNode createGraphNodeFromStartEnd(StartEndNode startEndNode) {
            GraphNode validPtrGraphNode = null;

            if (startEndNode != null && startEndNode.getLevel() != null &&
                    startEndNode != null && startEndNode.getId() != null) {

                Integer graphNodeId = startEndNode.getId();

                Float x = startEndNode.getPosX();
                Float y = startEndNode.getPosY();

                float xVal = 0;
                float yVal = 0;

                // Out-of-range values are clamped to [0,1]: x = 1.3 becomes 1 and x = -0.2 becomes
                // 0. NaN fails the range check but matches neither branch, so it stays 0.
                if (x != null && y != null) {
                    if (!isValidCoordinate(x)) {
                        Log.w(TAG, "getGraphNode: Invalid graph node position X, correcting");
                        if (x > 1) {
                            xVal = 1;
                        } else if (x < 0) {
                            xVal = 0;
                        }
                    } else {
                        xVal = x;
                    }
                    if (!isValidCoordinate(y)) {
                        Log.w(TAG, "getGraphNode: Invalid graph node position Y, correcting");
                        if (y > 1) {
                            yVal = 1;
                        } else if (y < 0) {
                            yVal = 0;
                        }
                    } else {
                        yVal = y;
                    }

                    Node node = new Node();
                    node.setX(xVal);
                    node.setY(yVal);
                    node.setFloor(startEndNode.getLevel());
                    node.setId(startEndNode.getId());
                    validPtrGraphNode = new GraphNode();
                    validPtrGraphNode.setPtrNode(node);
                } else {
                    Log.w(TAG, "getGraphNode: Invalid graph node position");
                }
            }
            return validPtrGraphNode;
        }

        /**
         * Returns null when the node, its floor, id or position is missing, or when it has neither
         * regular nor portal neighbours.
         */
        private GraphNode createGraphNode(com.brabevel.core.dataaccess.models.graph.Node inputNode) {
            // convert node
            GraphNode validPtrGraphNode = null;
            // The floor is normally present, because createGraphNodes sets it just before this
            // call.
            if (inputNode == null || inputNode.getFloor() == null) {
                return null;
            }

            if (inputNode != null && inputNode.getId() != null) {
                Integer graphNodeId = inputNode.getId();

                Float x = inputNode.getPosX();
                Float y = inputNode.getPosY();

                float xVal = 0;
                float yVal = 0;

                // Same clamping to [0,1] as createGraphNodeFromStartEnd.
                if (x != null && y != null) {
                    if (!isValidCoordinate(x)) {
                        Log.w(TAG, "getGraphNode: Invalid graph node position X, correcting");
                        if (x > 1) {
                            xVal = 1;
                        } else if (x < 0) {
                            xVal = 0;
                        }
                    } else {
                        xVal = x;
                    }
                    if (!isValidCoordinate(y)) {
                        Log.w(TAG, "getGraphNode: Invalid graph node position Y, correcting");
                        if (y > 1) {
                            yVal = 1;
                        } else if (y < 0) {
                            yVal = 0;
                        }
                    } else {
                        yVal = y;
                    }

                    Node node = new Node();
                    node.setX(xVal);
                    node.setY(yVal);
                    node.setFloor(inputNode.getFloor());
                    node.setId(inputNode.getId());
                    validPtrGraphNode = new GraphNode();
                    validPtrGraphNode.setPtrNode(node);

                    ArrayList<ArrayList<Integer>> regularNeighbours = inputNode.getNeighbours();
                    ArrayList<Integer> portalNeighbours = inputNode.getPortalNeighbours();

                    if((regularNeighbours != null && regularNeighbours.size() > 0) ||
                            (portalNeighbours != null && portalNeighbours.size() > 0)) {
                        // The input list itself becomes the neighbour list, so the portal links
                        // below are appended to it.
                        validPtrGraphNode.setNeighbours(regularNeighbours);

                        if (portalNeighbours != null) {
                            for (Integer portalNeighbourId : portalNeighbours) {
                                // Portal links are added as regular neighbours with speed 1 in
                                // both directions. getGraphNode returns null if the partner id was
                                // not created from a portal, and the reverse link is then skipped.
                                validPtrGraphNode.addNeighbour(portalNeighbourId, 1);
                                GraphNode portalNeighbour = getGraphNode(portalNeighbourId);
                                if (portalNeighbour != null) {
                                    portalNeighbour.addNeighbour(validPtrGraphNode.getPtrNode().getId(), 1);
                                }
                            }
                        }
                    } else {
                        Log.w(TAG, "getGraphNode: Invalid graph node " + validPtrGraphNode + " no neighbour found");
                        validPtrGraphNode = null;
                    }
                } else {
                    Log.w(TAG, "getGraphNode: Invalid graph node position");
                }
            }

            return validPtrGraphNode;
        }

        /**
         * Sets the floor on each input node, changing the input, before converting it. Nodes that
         * fail conversion are skipped and every kept node is marked accessible. If an id repeats
         * within one floor, the last one is kept.
         */
        private Map<Integer, GraphNode> createGraphNodes(List<com.brabevel.core.dataaccess.models.graph.Node> nodes, int floor) {
            Map<Integer, GraphNode> validPtrGraphNodes = new HashMap<>();
            for (com.brabevel.core.dataaccess.models.graph.Node node : nodes) {
                node.setFloor(floor);
                GraphNode validatedNode = createGraphNode(node);
                if (validatedNode != null) {
                    validatedNode.setAccesible(true);
                    validPtrGraphNodes.put(validatedNode.getPtrNode().getId(), validatedNode);
                }
            }
            return validPtrGraphNodes;
        }

        /**
         * Both bounds are inclusive, so 0 and 1 are valid.
         */
        private static boolean isValidCoordinate(float coordinate){
            if(coordinate >= 0 && coordinate <= 1){
                return true;
            }
            return false;
        }

        /**
         * While floors are read, this map holds only portal nodes, since floor nodes are added
         * after every floor has been processed.
         */
        private GraphNode getGraphNode(int graphNodeId) {
            return graphNodes.get(graphNodeId);
        }
    }


    @Override
    public String toString() {
        return "Graph with " + graphNodes.size() + " nodes, " + dx + " dx";
    }
}
