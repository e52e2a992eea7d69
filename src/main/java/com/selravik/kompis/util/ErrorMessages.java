/*
 * Maps an HTTP status code to a message the user can read. Only 500 (internal server error) has a
 * message, taken from a string resource.
 */
package com.selravik.kompis.util;

import android.content.Context;

import com.selravik.kompis.R;

import java.net.HttpURLConnection;

public final class ErrorMessages {

    private ErrorMessages() {

    }

    public static String getErrorMessage(Context context, int errorCode) {
        String errorMessage;
        switch (errorCode) {
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
                errorMessage = context.getString(R.string.generic_server_error);
                break;
            default:
                // Any other code, including other HTTP errors, gives an empty string, so callers
                // must handle an empty result.
                errorMessage = "";
                break;
        }
        return errorMessage;
    }
}
