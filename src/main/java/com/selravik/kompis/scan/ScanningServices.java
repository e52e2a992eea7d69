/*
 * Declares the contract for turning a raw scanned string and its barcode format into a typed
 * result, plus the fixed marker strings that a rejected scan carries as its value. ScanningResult
 * pairs a ScanningResultType with a value, and both can be replaced through setters.
 */
package com.selravik.kompis.scan;

import android.content.Context;

import com.google.zxing.BarcodeFormat;

public interface ScanningServices {
    String CUSTOMER_ORDER_ABORT = "CUSTOMER ORDER: ABORT";
    String MULTIPACK_BARCODE_ABORT = "MULTIPACK BARCODE: ABORT";
    String UNKNOWN_BARCODE_ABORT = "UNKNOWN BARCODE: ABORT";
    String BARCODE_ERROR_AS_IS = "ERROR_AS_IS";
    String IKEA_FAMILY_CARD_ABORT = "IKEA FAMILY CARD: ABORT";

    /**
     * Implementations receive the Context so they can read resources while classifying the scan.
     */
    ScanningResult validateTrackingValue(String scannedTrackingNumber, BarcodeFormat barcodeFormat, Context context);

    /**
     * The value is either the accepted scan text or one of the marker constants above, depending
     * on the type.
     */
    class ScanningResult {
        private ScanningResultType scanningResultType;
        private String scanningValue;

        public ScanningResult(ScanningResultType scanResultType, String validValue) {
            scanningResultType=scanResultType;
            scanningValue=validValue;
        }

        public ScanningResultType getScanResultType() {
            return scanningResultType;
        }

        public void setScanResultType(ScanningResultType scanResultType) {
            scanningResultType=scanResultType;
        }

        public String getScanningValue() {
            return scanningValue;
        }

        public void setScanningValue(String scanningValue) {
            this.scanningValue=scanningValue;
        }

    }
}
