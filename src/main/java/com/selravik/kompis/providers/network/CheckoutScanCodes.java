/*
 * Wraps the list of CheckoutScanCode entries that Gson serializes under the scanCodes key.
 */
package com.selravik.kompis.providers.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckoutScanCodes {

    @Expose
    @SerializedName("scanCodes")
    private final List<CheckoutScanCode> mScanCodes;

    public CheckoutScanCodes(final List<CheckoutScanCode> scanCodeList) {
        // Copies the entries into a new list, so later changes to the caller's list do not alter
        // the body; a null list makes addAll throw.
        mScanCodes = new ArrayList<>();
        mScanCodes.addAll(scanCodeList);
    }
}
