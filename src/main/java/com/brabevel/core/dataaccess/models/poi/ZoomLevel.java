/*
 * Three zoom levels, each carrying a string name. fromString matches names case-insensitively, for
 * example "MID" gives mid. fromOrdinal matches by position, and both fall back to out for null,
 * unknown or out-of-range input such as 5.
 */
package com.brabevel.core.dataaccess.models.poi;

public enum ZoomLevel {
    out("out"),
    mid("mid"),
    in("in");

    private String zoomLevel;

    ZoomLevel(String zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public String getName() {
        return zoomLevel;
    }

    /**
     * Enum constants are single shared instances, so this renames the level for the whole process
     * and changes what fromString matches.
     */
    public void setZoomLevel(String zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public static ZoomLevel fromString(String text) {
        if (text != null) {
            for (ZoomLevel level : ZoomLevel.values()) {
                if (text.equalsIgnoreCase(level.zoomLevel)) {
                    return level;
                }
            }
        }
        return out;
    }

    public static ZoomLevel fromOrdinal(int i)
    {
        for (ZoomLevel type : ZoomLevel.values()) {
            if (type.ordinal() == i) {
                return type;
            }
        }

        return out;
    }
}
