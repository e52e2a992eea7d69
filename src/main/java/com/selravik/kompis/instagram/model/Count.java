/*
 * Holds a count that Gson reads from the "count" key and turns it into a short label. The instance
 * round() passes its own value to the static round(int), which Media also calls with its own
 * count.
 */
package com.selravik.kompis.instagram.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * This class represents a generic count container for Instagram API.
 */
public class Count {

    private static final int MEGA = 1000 * 1000;
    private static final int KILO_LIMIT = 10000;

    private static final int KILO = 1000;
    private static final int MEGA_LIMIT = MEGA * 10;

    @SerializedName("count")
    private final int mCount;

    Count(final int count) {
        mCount = count;
    }

    Count() {
        this(0);
    }

    @NonNull
    public String round() {
        return round(mCount);
    }

    @NonNull
    public static String round(final int count) {
        // Cut-offs are strict and digits are truncated, not rounded. 12,345,678 gives "12m".
        // 2,345,678 gives "2" + separator + "3m", so "2.3m" where the separator is a dot. 45,678
        // gives "45k". 9,999 stays "9999".
        String str = count + "";
        if (count > MEGA_LIMIT) {
            str = (count / MEGA) + "m";
        } else if (count > MEGA) {
            final DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance();
            final DecimalFormatSymbols dfs = decimalFormat.getDecimalFormatSymbols();
            final char decimalSeparator = dfs.getDecimalSeparator();
            str = "" + str.charAt(0) + decimalSeparator + str.charAt(1) + "m";
        } else if (count > KILO_LIMIT) {
            str = (count / KILO) + "k";
        }
        return str;
    }
}
