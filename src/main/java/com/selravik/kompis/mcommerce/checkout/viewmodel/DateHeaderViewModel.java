/*
 * Turns a date string into the two texts of a date header: a formatted date, and a weekday
 * prefixed with a caller-supplied today or tomorrow label when one applies. The constructor parses
 * the string and then fills both observable fields. Both values are therefore fixed at creation
 * and computed against the device's current date and locale.
 */
package com.selravik.kompis.mcommerce.checkout.viewmodel;

import android.annotation.SuppressLint;

import androidx.databinding.ObservableField;

import com.selravik.kompis.base.AppConfigManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class DateHeaderViewModel {
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private final ObservableField<String> mDateField = new ObservableField<>();
    private final ObservableField<String> mDayField = new ObservableField<>();
    private Date mDate;

    public DateHeaderViewModel(String dateStr,String todayText, String tomorrowText) {
        // Input must match yyyy-MM-dd; a parse failure is only logged and leaves mDate unset.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormatForParsing = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

        try {
            mDate = dateFormatForParsing.parse(dateStr);
        } catch (ParseException e) {
            Timber.e(e, "Invalid date");
        }
        setDate();
        setDay(todayText, tomorrowText);
    }

    private static final String DATE_FORMAT_TO_PRESENT = "d MMMM";
    private static final String WEEKDAY_FORMAT = "EEEE";
    private void setDate() {
        // A date pattern from the app configuration takes precedence; the fallback d MMMM renders
        // the day number followed by the full month name.
        String dateFormat = AppConfigManager.getInstance().getDateFormat();
        if (dateFormat == null) {
            dateFormat = DATE_FORMAT_TO_PRESENT;
        }
        @SuppressLint("SimpleDateFormat") DateFormat dateFormatToPresent = new SimpleDateFormat(dateFormat, Locale.getDefault());

        mDateField.set(dateFormatToPresent.format(mDate));
    }

    private void setDay(String today, String tomorrow) {

        @SuppressLint("SimpleDateFormat") DateFormat weekdayFormatToPresent = new SimpleDateFormat(WEEKDAY_FORMAT, Locale.getDefault());

        String day = weekdayFormatToPresent.format(mDate);
        Calendar presentNow = Calendar.getInstance();
        Calendar presentTomorrow = Calendar.getInstance();
        presentTomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Calendar selDate = Calendar.getInstance();
        selDate.setTime(mDate);
        // Comparing both year and day of year ignores the time of day. Tomorrow is found by adding
        // one day, which rolls into the next year at year end, so the comparison still holds
        // across the new year.
        if (presentNow.get(Calendar.YEAR) == selDate.get(Calendar.YEAR) &&
                presentNow.get(Calendar.DAY_OF_YEAR) == selDate.get(Calendar.DAY_OF_YEAR)) {
            // For today's date, with today label "Today" and weekday "Monday", the result is
            // "Today, Monday"; dates that are neither today nor tomorrow keep the plain weekday.
            day = String.format("%s, %s", today, day);
        } else if (presentTomorrow.get(Calendar.YEAR) == selDate.get(Calendar.YEAR) &&
                presentTomorrow.get(Calendar.DAY_OF_YEAR) == selDate.get(Calendar.DAY_OF_YEAR)) {
            day = String.format("%s, %s", tomorrow, day);
        }
        mDayField.set(day);
    }

    public ObservableField<String> getDate() {
        return mDateField;
    }

    public ObservableField<String> getDay() {
        return mDayField;
    }
}
