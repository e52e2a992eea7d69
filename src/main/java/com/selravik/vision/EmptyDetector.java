/*
 * Detector that finds nothing: detect returns null for every frame, whatever the frame contains.
 */
package com.selravik.vision;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

public class EmptyDetector extends Detector<Object> {
    @Override
    public SparseArray<Object> detect(Frame frame) {
        return null;
    }
}
