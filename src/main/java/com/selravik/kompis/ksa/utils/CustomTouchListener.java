/*
 * Gives press feedback by setting the touched view to half opacity on touch-down and back to full
 * opacity on release or cancel. It returns false so the event is not consumed and a click listener
 * on the same view still fires.
 */
package com.selravik.kompis.ksa.utils;

import android.view.MotionEvent;
import android.view.View;

public class CustomTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                v.invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                v.setAlpha(1.0f);
                v.invalidate();
                break;
        }
        return false;
    }
}
