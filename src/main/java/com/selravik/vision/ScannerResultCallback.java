/*
 * Receives each accepted ScannerResult from a processor such as TextPostProcessor.
 */
package com.selravik.vision;

public interface ScannerResultCallback {
    void scannerResult(ScannerResult result);
}
