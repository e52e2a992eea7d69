/*
 * A classification of a scanned value, from product barcode through safe, unsafe and general QR
 * content to invalid.
 */
package com.selravik.kompis.scan;

public enum ScanningResultType {
    BARCODE,
    QR_CODE_SAFE_URL,
    QR_CODE_UNSAFE_URL,
    QR_CODE_GENERAL_VALUE,
    INVALID;

    public String value() {
        return name();
    }

    /**
     * Matches names ignoring case. Unknown or null input yields INVALID.
     */
    public static ScanningResultType fromValue(String v) {
        for (ScanningResultType c : ScanningResultType.values()) {
            if (c.name().equalsIgnoreCase(v)) {
                return c;
            }
        }
        return INVALID;
    }

}
