package com.selravik.kompis.base.products.event;

/***
 * Event that notifies that the quantity of an sprItem has changed
 */

public class SPRItemQuantityChangedEvent {
    /**
     * Fields are public and final so subscribers read them directly.
     */
    public final String itemNumber;
    public final int updatedQuantity;

    public SPRItemQuantityChangedEvent(final int updatedQty, final String itemNo){
        itemNumber = itemNo;
        updatedQuantity = updatedQty;
    }
}
