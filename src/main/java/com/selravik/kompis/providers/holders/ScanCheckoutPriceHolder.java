/*
 * Immutable checkout price summary made of a currency code, a total amount, a discount and a
 * family discount, which Gson maps through the serialized names. equals and hashCode cover all
 * four fields.
 */
package com.selravik.kompis.providers.holders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import static com.selravik.kompis.base.util.JavaUtil.safeValue;

public final class ScanCheckoutPriceHolder {

    @Expose
    @SerializedName("currencyCode")
    private final String mCurrencyCode;
    @Expose
    @SerializedName("totalAmount")
    private final double mTotalAmount;
    @Expose
    @SerializedName("discount")
    private final double mDiscount;
    @Expose
    @SerializedName("familyDiscount")
    private final double mFamilyDiscount;

    /**
     * Package-private default with an empty currency and every amount at zero;
     * CheckoutResponseHolder uses it as the fallback when no price holder is set.
     */
    ScanCheckoutPriceHolder() {
        this("", 0d, 0d, 0d);
    }

    public ScanCheckoutPriceHolder(final String currencyCode, double totalAmount, double discount,
        double familyDiscount) {
        mCurrencyCode = currencyCode;
        mTotalAmount = totalAmount;
        mDiscount = discount;
        mFamilyDiscount = familyDiscount;
    }

    public String getCurrencyCode() {
        return safeValue(mCurrencyCode, "");
    }

    public double getTotalAmount() {
        return mTotalAmount;
    }

    public double getDiscount() {
        return mDiscount;
    }

    public double getFamilyDiscount() {
        return mFamilyDiscount;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScanCheckoutPriceHolder)) {
            return false;
        }
        final ScanCheckoutPriceHolder that = (ScanCheckoutPriceHolder) o;
        // Double.compare is used instead of ==, so NaN equals NaN while 0.0 and -0.0 differ; for
        // example, totals of 0.0 and -0.0 make two holders unequal.
        return Double.compare(that.mTotalAmount, mTotalAmount) == 0 &&
            Double.compare(that.mDiscount, mDiscount) == 0 &&
            Double.compare(that.mFamilyDiscount, mFamilyDiscount) == 0 &&
            Objects.equals(mCurrencyCode, that.mCurrencyCode);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the doubles, and Double.hashCode uses the same bit-level equality as
        // Double.compare, so hashCode stays consistent with equals.
        return Objects.hash(mCurrencyCode, mTotalAmount, mDiscount, mFamilyDiscount);
    }
}
