/*
 * Holds one discount of an order for display. SalesOrderHolder sums getDiscount over its list to
 * get the subtotal, and getDiscountAmountText formats the amount with this holder's own currency
 * code.
 */
package com.selravik.kompis.mcommerce.checkout;

import java.io.Serializable;

/**
 * One discount of the sales order; the amount is zero or negative.
 */
public class DiscountHolder implements Serializable {

    private final SalesOrderHolder.DiscountType mDiscountType;
    private final float mDiscount;
    private final String mDiscountLabel;
    private final String mCurrencyCode;

    public DiscountHolder(SalesOrderHolder.DiscountType discountType, float discount, String discountLabel,
                          String currencyCode) {
        mDiscountType = discountType;
        mDiscount = discount;
        mDiscountLabel = discountLabel;
        mCurrencyCode = currencyCode;
    }

    public SalesOrderHolder.DiscountType getDiscountType() {
        return mDiscountType;
    }

    public float getDiscount() {
        return mDiscount;
    }

    public String getDiscountLabel() {
        return mDiscountLabel;
    }

    /**
     * Formats the signed amount through CheckoutUtil, so -50 shows as a negative price in the
     * locale's style, or as "-50.0" plus the code when the code is unknown.
     */
    public String getDiscountAmountText() {
        return CheckoutUtil.getPriceWithCurrency(mDiscount, mCurrencyCode);
    }
}
