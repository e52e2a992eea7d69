/*
 * Builds the base URI of extended-content tags from two string resources.
 */
package com.selravik.kompis.extendedcontent;

import android.content.Context;

import com.selravik.kompis.R;

/**
 * Helpers of the extended-content (tag) screens.
 */
public final class ECUtil {

    private ECUtil() {
    }

    /**
     * The prefix of an extended-content tag URI; the tag id is appended to it.
     */
    public static String getECTagUri(Context context) {
        // The scheme is fixed to https, and no separator is added between host and path, so the
        // path resource must begin with its own slash.
        return "https://" + context.getString(R.string.vmob_host) + context.getString(R.string.api_end_uri);
    }
}
