/*
 * Mutable holder for one selectable delivery time window as it is shown to the user. It holds
 * display text for the time range and the price, a flag for whether this window matches the
 * current selection, raw start and end times as strings, and window and time-group ids. Each field
 * starts as null or false and is filled through its setter, and nothing here parses or validates
 * the strings.
 */
package com.selravik.kompis.mcommerce.deliveryprice;

public class DeliveryTimeWindowHolder {

    private String mFromToTime;
    private String mPriceText;
    /**
     * Defaults to false until the setter is called.
     */
    private boolean mSameAsCurrentlySelected;
    /**
     * Kept as text as received, unlike DeliveryOption, which holds milliseconds; no conversion
     * happens in this class.
     */
    private String mFromDateTime;
    private String mToDateTime;
    private String mWindowId;
    private String mTimeGroupId;

    public String getFromToTime() {
        return mFromToTime;
    }

    public void setFromToTime(String fromToTime) {
        mFromToTime = fromToTime;
    }

    public String getPriceText() {
        return mPriceText;
    }

    public void setPriceText(String priceText) {
        mPriceText = priceText;
    }

    public boolean isSameAsCurrentlySelected() {
        return mSameAsCurrentlySelected;
    }

    public void setSameAsCurrentlySelected(boolean sameAsCurrentlySelected) {
        mSameAsCurrentlySelected = sameAsCurrentlySelected;
    }

    public void setFromDateTime(String fromDateTime) {
        mFromDateTime = fromDateTime;
    }

    public String getFromDateTime() {
        return mFromDateTime;
    }

    public void setToDateTime(String toDateTime) {
        mToDateTime = toDateTime;
    }

    public String getToDateTime() {
        return mToDateTime;
    }

    public void setWindowId(String windowId) {
        mWindowId = windowId;
    }

    public String getWindowId() {
        return mWindowId;
    }

    public void setTimeGroupId(String timeGroupId) {
        mTimeGroupId = timeGroupId;
    }

    public String getTimeGroupId() {
        return mTimeGroupId;
    }
}
