/*
 * Holds one welcome-screen alert. The type is fixed when it is built, and the three text values
 * are set afterwards by setters. Each text value stays null until its setter is called.
 */
package com.selravik.shared.notification;

/**
 * One alert on the welcome screen: its type and the value its text needs (the number of items out
 * of stock, the name of the closer store, the number of coupons).
 */
public class WelcomeNotification {

    public enum WELCOME_NOTIFICATION_TYPE {
        OUT_OF_STOCK, CLOSER_STORE_NOTIFICATION, AUTO_STORE_SELECT, IN_STORE_WIFI, OFFLINE_STATUS,
        COUPON_STATUS
    }

    /**
     * Final, so a notification never changes type. The code ties none of the three text fields to
     * a particular type, and any of them can be set on any notification.
     */
    private final WELCOME_NOTIFICATION_TYPE mType;
    private String mOutOfStockItems;
    private String mNearStoreName;
    private String mCouponMessage;

    public WelcomeNotification(WELCOME_NOTIFICATION_TYPE type) {
        mType = type;
    }

    public WELCOME_NOTIFICATION_TYPE getType() {
        return mType;
    }

    /** The number of shopping list items out of stock, as text. */
    public String getOutOfStockItems() {
        return mOutOfStockItems;
    }

    /**
     * Stores the text as given: no check that it is a number, and null clears it.
     */
    public void setOutOfStockItems(String outOfStockItems) {
        mOutOfStockItems = outOfStockItems;
    }

    public String getNearStoreName() {
        return mNearStoreName;
    }

    public void setNearStoreName(String nearStoreName) {
        mNearStoreName = nearStoreName;
    }

    /** The number of coupons, as text. */
    public String getCouponMessage() {
        return mCouponMessage;
    }

    public void setCouponMessage(String couponMessage) {
        mCouponMessage = couponMessage;
    }
}
