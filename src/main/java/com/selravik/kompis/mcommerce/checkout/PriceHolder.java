/*
 * Holds an order's price figures, fixed at construction; SalesOrderHolder reads them for its
 * totals and formats all of them in one currency.
 */
package com.selravik.kompis.mcommerce.checkout;

import java.io.Serializable;

/**
 * The order's totals and its delivery price.
 */
public class PriceHolder implements Serializable {

    /**
     * Includes delivery and discounts: SalesOrderHolder gets the subtotal by taking the delivery
     * price out and adding the discounts back.
     */
    private final float mTotalPrice;
    private final float mTotalPriceTax;
    private final float mTotalPricePreTax;
    private final float mDeliveryPrice;
    /**
     * SalesOrderHolder formats every amount with this code, not only the delivery price.
     */
    private final String mDeliveryCurrencyCode;

    public PriceHolder(float totalPrice, float totalPriceTax, float totalPricePreTax,
                       float deliveryPrice, String deliveryCurrencyCode) {
        mTotalPrice = totalPrice;
        mTotalPriceTax = totalPriceTax;
        mTotalPricePreTax = totalPricePreTax;
        mDeliveryPrice = deliveryPrice;
        mDeliveryCurrencyCode = deliveryCurrencyCode;
    }

    public float getTotalPrice() {
        return mTotalPrice;
    }

    public float getTotalPriceTax() {
        return mTotalPriceTax;
    }

    public float getTotalPricePreTax() {
        return mTotalPricePreTax;
    }

    public float getDeliveryPrice() {
        return mDeliveryPrice;
    }

    public String getDeliveryCurrencyCode() {
        return mDeliveryCurrencyCode;
    }
}
