package com.selravik.kompis.ui;

/**
 * List of animation related constants.
 */
public interface Anim {

    /**
     * Tray opening animation duration, in milliseconds.
     */
    int TRAY_ANIM_TIME_OPEN = 500;
}
