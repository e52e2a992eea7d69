/*
 * Represents one vertex of the navigation graph. A Node supplies its position, floor and id. Links
 * to other nodes are small Integer lists: [id, speed] for regular neighbours and [id, travelTime,
 * type] for portal neighbours. It also carries an enclosing room, an accessibility flag and a
 * NodeType used by isNormal and isDistance. Distance methods compare positions on the same floor
 * and use a fixed 5.0 between floors. copy builds a new node with its own lists.
 */
package com.brabevel.core.pathfinding.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabevel.core.dataaccess.models.BaseDataModel;
import com.brabevel.core.dataaccess.models.poi.POI;
import com.brabevel.core.dependencyinjection.ObjectFactory;
import com.brabevel.core.positioning.model.Position;

import java.util.ArrayList;

public class GraphNode extends BaseDataModel<GraphNode> {

    // Neighbours with id and speed
    private ArrayList<ArrayList<Integer>> neighbours;
    /**
     * Portal links as [target id, travel time, portal type], appended by addPortalNeighbour.
     */
    private ArrayList<ArrayList<Integer>> portalNeighbours;
    /**
     * False until set; the graph builder sets it from portals or to true for floor nodes.
     */
    private boolean isAccesible;

    public enum NodeType {
        ROTATION,
        TURN,
        NORMAL
    }

    /**
     * Position, floor and id of this node; a fresh Node unless replaced.
     */
    private Node ptrNode;
    private POI enclosingRoom;
    /**
     * Transient, like type, so Java serialization leaves it out.
     */
    private transient boolean isFake;
    private transient  NodeType type;

    public GraphNode() {
        this.neighbours = new ArrayList<>();
        this.portalNeighbours = new ArrayList<>();
        this.ptrNode = new Node();
        this.isFake = false;
        this.type = NodeType.NORMAL;
    }

    /**
     * Copies x, y and floor from the position; the Node id keeps its default.
     */
    public GraphNode(Position position) {
        this();
        this.ptrNode.setX(position.getX());
        this.ptrNode.setY(position.getY());
        this.ptrNode.setFloor(position.getLevel());
    }

    public GraphNode(Position position, boolean isFake) {
        this();
        this.ptrNode.setX(position.getX());
        this.ptrNode.setY(position.getY());
        this.ptrNode.setFloor(position.getLevel());
        this.isFake = isFake;
    }

    public GraphNode(Position position, NodeType type) {
        this();
        this.ptrNode.setX(position.getX());
        this.ptrNode.setY(position.getY());
        this.ptrNode.setFloor(position.getLevel());
        this.type = type;
    }

    /**
     * Copies only position and floor from the given node; id, neighbours, room and accessibility
     * start fresh.
     */
    public GraphNode(GraphNode node, NodeType type) {
        this();
        this.ptrNode.setX(node.getPtrNode().getX());
        this.ptrNode.setY(node.getPtrNode().getY());
        this.ptrNode.setFloor(node.getPtrNode().getFloor());
        this.type = type;
    }

    /**
     * Each inner neighbour list is copied, so editing the copy's link lists leaves this node's
     * lists unchanged.
     */
    public GraphNode copy() {
        GraphNode newNode = new GraphNode();

        ArrayList<ArrayList<Integer>>newNeighbours = new ArrayList<>();

        for(ArrayList<Integer>neighbour : neighbours){
            newNeighbours.add(new ArrayList<>(neighbour));
        }

        newNode.neighbours = newNeighbours;

        ArrayList<ArrayList<Integer>> newPortalNeighbours = new ArrayList<>();

        for(ArrayList<Integer>portalNeighbour : portalNeighbours){
            newPortalNeighbours.add(new ArrayList<>(portalNeighbour));
        }

        newNode.portalNeighbours = newPortalNeighbours;

        // The room is replaced by a new POI built from this one, or stays null.
        newNode.enclosingRoom = enclosingRoom == null ? null : new POI(enclosingRoom);
        newNode.isAccesible = isAccesible;
        newNode.isFake = isFake;
        newNode.type = type;

        // A null ptrNode stays null; otherwise Node.copy supplies the new one.
        newNode.ptrNode = ptrNode != null ? ptrNode.copy() : null;
        return newNode;
    }

    public static final Parcelable.Creator<GraphNode> CREATOR = new Parcelable.Creator<GraphNode>() {
        @Override
        public GraphNode createFromParcel(Parcel in) {
            return ObjectFactory.newObject(GraphNode.class, in);
        }

        @Override
        public GraphNode[] newArray(int size) {
            return new GraphNode[size];
        }
    };

    private GraphNode(Parcel in) {
        super(in);
    }

    /**
     * Returns the live list; callers such as the builder's merge change this node through it.
     */
    public ArrayList<ArrayList<Integer>> getNeighbours() {
        return neighbours;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    protected void setNeighbours(ArrayList<ArrayList<Integer>> neighbours) {
        this.neighbours = neighbours;
    }

    public ArrayList<ArrayList<Integer>> getPortalNeighbours() {
        return portalNeighbours;
    }

    public POI getEnclosingRoom() {
        return enclosingRoom;
    }

    public void setEnclosingRoom(POI enclosingRoom) {
        this.enclosingRoom = enclosingRoom;
    }

    public boolean isAccesible() {
        return isAccesible;
    }

    public void setAccesible(boolean accesible) {
        isAccesible = accesible;
    }

    protected void setPortalNeighbours(ArrayList<ArrayList<Integer>> portalNeighbours) {
        this.portalNeighbours = portalNeighbours;
    }

    public Node getPtrNode() {
        return ptrNode;
    }

    protected void setPtrNode(Node ptrNode) {
        this.ptrNode = ptrNode;
    }

    /* Parcelable methods */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

    }

    /**
     * On the same floor, (0.2, 0.3) to (0.5, 0.7) gives 0.3 + 0.4 = 0.7.
     */
    public float manhattanDistanceToGraphNode(GraphNode target) {
        float distance;
        if (target.getPtrNode().getFloor() == this.getPtrNode().getFloor()) {
            distance = Math.abs(target.getPtrNode().getX() - this.getPtrNode().getX()) +
                    Math.abs(target.getPtrNode().getY() - this.getPtrNode().getY());
        } else {
            // Any two different floors count as 5.0, whatever the positions.
            distance = 5.0f;
        }

        return distance;
    }

    /**
     * On the same floor, (0.2, 0.3) to (0.5, 0.7) gives sqrt(0.09 + 0.16) = 0.5.
     */
    public float birdsEyeDistanceToGraphNode(GraphNode target) {
        float distance;
        if (target.getPtrNode().getFloor() == this.getPtrNode().getFloor()) {
            distance = (float) Math.sqrt(Math.pow((target.getPtrNode().getX() - this.getPtrNode().getX()), 2) +
                    Math.pow((target.getPtrNode().getY() - this.getPtrNode().getY()), 2));
        } else {
            distance = 5.0f;
        }

        return distance;
    }

    /**
     * Appends [id, speed] without checking for an existing entry with the same id.
     */
    public void addNeighbour(int id, int speed) {
        ArrayList<Integer> newNeighbour = new ArrayList<>();
        newNeighbour.add(id);
        newNeighbour.add(speed);
        neighbours.add(newNeighbour);
    }

    public void addPortalNeighbour(int id, int travelTime, int type) {
        ArrayList<Integer> newNeighbour = new ArrayList<>();
        newNeighbour.add(id);
        newNeighbour.add(travelTime);
        newNeighbour.add(type);
        portalNeighbours.add(newNeighbour);
    }

    /**
     * True only for ROTATION nodes; the isFake field is not read here.
     */
    public boolean isFake() {
        return type == NodeType.ROTATION;
    }

    public boolean isNormal() {
        return type == NodeType.NORMAL;
    }

    /**
     * True for TURN and ROTATION nodes, false for NORMAL.
     */
    public boolean isDistance(){
        return type == NodeType.TURN || type == NodeType.ROTATION;
    }
}
