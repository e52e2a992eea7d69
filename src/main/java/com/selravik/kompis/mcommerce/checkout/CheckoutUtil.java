/*
 * Formats prices for display and compares postal codes with static, stateless helpers.
 */
package com.selravik.kompis.mcommerce.checkout;

import com.selravik.kompis.base.util.StringUtil;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import timber.log.Timber;

/**
 * Price and postal code helpers of the checkout.
 */
public final class CheckoutUtil {

    private CheckoutUtil() {
    }

    /**
     * The price in the given currency, formatted for the default locale.
     */
    public static String getPriceWithCurrency(float price, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        try {
            Currency currency = Currency.getInstance(currencyCode);
            format.setCurrency(currency);
            // Both bounds use the currency's default, so with 0 digits 1299.5 shows as 1300
            // (half-even) and with 2 digits 5 shows as 5.00.
            format.setMinimumFractionDigits(currency.getDefaultFractionDigits());
            format.setMaximumFractionDigits(currency.getDefaultFractionDigits());
        } catch (IllegalArgumentException | NullPointerException e) {
            Timber.e(e, "Unknown currency code: %s", currencyCode);
            // Currency.getInstance throws on a null or unknown code, and the fallback then gives
            // "12.5 null" for 12.5 and a null code.
            return price + " " + currencyCode;
        }
        return format.format(price);
    }

    /**
     * Postal codes are the same when they match ignoring spaces and case; an empty one matches
     * nothing.
     */
    public static boolean isPostalCodeEqual(String postalCode, String otherPostalCode) {
        if (StringUtil.isEmpty(postalCode) || StringUtil.isEmpty(otherPostalCode)) {
            return false;
        }
        // Only plain spaces are dropped, so "123 45" equals "12345", but hyphens still make two
        // codes differ.
        return postalCode.replace(" ", "").equalsIgnoreCase(otherPostalCode.replace(" ", ""));
    }
}
