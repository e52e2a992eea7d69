package com.brabevel.core.map.interfaces;

/**
 * Interface for showing and hiding map items
 */
public interface Hideable {

    /**
     * Sets visibility of map related item
     * @param visible Visibility setting
     */
    void setVisibility (boolean visible);

}
