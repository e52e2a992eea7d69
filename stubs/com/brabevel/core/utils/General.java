/*
 * Stand-in for the indoor map SDK (the SDK maker's, not served): map position to geographic position.
 */
package com.brabevel.core.utils;

import com.brabevel.core.positioning.model.GeoPosition;
import com.brabevel.core.positioning.model.Position;

public final class General {
    private static final double METERS_PER_DEGREE = 111320d;

    private General() {
    }

    /**
     * The map's top-left corner is at (topLeftLatitude, topLeftLongitude) and the map spans
     * widthMeters x heightMeters, turned headingOffsetDegrees from north.
     */
    public static GeoPosition convertToGeoPosition(Position p, double topLeftLatitude, double topLeftLongitude,
                                                   float widthMeters, float heightMeters, float headingOffsetDegrees) {
        double east = p.getX() * widthMeters;
        double south = p.getY() * heightMeters;
        double heading = Math.toRadians(headingOffsetDegrees);
        double dEast = east * Math.cos(heading) + south * Math.sin(heading);
        double dNorth = east * Math.sin(heading) - south * Math.cos(heading);
        GeoPosition geo = new GeoPosition("pointr", p.getX(), p.getY(), p.getAccuracy(), p.getLevel(), p.getOrientation(), p.getTimeStamp());
        geo.setLatitude(topLeftLatitude + dNorth / METERS_PER_DEGREE);
        geo.setLongitude(topLeftLongitude + dEast / (METERS_PER_DEGREE * Math.cos(Math.toRadians(topLeftLatitude))));
        return geo;
    }
}
