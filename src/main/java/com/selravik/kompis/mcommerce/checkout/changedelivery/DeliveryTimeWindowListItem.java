/*
 * A list row wrapping one DeliveryTimeWindowHolder, which DeliveryTimeWindowsResponse fills with
 * price text, display times, raw bounds, ids and whether it matches the current delivery option.
 */
package com.selravik.kompis.mcommerce.checkout.changedelivery;

import com.selravik.kompis.mcommerce.deliveryprice.DeliveryTimeWindowHolder;

public class DeliveryTimeWindowListItem extends ChangeDeliveryDateListItem {
    private DeliveryTimeWindowHolder mTimeWindowHolder;

    public DeliveryTimeWindowListItem(DeliveryTimeWindowHolder timeWindowHolder) {
        super(ChangeDeliveryDateListItemType.DELIVERY_TIME_WINDOW_ITEM);

        mTimeWindowHolder = timeWindowHolder;
    }

    public DeliveryTimeWindowHolder getTimeWindowHolder() {
        return mTimeWindowHolder;
    }
}
