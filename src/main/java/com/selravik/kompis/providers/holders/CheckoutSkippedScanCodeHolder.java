/*
 * Immutable record of a scan code left out of checkout, with a numeric reason id and a reason
 * message; the constructor fixes all three values and stores them without validation.
 */
package com.selravik.kompis.providers.holders;

public class CheckoutSkippedScanCodeHolder {

    private final String mScanCode;
    private final int mReasonId;
    private final String mReasonMessage;

    public CheckoutSkippedScanCodeHolder(final String scanCode, final int reasonId, final String reasonMessage) {
        mScanCode = scanCode;
        mReasonId = reasonId;
        mReasonMessage = reasonMessage;
    }

    public String getScanCode() {
        return mScanCode;
    }

    public int getReasonId() {
        return mReasonId;
    }

    public String getReasonMessage() {
        return mReasonMessage;
    }
}
