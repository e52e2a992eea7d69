/*
 * Top-level Gson model of a sales order. It groups the order number, price, fulfilment method,
 * available and unavailable items, delivery and billing addresses, and payment group. Each getter
 * passes its field to JavaUtil.safeValue with a fallback: an empty string, a new empty object of
 * the nested type, or an immutable empty list. Gson fills the nested types from the matching JSON
 * keys, and it leaves a field null when its key is absent.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;

import java.util.Collections;
import java.util.List;

class SalesOrder {

    @SerializedName("OMSOrderNumber")
    private String mOmsOrderNumber;

    @SerializedName("SalesOrderPrice")
    private SalesOrderPrice mSalesOrderPrice;

    @SerializedName("FulfilmentMethod")
    private FulfilmentMethod mFulfilmentMethod;

    /**
     * Available items sit one level down, inside the wrapper object's "SalesOrderItem" array.
     * Unavailable items arrive as a plain JSON array.
     */
    @SerializedName("SalesOrderItemList")
    private SalesOrderItemList mSalesOrderItemList;

    @SerializedName("UnavailableSalesOrderItemList")
    private List<UnavailableSalesOrderItem> mUnavailableSalesOrderItems;

    @SerializedName("DeliveryAddress")
    private AddressData mDeliveryAddressData;

    @SerializedName("BillingAddress")
    private AddressData mBillingAddressData;

    @SerializedName("PaymentGroup")
    private PaymentGroup mPaymentGroup;

    String getSalesOrderOmsOrderNumber() {
        return JavaUtil.safeValue(mOmsOrderNumber, "");
    }

    SalesOrderPrice getSalesOrderPrice() {
        // The fallback object is constructed on every call before safeValue runs, even when the
        // field is already set.
        return JavaUtil.safeValue(mSalesOrderPrice, new SalesOrderPrice());
    }

    FulfilmentMethod getFulfilmentMethod() {
        return JavaUtil.safeValue(mFulfilmentMethod, new FulfilmentMethod());
    }

    SalesOrderItemList getSalesOrderItemList() {
        return JavaUtil.safeValue(mSalesOrderItemList, new SalesOrderItemList());
    }

    List<UnavailableSalesOrderItem> getUnavailableSalesOrderItemList() {
        // The fallback from Collections.emptyList() is immutable, so callers cannot add to it.
        return JavaUtil.safeValue(mUnavailableSalesOrderItems, Collections.<UnavailableSalesOrderItem>emptyList());
    }

    AddressData getDeliveryAddress() {
        return JavaUtil.safeValue(mDeliveryAddressData, new AddressData());
    }

    AddressData getBillingAddress() {
        return JavaUtil.safeValue(mBillingAddressData, new AddressData());
    }

    PaymentGroup getPaymentGroup() {
        return JavaUtil.safeValue(mPaymentGroup, new PaymentGroup());
    }

    @Override
    public String toString() {
        return "SalesOrder{" +
                "mOmsOrderNumber='" + mOmsOrderNumber + '\'' +
                ", mSalesOrderPrice=" + mSalesOrderPrice +
                ", mFulfilmentMethod=" + mFulfilmentMethod +
                ", mSalesOrderItemList=" + mSalesOrderItemList +
                ", mUnavailableSalesOrderItems=" + mUnavailableSalesOrderItems +
                ", mDeliveryAddressData=" + mDeliveryAddressData +
                ", mBillingAddressData=" + mBillingAddressData +
                '}';
    }
}
