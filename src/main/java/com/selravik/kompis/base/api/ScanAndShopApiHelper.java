/*
 * Builds the explicit Intent for the local product details screen. It names the activity by class
 * string within the running app's package and attaches a LocalRangeItemsHolder together with the
 * origin tag.
 */
package com.selravik.kompis.base.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.selravik.kompis.providers.holders.LocalRangeItemsHolder;

import timber.log.Timber;

public class ScanAndShopApiHelper {

    private ScanAndShopApiHelper() {
    }

    public static class LocalProductsDetails {
        private static final String LOCAL_PRODUCTS_ACTIVITY = "com.selravik.storeapp.scanandshop.LocalProductDetailsActivity";
        public static final String LOCAL_COMBINATION = "LOCAL_COMBINATION";


        /**
         * The holder goes under LOCAL_COMBINATION, and the origin under ApiHelper.FROM, the same
         * key the product details intents use, so both screens read the origin the same way.
         */
        public static Intent getLocalProductsDetails(Context context, LocalRangeItemsHolder localRangeItemsHolder, ApiHelper.From from) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), LOCAL_PRODUCTS_ACTIVITY));
            intent.putExtra(LOCAL_COMBINATION, localRangeItemsHolder);
            intent.putExtra(ApiHelper.FROM, from);
            Timber.d("get intent: %s", intent.getComponent());
            return intent;
        }
    }

}
