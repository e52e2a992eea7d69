package com.brabevel.core.map;

/**
 * An enumeration with all debug tool viewers that can be currently activated to help with debugging / testing of the {@link PointrMapView}.
 *
 */
public enum DebugTool {
    /**
     * Joystick debug tool.
     */
    Joystick,

    /**
     * Shows the beacons which detected the smartphone
     */
    Beacons,

    /**
     * Walls debug tool.
     */
    Walls,

    /**
     * Nodes debug tool.
     */
    Nodes
}
