/*
 * Holds the tray animation duration in milliseconds for swipe animations.
 */
package com.selravik.kompis.shoppinglist.ui;

public interface Anim {
    int TRAY_ANIM_TIME_OPEN = 500;
}
