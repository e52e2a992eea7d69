/*
 * Processor whose callbacks do nothing, so any detections passed to it are dropped.
 */
package com.selravik.vision;

import com.google.android.gms.vision.Detector;

public class EmptyProcessor implements Detector.Processor<Object> {
    @Override
    public void release() {

    }

    @Override
    public void receiveDetections(Detector.Detections<Object> detections) {

    }
}
