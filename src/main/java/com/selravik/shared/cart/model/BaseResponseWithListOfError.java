package com.selravik.shared.cart.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson base for responses that report several errors at once.
 */
@Deprecated
public class BaseResponseWithListOfError {

    @SerializedName("errors")
    private List<com.selravik.shared.browse.model.Error> mErrors;
    @SerializedName("statusCode")
    private int mStatusCode;
    @SerializedName("isSuccessful")
    private boolean mSuccessful;

    @Deprecated
    public boolean isSuccessful() {
        return mSuccessful;
    }

    /**
     * Returns a list of status codes which contains all errors for one request
     *
     * @return status codes of the Rest service errors that are available
     */
    @NonNull
    public List<Integer> getErrors() {
        // Always returns a new list, empty when the response had no "errors".
        List<Integer> errors = new ArrayList<>();
        if (mErrors != null) {
            for (com.selravik.shared.browse.model.Error error : mErrors) {
                // Only each error's status code is kept; the rest of the error is dropped.
                errors.add(error.getStatusCode());
            }
        }
        return errors;
    }

    /**
     * Zero when the response had no "statusCode" field.
     */
    public int getStatusCode() {
        return mStatusCode;
    }

    /** The status code, under the older callers' name. */
    public int getErrorCode() {
        return mStatusCode;
    }

    /** Whether one of the response's errors has the given status code. */
    public boolean isStatusCode(int statusCode) {
        return getErrors().contains(statusCode);
    }

    @Override
    public String toString() {
        return "BaseResponse [mStatusCode=" + mStatusCode + ", mSuccessful=" + mSuccessful
                + ", mErrors=" + mErrors + "]";
    }

}
