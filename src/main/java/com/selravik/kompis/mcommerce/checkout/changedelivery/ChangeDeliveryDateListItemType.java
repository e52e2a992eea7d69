/*
 * Names the two row kinds: a date heading and a delivery time window.
 */
package com.selravik.kompis.mcommerce.checkout.changedelivery;

public enum ChangeDeliveryDateListItemType {
    DELIVERY_TIME_WINDOW_ITEM,
    DATE_HEADER
}
