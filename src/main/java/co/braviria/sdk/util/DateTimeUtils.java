/*
 * Supplies millisecond constants, two shared date formatters with fixed patterns, and a text form
 * of the device's current offset from UTC. Each formatter is a single static instance built once,
 * and the static block pins only the first one to UTC. Every caller therefore gets the same object
 * back.
 */
package co.braviria.sdk.util;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

  /**
   * The casts from long are lossless, since an hour is 3,600,000 ms, well within int range.
   */
  public static final int SECOND_IN_MILLIS = (int) DateUtils.SECOND_IN_MILLIS;
  public static final int MINUTE_IN_MILLIS = (int) DateUtils.MINUTE_IN_MILLIS;
  public static final int HOUR_IN_MILLIS = (int) DateUtils.HOUR_IN_MILLIS;

  public static final String DATE_TIME_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'";
  public static final String DATE_FORMAT = "yyyy-MM-dd";

  private static final DateFormat DATE_TIME_FORMATTER_UTC = new SimpleDateFormat(DATE_TIME_FORMAT_UTC, Locale.US);
  private static final DateFormat DATE_FORMATTER = new SimpleDateFormat(DATE_FORMAT, Locale.US);

  static {
    // Without this, the literal 'Z' in the pattern would be printed beside local time.
    // DATE_FORMATTER stays on the default zone.
    DATE_TIME_FORMATTER_UTC.setTimeZone(TimeZone.getTimeZone("UTC"));
  }

  public static DateFormat getDateTimeFormatterUtc() {
    return DATE_TIME_FORMATTER_UTC;
  }

  public static DateFormat getDateFormatter() {
    return DATE_FORMATTER;
  }

  public static String getTimeZoneOffset() {
    // The raw zone offset plus the daylight saving shift now in effect. For example, a raw
    // 34,200,000 plus a DST of 3,600,000 gives 37,800,000.
    int offsetInMillis = TimeZone.getDefault().getRawOffset() + Calendar.getInstance().get(Calendar.DST_OFFSET);

    String offset = (offsetInMillis > 0) ? "+" : "-";

    offsetInMillis = Math.abs(offsetInMillis);
    // Tracing 37,800,000: 10 hours, leaving 1,800,000 ms, which is 30 minutes, so the result is
    // "+10:30". Hours are not zero-padded.
    int hours = offsetInMillis / HOUR_IN_MILLIS;
    offsetInMillis -= hours * HOUR_IN_MILLIS;
    int minutes = offsetInMillis / MINUTE_IN_MILLIS;

    offset += hours + ":" + (minutes == 0 ? "00" : minutes);

    return offset;
  }
}
