/*
 * Models an order returned by the sales order endpoints and derives display amounts from it.
 * Totals come from PriceHolder and discounts from the DiscountHolder list, and getSubtotalPrice
 * combines them. Every amount is formatted through CheckoutUtil with PriceHolder's currency code.
 * convertToDeliveryPriceHolder passes the same data, without the payment tokens, together with a
 * session user.
 */
package com.selravik.kompis.mcommerce.checkout;

import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryPriceHolder;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryUnavailableItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A sales order as the sales-order endpoints return it: prices, delivery options, discounts,
 * products, addresses and, once payment was requested, the payment tokens.
 */
public class SalesOrderHolder implements Serializable {

    /**
     * How a product line or a discount was reduced; ProductItemHolder starts every line at
     * NO_DISCOUNT.
     */
    public enum DiscountType {
        NO_DISCOUNT, FAMILY, MANUAL_PROMOTION
    }

    private final String mOrderId;
    private final PriceHolder mPriceHolder;
    private final List<DeliveryOption> mDeliveryOptions;
    /**
     * Per SPR number, how many delivery options carry it.
     */
    private final Map<String, Integer> mSplitSPRDeliveries;
    private final List<DeliveryUnavailableItem> mDeliveryUnavailableItems;
    private final List<DeliveryUnavailableItem> mOnlineUnavailableItems;
    private final List<DiscountHolder> mDiscountHolderList;
    private final List<ProductItemHolder> mProductItemHolderList;
    private final AddressHolder mDeliveryAddressHolder;
    private final AddressHolder mBillingAddressHolder;
    /**
     * Null until payment was requested; the checkout activity ignores orders without it.
     */
    private final PaymentTokensHolder mPaymentTokensHolder;

    public SalesOrderHolder(String orderId, PriceHolder priceHolder, List<DeliveryOption> deliveryOptions,
                            Map<String, Integer> splitSPRDeliveries,
                            List<DeliveryUnavailableItem> deliveryUnavailableItems,
                            List<DeliveryUnavailableItem> onlineUnavailableItems,
                            List<DiscountHolder> discountHolderList, List<ProductItemHolder> productItemHolderList,
                            AddressHolder deliveryAddressHolder, AddressHolder billingAddressHolder,
                            PaymentTokensHolder paymentTokensHolder) {
        mOrderId = orderId;
        mPriceHolder = priceHolder;
        // Each collection goes through JavaUtil.safeValue with a fresh empty one as the second
        // argument; getSubtotalPrice and toString then use them without null checks.
        mDeliveryOptions = JavaUtil.safeValue(deliveryOptions, new ArrayList<>());
        mSplitSPRDeliveries = JavaUtil.safeValue(splitSPRDeliveries, new HashMap<>());
        mDeliveryUnavailableItems = JavaUtil.safeValue(deliveryUnavailableItems, new ArrayList<>());
        mOnlineUnavailableItems = JavaUtil.safeValue(onlineUnavailableItems, new ArrayList<>());
        mDiscountHolderList = JavaUtil.safeValue(discountHolderList, new ArrayList<>());
        mProductItemHolderList = JavaUtil.safeValue(productItemHolderList, new ArrayList<>());
        // The addresses, the tokens and the PriceHolder get no such fallback and may be null; the
        // price getters and withCurrency need a PriceHolder.
        mDeliveryAddressHolder = deliveryAddressHolder;
        mBillingAddressHolder = billingAddressHolder;
        mPaymentTokensHolder = paymentTokensHolder;
    }

    /**
     * Passes the same lists and map on, leaves out the payment tokens and takes the session user
     * from the caller.
     */
    public DeliveryPriceHolder convertToDeliveryPriceHolder(ActiveCheckout.SessionUserHolder sessionUserHolder) {
        return new DeliveryPriceHolder(mOrderId, mPriceHolder, mDeliveryOptions, mSplitSPRDeliveries,
                mDeliveryUnavailableItems, mOnlineUnavailableItems, mDiscountHolderList, mProductItemHolderList,
                mDeliveryAddressHolder, mBillingAddressHolder, sessionUserHolder);
    }

    public String getOrderId() {
        return mOrderId;
    }

    public PriceHolder getPriceHolder() {
        return mPriceHolder;
    }

    public List<DeliveryOption> getDeliveryOptions() {
        return mDeliveryOptions;
    }

    public Map<String, Integer> getSplitSPRDeliveries() {
        return mSplitSPRDeliveries;
    }

    public List<DeliveryUnavailableItem> getDeliveryUnavailableItems() {
        return mDeliveryUnavailableItems;
    }

    public List<DeliveryUnavailableItem> getOnlineUnavailableItems() {
        return mOnlineUnavailableItems;
    }

    public List<DiscountHolder> getDiscountHolderList() {
        return mDiscountHolderList;
    }

    public List<ProductItemHolder> getProductItemHolderList() {
        return mProductItemHolderList;
    }

    public AddressHolder getDeliveryAddressHolder() {
        return mDeliveryAddressHolder;
    }

    public AddressHolder getBillingAddressHolder() {
        return mBillingAddressHolder;
    }

    public PaymentTokensHolder getPaymentTokensHolder() {
        return mPaymentTokensHolder;
    }

    public float getTotalPrice() {
        return mPriceHolder.getTotalPrice();
    }

    public float getDeliveryCost() {
        return mPriceHolder.getDeliveryPrice();
    }

    /**
     * The products alone: the total without delivery and before the (negative) discounts.
     */
    public float getSubtotalPrice() {
        // Discounts are zero or negative, so subtracting their sum adds them back: a total of 870,
        // delivery of 100 and discounts of -50 and -20 give 870 - 100 - (-70) = 840.
        float discounts = 0;
        for (DiscountHolder discountHolder : mDiscountHolderList) {
            discounts += discountHolder.getDiscount();
        }
        return mPriceHolder.getTotalPrice() - mPriceHolder.getDeliveryPrice() - discounts;
    }

    public String getTotalPriceWithCurrency() {
        return withCurrency(getTotalPrice());
    }

    public String getDeliveryCostWithCurrency() {
        return withCurrency(getDeliveryCost());
    }

    public String getSubtotalWithCurrency() {
        return withCurrency(getSubtotalPrice());
    }

    /**
     * Tax and pre-tax amounts come straight from PriceHolder and are not recalculated here.
     */
    public String getVatAmountWithCurrency() {
        return withCurrency(mPriceHolder.getTotalPriceTax());
    }

    public String getNetAmountWithCurrency() {
        return withCurrency(mPriceHolder.getTotalPricePreTax());
    }

    /**
     * Every amount, products and discounts included, uses the delivery currency code; an unknown
     * code falls back to the plain number followed by the code.
     */
    private String withCurrency(float price) {
        return CheckoutUtil.getPriceWithCurrency(price, mPriceHolder.getDeliveryCurrencyCode());
    }

    @Override
    public String toString() {
        // Shows only counts, which keeps addresses and payment tokens out of any log that prints
        // it.
        return "SalesOrderHolder{mOrderId=" + mOrderId + ", products=" + mProductItemHolderList.size()
                + ", deliveryOptions=" + mDeliveryOptions.size() + ", discounts=" + mDiscountHolderList.size() + '}';
    }
}
