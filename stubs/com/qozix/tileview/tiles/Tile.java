/*
 * Stand-in for TileView (com.qozix.tileview, the modified fork the indoor map SDK builds on; not served): one tile of a detail level.
 */
package com.qozix.tileview.tiles;

public class Tile {
    private final int row;
    private final int column;

    public Tile(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() { return row; }
    public int getColumn() { return column; }
}
