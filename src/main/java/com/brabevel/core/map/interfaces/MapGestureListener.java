package com.brabevel.core.map.interfaces;

import android.view.MotionEvent;

/**
 * Interface for map gesture listener
 */

public interface MapGestureListener {

    /**
     * onSingleTap method to handle single tap gestures to map
     * @param e MotionEvent object to extract coordinates
     * @return Return true to indicate that this event has been consumed
     */
    boolean onSingleTap (MotionEvent e);

}
