/*
 * A heading row carrying the date key under which DeliveryTimeWindowsResponse groups its time
 * windows.
 */
package com.selravik.kompis.mcommerce.checkout.changedelivery;

public class DateHeaderListItem extends ChangeDeliveryDateListItem {
    private String mDate;

    public DateHeaderListItem(String date) {
        super(ChangeDeliveryDateListItemType.DATE_HEADER);

        mDate = date;
    }

    public String getDate() {
        return mDate;
    }
}
