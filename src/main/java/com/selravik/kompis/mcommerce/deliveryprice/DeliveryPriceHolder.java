/*
 * Sales order built from a delivery price result. It forwards the order id, price, delivery
 * options, package-type counts, two lists of undeliverable items, discounts, products and both
 * addresses to SalesOrderHolder, and it also keeps the session user.
 */
package com.selravik.kompis.mcommerce.deliveryprice;

import com.selravik.kompis.mcommerce.checkout.ActiveCheckout;
import com.selravik.kompis.mcommerce.checkout.AddressHolder;
import com.selravik.kompis.mcommerce.checkout.DiscountHolder;
import com.selravik.kompis.mcommerce.checkout.PriceHolder;
import com.selravik.kompis.mcommerce.checkout.ProductItemHolder;
import com.selravik.kompis.mcommerce.checkout.SalesOrderHolder;

import java.util.List;
import java.util.Map;

public class DeliveryPriceHolder extends SalesOrderHolder {

    private final ActiveCheckout.SessionUserHolder mSessionUserHolder;

    public DeliveryPriceHolder(String orderId, PriceHolder priceHolder, List<DeliveryOption> deliveryOptions,
        Map<String, Integer> packageTypeMap,
        List<DeliveryUnavailableItem> primaryUnavailableItemList,
        List<DeliveryUnavailableItem> secondaryUnavailableItemList,
        List<DiscountHolder> discountHolderList, List<ProductItemHolder> productItemHolderList,
        AddressHolder deliveryAddressHolder, AddressHolder invoiceAddressHolder,
        ActiveCheckout.SessionUserHolder sessionUserHolder) {
        // The superclass gets null as its last argument, and the session user is not passed up; it
        // is held only in this subclass.
        super(orderId, priceHolder, deliveryOptions, packageTypeMap, primaryUnavailableItemList, secondaryUnavailableItemList,
            discountHolderList, productItemHolderList, deliveryAddressHolder, invoiceAddressHolder, null);

        mSessionUserHolder = sessionUserHolder;
    }

    /**
     * Returns the user exactly as given to the constructor, null included; nothing here checks it.
     */
    public ActiveCheckout.SessionUserHolder getSessionUser() {
        return mSessionUserHolder;
    }
}
