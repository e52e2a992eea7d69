/*
 * Turns timestamps, hour strings and yyyy-MM-dd dates into display text for the language and
 * retail region held by AppConfigManager. When both codes are set they form the Locale used;
 * otherwise the device default is used. For Arabic, digits are produced with an English locale of
 * the same country, and for time only the AM/PM marker uses the Arabic locale. Failures are logged
 * and the input, or an empty string, is returned instead of an exception. The file also holds a
 * Calendar day-to-string lookup and a strict date range check.
 */
package com.selravik.kompis.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.selravik.kompis.R;
import com.selravik.shared.AppConfigManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.IllformedLocaleException;
import java.util.Locale;

import timber.log.Timber;

public final class DateUtil {

    private static final String ARABIC = "ar";
    /**
     * Fallback output pattern; for example 2020-05-01 becomes "1 May, 2020" in an English locale.
     */
    private static final String DEFAULT_DATE_FORMAT = "d MMM, yyyy";
    private static final String DEFAULT_DATE_CONST = "yyyy-MM-dd";
    /**
     * ISO-8601 UTC pattern with milliseconds and a literal Z, for example
     * 2021-03-04T10:15:30.000Z.
     */
    private static final String LBS_NOTIFICATION_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private DateUtil() {
    }

    /**
     * Formats time accordingly.
     *
     * @param time date to format in unix time miliseconds
     * @param ctx  context used to read the 24-hour setting
     * @return formatted time
     */
    public static String formatTime(long time, Context ctx) {
        // A time of zero or below returns this empty string unchanged.
        String formattedTime = "";
        if (time > 0) {
            Locale locale = Locale.getDefault();
            final String language = AppConfigManager.getInstance().getLanguageCode();
            final String retailCode = AppConfigManager.getInstance().getRetailCode();
            if (language != null && retailCode != null) {
                Timber.i("final retailCode code: %s", retailCode);
                locale = new Locale(language, retailCode);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        Locale.Builder localeBuilder = new Locale.Builder();

                        localeBuilder.setRegion(retailCode);
                    } catch (IllformedLocaleException e) {
                        Timber.e(e, "Unable to create proper locale, input region: %s", retailCode);
                    }
                }
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);

            if (!ARABIC.equalsIgnoreCase(language)) {
                // Non-Arabic: 13:05 shows as "13:05" with the 24-hour setting and "1:05 PM"
                // without it; %Tp upper-cases the marker.
                String format = DateFormat.is24HourFormat(ctx) ? "%1$tH:%1$tM" : "%1$tl:%1$tM %1$Tp";
                formattedTime = String.format(locale, format, calendar);
            } else {
                if (!DateFormat.is24HourFormat(ctx)) {
                    // Arabic 12-hour: the hour and minutes are formatted with an English locale,
                    // then the Arabic-locale marker is appended with no space, for example "1:05"
                    // followed by the marker.
                    locale = new Locale("en", locale.getCountry());
                    formattedTime = String.format(locale, "%1$tl:%1$tM", calendar);
                    locale = new Locale(language, locale.getCountry());
                    formattedTime += String.format(locale, "%1$Tp", calendar);
                } else {
                    // Arabic 24-hour: the result is entirely English-locale, for example "13:05".
                    locale = new Locale("en", locale.getCountry());
                    formattedTime = String.format(locale, "%1$tH:%1$tM", calendar);
                }
            }
        }
        return formattedTime;
    }

    /**
     * Formats time accordingly.
     *
     * @param ctx      see {@link Context}
     * @param timeText the time text which is pre-formatted as hours.
     * @return formatted time
     */
    @NonNull
    public static String formatPopularTime(@NonNull Context ctx, @NonNull String timeText) {
        // With the 24-hour setting the text is returned as given. Otherwise an hour of day is
        // re-read, so "13" becomes "1 PM" in an English default locale.
        if (!DateFormat.is24HourFormat(ctx)) {
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("H", Locale.getDefault());
                SimpleDateFormat sdf2 = new SimpleDateFormat("h a", Locale.getDefault());
                Date dt = sdf1.parse(timeText);
                timeText = sdf2.format(dt);
            } catch (ParseException ex) {
                // On a parse failure, such as non-numeric text, the original text is returned.
                Timber.e("Unable to format time %s", timeText);
            }
        }
        return timeText;
    }

    /**
     * Formats date accordingly. Takes yyyy-MM-dd format as input
     *
     * @param dateString date in string to format.
     * @return formatted date
     */
    @Nullable
    public static String formatDate(@Nullable String dateString, @Nullable String calendarCode) {
        // A null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(dateString)) {
            Locale locale = Locale.getDefault();
            String dateFormat = null;
            final AppConfigManager appConfigManager = AppConfigManager.getInstance();
            final String language = appConfigManager.getLanguageCode();
            final String country = appConfigManager.getRetailCode();
            if (language != null && country != null) {
                // The configured output pattern is read only when both language and region are
                // known; otherwise the default pattern is used.
                dateFormat = appConfigManager.getDateFormat();
                Timber.i("final country code: %s", country);
                locale = new Locale(language, country);
            }
            // Drops one trailing letter, so "2020-05-01Z" is parsed as "2020-05-01". Any further
            // characters are left as they are.
            char lastChar = dateString.charAt(dateString.length() - 1);
            if (Character.isLetter(lastChar)) {
                dateString = dateString.substring(0, dateString.length() - 1);
            }

            try {
                Date date = null;
                String formattedDate = null;
                if (ARABIC.equalsIgnoreCase(language)) {
                    // For Arabic, parsing uses English with the configured country, and that
                    // locale is also used for the output.
                    locale = new Locale("en", country);
                    date = new SimpleDateFormat(DEFAULT_DATE_CONST, locale).parse(dateString);
                } else {
                    date = new SimpleDateFormat(DEFAULT_DATE_CONST, locale).parse(dateString);
                }
                if (date != null) {
                    // now lets format it
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar code "B", compared without regard to case, shifts the year up by
                    // 543; for example 2020-05-01 becomes 2563-05-01 before formatting.
                    if (!TextUtils.isEmpty(calendarCode) && calendarCode.equalsIgnoreCase("B")) {
                        int month_date = calendar.get(Calendar.YEAR);
                        calendar.set(Calendar.YEAR, month_date + 543);
                    }
                    SimpleDateFormat outputDF;
                    // The configured pattern is used only if SimpleDateFormat accepts it. The
                    // fallback uses the device default locale rather than the configured one.
                    if (!TextUtils.isEmpty(dateFormat) && isValidFormat(dateFormat)) {
                        outputDF = new SimpleDateFormat(dateFormat, locale);
                    } else {
                        outputDF = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
                    }
                    formattedDate = outputDF.format(calendar.getTime());
                    dateString = formattedDate;
                }
            } catch (ParseException | NullPointerException e) {
                //parse exception throw and returning the actual string
                Timber.w(e, "Error occurred while formatting date");
            }
        }
        // Returns the formatted date on success, or the input, with any trailing letter removed,
        // when parsing fails.
        return dateString;
    }

    /**
     * It returns the whether this date format is valid or not
     *
     * @param dateFormat the format string for the date.
     * @return boolean value specifying whether the format is valid or not.
     */
    private static boolean isValidFormat(String dateFormat) {
        // A pattern with an unknown letter, such as "yyyy-qq", makes the constructor throw
        // IllegalArgumentException and gives false.
        try {
            // Constructing the formatter throws for an invalid pattern
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        } catch (IllegalArgumentException e) {
            return false;
        }
        return true;
    }


    /**
     * Expects a Calendar day constant from SUNDAY (1) to SATURDAY (7); any other value returns
     * null.
     */
    public static String getDayText(final int dayOfWeek, final Context context) {
        String dayText = null;
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                dayText = context.getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                dayText = context.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                dayText = context.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                dayText = context.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                dayText = context.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                dayText = context.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                dayText = context.getString(R.string.saturday);
                break;
            default:
                //Unknown Day.
                break;
        }
        return dayText;
    }

    /**
     * Returns a boolean indicating if the date is within the range of requested
     *
     * @param dateStringUTC the date that needs to be compared
     * @param startDateUTC starting date.
     * @param endDateUTC potential ending date
     * @return boolean value specifying whether the date is in between the requested values
     */
    @Nullable
    public static boolean isDateWithinRange(@NonNull Date dateStringUTC, @Nullable String startDateUTC, @Nullable String endDateUTC) {
        boolean result = false;
        // Both bounds are parsed as ISO UTC strings with the pattern above; a bound in another
        // shape logs and gives false.
        SimpleDateFormat sdf = new SimpleDateFormat(LBS_NOTIFICATION_DATE_FORMAT, Locale.getDefault());
        try {
            Date firstDate = sdf.parse(startDateUTC);
            Date secondDate = sdf.parse(endDateUTC);
            // Both bounds are exclusive, so a date exactly equal to the start or end counts as
            // outside the range.
            if (firstDate != null && secondDate != null && dateStringUTC.after(firstDate) && dateStringUTC.before(secondDate)) {
                result = true;
            }
        } catch (ParseException e) {
            Timber.e(e, "Unable to parse: %s or %s", startDateUTC, endDateUTC);
        }
        return result;
    }

}
