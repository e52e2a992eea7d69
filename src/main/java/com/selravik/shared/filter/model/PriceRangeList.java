/*
 * Holds one price range choice: its label, code and match count.
 */
package com.selravik.shared.filter.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceRangeList implements Serializable {

    private static final long serialVersionUID = 3387912705553064832L;

    @SerializedName("MatchCount")
    private String mMatchCount;

    @SerializedName("PriceRangeLabel")
    private String mLabel;

    @SerializedName("Code")
    private String mCode;

    /**
     * An empty string stands in for a missing code, and getLabel does the same for a missing
     * label.
     */
    @NonNull
    public String getCode() {
        return mCode == null ? "" : mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    @NonNull
    public String getLabel() {
        return mLabel == null ? "" : mLabel;
    }
}
