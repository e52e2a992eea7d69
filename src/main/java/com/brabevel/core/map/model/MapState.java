/*
 * Lists the display states that the map screen can be moved between.
 */
package com.brabevel.core.map.model;

public enum MapState {
    Map, Search, PoiSelected, PathfindingHeader, PathfindingHeaderAndFooter
}
