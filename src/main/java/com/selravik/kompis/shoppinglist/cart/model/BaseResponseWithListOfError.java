/*
 * Gson-mapped response base with a status code, a success flag and a list of error objects, which
 * ShoppingBags extends.
 */
package com.selravik.kompis.shoppinglist.cart.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BaseResponseWithListOfError {

    @SerializedName("statusCode")
    private int mStatusCode;

    @SerializedName("isSuccessful")
    private boolean mSuccessful;

    @SerializedName("errors")
    private List<com.selravik.kompis.base.browse.model.Error> mErrors;

    @Deprecated
    public boolean isSuccessful() {
        return mSuccessful;
    }

    /**
     * Builds a new list of each error's status code in order. It returns an empty list when the
     * "errors" field was absent, so callers never get null.
     */
    @NonNull
    public List<Integer> getErrors() {
        List<Integer> errors = new ArrayList<>();
        if (mErrors != null) {
            for (com.selravik.kompis.base.browse.model.Error error : mErrors) {
                errors.add(error.getStatusCode());
            }
        }
        return errors;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String toString() {
        return "BaseResponse [mStatusCode=" + mStatusCode + ", mSuccessful="
                + mSuccessful + ", mErrors=" + mErrors + "]";
    }
}
