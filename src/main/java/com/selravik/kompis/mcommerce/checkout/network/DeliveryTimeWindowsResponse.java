/*
 * Turns a reply of delivery time windows grouped by date into the flat row list of the
 * change-delivery-date screen. For each date key it adds a header row, followed by one row per
 * window. Each window row's holder gets a price text, a local from-to label, its raw bounds and
 * ids, and a flag for whether it matches the delivery option already chosen.
 */
package com.selravik.kompis.mcommerce.checkout.network;

import com.google.gson.annotations.SerializedName;
import com.selravik.kompis.base.util.JavaUtil;
import com.selravik.kompis.mcommerce.checkout.CheckoutUtil;
import com.selravik.kompis.mcommerce.checkout.changedelivery.ChangeDeliveryDateListItem;
import com.selravik.kompis.mcommerce.checkout.changedelivery.DateHeaderListItem;
import com.selravik.kompis.mcommerce.checkout.changedelivery.DeliveryTimeWindowListItem;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryOption;
import com.selravik.kompis.mcommerce.deliveryprice.DeliveryTimeWindowHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

public class DeliveryTimeWindowsResponse {
    /**
     * Reads timestamps such as "2020-05-04T09:00:00Z"; the Z is a literal, so no time zone is
     * applied from the text and the formatter's time zone is set to UTC where it is created.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Used only to format parsed times for display, in the device's default time zone.
     */
    private static final String TIME_FORMAT = "HH:mm";

    @SuppressWarnings("unused")
    @SerializedName("DeliveryTimeWindows")
    private Map<String, List<TimeWindow>> mDeliveryTimeWindows;

    private Map<String, List<TimeWindow>> getDeliveryTimeWindows() {
        return JavaUtil.safeValue(mDeliveryTimeWindows, new HashMap<>());
    }

    public static List<ChangeDeliveryDateListItem> convertToLocalObject(DeliveryTimeWindowsResponse response, DeliveryOption currentDeliveryOption) {
        List<ChangeDeliveryDateListItem> deliveryTimeWindows = new ArrayList<>();

        Map<String, List<TimeWindow>> responseDeliveryTimeWindows = response.getDeliveryTimeWindows();
        // Rows follow the map's iteration order. A header is added even when all its windows are
        // skipped, and when currentDeliveryOption is null only headers are produced. Example: key
        // A with two windows and key B with one give header A, window, window, header B, window.
        for (String key : responseDeliveryTimeWindows.keySet()) {
            deliveryTimeWindows.add(new DateHeaderListItem(key));
            for (TimeWindow timeWindow : responseDeliveryTimeWindows.get(key)) {
                if (timeWindow == null || currentDeliveryOption == null) {
                    continue;
                }
                String priceText = getPriceText(timeWindow);
                DeliveryTimeWindowHolder deliveryTimeWindow = new DeliveryTimeWindowHolder();
                deliveryTimeWindow.setPriceText(priceText);
                setFromToTimeAndSelected(timeWindow, currentDeliveryOption, deliveryTimeWindow);
                deliveryTimeWindows.add(new DeliveryTimeWindowListItem(deliveryTimeWindow));
            }
        }
        return deliveryTimeWindows;
    }

    private static void setFromToTimeAndSelected(TimeWindow timeWindow,
                                                 DeliveryOption currentDeliveryOption,
                                                 DeliveryTimeWindowHolder deliveryTimeWindow) {
        Date windowStart = null;
        Date windowEnd = null;
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            windowStart = simpleDateFormat.parse(timeWindow.getFromDateTime());
            windowEnd = simpleDateFormat.parse(timeWindow.getToDateTime());
            // Reached only when both bounds parse, so on a parse error the flag keeps whatever
            // value the holder starts with.
            deliveryTimeWindow.setSameAsCurrentlySelected(checkIfTimeWindowIsSameAsSelected(currentDeliveryOption, windowStart, windowEnd));
        } catch (ParseException e) {
            Timber.e(e, "Invalid time window");
        }
        if (windowStart != null && windowEnd != null) {
            // These formatters use the default time zone, so a window from 09:00:00Z shows as
            // 11:00 on a device two hours ahead of UTC.
            String windowBegin = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(windowStart);
            String windowFinish = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).format(windowEnd);
            deliveryTimeWindow.setFromToTime(String.format("%s - %s", windowBegin, windowFinish));
        }
        // Raw bounds and ids are copied even when parsing failed; the time group id comes from the
        // current option, not from the window.
        deliveryTimeWindow.setFromDateTime(timeWindow.getFromDateTime());
        deliveryTimeWindow.setToDateTime(timeWindow.getToDateTime());
        deliveryTimeWindow.setWindowId(timeWindow.getWindowId());
        deliveryTimeWindow.setTimeGroupId(currentDeliveryOption.getTimeGroupId());
    }

    private static boolean checkIfTimeWindowIsSameAsSelected(DeliveryOption currentDeliveryOption, Date windowStart, Date windowEnd) {
        // True only when both bounds of the option are set and equal both window bounds to the
        // millisecond.
        return currentDeliveryOption.getFromDateTime() != null && currentDeliveryOption.getToDateTime() != null
                && currentDeliveryOption.getFromDateTime().getTime() == windowStart.getTime()
                && currentDeliveryOption.getToDateTime().getTime() == windowEnd.getTime();
    }

    private static String getPriceText(TimeWindow timeWindow) {
        String currencyCode = timeWindow.getDeliveryPrice().getCurrencyCode();
        float priceAsFloat;
        try {
            // Float.parseFloat throws NullPointerException on a null amount, which is why it is
            // caught alongside NumberFormatException; either way an empty price text is shown.
            // With amount 49.00 and code EUR, 49.0 and EUR go to
            // CheckoutUtil.getPriceWithCurrency.
            priceAsFloat = Float.parseFloat(timeWindow.getDeliveryPrice().getGrossAmount());
        } catch(NumberFormatException | NullPointerException nfe) {
            Timber.e("Unable to format delivery price as float");
            return "";
        }
        if (currencyCode == null) {
            Timber.e("Currency code is null");
            return "";
        }
        return CheckoutUtil.getPriceWithCurrency(priceAsFloat, currencyCode);
    }
}
