/*
 * Holds a frame's raw bytes together with two flags that say whether text recognition and barcode
 * scanning are enabled. It has plain accessors with no checks.
 */
package com.selravik.easyscannner.utils;

public class ScanConfig {

    /**
     * The setter stores the caller's array itself, so later changes to that array are visible
     * through getFrameData.
     */
    private byte[] frameData;
    private boolean isOcrScanningEnabled;
    private boolean isBarcodeScanningEnabled;

    public byte[] getFrameData() {
        return frameData;
    }

    public void setFrameData(byte[] frameData) {
        this.frameData = frameData;
    }

    public boolean isOcrScanningEnabled() {
        return isOcrScanningEnabled;
    }

    public void setOcrScanningEnabled(boolean ocrScanningEnabled) {
        isOcrScanningEnabled = ocrScanningEnabled;
    }

    public boolean isBarcodeScanningEnabled() {
        return isBarcodeScanningEnabled;
    }

    public void setBarcodeScanningEnabled(boolean barcodeScanningEnabled) {
        isBarcodeScanningEnabled = barcodeScanningEnabled;
    }
}
