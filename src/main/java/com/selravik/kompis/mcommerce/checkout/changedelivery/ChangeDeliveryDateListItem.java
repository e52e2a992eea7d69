/*
 * Base for rows of the change-delivery-date list; each subclass fixes its row kind through the
 * constructor, and getType reports it.
 */
package com.selravik.kompis.mcommerce.checkout.changedelivery;

public abstract class ChangeDeliveryDateListItem {
    private final ChangeDeliveryDateListItemType mType;

    ChangeDeliveryDateListItem(ChangeDeliveryDateListItemType type) {
        mType = type;
    }

    public ChangeDeliveryDateListItemType getType() {
        return mType;
    }
}
