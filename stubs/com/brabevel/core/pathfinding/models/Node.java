/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): a path-finding graph node: position on the map (fractions) and level.
 */
package com.brabevel.core.pathfinding.models;

import com.brabevel.core.positioning.model.Position;

import java.io.Serializable;

public class Node implements Serializable {
    private int id;
    private float x;
    private float y;
    private int floor;

    public Node() {
    }

    public Node(Position position) {
        x = position.getX();
        y = position.getY();
        floor = position.getLevel();
    }

    public Node copy() {
        Node n = new Node();
        n.id = id;
        n.x = x;
        n.y = y;
        n.floor = floor;
        return n;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public int getFloor() { return floor; }
    public void setFloor(int floor) { this.floor = floor; }
}
