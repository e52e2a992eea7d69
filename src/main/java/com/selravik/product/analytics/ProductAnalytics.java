/*
 * Sends product view and share events to Firebase through Analytics.firebaseTrack, each carrying
 * the item id. Share events also carry the content type "product". An id that StringUtil.isEmpty
 * rejects sends no event at all. The event, parameter and value names are kept in a private nested
 * class.
 */
package com.selravik.product.analytics;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.selravik.kompis.base.analytics.Analytics;
import com.selravik.kompis.base.util.StringUtil;

public final class ProductAnalytics {

    private ProductAnalytics() {
    }

    public static void productViewed(@Nullable String itemId) {

        // No event is sent for an id that StringUtil.isEmpty rejects, so there are never events
        // with a blank item id.
        if (StringUtil.isEmpty(itemId)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(Product.Parameter.ITEM_ID, itemId);
        Analytics.firebaseTrack(Product.Event.VIEW, bundle);
    }

    public static void productShared(@Nullable String itemId) {

        if (StringUtil.isEmpty(itemId)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString(Product.Parameter.ITEM_ID, itemId);
        bundle.putString(Product.Parameter.CONTENT_TYPE, Product.Value.CONTENT_TYPE_PRODUCT);
        Analytics.firebaseTrack(Product.Event.SHARE, bundle);
    }

    /**
     * These strings are the exact event and parameter names reported; renaming one changes what
     * the analytics backend receives.
     */
    private static final class Product {
        static final class Event {
            static final String VIEW = "view_item";
            static final String SHARE = "share";
        }

        static final class Parameter {
            static final String ITEM_ID = "item_id";
            static final String CONTENT_TYPE = "content_type";
        }

        static final class Value {
            static final String CONTENT_TYPE_PRODUCT = "product";
        }
    }
}
