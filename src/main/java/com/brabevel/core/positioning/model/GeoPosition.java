/*
 * Extends Android's Location with planar coordinates, a floor level, an orientation, and its own
 * timestamp and accuracy, so one object carries both a platform location and an indoor position.
 * Values arrive through the full constructors or are copied from a Position by updateFrom.
 */
package com.brabevel.core.positioning.model;

import android.location.Location;

public class GeoPosition extends Location {
    private float posX;
    private float posY;
    private float accuracy;
    private int level = 0;
    private int orientation = 0;
    private long timestamp;

    public GeoPosition(String provider) {
        super(provider);
    }

    public GeoPosition(Location location) {
        super(location);
    }

    public GeoPosition(String provider, float x, float y, float accuracy, int level, int orientation, long timeStamp) {
        super(provider);
        posX = x;
        posY = y;
        this.accuracy = accuracy;
        this.level = level;
        this.orientation = orientation;
        this.timestamp = timeStamp;
    }

    public GeoPosition(Location location, float x, float y, float accuracy, int level, int orientation, long timeStamp) {
        super(location);
        posX = x;
        posY = y;
        this.accuracy = accuracy;
        this.level = level;
        this.orientation = orientation;
        this.timestamp = timeStamp;
    }


	/**
	 * Reads this class's own accuracy field, not the value stored inside Location. With the
	 * GeoPosition(Location) constructor, the copied accuracy stays in Location's field, and this
	 * getter returns 0 until accuracy is set here.
	 */
	@Override
	public float getAccuracy() {
		return accuracy;
	}

	@Override
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

    /**
     * Overwrites all six indoor fields from position and leaves the inherited Location data
     * untouched.
     */
    public void updateFrom(Position position){
        posX = position.getX();
        posY = position.getY();
        level = position.getLevel();
        timestamp = position.getTimeStamp();
        accuracy = position.getAccuracy();
        orientation = position.getOrientation();
    }
}
