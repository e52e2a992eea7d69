package com.selravik.kompis.view.funkychunks;

/**
 * Common app animation interface
 */
public interface Anim {
    /**
     * Default chunk animation time
     */
    int SL_ANIM_TIME = 500;
}
