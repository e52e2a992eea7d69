/*
 * Stand-in for Play services vision's Frame (library not served): one camera image handed to a Detector.
 */
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {

    private final Bitmap mBitmap;

    public Frame(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
