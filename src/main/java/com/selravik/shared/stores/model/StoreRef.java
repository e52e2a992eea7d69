/*
 * Describes one store in a listing (number, name, URL, location and nested store information). On
 * demand, it turns the nested opening-hours data into three cached lists: seven weekday slots,
 * closed dates and special dates. initializeOpeningDetails builds all three at once, and the
 * private getters call it when their list is still null. It hands each weekly or dated hour range
 * to addDayDetails, which writes into the same cached lists. Equality and hashing rest on the
 * store name and fall back to the store number only when the name is null.
 */
package com.selravik.shared.stores.model;

import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selravik.baseNetwork.util.Persistable;
import com.selravik.shared.notification.StoreTimeInfo;
import com.selravik.shared.notification.StoreTimeInfoList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class StoreRef implements Serializable, Persistable {
    
    /**
     * Section type whose hours are used; it is compared ignoring case, so "STORE" or "store" also
     * match.
     */
    private static final String STORE = "Store";

    private static final long serialVersionUID = -2157688303255835994L;
    
    @SerializedName("StoreInformation")
    private StoreInformation mStoreInformation;
    
    @SerializedName("StoreNo")
    private String mStoreNo;
    
    @SerializedName("StoreName")
    private String mStoreName;

    @SerializedName("StoreUrl")
    private String mStoreURI;
    
    @SerializedName("StoreLocation")
    private StoreLocation mStoreLocation;
    
    /**
     * Seven slots, one per weekday, with day number d (1 to 7) at index d-1; each slot is a list
     * so that a day can hold several hour ranges. The field is transient, so it comes back null
     * after Java deserialization and the lazy getters then rebuild it.
     */
    private transient ArrayList<StoreTimeInfoList> mStoreTimeInfoList;
    
    private transient ArrayList<StoreTimeInfo> mCloseDateInfoList;
    
    /**
     * Dates with their own hours, added by addDayDetails when a calendar entry names date range
     * ids.
     */
    private transient ArrayList<StoreTimeInfo> mSpecialDateInfoList;
    
    
    /**
     * Free text of the last store section whose text was non-empty; it stays null when no section
     * had any.
     */
    private transient String mStoreOpeningMessage;

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "StoreRef [mStoreInformation=" + this.mStoreInformation + ", mStoreNo=" + this.mStoreNo + ", mStoreName="
                + this.mStoreName + ", mStoreURI=" + this.mStoreURI + ", mStoreLocation=" + this.mStoreLocation + "]";
    }

    /**
     * @return mStoreInformation
     */
    @Nullable
    public StoreInformation getStoreInformation() {
        return this.mStoreInformation;
    }
    
    /**
     * @return mStoreLocation
     */
    @Nullable
    public StoreLocation getStoreLocation() {
        return this.mStoreLocation;
    }
    
    /**
     * @return mStoreName
     */
    @Nullable
    public String getStoreName() {
        return this.mStoreName;
    }
    
    /**
     * @return mStoreNo
     */
    @Nullable
    public String getStoreNo() {
        return this.mStoreNo;
    }
    
    /**
     * Records one opening-hours entry, either for a span of weekdays or for the listed special
     * dates. Only the entry's first hour range is used, and empty begin and end strings are stored
     * when it has none. A day string that fails to parse is logged and adds nothing. A day number
     * outside 1 to 7 or a null day string throws, and the catch in initializeOpeningDetails
     * handles that.
     */
    private void addDayDetails(OpeningHours openingHours, String fromDay, String toDay, List<DateRangeFilterId> dayList,
            List<DateRangeFilter> dateRangeFilterList) {
        String mHourRangeBegin = "";
        String mHourRangeEnd = "";
        if (openingHours.getHourRangeFilterList().getHourRangeFilter() != null
                && !openingHours.getHourRangeFilterList().getHourRangeFilter().isEmpty()) {
            mHourRangeBegin = openingHours.getHourRangeFilterList().getHourRangeFilter().get(0).getHourRangeBegin();
            mHourRangeEnd = openingHours.getHourRangeFilterList().getHourRangeFilter().get(0).getHourRangeEnd();
        }
        // The weekday path runs only when both day strings are set and no date ids were given; a
        // non-empty id list always takes the special-date path below, whatever the days say.
        if (!fromDay.isEmpty() && !toDay.isEmpty() && (dayList == null || dayList.isEmpty())) {
            int start;
            int end;
            try {
                start = Integer.parseInt(fromDay);
                end = Integer.parseInt(toDay);
            } catch (final NumberFormatException ex) {
                Timber.e(ex, "Failed to parse from/to date.");
                return;
            }
            // Plain span: for example, from 2 to 5 fills days 2, 3, 4 and 5, and a one-day span
            // has start equal to end.
            if (end >= start) {
                for (int i = start; i <= end; i++) {
                    // A slot is extended only when its first entry already reports both an open
                    // and a close time; otherwise the whole slot is replaced by a new single-entry
                    // list.
                    if(mStoreTimeInfoList != null && mStoreTimeInfoList.size() >= i && mStoreTimeInfoList.get(i-1) != null && 
                            mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList() != null && !mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList().isEmpty()
                            && mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList().get(0) != null
                            && mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList().get(0).getCloseTime() != null
                            && mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList().get(0).getOpenTime() != null) {
                        // Appends, so once a slot holds a range, filters from 1 to 5 and from 3 to
                        // 7 leave days 3 to 5 with two ranges each.
                        mStoreTimeInfoList.get(i-1).addStoreTimeInfo(new StoreTimeInfo(i, mHourRangeBegin, mHourRangeEnd));
                    } else {
                        mStoreTimeInfoList.set(i - 1, new StoreTimeInfoList(new StoreTimeInfo(i, mHourRangeBegin, mHourRangeEnd)));
                    }
                }
            } else {
                // The range wraps around the end of the week
                for (int i = 1; i <= end; i++) {
                    if(mStoreTimeInfoList != null && mStoreTimeInfoList.size() >= i && mStoreTimeInfoList.get(i-1) != null &&
                            mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList() != null && !mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList().isEmpty() 
                            && mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList().get(0) != null
                            && mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList().get(0).getCloseTime() != null
                            && mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList().get(0).getOpenTime() != null) {
                        mStoreTimeInfoList.get(i-1).addStoreTimeInfo(new StoreTimeInfo(i, mHourRangeBegin, mHourRangeEnd));
                    } else {
                        mStoreTimeInfoList.set(i - 1, new StoreTimeInfoList(new StoreTimeInfo(i, mHourRangeBegin, mHourRangeEnd)));
                    }
                }
                // Second half of a wrapped span: from 6 to 2 fills days 1 and 2 in the loop above,
                // then days 6 and 7 here.
                for (int i = start; i <= 7; i++) {
                    if(mStoreTimeInfoList != null && mStoreTimeInfoList.size() >= i && mStoreTimeInfoList.get(i-1) != null &&
                            mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList() != null && !mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList().isEmpty() 
                            && mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList().get(0) != null
                            && mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList().get(0).getCloseTime() != null
                            && mStoreTimeInfoList.get(i-1).getmStoreTimeInfoList().get(0).getOpenTime() != null) {
                        mStoreTimeInfoList.get(i-1).addStoreTimeInfo(new StoreTimeInfo(i, mHourRangeBegin, mHourRangeEnd));
                    } else {
                        mStoreTimeInfoList.set(i - 1, new StoreTimeInfoList(new StoreTimeInfo(i, mHourRangeBegin, mHourRangeEnd)));
                    }
                }
            }
        } else if (dayList != null && !dayList.isEmpty()) {
            // Special dates need the definitions to resolve ids against; without them this call
            // adds nothing.
            if (dateRangeFilterList != null && !dateRangeFilterList.isEmpty()) {
                for (final DateRangeFilterId drfCalenderEntry : dayList) {
                    for (final DateRangeFilter dateRangeFilter : dateRangeFilterList) {
                        // Ids match ignoring case; a null id on a day-list entry throws, while a
                        // null definition id simply fails to match.
                        if (drfCalenderEntry.getDateRangeFilterId().equalsIgnoreCase(
                                dateRangeFilter.getDateRangeFilterId())) {
                            mSpecialDateInfoList.add(new StoreTimeInfo(dateRangeFilter, mHourRangeBegin, mHourRangeEnd));
                            // Only the first matching definition is used, so duplicate definition
                            // ids do not add the date twice, but a repeated id in the day list
                            // does.
                            break;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Builds every cache on first use, including after Java deserialization. If a build fails part
     * way, the lists are no longer null, so later calls return the partial contents without
     * rebuilding.
     */
    private ArrayList<StoreTimeInfo> getCloseDateInfoList() {
        if(mCloseDateInfoList == null) {
            initializeOpeningDetails();
        }
        return mCloseDateInfoList;
    }
    
    /**
     * The persistence id is the store number, not the name that equals and hashCode prefer.
     */
    @Override
    public String getId() {
        return mStoreNo;
    }
    
    private ArrayList<StoreTimeInfo> getSpecialDateInfoList() {
        if(mSpecialDateInfoList == null) {
            initializeOpeningDetails();
        }
        return mSpecialDateInfoList;
    }
    
    private ArrayList<StoreTimeInfoList> getStoreTimeInfoList() {
        if(mStoreTimeInfoList == null) {
            initializeOpeningDetails();
        }
        return mStoreTimeInfoList;
    }
    
    /**
     * Rebuilds all three caches from the nested store data and replaces anything built before:
     * first the closed dates, then seven placeholder weekday slots, then the hours of each section
     * of type "Store". Any exception is logged and ends the build, which leaves whatever was added
     * up to that point.
     */
    private void initializeOpeningDetails() {
        try {
            // Created before any parsing, so a failure below still leaves non-null lists for the
            // getters and for addDayDetails.
            this.mStoreTimeInfoList = new ArrayList<StoreTimeInfoList>();
            this.mCloseDateInfoList = new ArrayList<StoreTimeInfo>();
            this.mSpecialDateInfoList = new ArrayList<StoreTimeInfo>();
            List<DateRangeFilter> dateRangeFilterList = null;
            List<DateRangeFilterId> closeDateRangeFilter = null;
            Store store = null;
            // Each link of the chain may be missing; with no store, every list stays empty except
            // for the seven placeholders.
            if (getStoreInformation() != null && getStoreInformation().getStore() != null) {
                store = getStoreInformation().getStore();
            }
            if (store != null && store.getStoreOpeningHours() != null
                    && store.getStoreOpeningHours().getDateRangeFilterList() != null) {
                dateRangeFilterList = store.getStoreOpeningHours().getDateRangeFilterList().getDateRangeFilter();
            }
            if (store != null && store.getStoreOpeningHours() != null
                    && store.getStoreOpeningHours().getStoreClosedFilterList() != null) {
                closeDateRangeFilter = store.getStoreOpeningHours().getStoreClosedFilterList().getDateRangeFilterId();
            }
            // Each closed id becomes a dated entry once its definition is found; ids with no
            // matching definition are skipped, and so are all ids when there are no definitions.
            if (closeDateRangeFilter != null && !closeDateRangeFilter.isEmpty()) {
                for (final DateRangeFilterId dateRangeFilterId : closeDateRangeFilter) {
                    if (dateRangeFilterId != null && dateRangeFilterList != null) {
                        for (final DateRangeFilter dateRangeFilter : dateRangeFilterList) {
                            if (dateRangeFilterId.getDateRangeFilterId().equalsIgnoreCase(
                                    dateRangeFilter.getDateRangeFilterId())) {
                                mCloseDateInfoList.add(new StoreTimeInfo(dateRangeFilter));
                                break;
                            }
                        }
                    }
                }
            }
            // One placeholder with null times for each weekday, so every index exists before
            // addDayDetails sets index d-1; these placeholders are numbered 0 to 6, whereas
            // entries from addDayDetails carry day numbers 1 to 7.
            for (int i = 0; i < 7; i++) {
                    this.mStoreTimeInfoList.add(new StoreTimeInfoList(new StoreTimeInfo(i, null, null)));
            }
            if (store != null && store.getStoreOpeningHours() != null) {
                StoreSectionOpeningHoursList storeSectionOpeningHoursList = store.getStoreOpeningHours()
                        .getStoreSectionOpeningHoursList();
                // Without section hours, the weekday slots remain placeholders and no special
                // dates are added.
                if (storeSectionOpeningHoursList == null || storeSectionOpeningHoursList.getStoreSectionOpeningHours() == null
                        || storeSectionOpeningHoursList.getStoreSectionOpeningHours().isEmpty()) {
                    return;
                }
                for (final StoreSectionOpeningHours storeSectionOpeningHours : storeSectionOpeningHoursList
                        .getStoreSectionOpeningHours()) {
                    final String storeSectionType = storeSectionOpeningHours.getStoreSectionType();
                    List<OpeningHours> openingHours = null;
                    List<CalenderEntry> calenderEntry = null;
                    // A null section type throws here and ends the build; sections of other types
                    // are ignored.
                    if (storeSectionType.equalsIgnoreCase(STORE)) {
                        // A later store section with non-empty text overwrites an earlier message.
                        if (!TextUtils.isEmpty(storeSectionOpeningHours.getStoreSectionFreeText())) {
                            this.mStoreOpeningMessage = storeSectionOpeningHours.getStoreSectionFreeText();
                        }
                        
                        if (storeSectionOpeningHours.getCalenderEntryList() != null) {
                            calenderEntry = storeSectionOpeningHours.getCalenderEntryList().getCalenderEntry();
                        }
                        List<DateRangeFilterId> dayList = null;
                        if (calenderEntry != null && !calenderEntry.isEmpty()) {
                            for (final CalenderEntry calenderEntries : calenderEntry) {
                                // A calendar entry must carry a date range filter list, because a
                                // null one throws; the ids found there decide, in addDayDetails,
                                // between the weekday path and the special-date path for all of
                                // this entry's hours.
                                dayList = calenderEntries.getDateRangeFilterList().getDateRangeFilterId();
                                if (calenderEntries.getOpeningHoursList() != null &&
                                        calenderEntries.getOpeningHoursList().getOpeningHours() != null) {
                                    openingHours = calenderEntries.getOpeningHoursList().getOpeningHours();
                                    for (final OpeningHours openingHour : openingHours) {
                                        if (openingHour.getWeekDayFilterList() != null && openingHour.getHourRangeFilterList() != null) {
                                            String mFromDay = "";
                                            String mToDay = "";
                                            if (openingHour.getWeekDayFilterList().getWeekDayFilter() != null
                                                    && !openingHour.getWeekDayFilterList().getWeekDayFilter().isEmpty()) {
                                                for (final WeekDayFilter weekDayFilter : openingHour.getWeekDayFilterList()
                                                        .getWeekDayFilter()) {
                                                    mFromDay = weekDayFilter.getWeekDayFrom();
                                                    mToDay = weekDayFilter.getWeekDayTo();
                                                    // Called once per weekday filter, so with a
                                                    // non-empty day list the same special dates are
                                                    // added again for each filter.
                                                    addDayDetails(openingHour, mFromDay, mToDay, dayList, dateRangeFilterList);
                                                }
                                            } else if (dayList != null && !dayList.isEmpty()) {
                                                    // No weekday filters but some date ids: the empty
                                                    // day strings send addDayDetails straight to the
                                                    // special-date path.
                                                    addDayDetails(openingHour, mFromDay, mToDay, dayList, dateRangeFilterList);
                                            } else if (dayList != null && dayList.isEmpty() && (mFromDay.isEmpty() && mToDay.isEmpty())) {
                                                // With neither weekday filters nor date ids, the
                                                // entry covers the whole week: from 2 to 1 takes the
                                                // wrapping branch, which fills day 1 and then days 2
                                                // to 7.
                                                mFromDay = "2";
                                                mToDay = "1";
                                                addDayDetails(openingHour, mFromDay, mToDay, dayList, dateRangeFilterList);
                                            } else {
                                                // Reached when the day list is null, and it returns
                                                // from the whole build, so the remaining hours,
                                                // calendar entries and sections are not read.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
        } catch (Exception e) {
            // Caught broadly so that an exception from malformed data does not reach the lazy
            // getters; the lists keep what was added before the failure.
            Timber.e(e,"initializing store opening hours failed");
        }
    }

    /**
     * Changing the name changes hashCode and equals, so a StoreRef must not be renamed while it
     * sits in a hash-based set or map.
     */
    public void setStoreName(@Nullable String storeName) {
        this.mStoreName = storeName;
    }

    /**
     * Directly sets the store no. Only to be used in tests.
     * @param mStoreNo
     */
    @VisibleForTesting
    public void setStoreNo(String mStoreNo) {
        this.mStoreNo = mStoreNo;
    }

    /**
     * Consistent with equals: equal objects either share a non-null name, or both lack a name and
     * share a number, and each case gives the same hash.
     */
    @Override
    public int hashCode() {
        // Hashes the store name, or the store number when the name is null, matching equals.
        int result = mStoreName != null ? mStoreName.hashCode()
                : (mStoreNo != null ? mStoreNo.hashCode() : 0);
        return result;
    }

    /**
     * Two stores with the same non-null name are equal even if their numbers differ, as with name
     * "A" and number "1" against "A" and "2". Numbers decide only when both names are null, and a
     * named store never equals an unnamed one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StoreRef storeRef = (StoreRef) o;

        if (mStoreName != null) {
            return mStoreName.equals(storeRef.mStoreName);
        }
        else if (storeRef.mStoreName == null && (mStoreNo != null ? mStoreNo.equals(storeRef.mStoreNo) : storeRef.mStoreNo == null)){
            return true;
        }
        else
            return false;
    }
}
