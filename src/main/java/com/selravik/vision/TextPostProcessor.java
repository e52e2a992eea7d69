/*
 * Feeds the OCR text blocks from each frame into a ScannedObjectsMap and reports a result once the
 * same article number has been read at least twice. The map lives across calls, so counts build up
 * over successive frames until a result is sent, and then the map is cleared.
 */
package com.selravik.vision;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;

public class TextPostProcessor implements Detector.Processor<Object> {

    private final ScannedObjectsMap mScannedObjectsMap;
    private final ScannerResultCallback mCallback;

    public TextPostProcessor(ScannerResultCallback callback) {
        mScannedObjectsMap = new ScannedObjectsMap();
        mCallback = callback;
    }

    @Override
    public void receiveDetections(Detector.Detections<Object> detections) {
        SparseArray<Object> items = detections.getDetectedItems();
        if(items == null || items.size() == 0) {
            return;
        }

        // Objects other than TextBlock, and blocks with empty text, are skipped; each remaining
        // block is marked NOT_A_BARCODE.
        for (int i = 0; i < items.size(); ++i) {
            Object currentObject = items.valueAt(i);
            if ((currentObject instanceof TextBlock)) {
                TextBlock textBlock = (TextBlock) currentObject;
                if (TextUtils.isEmpty(textBlock.getValue())) continue;

                mScannedObjectsMap.addObject(textBlock.getValue(), ScannedObject.NOT_A_BARCODE);
            }
        }

        ScannedObject validHit = mScannedObjectsMap.getValidHit();
        // A hit that passed the count threshold but whose article number reports invalid is not
        // sent, and the counts are kept for later frames.
        if (validHit == null || !validHit.getValue().isValid()) {
            return;
        }

        ScannerResult result = new ScannerResult(validHit, true);
        mCallback.scannerResult(result);
        // Clearing after the callback means the next result again needs two fresh readings.
        mScannedObjectsMap.clear();
    }

    @Override
    public void release() {

    }
}
