/*
 * Wraps a CheckoutResponseHolder in a Throwable, so a checkout failure can travel through error
 * paths and its response can be read back by whoever handles it.
 */
package com.selravik.kompis.providers;

import com.selravik.kompis.providers.holders.CheckoutResponseHolder;

public class ScanAndShopCheckoutError extends Throwable {

    private final CheckoutResponseHolder mCheckoutResponseHolder;

    public ScanAndShopCheckoutError(CheckoutResponseHolder checkoutResponseHolder) {
        mCheckoutResponseHolder = checkoutResponseHolder;
    }

    public CheckoutResponseHolder getCheckoutResponseHolder() {
        return mCheckoutResponseHolder;
    }
}
