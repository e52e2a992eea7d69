/*
 * Path-finding modes with display names; fromString matches a name case-insensitively and falls
 * back to NORMAL for null or unknown text.
 */
package com.brabevel.core.pathfinding;

public enum PathFindingMode {
    NORMAL("Normal"),
    EXHIBITION("Exhibition");

    private String pathFindingMode;

    PathFindingMode(String value) {
        this.pathFindingMode = value;
    }

    public String getName() {
        return pathFindingMode;
    }

    /**
     * Enum constants are single shared instances, so renaming one here changes getName and
     * fromString matching for every caller.
     */
    public void setPathFindingMode(String name) {
        pathFindingMode = name;
    }

    public static PathFindingMode fromString(String text) {
        if (text != null) {
            for (PathFindingMode mode : PathFindingMode.values()) {
                if (text.equalsIgnoreCase(mode.pathFindingMode)) {
                    return mode;
                }
            }
        }
        return PathFindingMode.NORMAL;
    }

}
