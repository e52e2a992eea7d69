package com.selravik.kompis.products.event;

/**
 * Event broadcast when an item quantity is changed through SPR page
 */

public class SPRItemQuantityChangedEvent {

    public final String itemNumber;
    public final int updatedQuantity;

    /**
     * The argument order (quantity first, item number second) differs from the field order, so
     * callers must follow the signature.
     */
    public SPRItemQuantityChangedEvent(int updatedQty, String itemNo) {
        this.itemNumber = itemNo;
        this.updatedQuantity = updatedQty;
    }
}
