/*
 * Takes each barcode detection, normalises its raw text by format, and feeds it into a
 * ScannedObjectsMap that persists across calls. When the map reports an addition and yields a hit
 * with a valid article number, the hit goes to the callback and the map is cleared. Every path
 * through create returns null, so no tracker is produced.
 */
package com.selravik.vision;

import android.text.TextUtils;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

import timber.log.Timber;

public class BarCodePostProcessor implements MultiProcessor.Factory<Object> {

    private static final int EXPECTED_ARTICLE_NUMBER_LENGTH = 8;
    private static final int ITF_FORMAT_OFFSET = 6;

    private final ScannerResultCallback mCallback;
    private final ScannedObjectsMap mScannedObjectsMap = new ScannedObjectsMap();

    public BarCodePostProcessor(ScannerResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public Tracker<Object> create(Object barcode) {
        // Items that are not barcodes, and barcodes with empty raw text, are dropped before any
        // shared state is touched.
        if (!(barcode instanceof Barcode)) {
            return null;
        }

        Barcode barcodeObject = (Barcode) barcode;
        String rawValue = barcodeObject.rawValue;
        if (TextUtils.isEmpty(rawValue)) {
            return null;
        }

        int format = barcodeObject.format;

        switch (format) {
            case Barcode.ALL_FORMATS:
            case Barcode.DATA_MATRIX:
                // do nothing, these values are interpreted as is
                break;

            case Barcode.ITF:
                // An ITF value longer than 8 characters loses its last 6. For example, the
                // 14-character 12345678901234 becomes 12345678. Values of 8 or fewer characters
                // are kept whole.
                if (rawValue.length() > EXPECTED_ARTICLE_NUMBER_LENGTH) {
                    rawValue = rawValue.substring(0, rawValue.length() - ITF_FORMAT_OFFSET);
                }
                break;

            default:
                // Unknown formats are only logged; their raw value still goes into the map
                // unchanged.
                Timber.e("New BarCode type: %d, value: %s", format, rawValue);
                break;
        }

        // The hit is read only when addObject returns true. Clearing afterwards restarts
        // accumulation from empty for later frames.
        if (mScannedObjectsMap.addObject(rawValue, format)) {
            ScannedObject validHit = mScannedObjectsMap.getValidHit();
            if (validHit != null && validHit.getValue().isValid()) {
                mCallback.scannerResult(new ScannerResult(validHit, false));
                // Remove the accepted hits so they won't retrigger on the next frames
                mScannedObjectsMap.clear();
            }
        }
        return null;
    }

}
