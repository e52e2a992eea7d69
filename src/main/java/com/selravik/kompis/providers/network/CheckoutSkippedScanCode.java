/*
 * Gson model of one skipped scan code in a checkout response, with the code, the reason id and the
 * reason message all kept as strings.
 */
package com.selravik.kompis.providers.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import static com.selravik.kompis.base.util.JavaUtil.safeValue;

class CheckoutSkippedScanCode {

    /**
     * No constructor or setter assigns these fields, so only reflection, such as Gson
     * deserialization, fills them.
     */
    @Expose
    @SerializedName("scanCode")
    private String mScanCode;
    @Expose
    @SerializedName("reasonId")
    private String mReasonId;
    @Expose
    @SerializedName("reasonMessage")
    private String mReasonMessage;


    String getScanCode() {
        return safeValue(mScanCode, "");
    }

    String getReasonId() {
        return safeValue(mReasonId, "");
    }

    String getReasonMessage() {
        return safeValue(mReasonMessage, "");
    }
}
