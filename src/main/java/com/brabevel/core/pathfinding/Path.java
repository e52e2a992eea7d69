/*
 * Result of a path search: the ordered graph nodes, the turn-by-turn directions and the route's
 * cost, time and distance. Directions start as an empty list, while nodes stay null until setNodes
 * is called, so setFirstNode and removeObjectsInRange need nodes set first. copy gives callers an
 * independent deep copy, so they can change a route without touching the original.
 */
package com.brabevel.core.pathfinding;

import com.brabevel.core.pathfinding.directions.PathDirection;
import com.brabevel.core.pathfinding.models.GraphNode;

import java.util.ArrayList;
import java.util.List;

public class Path {

    private List<GraphNode> nodeOlds;
    private List<PathDirection> directions;
    private float travelCost; // the cost of travel between start node and end node
    private float travelTime;
    private float walkingDistance;

    public Path() {
        this.directions = new ArrayList<>();
    }

    public void setFirstNode(GraphNode nodeOld) {
        nodeOlds.set(0, nodeOld);
    }

    public List<GraphNode> getNodes() {
        return nodeOlds;
    }

    public void setNodes(List<GraphNode> nodeOlds) {
        this.nodeOlds = nodeOlds;
    }

    /**
     * Keeps the nodes from index range onward in a new list, dropping the first range nodes; for
     * example, range 2 on five nodes leaves the last three, and a range at or beyond the size
     * leaves an empty list.
     */
    public void removeObjectsInRange(int range) {
        List<GraphNode> nodeOldTemp = new ArrayList<>();

        for (int i = range; i < nodeOlds.size(); i++) {
            nodeOldTemp.add(nodeOlds.get(i));
        }

        nodeOlds = nodeOldTemp;
    }


    public List<PathDirection> getDirections() {
        return directions;
    }

    public void setDirections(List<PathDirection> directions) {
        this.directions = directions;
    }


    public float getTravelCost() {
        return travelCost;
    }

    public void setTravelCost(float travelCost) {
        this.travelCost = travelCost;
    }

    public float getWalkingDistance() {
        return walkingDistance;
    }

    public void setWalkingDistance(float walkingDistance) {
        this.walkingDistance = walkingDistance;
    }


    public void setTravelTime(float travelTime) {
        this.travelTime = travelTime;
    }

    /**
     * Truncates the stored float toward zero, so 12.9 comes back as 12.
     */
    public int getTravelTime() {
        return (int) travelTime;
    }

    public Path copy() {
        Path copy = new Path();

        // A null list in the source becomes an empty list in the copy; null entries stay null, and
        // every other entry is copied through its own copy method.
        if (getDirections() != null) {
            ArrayList<PathDirection> copyDirection = new ArrayList<>();
            for (PathDirection pathDirection : getDirections()) {
                copyDirection.add(pathDirection == null ? null : pathDirection.copy());
            }
            copy.setDirections(copyDirection);
        } else {
            copy.setDirections(new ArrayList<>());
        }

        if (getNodes() != null) {
            ArrayList<GraphNode> copyNodes = new ArrayList<>();
            for (GraphNode node : getNodes()) {
                copyNodes.add(node == null ? null : node.copy());
            }
            copy.setNodes(copyNodes);
        } else {
            copy.setNodes(new ArrayList<>());
        }
        copy.travelCost = this.travelCost;
        copy.walkingDistance = this.walkingDistance;
        copy.travelTime = this.travelTime;
        return copy;
    }
}
