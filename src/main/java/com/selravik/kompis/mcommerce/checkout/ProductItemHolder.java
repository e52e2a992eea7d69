/*
 * Describes one ordered item. Quantity, item number and type, SPR, delivery number and price are
 * fixed at construction; regular price and discount type can be set afterwards.
 */
package com.selravik.kompis.mcommerce.checkout;

import java.io.Serializable;

/**
 * One line of the sales order or of a delivery option. For an SPR, deliveryNumber tells which of
 * the deliveries carrying that SPR this line belongs to.
 */
public class ProductItemHolder implements Serializable {

    private final int mQuantity;
    private final String mItemNo;
    private final String mItemType;
    private final String mSPRNo;
    /**
     * For a line whose SPR is carried by several delivery options, as counted in
     * SalesOrderHolder's split-SPR map, this picks which one the line belongs to.
     */
    private final int mDeliveryNumber;
    private final float mPrice;
    /**
     * Each line keeps its own code, apart from the one PriceHolder uses for the order's amounts.
     */
    private final String mCurrencyCode;
    /**
     * Stays 0 until setRegularPrice is called.
     */
    private float mRegularPrice;
    /**
     * Starts as NO_DISCOUNT, so the type is null only if setDiscountType is passed null.
     */
    private SalesOrderHolder.DiscountType mDiscountType = SalesOrderHolder.DiscountType.NO_DISCOUNT;

    public ProductItemHolder(int quantity, String itemNo, String itemType, String sprNo, int deliveryNumber,
                             float price, String currencyCode) {
        mQuantity = quantity;
        mItemNo = itemNo;
        mItemType = itemType;
        mSPRNo = sprNo;
        mDeliveryNumber = deliveryNumber;
        mPrice = price;
        mCurrencyCode = currencyCode;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public String getItemNo() {
        return mItemNo;
    }

    public String getItemType() {
        return mItemType;
    }

    public String getSPRNo() {
        return mSPRNo;
    }

    public int getDeliveryNumber() {
        return mDeliveryNumber;
    }

    public float getPrice() {
        return mPrice;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public float getRegularPrice() {
        return mRegularPrice;
    }

    public void setRegularPrice(float regularPrice) {
        mRegularPrice = regularPrice;
    }

    public SalesOrderHolder.DiscountType getDiscountType() {
        return mDiscountType;
    }

    public void setDiscountType(SalesOrderHolder.DiscountType discountType) {
        mDiscountType = discountType;
    }
}
