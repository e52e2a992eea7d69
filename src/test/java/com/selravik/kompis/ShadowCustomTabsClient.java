/*
 * Robolectric shadow that makes every attempt to bind the custom tabs service report failure,
 * without touching the context or the connection.
 */
package com.selravik.kompis;

import android.content.Context;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric binds any service, answering with no binder; here, as on a device without Chrome,
 * the custom tabs service can't be bound and the screens open links without it.
 */
@Implements(CustomTabsClient.class)
public class ShadowCustomTabsClient {

    @Implementation
    protected static boolean bindCustomTabsService(final Context context, final String packageName,
            final CustomTabsServiceConnection connection) {
        // False tells the caller that no binding was made; the connection is never called from
        // here.
        return false;
    }
}
