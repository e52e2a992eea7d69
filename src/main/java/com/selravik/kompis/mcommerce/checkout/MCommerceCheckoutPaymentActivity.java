/*
 * Abstract base for checkout payment screens that gives subclasses a set of payment brand names
 * and a payment success flag. Its result callback only logs the request and result codes after the
 * superclass handles them, and starting a payment only logs an error.
 */
package com.selravik.kompis.mcommerce.checkout;

import android.content.Intent;

import com.selravik.kompis.base.activities.BaseLocaleActivity;

import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

/**
 * Class for payment activity.
 *
 */
abstract class MCommerceCheckoutPaymentActivity extends BaseLocaleActivity {
    protected final Set<String> mPaymentBrands = new HashSet<>();
    protected boolean mPaymentSuccess;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.d("onActivityResult, requestCode: %d, resultCode: %d", requestCode, resultCode);
    }

    protected void handleStartPayment(String orderUuid) {
        Timber.e("Should not be called on release build");
    }
}
