/*
 * Read-only record of one device's shared location: identifier, user name, server timestamp, x and
 * y position, rotation and floor, all set once through the full constructor.
 */
package com.brabevel.core.locationsharing.models;

public class OnlineLocationData {
    private String deviceidentifier;
    private String username;
    private long servertimestamp;
    private float x;
    private float y;
    private int rotation;
    private int floor;

    /**
     * Leaves strings null and numbers zero, and with no setters such an instance stays empty
     * unless its fields are filled by reflection.
     */
    public OnlineLocationData() {
    }

    public OnlineLocationData(String deviceidentifier, String username, long servertimestamp, float x, float y, int rotation, int floor) {
        this.deviceidentifier = deviceidentifier;
        this.username = username;
        this.servertimestamp = servertimestamp;
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.floor = floor;
    }

    public String getDeviceidentifier() {
        return deviceidentifier;
    }

    public String getUsername() {
        return username;
    }

    public long getServertimestamp() {
        return servertimestamp;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getRotation() {
        return rotation;
    }

    public int getFloor() {
        return floor;
    }
}
