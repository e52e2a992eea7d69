/*
 * Holds visitor-frequency data for one store and month: a map from string keys to float values for
 * each weekday, read from JSON by Gson through the serialized names. Callers pick a weekday's map
 * with a Calendar day constant. They stamp the model with a store number and a one-based month,
 * which isCurrent then checks against the favourite store and today's month. The store number also
 * serves as the persistence id.
 */
package com.selravik.kompis.visitinghours.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.util.Persistable;

import java.util.Calendar;
import java.util.Map;

import timber.log.Timber;

public class VisitingHoursModel implements Persistable {

    @SerializedName("visitingHours")
    private VisitingHoursDays mVisitingHours;
    @Expose
    @SerializedName("storeNumber")
    private String mStoreNumber;
    @Expose
    @SerializedName("month")
    private int mMonth;

    /**
     * Returns the stored map itself, or null if no day data was loaded. Any value other than
     * Calendar.SUNDAY through SATURDAY is logged and answered with Monday's map instead.
     */
    public Map<String, Float> getFrequentVisitingHours(int dayOfWeek) {
        if (mVisitingHours == null) {
            return null;
        }
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return mVisitingHours.sunday;
            case Calendar.MONDAY:
                return mVisitingHours.monday;
            case Calendar.TUESDAY:
                return mVisitingHours.tuesday;
            case Calendar.WEDNESDAY:
                return mVisitingHours.wednesday;
            case Calendar.THURSDAY:
                return mVisitingHours.thursday;
            case Calendar.FRIDAY:
                return mVisitingHours.friday;
            case Calendar.SATURDAY:
                return mVisitingHours.saturday;
            default:
                Timber.e(new IllegalArgumentException("Invalid day of week: " + dayOfWeek), "Invalid day of week: %d, returning monday", dayOfWeek);
                return mVisitingHours.monday;
        }
    }

    /**
     * Must run before isCurrent, since that method calls equals on the store number.
     */
    public void setStoreIdAndMonth(String mStoreNumber, int mMonth) {
        this.mStoreNumber = mStoreNumber;
        this.mMonth = mMonth;
    }

    /**
     * Gson fills each field from the matching JSON day key, so a day absent from the JSON stays
     * null.
     */
    private static class VisitingHoursDays {
        @SerializedName("sunday")
        public Map<String, Float> sunday;
        @SerializedName("monday")
        public Map<String, Float> monday;
        @SerializedName("tuesday")
        public Map<String, Float> tuesday;
        @SerializedName("wednesday")
        public Map<String, Float> wednesday;
        @SerializedName("thursday")
        public Map<String, Float> thursday;
        @SerializedName("friday")
        public Map<String, Float> friday;
        @SerializedName("saturday")
        public Map<String, Float> saturday;
    }

    /**
     * Returns whether the current model is valid for displaying
     */
    public boolean isCurrent() {
        StoreRef regularStore = AppConfigManager.getInstance().getFavStore();
        // Calendar.MONTH counts from zero, hence the +1: in March it yields 2, so only mMonth 3
        // matches. Without a favourite store the result is false.
        return regularStore != null && mStoreNumber.equals(regularStore.getStoreNo()) &&
                mMonth == Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    @Override
    public String getPersistableId() {
        // The month is not part of the id, so models for the same store share one id.
        return mStoreNumber;
    }

    @Override
    public String toString() {
        return "VisitingHoursModel{" +
                "mVisitingHours=" + mVisitingHours +
                ", mStoreNumber='" + mStoreNumber + '\'' +
                ", mMonth=" + mMonth +
                '}';
    }
}
