package com.brabevel.core.map.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Properties for map.
 *
 */
public class MapProperties {

    /**
     * Both defaults give a square 1080 by 1080 pixel map when no size is passed.
     */
    private static final int DEFAULT_WIDTH = 1080;
    private static final int DEFAULT_HEIGHT = 1080;
    private int level;
    private int width;
    private int height;
    private Type type;
    private Source source;
    private List<Float> zoomLevels;

    /**
     * Map Type enum.
     * Tiled: Map is divided into tiles and this tiles will be downloaded
     * Raster: Map is downloaded on single image
     */
    public enum Type {TILED, RASTER}

    /**
     * Source type enum.
     */
    public enum Source {
        /**
         * REMOTE and LOCAL give "Remote" and "Local"; "(Unknown)" is only a fallback branch.
         */
        REMOTE, LOCAL;

        /**
         * Type string builder
         * @return type as string
         */
        @Override
        public String toString() {

            // Starts empty and is always replaced by one of the switch branches.
            String resultValue = "";

            switch (this) {

                case REMOTE:
                    resultValue = "Remote";
                    break;
                case LOCAL:
                    resultValue = "Local";
                    break;
                default:
                    resultValue = "(Unknown)";
            }

            return resultValue;
        }
    }

    /**
     * MapProperties constructor
     * @param level levelID of the Map
     * @param type MapType of the Map
     * @param source Map Source
     */
    public MapProperties(final int level, final MapProperties.Type type, final MapProperties.Source source) {
        // Uses the default size and passes null zoom levels, so getTileData returns an empty list
        // until setZoomLevels is called.
        this(level, DEFAULT_WIDTH, DEFAULT_HEIGHT, type, source, null);

    }

    /**
     * MapProperties constructor with custom zoom level list
     * @param level level ID of the Map
     * @param width length of Map items ( pixel )
     * @param height height of Map items ( pixel )
     * @param type MapType of the Map
     * @param source Map Source
     * @param zoomLevels Zoom levels of the Map
     */
    public MapProperties(final int level, final int width, final int height, final MapProperties.Type type, final MapProperties.Source source, final List<Float> zoomLevels) {

        this.level = level;
        this.width = width;
        this.height = height;
        this.type = type;
        this.source = source;
        // The list is kept by reference, so later changes by the caller show up in getTileData.
        this.zoomLevels = zoomLevels;

    }

    /**
     * LevelID of the Map
     * @return levelID of the Map
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    /**
     * length of Map items ( pixel )
     * @return width of Map items ( pixel )
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    /**
     * height of Map items ( pixel )
     * @return height of Map items ( pixel )
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    /**
     * Type of the Map
     * @return MapType of the Map
     */
    public Type getType() {
        return type;
    }

    public void setType(final MapProperties.Type type) {
        this.type = type;
    }

    /**
     * Source of the Map
     * @return Map Source
     */
    public Source getSource() {
        return source;
    }

    public void setSource(final MapProperties.Source source) {
        this.source = source;
    }

    /**
     * Zoom levels of the Map
     * @return Zoom levels of the Map
     */
    public List<Float> getZoomLevels() {
        return zoomLevels;
    }

    public void setZoomLevels(List<Float> zoomLevels) {
        this.zoomLevels = zoomLevels;
    }

    /**
     * Builds the tile data for every zoom level
     * @param levelId level ID of the Map
     * @return pairs of zoom level and its [level, zoom level * 1000] path
     */
    public List<Pair<Float, List<Integer>>> getTileData(final int levelId) {
        // Produces one entry per zoom level, in list order, pairing the float zoom with [levelId,
        // zoom * 1000].
        List<Pair<Float, List<Integer>>> tileData;

        // A null zoom list yields an empty list rather than null or an exception.
        if (zoomLevels == null) {
            tileData = new ArrayList<>();
        } else {
            tileData = new ArrayList<>(zoomLevels.size());

            for (int i = 0; i < zoomLevels.size(); ++i) {
                // A new list per entry, so the pairs never share a path list.
                List<Integer> levelAndZoom = new ArrayList<>();
                levelAndZoom.add(levelId);
                // The integer zoom key comes from the same index as the float, keeping each pair
                // aligned.
                levelAndZoom.add(getZoomLevelInteger(i));

                tileData.add(Pair.create(zoomLevels.get(i), levelAndZoom));
            }
        }

        return tileData;
    }

    /**
     * Multiplies by 1000 and truncates toward zero: 1.5 becomes 1500, 0.1255 becomes 125. A null
     * element throws on unboxing.
     */
    private int getZoomLevelInteger(final int zoomLevelIndex) {
        return (int) (zoomLevels.get(zoomLevelIndex) * 1000);
    }

    /**
     * Converts object to String
     * @return Object as string
     */
    @Override
    public String toString() {

        // Throws if source or type is null, because toString is called on both.
        return "MapProperties || level " + level + ", w " + width + ", h " + height + ", source " + source.toString() + ", type " + type.toString();
    }
}
