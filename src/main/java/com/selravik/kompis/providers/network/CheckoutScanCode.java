/*
 * Request-body entry for checkout that pairs a scan code with a quantity, built either from
 * explicit values or from a stored LocalRangeItemEntity.
 */
package com.selravik.kompis.providers.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.providers.db.itemdatabase.LocalRangeItemEntity;

import static com.selravik.kompis.base.util.JavaUtil.safeValue;

public class CheckoutScanCode {

    @Expose
    @SerializedName("scanCode")
    private String mScanCode;
    /**
     * The quantity is sent as a JSON string, not a number: a quantity of 3 is stored and
     * serialized as "3".
     */
    @Expose
    @SerializedName("quantity")
    private String mQuantity;

    public CheckoutScanCode(final String scanCode, int quantity) {
        mScanCode = scanCode;
        mQuantity = Integer.toString(quantity);
    }

    public CheckoutScanCode(final LocalRangeItemEntity entity) {
        mScanCode = entity.getScanTag();
        mQuantity = Integer.toString(entity.getQuantity());
    }

    String getScanCode() {
        return safeValue(mScanCode, "");
    }

    String getQuantity() {
        return safeValue(mQuantity, "");
    }
}
