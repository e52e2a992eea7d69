/*
 * Immutable pair of a scan code and its quantity, set once in the constructor with no checks on
 * either value.
 */
package com.selravik.kompis.providers.holders;

public class CheckoutScanCodeHolder {

    private final String mScanCode;
    private final int mQuantity;

    public CheckoutScanCodeHolder(final String scanCode, final int quantity) {
        mScanCode = scanCode;
        mQuantity = quantity;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public String getScanCode() {
        return mScanCode;
    }
}
