/*
 * Adds only a static factory to the extended content web view screen. newIntent leaves building
 * the intent, and filling its uri and title extras, to ApiHelper.WebViewActivityApi.
 */
package com.selravik.kompis;

import android.content.Context;
import android.content.Intent;

import com.selravik.kompis.base.api.ApiHelper;
import com.selravik.kompis.extendedcontent.ECWebViewActivity;

/**
 * The web page screen that ApiHelper.WebViewActivityApi names: the page of EXTRA_URI under the
 * title EXTRA_TITLE.
 */
public class WebViewActivity extends ECWebViewActivity {

    public static Intent newIntent(Context context, String uri, String title) {
        return ApiHelper.WebViewActivityApi.getWebViewActivityIntent(context, uri, title);
    }
}
