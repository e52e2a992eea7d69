/*
 * Builds the store details panel from a StoreRef: the name, the distance, the address, a favorite
 * button, opening hours, an in-store map header and contact details. The public updateStoreData is
 * the single entry point; it calls the private update methods in a fixed order, and each one finds
 * its own child views by id and fills them. The opening-hours part walks nested store models
 * (sections, calendar entries, opening hours, weekday, hour and date-range filters) and inflates
 * one row per result. On phones, sections other than the main store section and the closed dates
 * go into a second, collapsible layout held in mStoreOpeningLayout, behind a "show more" header;
 * on tablets every section goes into the main hours layout. Clicks on the favorite button, the map
 * header and the contact rows are passed to the caller's listener or click handler.
 */
package com.selravik.kompis.storepicker;

import android.content.Context;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.kompis.base.util.NetworkUtil;
import com.selravik.kompis.R;
import com.selravik.kompis.TypeFaceProvider;
import com.selravik.kompis.base.util.ConnectionUIUtil;
import com.selravik.kompis.base.util.ConnectivityUtil;
import com.selravik.kompis.base.util.DateUtil;
import com.selravik.kompis.base.util.UiUtil2;
import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.analytics.UsageTracker;
import com.selravik.kompis.base.model.Link;
import com.selravik.kompis.base.model.stores.CalenderEntry;
import com.selravik.kompis.base.model.stores.DateRangeFilter;
import com.selravik.kompis.base.model.stores.DateRangeFilterId;
import com.selravik.kompis.base.model.stores.OpeningHours;
import com.selravik.kompis.base.model.stores.Paragraph;
import com.selravik.kompis.base.model.stores.Store;
import com.selravik.kompis.base.model.stores.StoreContactMethod;
import com.selravik.kompis.base.model.stores.StoreRef;
import com.selravik.kompis.base.model.stores.StoreSectionOpeningHours;
import com.selravik.kompis.base.model.stores.WeekDayFilter;
import com.selravik.kompis.base.util.LocationUtil;
import com.selravik.kompis.base.util.Util;

import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class StoreDetailsLayout extends LinearLayout {

    /**
     * Taken from the context in init and used to inflate every hour row, section unit and contact
     * row below.
     */
    private LayoutInflater mInflater;
    /**
     * The context passed to whichever constructor ran; used for strings, toasts, formatting and
     * the tablet checks.
     */
    private Context mCtx;
    /**
     * The collapsible phone layout for the non-store sections and the closed dates. It is assigned
     * only in updateStoreData and only on phones, so updateStoreSectionLayout and
     * updateMoreStoreOpeningHours may use it on phones only after that assignment.
     */
    private LinearLayout mStoreOpeningLayout;

    /**
     * All three constructors call init, so mCtx and mInflater are set before any update method can
     * run.
     */
    public StoreDetailsLayout(final Context context) {
        super(context);
        init(context);
    }

    public StoreDetailsLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StoreDetailsLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        mCtx = context;
        mInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Expects the distance in kilometres, because the metric branch multiplies by 1000 for metres
     * and the other branch multiplies by 0.6214 for miles. Metric: 0.45 becomes 450 metres and 2.3
     * stays 2.3 km. Imperial: 1.2 km is 0.74568 miles, which is under 1, so 0.74568 × 1760 gives
     * about 1312 yards; 2.0 km is 1.2428 miles.
     */
    private void setDistanceText(@NonNull final TextView storeDistanceTv, final double distance) {
        if (AppConfigManager.getInstance().isMetricStoreDistance()) {
            if (distance < 1) {
                String displayDistance = Util.getFormatedDistance(distance * 1000, true);
                storeDistanceTv.setText(displayDistance + " " + mCtx.getString(R.string.meter));
            } else {
                String displayDistance = Util.getFormatedDistance(distance, true);
                storeDistanceTv.setText(displayDistance + " " + mCtx.getString(R.string.km));
            }
        } else {
            final double distanceInMiles = distance * 0.6214;
            if (distanceInMiles < 1) {
                String displayDistance = Util.getFormatedDistance(distanceInMiles * 1760, true);
                storeDistanceTv.setText(displayDistance + " " + mCtx.getString(R.string.yards));
            } else {
                String displayDistance = Util.getFormatedDistance(distanceInMiles, true);
                storeDistanceTv.setText(displayDistance + " " + mCtx.getString(R.string.mi));
            }
        }
    }

    /**
     * Tablets in landscape use UiUtil2's formatted store name, and every other configuration uses
     * its appended-name variant. The name color is set apart from this, by updateStoreNameColor.
     */
    private void updateStoreName(@NonNull final StoreRef storeRef) {
        final TextView storeNameTv = (TextView) findViewById(R.id.current_store_name);
        if (UiUtil2.isTablet(mCtx) && UiUtil2.isLandscape(mCtx)) {
            storeNameTv.setText(UiUtil2.getFormattedStoreName(mCtx, storeRef.getStoreName()));
        } else {
            storeNameTv.setText(UiUtil2.getStoreNameWithIkeaAppended(mCtx, storeRef.getStoreName()));
        }
    }

    /**
     * Used for the initial color (blue for a favorite, black otherwise) and again in the favorite
     * click, which turns the name blue at once.
     */
    private void updateStoreNameColor(@ColorRes final int colorRes) {
        final TextView storeNameTv = (TextView) findViewById(R.id.current_store_name);
        storeNameTv.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * A distance is shown only when the store has a valid distance and the user is not in the
     * store. When that holds but no app config is loaded yet, neither branch changes the views, so
     * the distance text and the navigation views keep their earlier state.
     */
    private void updateDistanceData(@NonNull final StoreRef storeRef) {
        final TextView storeDistanceTv = (TextView) findViewById(R.id.current_store_distance);

        if (LocationUtil.hasValidDistanceToStore(storeRef) && !LocationUtil.isInStore(mCtx)) {
            final double distance = LocationUtil.calculateStoreDistance(storeRef);
            if (AppConfigManager.getInstance().hasConfig()) {
                findViewById(R.id.navigation).setVisibility(View.VISIBLE);
                findViewById(R.id.navigation_separator).setVisibility(View.VISIBLE);
                setDistanceText(storeDistanceTv, distance);
            }
        } else {
            // Clear the distance and hide the navigation if there is no valid distance or the user is in the store
            storeDistanceTv.setText("");
            findViewById(R.id.navigation).setVisibility(View.INVISIBLE);
            findViewById(R.id.navigation_separator).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With no address object the location text is left as it was; otherwise the complete address
     * is parsed as HTML.
     */
    private void updateStoreLocation(@NonNull final Store store) {
        final TextView mStoreAddress = (TextView) findViewById(R.id.current_store_location);
        if (store.getStoreAddress() != null) {
            mStoreAddress.setText(UiUtil2.fromHtml(store.getStoreAddress().getCompleteAddress()));
        }
    }

    /**
     * Makes the navigation icon visible and gives the caller's click handler to the navigation
     * container. Whether that container is visible is decided separately, in updateDistanceData.
     */
    private void updateNavigationIcon(@NonNull final OnClickListener onClickListener) {
        findViewById(R.id.navigation_icon).setVisibility(View.VISIBLE);
        final View navigation = findViewById(R.id.navigation);
        navigation.setOnClickListener(onClickListener);
    }

    /**
     * This method and the two after it unwrap nested containers and return null as soon as a
     * wrapper is missing, so callers check both null and empty.
     */
    private List<StoreSectionOpeningHours> getStoreSectionOpeningHourList(
            @NonNull final Store store) {

        List<StoreSectionOpeningHours> storeSectionOpeningHour = null;

        if (store.getStoreOpeningHours() != null
                && store.getStoreOpeningHours().getStoreSectionOpeningHoursList() != null) {

            storeSectionOpeningHour = store.getStoreOpeningHours().
                    getStoreSectionOpeningHoursList().getStoreSectionOpeningHours();
        }
        return storeSectionOpeningHour;
    }

    private List<DateRangeFilterId> getCloseDateRangeFilter(
            @NonNull final Store store) {

        List<DateRangeFilterId> closeDateRangeFilter = null;

        if (store.getStoreOpeningHours() != null
                && store.getStoreOpeningHours().getStoreClosedFilterList() != null) {

            closeDateRangeFilter = store.getStoreOpeningHours().getStoreClosedFilterList().
                    getDateRangeFilterId();
        }
        return closeDateRangeFilter;
    }

    private List<DateRangeFilter> getDataRangeFilters(
            @NonNull final Store store) {

        List<DateRangeFilter> dateRangeFilters = null;

        if (store.getStoreOpeningHours() != null
                && store.getStoreOpeningHours().getDateRangeFilterList() != null) {

            dateRangeFilters = store.getStoreOpeningHours().
                    getDateRangeFilterList().getDateRangeFilter();
        }
        return dateRangeFilters;

    }

    /**
     * Rebuilds the opening-hours layout from scratch: it first builds one closed-dates unit, then
     * one unit per section that has opening hours, and places each unit on the main layout or on
     * the collapsible phone layout. The main layout is cleared first, so repeated calls do not
     * stack rows.
     */
    private void updateStoreSectionLayout(
            @NonNull final Store store) {

        final LinearLayout storeSectionMainLayout = (LinearLayout) findViewById(R.id.store_opening_hour_layout);
        storeSectionMainLayout.removeAllViews();

        int countSOH;
        final List<DateRangeFilterId> closeDateRangeFilter =
                getCloseDateRangeFilter(store);
        final List<DateRangeFilter> dateRangeFilters = getDataRangeFilters(store);
        final List<StoreSectionOpeningHours> storeSectionOpeningHour =
                getStoreSectionOpeningHourList(store);
        LinearLayout sectionUnit;
        final LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The section spacing and the row spacing come from dimension resources and are shared by
        // every unit and row added below.
        sectionParams.bottomMargin = (int) getResources().getDimension(R.dimen.store_opening_unit);
        final LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        timeParams.topMargin = (int) getResources().getDimension(R.dimen.store_opening_time_unit);
        // The closed-dates unit is built here but attached only later, next to a section with
        // rows, and then set to null so it is not added to a second parent. If no section gets
        // that far, the closed dates are never shown.
        LinearLayout sectionClosedUnit = null;

        // updating the closed text to list view
        if (closeDateRangeFilter != null && !closeDateRangeFilter.isEmpty()) {
            sectionClosedUnit = (LinearLayout) mInflater.inflate(
                    R.layout.store_opening_hour_unit, storeSectionMainLayout, false);

            ((TextView) sectionClosedUnit.findViewById(R.id.opening_hour_title))
                    .setText(getResources().getString(R.string.closed));
            // Each closed id is matched case-insensitively against the store's date-range filters.
            // Only the first match adds a row, with that filter's description as its text, and ids
            // with no match add nothing.
            for (final DateRangeFilterId dateRangeFilterId : closeDateRangeFilter) {
                if (dateRangeFilterId != null && dateRangeFilters != null
                        && !dateRangeFilters.isEmpty()) {
                    for (final DateRangeFilter drf : dateRangeFilters) {
                        if (dateRangeFilterId.getDateRangeFilterId().equalsIgnoreCase(
                                drf.getDateRangeFilterId())) {
                            final View timeUnit = mInflater.inflate(R.layout.store_time_unit,
                                    sectionClosedUnit, false);

                            ((TextView) timeUnit.findViewById(R.id.store_opening_day))
                                    .setText(drf.getDateRangeFilterDescription());
                            sectionClosedUnit.addView(timeUnit, timeParams);
                            break;
                        }
                    }
                }
            }
        }

        // Sections are handled in list order. A section for which isOpeningHourExist is false is
        // skipped whole, free text included.
        if (storeSectionOpeningHour != null && !storeSectionOpeningHour.isEmpty()) {
            for (countSOH = 0; countSOH < storeSectionOpeningHour.size(); countSOH++) {

                // A section counts as the main store section when its name or its type equals
                // "STORE", ignoring case. That decides both its title here and where it is placed
                // further down.
                if (isOpeningHourExist(storeSectionOpeningHour.get(countSOH))) {
                    sectionUnit = (LinearLayout) mInflater.inflate(
                            R.layout.store_opening_hour_unit, storeSectionMainLayout, false);
                    final String sectionName = storeSectionOpeningHour.get(countSOH).getStoreSectionName();
                    final String sectionType = storeSectionOpeningHour.get(countSOH).getStoreSectionType();
                    // Updating Common Store layout title text
                    if ("STORE".equalsIgnoreCase(sectionName) || "STORE".equalsIgnoreCase(sectionType)) {
                        ((TextView) sectionUnit.findViewById(R.id.opening_hour_title))
                                .setText(getResources().getString(R.string.store_opening_hour));
                    } else {
                        // Updating other Store layout title text
                        ((TextView) sectionUnit.findViewById(R.id.opening_hour_title))
                                .setText(UiUtil2.fromHtml(sectionName));
                    }

                    String storeFreeText = storeSectionOpeningHour.get(countSOH).getStoreSectionFreeText();

                    List<CalenderEntry> calenderEntry = null;

                    // Both the calendar-entry wrapper and the list inside it may be missing;
                    // either case adds no hour rows for this section.
                    if (storeSectionOpeningHour.get(countSOH).getCalenderEntryList() != null) {

                        calenderEntry = storeSectionOpeningHour.get(countSOH).
                                getCalenderEntryList().getCalenderEntry();
                    }

                    if (calenderEntry != null && !calenderEntry.isEmpty()) {

                        for (int countCE = 0; countCE < calenderEntry.size(); countCE++) {

                            // The date-range ids of this calendar entry apply to every
                            // opening-hours entry under it. They are passed on so that the rows
                            // can be labelled with date-range descriptions instead of day names.
                            final List<DateRangeFilterId> dRFList =
                                    calenderEntry.get(countCE).getDateRangeFilterList() == null ? null
                                            : calenderEntry.get(countCE).getDateRangeFilterList().getDateRangeFilterId();
                            final List<OpeningHours> ohList =
                                    calenderEntry.get(countCE).getOpeningHoursList() == null ? null
                                            : calenderEntry.get(countCE).getOpeningHoursList().getOpeningHours();

                            if (ohList != null && !ohList.isEmpty()) {

                                for (int countOH = 0; countOH < ohList.size(); countOH++) {
                                    // One call per opening-hours entry. Each call may add several
                                    // rows to sectionUnit, one for each weekday filter or matching
                                    // date range.
                                    updateStoreOpeningView(dateRangeFilters,
                                            timeParams, sectionUnit, dRFList, ohList, countOH);
                                }

                            }
                        }
                    }
                    // Adding free text data to layout view
                    if (storeFreeText != null && !storeFreeText.isEmpty()) {
                        // The free-text row hides the time view and shows only the HTML-parsed
                        // text in the day view. It is appended after all the hour rows of the
                        // section.
                        final View timeUnit = mInflater.inflate(
                                R.layout.store_time_unit, sectionClosedUnit, false);
                        timeUnit.findViewById(R.id.store_opening_time).setVisibility(View.GONE);
                        ((TextView) timeUnit.findViewById(R.id.store_opening_day))
                                .setText(UiUtil2.fromHtml(storeFreeText));
                        sectionUnit.addView(timeUnit, timeParams);
                        // Once the text is added the child count exceeds one, so the no-rows
                        // branch below, which reuses storeFreeText, is reached only when nothing
                        // was added and the value is still the original null or empty one.
                        storeFreeText = "";

                    }

                    // Compares against 1, which treats the unit as inflated, with its title, as a
                    // single child; any hour or free-text row added above pushes the count over
                    // it.
                    if (sectionUnit.getChildCount() > 1) {

                        // On tablets every section goes onto the main layout. The closed-dates
                        // unit follows the first section placed, whether or not that section is
                        // the store section.
                        if (UiUtil2.isTablet(getContext())) {

                            storeSectionMainLayout.addView(sectionUnit, sectionParams);

                            if (sectionClosedUnit != null) {
                                storeSectionMainLayout.addView(sectionClosedUnit, sectionParams);
                                sectionClosedUnit = null;
                            }
                        } else {
                            // Updating Common Store layout view
                            if ("STORE".equalsIgnoreCase(sectionName) || "STORE".equalsIgnoreCase(sectionType)) {
                                // On phones only the store section stays on the always-visible
                                // main layout. The closed dates and every other section go into
                                // mStoreOpeningLayout, which updateMoreStoreOpeningHours shows or
                                // hides.
                                storeSectionMainLayout.addView(sectionUnit, sectionParams);

                                if (sectionClosedUnit != null) {
                                    mStoreOpeningLayout.addView(sectionClosedUnit, sectionParams);
                                    sectionClosedUnit = null;
                                }

                            } else {
                                // Updating other Store layout view
                                mStoreOpeningLayout.addView(sectionUnit, sectionParams);
                            }
                        }
                    } else {
                        // The main store section is shown even without any opening hour rows
                        if ("STORE".equalsIgnoreCase(sectionName) || "STORE".equalsIgnoreCase(sectionType)) {
                            // A store section with no rows gets a single row holding the free-text
                            // value and is still placed on the main layout; a non-store section
                            // with no rows is not placed.
                            final View timeUnit = mInflater.inflate(R.layout.store_time_unit,
                                    sectionClosedUnit, false);
                            ((TextView) timeUnit.findViewById(R.id.store_opening_day))
                                    .setText(storeFreeText);
                            sectionUnit.addView(timeUnit, timeParams);
                            storeSectionMainLayout.addView(sectionUnit, sectionParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one comma-separated time string from the entry's hour ranges, then adds one row per
     * weekday filter through addStoreOpeningView. If the entry has no weekday filter list, no row
     * is added, even when hour ranges exist.
     */
    private void updateStoreOpeningView(final List<DateRangeFilter> dateRangeFilters,
                                        final LinearLayout.LayoutParams layoutParams, final LinearLayout sectionUnit,
                                        final List<DateRangeFilterId> dateRangeFilterList,
                                        final List<OpeningHours> openingHourList,
                                        final int countOH) {
        String startDay = null;
        String endDay = null;
        int sDay;
        int eDay;
        String time = "";
        // Each formatted range is followed by this separator, and the trailing one is cut off
        // after the loop. Two ranges 10:00–14:00 and 15:00–20:00 become "10:00 - 14:00,\n15:00 -
        // 20:00" as formatted by DateUtil.formatTime.
        String newLineWithComma = ",\n";

        if (openingHourList.get(countOH).getWeekDayFilterList() != null
                &&
                openingHourList.get(countOH).getWeekDayFilterList().getWeekDayFilter() != null) {

            // Without hour ranges the time stays empty, and the rows still get added with a blank
            // time view.
            if (
                    openingHourList.get(countOH).getHourRangeFilterList() != null &&
                            openingHourList.get(countOH).getHourRangeFilterList().
                                    getHourRangeFilter() != null &&
                            openingHourList.get(countOH).getHourRangeFilterList().
                                    getHourRangeFilter().size() > 0) {

                for (int i = 0; i < openingHourList.get(countOH).
                        getHourRangeFilterList().getHourRangeFilter().size(); i++) {

                    final String startTime =
                            openingHourList.get(countOH).getHourRangeFilterList().
                                    getHourRangeFilter().get(i).getHourRangeBegin();
                    final String endTime =
                            openingHourList.get(countOH).getHourRangeFilterList().
                                    getHourRangeFilter().get(i).getHourRangeEnd();
                    // A range that lacks either end is skipped, so it adds neither text nor a
                    // separator.
                    if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                        continue;
                    }
                    final String[] start = startTime.split(":");
                    final String[] end = endTime.split(":");

                    // Only the hour and minute are set on a Calendar for the current instant;
                    // DateUtil.formatTime then formats that millisecond value. If a field fails to
                    // parse, the error is logged and that field keeps the current time's value.
                    final Calendar calendarStart = Calendar.getInstance();
                    try {
                        calendarStart.set(Calendar.HOUR_OF_DAY, Integer.parseInt(start[0]));
                        calendarStart.set(Calendar.MINUTE, Integer.parseInt(start[1]));
                    } catch (NumberFormatException e) {
                        Timber.e(e, "Store timing parsing failed");
                    }

                    final long openTime = calendarStart.getTimeInMillis();

                    final Calendar calendarEnd = Calendar.getInstance();
                    try {
                        calendarEnd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(end[0]));
                        calendarEnd.set(Calendar.MINUTE, Integer.parseInt(end[1]));
                    } catch (NumberFormatException e) {
                        Timber.e(e, "Store timing parsing failed");
                    }

                    final long closeTime = calendarEnd.getTimeInMillis();
                    time += DateUtil.formatTime(openTime, mCtx) + " - "
                            + DateUtil.formatTime(closeTime, mCtx) + newLineWithComma;
                }
            }

            // The check guards the substring: when every range was skipped, time is empty and
            // cutting the separator length would fail.
            if (!TextUtils.isEmpty(time)) {
                time = time.substring(0, time.length() - newLineWithComma.length());
            }

            // Every weekday filter gets its own row, and all of them share the same time string.
            // Each filter's from and to values go through getWeekDay and DateUtil.getDayText to
            // become day labels.
            if (openingHourList.get(countOH).getWeekDayFilterList().getWeekDayFilter().size() > 0) {
                for (final WeekDayFilter weekDayFilter :
                        openingHourList.get(countOH).getWeekDayFilterList().getWeekDayFilter()) {

                    sDay = getWeekDay(weekDayFilter.getWeekDayFrom());
                    eDay = getWeekDay(weekDayFilter.getWeekDayTo());
                    startDay = DateUtil.getDayText(sDay, getContext());
                    endDay = DateUtil.getDayText(eDay, getContext());
                    addStoreOpeningView(startDay, endDay, time, dateRangeFilterList,
                            dateRangeFilters, sectionUnit, layoutParams);
                }

            } else {
                // With no weekday filters and a missing or empty date-range list, the row covers
                // the whole week, Monday to Sunday. If date-range ids are present, the day strings
                // stay null, because the label then comes from each matching date-range description.
                if (dateRangeFilterList == null || dateRangeFilterList.isEmpty()) {
                    // These are the Calendar constants MONDAY (2) and SUNDAY (1), passed to
                    // DateUtil.getDayText as the ends of the range.
                    sDay = Calendar.MONDAY;
                    eDay = Calendar.SUNDAY;
                    startDay = DateUtil.getDayText(sDay, getContext());
                    endDay = DateUtil.getDayText(eDay, getContext());
                }
                addStoreOpeningView(startDay, endDay, time, dateRangeFilterList,
                        dateRangeFilters, sectionUnit, layoutParams);
            }

        }

    }

    /**
     * Only on phones: the "show more" header and its divider are visible only when
     * mStoreOpeningLayout got children in updateStoreSectionLayout, which is why this runs after
     * that method. The divider is optional in the layout, hence its null check.
     */
    private void updateMoreStoreOpeningHours() {
        if (!UiUtil2.isTablet(getContext())) {
            final View openingHourHeader = findViewById(R.id.show_more);
            final View openingHourDivider = findViewById(R.id.opening_hour_layout_divider);
            final int i = mStoreOpeningLayout.getChildCount() > 0 ?
                    View.VISIBLE : View.GONE;
            if (openingHourDivider != null) {
                openingHourDivider.setVisibility(i);
            }
            openingHourHeader.setVisibility(i);
            openingHourHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The first click hides the header itself and flips the collapsible layout
                    // between visible and gone. With the header gone, it cannot be clicked again
                    // to collapse the layout.
                    openingHourHeader.setVisibility(View.GONE);
                    final boolean isClose = mStoreOpeningLayout
                            .getVisibility() == View.GONE;
                    mStoreOpeningLayout
                            .setVisibility(isClose ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * With disable false, as in both calls in updateStoreData, the button gets its click handler
     * and the initial favorite state. The "my favorite" label and the button are shown one at a
     * time: a favorite shows the label and hides the button.
     */
    private void updateFavorite(@NonNull final StoreRef storeRef, final boolean disable,
                                final boolean isFavorite, @NonNull final StoreDetailsLayoutListener listener) {
        final View favoriteButton = findViewById(R.id.favorite_button);
        favoriteButton.setEnabled(!disable);
        if (!disable) {
            final TextView myFavorite = (TextView) findViewById(R.id.my_favorite);
            favoriteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Without a connection only a toast is shown, and the favorite state, the name
                    // color and the listener are left untouched.
                    if (NetworkUtil.isConnectionAvailable(getContext())) {
                        myFavorite.setVisibility(View.VISIBLE);
                        favoriteButton.setVisibility(View.GONE);
                        updateStoreNameColor(R.color.blue);
                        listener.onFavoriteButtonPressed(storeRef);
                        // The views are switched before the listener and the usage tracker are
                        // told, so the screen shows the favorite state immediately.
                        UsageTracker.i().currentStoreChanged(storeRef);
                    } else {
                        ConnectionUIUtil.showNetworkToast(mCtx, false);
                    }
                }
            });
            myFavorite.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
            favoriteButton.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The call order matters. Name and distance need only the StoreRef and are always updated. On
     * phones the collapsible layout is found and cleared before updateStoreSectionLayout fills it,
     * and updateMoreStoreOpeningHours reads its child count only after that.
     */
    public void updateStoreData(@NonNull final StoreRef storeRef,
                                final boolean isFavorite,
                                @NonNull final OnClickListener onClick,
                                @NonNull final StoreDetailsLayoutListener listener) {
        updateStoreName(storeRef);
        updateDistanceData(storeRef);

        // Without store information only the favorite button is wired, and the address, hours, map
        // header, contact details and the name color keep whatever an earlier call set.
        if (storeRef.getStoreInformation() == null || storeRef.getStoreInformation().getStore() == null) {
            Timber.d("StoreRef does not have StoreInformation");
            updateFavorite(storeRef, false, isFavorite, listener);
            return;
        }


        final Store store = storeRef.getStoreInformation().getStore();
        updateStoreLocation(store);

        updateNavigationIcon(onClick);

        updateFavorite(storeRef, false, isFavorite, listener);
        updateStoreNameColor(isFavorite ? R.color.blue : R.color.black);

        // On tablets mStoreOpeningLayout is not looked up, and the tablet branches of
        // updateStoreSectionLayout and updateMoreStoreOpeningHours do not touch it.
        if (!UiUtil2.isTablet(getContext())) {
            mStoreOpeningLayout = (LinearLayout) findViewById(R.id.opening_hour_layout);
            mStoreOpeningLayout.removeAllViews();
        }

        // Update store view
        updateStoreSectionLayout(store);

        updateMoreStoreOpeningHours();

        updateStoreMapHeader(storeRef, listener, store);

        updateContactDetails(store, onClick);

        // These two labels are set from string resources on every call, so they follow a change in
        // the app's locale.
        final TextView localOfferLevelText = (TextView) findViewById(R.id.local_offer_level);
        localOfferLevelText.setText(getResources().getString(R.string.local_offers));

        final TextView inStoreInMapLevel = (TextView) findViewById(R.id.store_in_map);
        inStoreInMapLevel.setText(getResources().getString(R.string.in_store_map));
    }

    /**
     * The header is only ever made visible here, never hidden, so its visibility otherwise comes
     * from the layout or from an earlier call. The click handler is set either way.
     */
    private void updateStoreMapHeader(@NonNull final StoreRef storeRef, @NonNull
    final StoreDetailsLayoutListener listener, final Store store) {
        final String mapURL = store.getStoreMapURI();
        final View inStoreMapHeader = findViewById(R.id.in_store_map_header);

        if (mapURL != null && !mapURL.isEmpty() && !AppConfigManager.getInstance().isNwpSupported()) {
            inStoreMapHeader.setVisibility(View.VISIBLE);
        }

        inStoreMapHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Connectivity is checked at click time, not when the header is set up. Offline, a
                // toast is shown instead of calling the listener.
                if (ConnectivityUtil.isConnectionAvailable(mCtx)) {
                    listener.onInStoreMapClicked(mapURL, storeRef);
                } else {
                    UiUtil2.showCustomToast(mCtx.getString(
                            R.string.offline_overlay_msg_out_store), mCtx);
                }
            }
        });

    }


    /**
     * Adds rows to sectionUnit. When both the entry's date-range ids and the store's date-range
     * filters are present, it adds one row per matching id, labelled with the filter's
     * description; otherwise it adds a single row labelled with the day range.
     */
    private void addStoreOpeningView(final String startDay, final String endDay, final String time,
                                     final List<DateRangeFilterId> dRFList,
                                     final List<DateRangeFilter> dateRangeFilters,
                                     final ViewGroup sectionUnit,
                                     final LinearLayout.LayoutParams layoutParams) {
        // Equal day names collapse to one, so "Mon" and "Mon" give "Mon", while "Mon" and "Fri"
        // give "Mon - Fri".
        final String day = (startDay != null && endDay != null && startDay.equals(endDay))
                ? startDay
                : startDay + " - " + endDay;

        if (dRFList != null && !dRFList.isEmpty() &&
                dateRangeFilters != null && !dateRangeFilters.isEmpty()) {

            // Ids are compared case-insensitively, and only the first matching filter adds a row.
            // An id with no match adds no row, so this branch can add none at all.
            for (final DateRangeFilterId drfCalenderEntry : dRFList) {

                for (final DateRangeFilter drf : dateRangeFilters) {

                    if (drfCalenderEntry.getDateRangeFilterId()
                            .equalsIgnoreCase(drf.getDateRangeFilterId())) {

                        final View timeUnit = mInflater.inflate(R.layout.store_time_unit,
                                sectionUnit, false);

                        ((TextView) timeUnit.findViewById(R.id.store_opening_day))
                                .setText(drf.getDateRangeFilterDescription());
                        ((TextView) timeUnit.findViewById(R.id.store_opening_time))
                                .setText(time);
                        sectionUnit.addView(timeUnit, layoutParams);
                        break;
                    }
                }
            }
        } else {
            final View timeUnit = mInflater.inflate(R.layout.store_time_unit, sectionUnit, false);

            ((TextView) timeUnit.findViewById(R.id.store_opening_day)).setText(day);
            ((TextView) timeUnit.findViewById(R.id.store_opening_time))
                    .setText(time);
            sectionUnit.addView(timeUnit, layoutParams);
        }
    }

    /**
     * Rebuilds the contact area: one row per contact method that yields visible text, then one
     * text view built from the store's paragraphs with link placeholders filled in. Last, it sets
     * the contact frame's visibility from the resulting child count.
     */
    private void updateContactDetails(final Store store, final OnClickListener onClick) {

        List<StoreContactMethod> storeContactMethods = null;
        List<Paragraph> storeParagraphList = null;

        final LinearLayout contactDetailLayout = (LinearLayout) findViewById(R.id.contact_detail_layout);
        contactDetailLayout.removeAllViews();

        View contactDetail;

        if (store.getStoreContactInfo() != null &&
                store.getStoreContactInfo().getStoreContactMethodList() != null) {

            storeContactMethods = store.getStoreContactInfo().
                    getStoreContactMethodList().getStoreContactMethod();

        }

        final LinearLayout.LayoutParams contactParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
        contactParams.bottomMargin =
                (int) getResources().getDimension(R.dimen.store_contact_unit);

        if (storeContactMethods != null && !storeContactMethods.isEmpty()) {

            for (int count = 0; count < storeContactMethods.size(); count++) {

                // Each row is inflated without being attached and is added further down only if it
                // got text.
                contactDetail = mInflater.inflate(R.layout.store_contact_unit_layout,
                        contactDetailLayout, false);

                ((TextView) contactDetail.findViewById(R.id.contactName)).setText(storeContactMethods
                        .get(count).getStoreContactMethodText());

                final TextView phoneNumber = (TextView) contactDetail
                        .findViewById(R.id.contactPhone);
                final ImageView phoneIcon = (ImageView) contactDetail
                        .findViewById(R.id.phone_icon);

                // The type is matched against PHONE, EMAIL and FAX, ignoring case. EMAIL also
                // switches the icon to the email selector. Any other type sets no text, so its row
                // is left out.
                if (storeContactMethods.get(count).getStoreContactMethodType()
                        .equalsIgnoreCase("PHONE")) {

                    phoneNumber.setText(storeContactMethods.get(count)
                            .getPhoneNo());

                } else if (storeContactMethods.get(count)
                        .getStoreContactMethodType().equalsIgnoreCase("EMAIL")) {

                    phoneNumber.setText(storeContactMethods.get(count)
                            .getEmail());
                    phoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.email_icon_selector));

                } else if (storeContactMethods.get(count)
                        .getStoreContactMethodType().equalsIgnoreCase("FAX")) {

                    phoneNumber.setText(storeContactMethods.get(count)
                            .getFax());

                }

                // Both views are tagged with the contact method, so the single shared click
                // handler can tell which contact was tapped and of which type.
                phoneIcon.setTag(storeContactMethods.get(count));
                phoneNumber.setTag(storeContactMethods.get(count));

                phoneIcon.setOnClickListener(onClick);
                phoneNumber.setOnClickListener(onClick);


                if (phoneNumber.getText() != null && !phoneNumber.getText().equals("")) {
                    contactDetailLayout.addView(contactDetail, contactParams);
                }
            }
        }

        if (store.getStoreContactInfo() != null &&
                store.getStoreContactInfo().getParagraphList() != null) {

            storeParagraphList = store.getStoreContactInfo().
                    getParagraphList().getParagraph();

        }

        if (storeParagraphList != null && !storeParagraphList.isEmpty()) {

            // Paragraph text view
            final TextView paragraphTextView = new TextView(mCtx);
            paragraphTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            paragraphTextView.setTextColor(getResources().getColor(R.color.mid_dark_gray));
            paragraphTextView.setLayoutParams(new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            paragraphTextView.setTypeface(TypeFaceProvider
                    .getTypeFace(mCtx, "verdana"));
            paragraphTextView.setClickable(true);
            paragraphTextView.setMovementMethod(LinkMovementMethod.getInstance());
            String sourceText = "";


            for (final Paragraph paragraph : storeParagraphList) {
                // Each paragraph is trimmed and followed by two HTML line breaks; the trailing
                // ones are removed by the trim before parsing.
                sourceText += paragraph.getParagraphText().trim() + "<br><br>";
            }

            if (store.getStoreContactInfo() != null
                    && store.getStoreContactInfo().getLinkList() != null
                    && store.getStoreContactInfo().getLinkList().getLink() != null
                    && !store.getStoreContactInfo().getLinkList().getLink().isEmpty()) {

                final List<Link> links = store.getStoreContactInfo().getLinkList().getLink();
                int counter = 1;
                // {0} is removed, and {n} is replaced by the n-th link, counting from 1. For
                // example, "Visit {1}" with one link named "site" becomes an anchor with the text
                // "site" and that link's URL.
                sourceText = sourceText.replace("{0}", "");

                for (final Link tpmLink : links) {
                    if (sourceText.contains("{" + counter + "}")) {
                        if (tpmLink.getLinkName() != null && tpmLink.getLinkUrl() != null) {
                            sourceText = sourceText.replace("{" + counter + "}",
                                    "<a  href=\"" + tpmLink.getLinkUrl()
                                            + "\" style=\"text-decoration: none\">"
                                            + tpmLink.getLinkName() + "</a>");

                        }

                    }
                    // The counter advances for every link, including one skipped for a missing
                    // name or URL. The n-th link therefore always belongs to {n}, and a skipped
                    // placeholder stays in the text as written.
                    counter++;
                }
            }

            // The HTML is parsed into a Spannable, and UiUtil2.removeUnderlines processes it
            // before it is set as the text.
            final Spannable spannedText = Spannable.Factory.getInstance().newSpannable(
                    UiUtil2.fromHtml(sourceText.trim()));
            final Spannable processedText = UiUtil2.removeUnderlines(spannedText);
            paragraphTextView.setText(processedText);

            if (!TextUtils.isEmpty(sourceText)) {
                contactDetailLayout.addView(paragraphTextView);
            }
        }

        final View contactFrame = findViewById(R.id.contact_frame);
        // The contact frame is optional in the layout. When present, it is shown only if at least
        // one contact row or the paragraph view was added.
        if (contactFrame != null) {
            if (contactDetailLayout.getChildCount() > 0) {
                contactFrame.setVisibility(View.VISIBLE);
            } else {
                contactFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses a weekday number: "3" gives 3, and a value that is not a number, such as "Mon" or
     * null, is logged as a warning and gives 0.
     */
    private int getWeekDay(final String dayString) {
        int dayNumber = 0;
        try {
            dayNumber = Integer.parseInt(dayString);
        } catch (final NumberFormatException e) {
            Timber.w(e);
        }
        return dayNumber;
    }

    /**
     * Returns true as soon as any opening-hours entry in any calendar entry has a weekday filter
     * list and at least one hour range. The weekday filter list may be empty, and the date-range
     * ids play no part. Every other case, including a null section, returns false.
     */
    private boolean isOpeningHourExist(
            final StoreSectionOpeningHours sSectionOpeningHr) {

        boolean isOpeningHrExist = false;
        int countCE;
        int countOH;

        if (sSectionOpeningHr != null &&
                sSectionOpeningHr.getCalenderEntryList() != null) {

            final List<CalenderEntry> calenderEntry = sSectionOpeningHr.
                    getCalenderEntryList().getCalenderEntry();

            if (calenderEntry != null && !calenderEntry.isEmpty()) {

                for (countCE = 0; countCE < calenderEntry.size(); countCE++) {
                    final List<OpeningHours> ohList =
                            calenderEntry.get(countCE).getOpeningHoursList() == null ? null
                                    : calenderEntry.get(countCE).getOpeningHoursList().getOpeningHours();

                    if (ohList != null && !ohList.isEmpty()) {
                        for (countOH = 0; countOH < ohList.size(); countOH++) {
                            if (
                                    ohList.get(countOH).getWeekDayFilterList() != null &&
                                            ohList.get(countOH).getWeekDayFilterList().
                                                    getWeekDayFilter() != null &&
                                            ohList.get(countOH).getHourRangeFilterList() != null &&
                                            ohList.get(countOH).getHourRangeFilterList().
                                                    getHourRangeFilter() != null &&
                                            ohList.get(countOH).getHourRangeFilterList().
                                                    getHourRangeFilter().size() > 0) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return isOpeningHrExist;
    }

    /**
     * Implemented by the host of this layout to handle a favorite tap and an in-store map tap. The
     * map URL passed on is the store's map URI as read, unchecked.
     */
    public interface StoreDetailsLayoutListener {
        void onFavoriteButtonPressed(@NonNull StoreRef storeRef);

        void onInStoreMapClicked(String mapUrl, StoreRef storeRef);
    }
}
