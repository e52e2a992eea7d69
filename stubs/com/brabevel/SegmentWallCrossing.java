/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): whether a straight walk crosses a wall (the segment against the corners of the wall in order).
 */
package com.brabevel;

import com.brabevel.core.dataaccess.models.wall.Corner;
import com.brabevel.core.positioning.model.Position;

import java.util.List;

public final class SegmentWallCrossing {
    private SegmentWallCrossing() {
    }

    /** The first crossing of start-end with the wall, or null. */
    public static CrossingResult findCrossing(Position start, Position end, List<Corner> corners) {
        if (corners == null) {
            return null;
        }
        for (int i = 0; i + 1 < corners.size(); i++) {
            Corner a = corners.get(i);
            Corner b = corners.get(i + 1);
            float d = (end.getX() - start.getX()) * (b.getY() - a.getY()) - (end.getY() - start.getY()) * (b.getX() - a.getX());
            if (d == 0) {
                continue;
            }
            float t = ((a.getX() - start.getX()) * (b.getY() - a.getY()) - (a.getY() - start.getY()) * (b.getX() - a.getX())) / d;
            float u = ((a.getX() - start.getX()) * (end.getY() - start.getY()) - (a.getY() - start.getY()) * (end.getX() - start.getX())) / d;
            if (t >= 0 && t <= 1 && u >= 0 && u <= 1) {
                return new CrossingResult(start.getX() + t * (end.getX() - start.getX()), start.getY() + t * (end.getY() - start.getY()));
            }
        }
        return null;
    }
}
