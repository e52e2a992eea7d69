package com.selravik.kompis.base.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.selravik.kompis.base.AppConfigManager;
import com.selravik.kompis.base.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.IllformedLocaleException;
import java.util.Locale;

import timber.log.Timber;

/**
 * This class contains various date/time utilities used to format date/time
 */
public final class DateUtil {

    private static final String DEFAULT_DATE_CONST = "yyyy-MM-dd"; // Format of the incoming date strings
    private static final String DEFAULT_DATE_FORMAT = "d MMM, yyyy"; // Used as the fallback output format
    private static final String LBS_NOTIFICATION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String ARABIC = "ar";

    // Constructors are not allowed
    private DateUtil() {
    }

    /**
     * Formats a time.
     * Uses the configured language and retail region, falling back to the device locale
     *
     * Supports new and old Arabic locale
     *
     * @param time    The time to format
     * @param context The context
     * @return Formatted time
     */
    public static String formatTime(long time, Context context) {

        // Stays empty when time is zero or negative, so callers get "" rather than a formatted
        // epoch.
        String formattedTime = "";

        if (time > 0) {
            Locale locale = Locale.getDefault();
            String languageCode = AppConfigManager.getInstance().getLanguageCode();
            String countryCode = AppConfigManager.getInstance().getRetailCode();

            // Override default locale with retail and language
            if (languageCode != null && countryCode != null) {
                Timber.i("final retailCode code: %s", countryCode);
                locale = new Locale(languageCode, countryCode);

                // The builder is never read afterwards; this only logs when the retail code is not
                // a well-formed region, and the locale built above is used either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Locale.Builder localeBuilderFinal = new Locale.Builder();
                    try {
                        localeBuilderFinal.setRegion(countryCode);
                    } catch (IllformedLocaleException e) {
                        Timber.e(e, "Unable to create proper locale, input region: %s", countryCode);
                    }
                }

            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);

            // A null language code takes this branch, because equalsIgnoreCase on the constant
            // never throws on null.
            if (!ARABIC.equalsIgnoreCase(languageCode)) {
                String format = "%1$tH:%1$tM";

                if (!DateFormat.is24HourFormat(context)) {
                    // %Tp is the upper-case AM/PM marker, for example 14:05 gives "2:05 PM".
                    format = "%1$tl:%1$tM %1$Tp";
                }

                formattedTime = String.format(locale, format, calendar);

            } else {
                // Arabic and old Arabic
                // Digits are formatted with English locale, the AM/PM marker with the configured language

                if (!DateFormat.is24HourFormat(context)) {
                    // The marker is appended straight after the minutes with no space in between,
                    // in the configured language.
                    formattedTime = String.format(new Locale("en", locale.getCountry()), "%1$tl:%1$tM", calendar) +
                            String.format(new Locale(languageCode, locale.getCountry()), "%1$Tp", calendar);
                } else {
                    formattedTime = String.format(new Locale("en", locale.getCountry()), "%1$tH:%1$tM", calendar);
                }

            }
        }

        return formattedTime;
    }

    /**
     * Display time in 12-hr
     *
     * @param context calling context
     * @param time    Time in HH format
     * @return String Formatted time based on system settings
     */
    public static String formatPopularTime(Context context, String time) {
        // With 24-hour clocks on, the input is returned untouched; on a parse failure it is also
        // returned as is.
        if (!DateFormat.is24HourFormat(context)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("H", Locale.getDefault());
                // Example: "13" parses as hour 13 and prints as "1 PM" in an English default
                // locale.
                SimpleDateFormat displayFormat = new SimpleDateFormat("h a", Locale.getDefault());
                return displayFormat.format(sdf.parse(time));
            } catch (ParseException e) {
                Timber.e("Unable to format time %s", time);
            }
        }
        return time;
    }

    /**
     * Parse date string with specified format
     *
     * @param date         Json Date
     * @param calendarType Calendar Type(“A” for Gregorian calendar or "B" for Thai calendar or NULL)
     * @return String Formatted date based on language-country settings e.g. 2 October, 2016
     */
    public static String formatDate(String date, String calendarType) {
        // Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(date)) {
            Locale locale = Locale.getDefault();
            AppConfigManager appConfigManager = AppConfigManager.getInstance();
            String languageCode = appConfigManager.getLanguageCode();
            String countryCode = appConfigManager.getRetailCode();
            String currentDateFormatter = null;

            // Override default locale with retail and language
            if (languageCode != null && countryCode != null) {
                // The configured output pattern is only used when both language and retail code
                // are set; otherwise the US fallback applies.
                currentDateFormatter = appConfigManager.getDateFormat();
                Timber.i("final country code: %s", countryCode);
                locale = new Locale(languageCode, countryCode);
            }

            // Drop a trailing letter (e.g. a zone designator)
            if (Character.isLetter(date.charAt(date.length() - 1))) {
                date = date.substring(0, date.length() - 1);
            }

            try {
                Date dt;
                if (ARABIC.equalsIgnoreCase(languageCode)) {
                    // Arabic dates are parsed with an English locale
                    locale = new Locale("en", countryCode);
                }

                // SimpleDateFormat parses leniently by default, so extra text after the date is
                // ignored and out-of-range fields roll over.
                dt = new SimpleDateFormat(DEFAULT_DATE_CONST, locale).parse(date);

                if (dt != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(dt);

                    // Support Thai calendar type, Default to Gregorian (calendarType = A)
                    // Currently, Thai calendar is hard-coded for Year only
                    if (!TextUtils.isEmpty(calendarType) && calendarType.equalsIgnoreCase("B")) {
                        // Buddhist era year: 2016 becomes 2559. Only the year field is shifted,
                        // month and day names stay Gregorian.
                        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) + 543);
                    }

                    SimpleDateFormat sdf;
                    // A pattern that fails to compile falls back to DEFAULT_DATE_FORMAT instead of
                    // throwing.
                    if (!TextUtils.isEmpty(currentDateFormatter) && isValidFormat(currentDateFormatter, locale)) {
                        sdf = new SimpleDateFormat(currentDateFormatter, locale);
                    } else {
                        sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.US);
                    }

                    date = sdf.format(cal.getTime());
                }
            } catch (ParseException | NullPointerException e) {
                Timber.w(e, "Error occurred while formatting date");
            }
        }
        return date;
    }

    // Checks if a dateformat is actually a valid format
    private static boolean isValidFormat(String format, Locale locale) {
        try {
            // Only the constructor validates the pattern; an illegal letter throws
            // IllegalArgumentException here.
            new SimpleDateFormat(format, locale);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * weekDay uses Calendar numbering, Sunday = 1 to Saturday = 7; any other value returns null.
     */
    public static String getDayText(int weekDay, Context context) {
        switch (weekDay) {
            case Calendar.SUNDAY:
                return context.getString(R.string.sunday);

            case Calendar.MONDAY:
                return context.getString(R.string.monday);

            case Calendar.TUESDAY:
                return context.getString(R.string.tuesday);

            case Calendar.WEDNESDAY:
                return context.getString(R.string.wednesday);

            case Calendar.THURSDAY:
                return context.getString(R.string.thursday);

            case Calendar.FRIDAY:
                return context.getString(R.string.friday);

            case Calendar.SATURDAY:
                return context.getString(R.string.saturday);

        }
        return null;
    }

    /**
     * Checks if given is within two dates
     *
     * @return {@code true} if given date is after startDate
     * and before endDate else {@code false}
     */
    public static boolean isDateWithinRange(Date givenDate, String startDate, String endDate) {
        // The 'Z' is a literal, so the strings are read in the default time zone, not UTC.
        final SimpleDateFormat format = new SimpleDateFormat(LBS_NOTIFICATION_DATE_FORMAT, Locale.getDefault());

        try {
            final Date date1 = format.parse(startDate);
            final Date date2 = format.parse(endDate);
            // Both bounds are exclusive: a date equal to start or end is outside the range.
            return date1 != null && date2 != null
                    && givenDate.after(date1)
                    && givenDate.before(date2);
        } catch (ParseException e) {
            Timber.e(e, "Unable to parse: %s or %s", startDate, endDate);
            return false;
        }
    }
}
