/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): receives positions from the estimator and sensor fusion.
 */
package com.brabevel;

import com.brabevel.core.positioning.model.DisplayBeacon;
import com.brabevel.core.positioning.model.Position;

import java.util.List;

public interface PositionProvider {
    void onPositionCalculated(Position p);

    void positionTrackedTo(Position p);

    void trackingBeacons(List<DisplayBeacon> beacons);
}
