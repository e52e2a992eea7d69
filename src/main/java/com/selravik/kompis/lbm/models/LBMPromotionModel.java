/*
 * Holds one location-based promotion as plain fields with getters and setters, and names it to
 * Persistable by its promotion id. Created, start and end times are kept as long values and
 * returned as a new Date on each read, while daily times, days of week and weight are passed
 * through unchanged.
 */
package com.selravik.kompis.lbm.models;

import com.selravik.baseNetwork.util.Persistable;

import java.util.Date;
import java.util.List;

/**
 * Class with public interface for LBM Promotions
 */
public class LBMPromotionModel implements Persistable {
    private String mPromotionId;
    private String mTitle;
    private String mDescription;
    private String mImageUrl;
    private long mStartDate;
    private long mEndDate;
    private String mExtendedData;
    private boolean isActive;
    /**
     * Like the start and end dates, the created time is a long that getCreatedDate wraps in a new
     * Date; left at 0 it reads back as the epoch instant rather than null.
     */
    private long mCreatedDate;
    private int mDailyStartTime;
    private int mDailyEndTime;
    /**
     * Stored and returned by reference, so edits to the list through either side are seen by this
     * promotion; null until set.
     */
    private List<Integer> mDaysOfWeekAvailable;
    private int mWeight;

    public Date getCreatedDate() {
        return new Date(mCreatedDate);
    }

    public void setCreatedDate(long mCreated) {
        this.mCreatedDate = mCreated;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getDailyEndTime() {
        return mDailyEndTime;
    }

    public void setDailyEndTime(final int mDailyEndTime) {
        this.mDailyEndTime = mDailyEndTime;
    }

    public int getDailyStartTime() {
        return mDailyStartTime;
    }

    public void setDailyStartTime(final int mDailyStartTime) {
        this.mDailyStartTime = mDailyStartTime;
    }

    public List<Integer> getDaysOfWeekAvailable() {
        return mDaysOfWeekAvailable;
    }

    public void setDaysOfWeekAvailable(final List<Integer> mDaysOfWeekAvailable) {
        this.mDaysOfWeekAvailable = mDaysOfWeekAvailable;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public int getWeight() {
        return mWeight;
    }

    public void setWeight(int mWeight) {
        this.mWeight = mWeight;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getPromotionId() {
        return mPromotionId;
    }

    public void setPromotionId(String promotionId) {
        this.mPromotionId = promotionId;
    }

    public void setStartDate(long startDate) {
        this.mStartDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.mEndDate = endDate;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    /**
     * Each call builds a new Date, so a caller changing the result cannot alter the stored start
     * time.
     */
    public Date getStartDate() {
        return new Date(mStartDate);
    }

    public Date getEndDate() {
        return new Date(mEndDate);
    }

    public String getExtendedData() {
        return mExtendedData;
    }

    /**
     * Returns the promotion id, so the Persistable id and getPromotionId always agree and both
     * stay null until setPromotionId runs.
     */
    @Override
    public String getId() {
        return mPromotionId;
    }

    public void setExtendedData(String mExtendedData) {
        this.mExtendedData = mExtendedData;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}
