/*
 * Holds one location-based offer as plain fields with getters and setters, and names it to
 * Persistable by its offer id. Start and end instants are kept as long values and handed out as
 * fresh Date objects, while daily times, days of week, weight and redeem time pass through
 * unchanged. No method reads one field to compute another, so fields may be set in any order.
 */
package com.selravik.kompis.lbm.models;

import com.selravik.baseNetwork.util.Persistable;

import java.util.Date;
import java.util.List;

/**
 * Class with public interface for LBM offers
 */
public class LBMOfferModel implements Persistable {
    private int mDailyStartTime;
    private int mDailyEndTime;
    /**
     * The list reference is stored and returned as is, so changes made through either side reach
     * this offer; it is null until set.
     */
    private List<Integer> mDaysOfWeekAvailable;
    private String mOfferValidity;
    private int mOfferStatus;
    private String mExpiryMessage;
    private String mOfferId;
    /**
     * Start and end are kept as raw long values and only wrapped in Date on read; with the
     * java.util.Date constructor they count milliseconds since the epoch, so an unset value of 0
     * reads back as the epoch instant, not null.
     */
    private long mStartDate;
    private long mEndDate;
    private String mOfferTitle;
    private String mOfferSubTitle;
    private String mImageUrl;
    private String mTermsConditions;
    /**
     * Starts true for every new instance, unlike the other flags, which start false; only setIsNew
     * changes it.
     */
    private boolean isNew = true;
    private boolean isActive;
    private String mGiftId;
    private String mRedeemText;
    private long mRedeemTime;
    private String mInstanceId;
    private int mWeight;

    /**
     * Using VALID Status if Offer is valid to redeem now.
     **/
    public static final int VALID = 0;

    /**
     * Using NOT_VALID_NOW Status if Offer is not valid to redeem now.
     **/
    public static final int NOT_VALID_NOW = 1;

    /**
     * Using EXPIRED Status if Offer is expired.
     **/
    public static final int EXPIRED = 2;

    /**
     * Using REDEEM_RUNNING Status while a redeem of the offer is running.
     **/
    public static final int REDEEM_RUNNING = 3;

    public int getDailyStartTime() {
        return mDailyStartTime;
    }

    public void setDailyStartTime(final int mDailyStartTime) {
        this.mDailyStartTime = mDailyStartTime;
    }

    public int getDailyEndTime() {
        return mDailyEndTime;
    }

    public void setDailyEndTime(final int mDailyEndTime) {
        this.mDailyEndTime = mDailyEndTime;
    }

    public List<Integer> getDaysOfWeekAvailable() {
        return mDaysOfWeekAvailable;
    }

    public void setDaysOfWeekAvailable(final List<Integer> mDaysOfWeekAvailable) {
        this.mDaysOfWeekAvailable = mDaysOfWeekAvailable;
    }

    public String getGiftId() {
        return mGiftId;
    }

    public void setGiftId(String mGiftId) {
        this.mGiftId = mGiftId;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void setInstanceId(String mInstanceId) {
        this.mInstanceId = mInstanceId;
    }

    public String getRedeemText() {
        return mRedeemText;
    }

    public void setRedeemText(String mRedeemText) {
        this.mRedeemText = mRedeemText;
    }

    public long getRedeemTime() {
        return mRedeemTime;
    }

    public void setRedeemTime(long mRedeemTime) {
        this.mRedeemTime = mRedeemTime;
    }

    public int getWeight() {
        return mWeight;
    }

    public void setWeight(int mWeight) {
        this.mWeight = mWeight;
    }

    public String getOfferValidity() {
        return mOfferValidity;
    }

    public void setOfferValidity(final String mOfferValidity) {
        this.mOfferValidity = mOfferValidity;
    }

    public int getOfferStatus() {
        return mOfferStatus;
    }

    /**
     * Stores the value with no range check, so nothing stops a value outside VALID, NOT_VALID_NOW,
     * EXPIRED and REDEEM_RUNNING; for example, 4 would be kept and match none of them.
     */
    public void setOfferStatus(final int status) {
        this.mOfferStatus = status;
    }

    public String getExpiryMessage() {
        return mExpiryMessage;
    }

    public void setExpiryMessage(final String mExpiryMessage) {
        this.mExpiryMessage = mExpiryMessage;
    }

    public String getOfferId() {
        return mOfferId;
    }

    public void setOfferId(final String mOfferId) {
        this.mOfferId = mOfferId;
    }

    public void setStartDate(long startDate) {
        this.mStartDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.mEndDate = endDate;
    }

    public String getOfferTitle() {
        return mOfferTitle;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    /**
     * Makes a new Date from the stored long on each call, so changing the returned Date leaves
     * this offer unchanged.
     */
    public Date getStartDate() {
        return new Date(mStartDate);
    }

    public Date getEndDate() {
        return new Date(mEndDate);
    }

    public void setTermCondition(String termCond) {
        mTermsConditions = termCond;
    }

    public String getTermCondition() {
        return mTermsConditions;
    }

    public void setOfferTitle(String title) {
        this.mOfferTitle = title;
    }

    public String getOfferSubTitle() {
        return mOfferSubTitle;
    }

    public void setOfferSubTitle(String desc) {
        this.mOfferSubTitle = desc;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * Satisfies Persistable by returning the offer id, the same value as getOfferId, so it is null
     * until setOfferId has been called.
     */
    @Override
    public String getId() {
        return mOfferId;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }
}
