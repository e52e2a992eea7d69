/*
 * openUrl is static and needs no instance. The instance methods manage one service connection in
 * mConnection, which is set while a bind is in place. It is cleared on unbind, on a failed bind
 * and when the service disconnects. Repeated bind calls therefore bind once, and the context
 * passed to unbind must be able to unbind that connection.
 */
package com.selravik.kompis.base.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;

import timber.log.Timber;

/**
 * Opens web pages in a Chrome Custom Tab (a plain browser view where no Custom Tabs browser is
 * installed), and keeps the Custom Tabs service bound while a screen is started so pages open
 * faster.
 */
public class ChromeCustomTabsHelper {

    private static final String CHROME_PACKAGE = "com.android.chrome";

    private CustomTabsServiceConnection mConnection;

    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            Timber.w("No url to open");
            return;
        }
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build();
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Leading and trailing spaces are trimmed before parsing, so a padded url still opens.
        customTabsIntent.launchUrl(context, Uri.parse(url.trim()));
    }

    public void bindCustomTabsService(Context context) {
        // A bind already in place makes this a no-op, so screens may call it on every start.
        if (mConnection != null) {
            return;
        }
        mConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                // Asks the browser to start its process before the first launch; 0 is the flags
                // argument.
                client.warmup(0L);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mConnection = null;
            }
        };
        // Binds only to the Chrome package; when the bind fails, for instance because Chrome is
        // not installed, the connection is dropped so a later call can try again.
        if (!CustomTabsClient.bindCustomTabsService(context, CHROME_PACKAGE, mConnection)) {
            mConnection = null;
        }
    }

    public void unbindCustomTabsService(Context context) {
        if (mConnection == null) {
            return;
        }
        context.unbindService(mConnection);
        mConnection = null;
    }
}
